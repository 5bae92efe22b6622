package com.elsarix.extension.flurry.util;

import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;

public class FREUtils
{
	public static final String	TAG	= FREUtils.class.getSimpleName();
	
	
	public static void log( String tag, String message )
	{
		Log.d( tag, message );
	}
	
	
	/**
	 * The array's elements, each read as a string
	 */
	public static String[] GetObjectAsArrayOfStrings( FREArray array ) throws Exception
	{
		String[] strings = new String[ (int) array.getLength() ];
		for (int i=0; i<strings.length; i++)
		{
			strings[i] = array.getObjectAt( i ).getAsString();
		}
		return strings;
	}
	
	
	/**
	 * Logs the exception and reports it to the ActionScript side as an "error" status event
	 */
	public static void handleException( FREContext context, Exception e )
	{
		Log.e( TAG, "handleException", e );
		try
		{
			context.dispatchStatusEventAsync( "error", String.valueOf( e.getMessage() ) );
		}
		catch (Exception dispatchError)	{	Log.e( TAG, "dispatchStatusEventAsync", dispatchError );	}
	}
	
}
