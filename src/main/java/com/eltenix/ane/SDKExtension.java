/*
 * AIR extension entry point: createContext returns a new SDKContext for any key; initialize and
 * dispose do nothing.
 */
package com.eltenix.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class SDKExtension implements FREExtension {

    @Override
    public void initialize() {
    }

	@Override
	public FREContext createContext(String key) {
		return new SDKContext();
	}

	@Override
	public void dispose() {
		
	}
}
