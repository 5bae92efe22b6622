package com.elsarix.extension.flurry;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.extension.flurry.functions.analytics.EndTimedEventFunction;
import com.elsarix.extension.flurry.functions.analytics.LogEventFunction;

import java.util.HashMap;
import java.util.Map;

public class FlurryContext extends FREContext
{
	/**
	 * Both functions do nothing while this is false; nothing in this extension sets it.
	 */
	public boolean v = false;
	
	
	/**
	 * The one Analytics of this context, built on the activity the AIR app runs in.
	 */
	public Analytics analytics()
	{
		if (_analytics == null)
			_analytics = new Analytics( getActivity() );
		return _analytics;
	}
	
	
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		
		functionMap.put( "logEvent", new LogEventFunction() );
		functionMap.put( "endTimedEvent", new EndTimedEventFunction() );
		
		return functionMap;
	}
	
	
	@Override
	public void dispose()
	{
		_analytics = null;
	}
	
	
	private Analytics _analytics = null;
	
}
