/*
 * Reads an event name, an array of key names and an object of values from the native call, then
 * passes the non-empty values to the analytics endTimedEvent call. It always returns null, and any
 * exception goes to FREUtils.handleException.
 */
package com.elsarix.extension.flurry.functions.analytics;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.flurry.FlurryContext;
import com.elsarix.extension.flurry.util.FREUtils;

import java.util.HashMap;
import java.util.Map;

public class EndTimedEventFunction implements FREFunction
{
	public static final String	TAG = EndTimedEventFunction.class.getSimpleName();
	
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject retValue = null;
		try 
		{
			FlurryContext c = (FlurryContext)context;
			// Nothing is read or sent unless c.v is true.
			if (c.v)
			{
				// get the event name
				String event = args[0].getAsString();
				
				// Get the keys in an array
				String[] keys = FREUtils.GetObjectAsArrayOfStrings( (FREArray) args[1] );
				// Get the parameters, filtering by keys as we go..
				Map<String,String> parameters = new HashMap<String,String>();
				for (int i=0; i<keys.length; i++)
				{
					String value = args[2].getProperty( keys[i] ).getAsString();
					// Keys whose value reads as an empty string are dropped. For example, keys [a,
					// b] with values {a:"x", b:""} end the event with only a=x.
					if (!"".equals(value))
						parameters.put( keys[i], value );
				}

				
				c.analytics().endTimedEvent(event, parameters);
				
			}
		}
		catch (Exception e)			{ 			FREUtils.handleException( context, e );				}

		
		return retValue;
	}

}
