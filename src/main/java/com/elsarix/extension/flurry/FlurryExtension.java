/*
 * Creates a new FlurryContext on each createContext call, keeping the newest one in the static
 * context field until dispose sets it to null.
 */
package com.elsarix.extension.flurry;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class FlurryExtension implements FREExtension
{
    
	public void initialize() 
	{
	}
	

	public FREContext createContext(String contextType)
	{
		return context = new FlurryContext();
	}

	
	public void dispose() 
	{
		context = null;
	}
	
	public static String			ID				= "com.elsarix.Flurry";
	public static FREContext		context;	
	
}
