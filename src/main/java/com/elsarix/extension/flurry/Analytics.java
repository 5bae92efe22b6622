package com.elsarix.extension.flurry;

import android.content.Context;

import com.elsarix.extension.flurry.util.FREUtils;
import com.flurry.android.FlurryAgent;

import java.util.Map;

/**
 * Thin wrapper: every method logs through FREUtils, then forwards to FlurryAgent, using the
 * context given at construction for init and session calls.
 */
public class Analytics
{
	public static final String	TAG	= Analytics.class.getSimpleName();

	
	public Analytics( Context context ) 
	{
		_context = context;
	}
	
	
	/**
	 * Release Version
	 * 
	 * @return
	 */
	public String getFlurryAgentVersion()
	{
		FREUtils.log( TAG, String.format( "getFlurryAgentVersion()" ) );
		// Logs both the numeric agent version and the release string, but only the release string
		// is returned.
		FREUtils.log( TAG, String.format( "getFlurryAgentVersion(): getAgentVersion() = %d", FlurryAgent.getAgentVersion() ) );
		FREUtils.log( TAG, String.format( "getFlurryAgentVersion(): getReleaseVersion() = %s", FlurryAgent.getReleaseVersion() ) );
	    return FlurryAgent.getReleaseVersion();
	}

	
	/**
	 * Sets the API key to initialise the Flurry session
	 */
	public void initialise( String api_key ) 
	{
		FREUtils.log( TAG, String.format("initialise( %s )", api_key) );
		// The API key is bound to the stored context here, so call this before startSession.
		FlurryAgent.init(_context, api_key);
	}
	
	
	/**
	 * Starts a Flurry session
	 */
	public void startSession() 
	{
		FREUtils.log( TAG, String.format("startSession()") );
		FlurryAgent.onStartSession(_context);
	}

	
	/**
	 * Ends a Flurry session 
	 */
	public void endSession() 
	{
		FREUtils.log( TAG, String.format("endSession()") );
		FlurryAgent.onEndSession(_context);
	}
	
	
	/**
	 * Log an event
	 * 
	 * @param name
	 * 			Name of the event to log
	 * 
	 * @param parameters
	 * 			Name value pairs to log with the event
	 * 
	 * @param timed
	 * 			When true, the event will have timed tracked, do not forget to end the timed event
	 */
	public void logEvent(String name, Map<String,String> parameters, boolean timed ) 
	{
		FREUtils.log( TAG, String.format("logEvent( %s, ..., %b )", name, timed) );
		
		// When timed is true the event stays open until endTimedEvent is called with the same
		// name.
		FlurryAgent.logEvent(name, parameters, timed);
	}
	
	
	/**
	 * Records the end of a timed event
	 * 
	 * @param name
	 * 			The name of the event
	 * 
	 * @param parameters
	 * 			Parameters for the event
	 */
	public void endTimedEvent( String name, Map<String,String> parameters ) 
	{
		FREUtils.log( TAG, String.format("endTimedEvent( %s, ... )", name) );
		
		FlurryAgent.endTimedEvent(name, parameters);
	}
	
	
	/**
	 * Logs an error
	 * 
	 * @param errorID
	 * 			Identifier of the error
	 * 
	 * @param msg
	 * 			Message describing the error
	 */
	public void logError(String errorID, String msg) 
	{
		FREUtils.log( TAG, String.format("logError( %s, %s )", errorID, msg) );
		
		// No throwable is available, so null is passed; the cast selects the onError overload that
		// takes a Throwable.
		FlurryAgent.onError(errorID, msg, (Throwable)null);
	}

	
	/**
	 * Enables print statements from the Flurry SDK
	 * 
	 * @param enabled
	 * 			enabled logging 
	 */
	public void setLogEnabled(boolean enabled) 
	{
		FREUtils.log( TAG, String.format("setLogEnabled( %b )", enabled) );
		
		FlurryAgent.setLogEnabled(enabled);	
	}
	
	
	/**
	 * Sets the location co-ordinates for the session. These are not tied to the device.
	 * 
	 * @param _lat
	 * 			The latitude
	 * 
	 * @param _long
	 * 			The longitude
	 */
	public void setLocation(double _lat, double _long, double _horizontalAccuracy, double _verticalAccuracy) 
	{
		FREUtils.log( TAG, String.format("setLocation( %f, %f )", _lat, _long) );
		
		// Only latitude and longitude reach the agent, narrowed to float; the two accuracy
		// arguments are only accepted.
		FlurryAgent.setLocation((float)_lat, (float)_long);		
	}
	
	
	/**
	 * Sets the age of the user
	 * 
	 * @param age
	 * 			The age of the user
	 */
	public void setAge(int age) 
	{
		FREUtils.log( TAG, String.format("setAge( %d )", age) );
		
		FlurryAgent.setAge(age);
	}
	

	/**
	 * Sets an ID for the user
	 * 
	 * @param userID
	 * 			The ID of the user
	 */
	public void setUserID(String userID) 
	{
		FREUtils.log( TAG, String.format("setUserID( %s )", userID) );
		
		FlurryAgent.setUserId(userID);		
	}



	/**
	 * Sets the gender of the user
	 * 
	 * @param gender
	 * 			The gender of the user (m|f)
	 */
	public void setGender(String gender) 
	{
		FREUtils.log( TAG, String.format("setGender( %s )", gender) );
		
		// Case-sensitive: "m" is sent as 1 and "f" as 0; any other value changes nothing, and a
		// null gender throws.
		if ( gender.equals("m") )
		{
			FlurryAgent.setGender((byte)1);
		} 
		else if ( gender.equals("f") ) 
		{
			FlurryAgent.setGender((byte)0);
		}		
	}	

	
	/**
	 * Enable SSL for sending data
	 * 
	 * @param enableSSL
	 * @description Not supported
	 */
	public void setSecureTransportEnabled(boolean enableSSL) 
	{
		FREUtils.log( TAG, String.format("setSecureTransportEnabled( %b )", enableSSL) );
		
		// Not supported
	}

	
	/**
	 * Set once in the constructor; never replaced afterwards.
	 */
	private Context _context = null;

}
