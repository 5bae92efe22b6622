/*
 * Native Android half of an Adobe AIR extension: getFunctions builds a map from function names to
 * handlers that the ActionScript side invokes, and each handler reads one device, app, display or
 * locale value, forwards to session, push or referral helpers, or logs, then wraps any result in
 * an FREObject. Most handlers catch exceptions and return null, while a missing permission gives
 * an empty string or 0 instead. The nested Udids class fetches the advertising ID on a background
 * task, caches it in static fields, and keeps a current and a previous ID in the activity's
 * preferences. getCurrentLevel reads a one-shot file from the app's files directory and deletes
 * it. The static _currentContext is shared state written by the init and push handlers and read
 * through getCurrentContext.
 */
package com.eltenix.ane;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.eltenix.InstallReceiver;
import com.eltenix.core.extensions.udids.ElteNixUdid;
import com.eltenix.core.utils.DTDApplication;
import com.eltenix.core.utils.Root;
import com.eltenix.push.ElteNixPushManager;
import com.eltenix.push.utils.MetricsSender;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Static members are shared by every instance, so the cached ad ID and the stored context outlive
 * any one context object.
 */
public class SDKContext extends FREContext{
	/**
	 * Returns the context stored by the most recent call to initNativeCode, initPush, setSmallIcon
	 * or setLargeIcon, or null before any of them has run.
	 */
	public static FREContext getCurrentContext(){
		return _currentContext;
	}
	/**
	 * Each of those four handlers overwrites this, so a later context replaces an earlier one.
	 */
	private static  FREContext _currentContext = null;

	/*
	*			Parse the current level from the saved "b1" file
	*/
	private final static String[] hexSymbols = {
		"0", "1", "2", "3", "4", "5",
		"6", "7", "8", "9", "a", "b",
		"c", "d", "e", "f"
	};

	/**
	 * Shift width that moves a byte's high nibble into the low four bits.
	 */
	private static final int BITS_PER_HEX_DIGIT = 4;

	/**
	 * Reads up to eight hex digits as a signed int, e.g. "0000000c" gives 12; a value above
	 * 7fffffff or any non-hex character throws NumberFormatException, which getCurrentLevel turns
	 * into -1.
	 */
	private static int stringHexToInt(String hex) {
		return Integer.parseInt(hex.toUpperCase(), 16);
	}

	private static String toHexFromByte(byte b) {
		// The byte is sign-extended to int before the shift, so the 0x0f mask is needed: for
		// (byte)0xA7 the int is 0xFFFFFFA7, >>> 4 gives 0x0FFFFFFA, and the mask leaves 10,
		// indexing "a"; the low nibble gives "7", so the result is "a7".
		byte leftSymbol = (byte) ((b >>> BITS_PER_HEX_DIGIT) & 0x0f);
		byte rightSymbol = (byte) (b & 0x0f);

		return (hexSymbols[leftSymbol] + hexSymbols[rightSymbol]);
	}

	private static String toHexFromBytes(byte[] bytes) {
		// Null and empty input both give an empty string, which the marker search in
		// getCurrentLevel then cannot match.
		if (bytes == null || bytes.length == 0) {
			return "";
		}

		// Each byte always yields exactly two characters, so hex index 2k corresponds to byte k,
		// which is why the marker search insists on even indexes.
		StringBuilder hexBuffer = new StringBuilder(bytes.length * 2);

		for (int i = 0; i < bytes.length; i++) {
			hexBuffer.append(toHexFromByte(bytes[i]));
		}

		return hexBuffer.toString();
	}

	/**
	 * Returns -1 whenever the file is missing, holds no marker, or any parse step throws. Once the
	 * file has been opened it is deleted in the finally block, even if parsing failed, so the level
	 * can be read only once.
	 */
	public static int getCurrentLevel(Context context){
		int currentLevel = -1;
		FileInputStream fin = null;
		try {
			// The open here and the delete below build the same path, a file named b1 in the app's
			// private files directory; if the open fails, fin stays null and the finally block
			// deletes nothing.
			fin = new FileInputStream(new File(context.getFilesDir().getAbsolutePath()+ File.separator+"b1"));
			// available() sizes the buffer from the bytes the stream reports as readable without
			// blocking, and a single read fills it; an empty file gives an empty array.
			byte[] data = new byte[fin.available()];
			fin.read(data);
			// Example: if the file's hex holds "7870" at an even index followed by "0000000c", the
			// substring from index+4 to index+12 is "0000000c" and the level is 12; fewer than
			// four bytes after the marker make substring throw, and the catch leaves -1.
			String hexString = toHexFromBytes(data);
			// indexOf returns -1 when the marker is absent; since -1 % 2 is -1 in Java, the
			// odd-index loop stops on it rather than spinning.
			int index = hexString.indexOf("7870");
			// the marker must start on a byte, at an even hex index
			while (index % 2 == 1) index = hexString.indexOf("7870", index + 1);

			// the level is stored as 4 bytes right after the "7870" marker
			if (index >= 0) currentLevel = stringHexToInt(hexString.substring(index+4, index+12));
		} catch (Exception e) {
		} finally {
			// A close that throws IOException skips the delete, leaving the file in place for the
			// next call.
			if (fin != null) {
				try {
					fin.close();
					new File(context.getFilesDir().getAbsolutePath()+ File.separator+"b1").delete();
				} catch (IOException e) {
				}
			}
		}
		return currentLevel;
	}

	/**
	 * The ad-ID cache lives in static fields shared by all callers; getUdids and getFunctions both
	 * call getAdId first, which sets the limit flag before anything unboxes it.
	 */
	public static class Udids {

		/**
		 * Set only in onPostExecute; it stays null while tracking is limited or the lookup failed,
		 * so getAdId starts a new lookup on every such call.
		 */
		private static String AdvertisingId = null;
		private static Boolean IsLimitTrackingEnabled = null;
		/**
		 * The raw ID from Play services, kept even when tracking is limited and AdvertisingId is
		 * left null.
		 */
		private static String AndroidAdId = null;

		/**
		 * Returns the cached ID, or null while none is cached, in which case it also starts a
		 * background lookup; the caller never waits, so the very first call always returns null
		 * and a later call sees the result.
		 */
		public static String getAdId(final Context context) {
			if (AdvertisingId == null) {
				if (IsLimitTrackingEnabled == null) {
					// Defaults the flag to false before the lookup so readers can unbox it at
					// once; the background task overwrites it with the real value.
					IsLimitTrackingEnabled = false;
				}

				AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
					@Override
					protected String doInBackground(Void... voids) {
						String resultId = null;
                        // Below API 14 no lookup is tried and the task returns null.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            try {
                                // Checks that the Play services identifier class is on the
                                // classpath; if not, ClassNotFoundException is printed and the
                                // result stays null.
                                Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                                try {
                                    // getAdvertisingIdInfo may not be called on the main thread,
                                    // which is why it runs in doInBackground.
                                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                                    IsLimitTrackingEnabled = adInfo.isLimitAdTrackingEnabled();
                                    AndroidAdId = adInfo.getId();
                                    if (!IsLimitTrackingEnabled) {
                                        resultId = AndroidAdId;
                                    }
                                }catch (Exception e){
									e.printStackTrace();
								}catch (Error e){
									e.printStackTrace();
								}
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
						return resultId;
					}

					@Override
					protected void onPostExecute(String token) {
						AdvertisingId = token;
					}
				};
				// A fresh task object is created each time, since an AsyncTask instance can
				// execute only once.
				task.execute();

				return null;
			} else {
				return AdvertisingId;
			}
		}
		/**
		 * Null until a background lookup has obtained an ID.
		 */
		public static String getAndroidAdId(){
			return AndroidAdId;
		}

		/**
		 * Unboxes the Boolean, so it throws NullPointerException if getAdId has never been called.
		 */
		public static boolean isLimitAdTackingEnabled() {
			return IsLimitTrackingEnabled;
		}

		/**
		 * Returns [current, previous]. While the ad ID is not yet known, the stored ID stands as
		 * the current one; the custom UDID stands in when nothing is stored or ad tracking is
		 * limited. When the stored ID differs, it is rotated: stored "A" and current "B" save
		 * AdUid=B and prevAdUid=A and return [B, A]. Since the first launch stores the custom
		 * UDID, the ad ID arriving later makes that UDID the previous one. The previous slot falls
		 * back to the custom UDID when nothing is stored.
		 */
		public static String[] getUdids(Context context){
			String[] udids = new String[2];
			String currentId = getAdId(context);
			String savedId = GetSavedAdvertisingId(context);
			if (currentId==null && !IsLimitTrackingEnabled) {
				currentId = savedId;
			}
			if (currentId==null) {
				currentId = ElteNixUdid.getCustomUDID(context);
			}
			// The previous ID is read before any save below, so when nothing rotates the returned
			// value is the one an earlier call stored.
			String savedPrevId = GetSavedPrevAdvertisingId(context);
			udids[0] = currentId;
			if (savedId!=null){
				if (!savedId.equals(currentId)){
					SaveAdvertisingId(context, currentId);
					SavePrevAdvertisingId(context, savedId);
					udids[1] = savedId;
				}else udids[1] = savedPrevId;
			}else SaveAdvertisingId(context, currentId);
			if(udids[1]==null) udids[1] = ElteNixUdid.getCustomUDID(context);
			return udids;
		}

		/**
		 * Casting to Activity means these four helpers throw ClassCastException for any other
		 * Context; getPreferences uses a file private to that activity, and commit writes
		 * synchronously with its result ignored.
		 */
		private static void SaveAdvertisingId(Context context, String uid){
			SharedPreferences sharedPref = ((Activity)context).getPreferences(Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString("AdUid", uid);
			editor.commit();
		}

		private static void SavePrevAdvertisingId(Context context, String uid){
			SharedPreferences sharedPref = ((Activity)context).getPreferences(Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString("prevAdUid", uid);
			editor.commit();
		}

		private static String GetSavedAdvertisingId(Context context){
			SharedPreferences sharedPref = ((Activity)context).getPreferences(Context.MODE_PRIVATE);
			return sharedPref.getString("AdUid", null);
		}

		private static String GetSavedPrevAdvertisingId(Context context){
			SharedPreferences sharedPref = ((Activity)context).getPreferences(Context.MODE_PRIVATE);
			return sharedPref.getString("prevAdUid", null);
		}
	}

	/**
	 * Starts the advertising-ID lookup before building the map, which also sets the limit flag so
	 * isLimitAdTackingEnabled can be called right away; each key is the name the ActionScript side
	 * passes to call.
	 */
	public Map<String, FREFunction> getFunctions() {
		Udids.getAdId(this.getActivity());
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		functionMap.put("initNativeCode", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				// Stores the context for getCurrentContext, starts another ad-ID lookup if none is
				// cached, and syncs the OpenUDID manager.
				_currentContext = context;
				Udids.getAdId(context.getActivity());
				com.eltenix.core.extensions.udids.OpenUDID_manager.sync(context.getActivity());
				return null;
			}
		});

		functionMap.put("sdkInitialized", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try{
					// Expects the first argument to be a string passed to onApplicationStart; a
					// missing argument or any failure is swallowed, and null is returned either
					// way.
					DTDApplication.onApplicationStart(context.getActivity(), args[0].getAsString());
					DTDApplication.flushSessions();
				}catch (Exception _ex){
					return null;
				}

				return null;
			}
		});

		functionMap.put("flushSessions", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				// Unlike sdkInitialized, exceptions here are not caught.
				DTDApplication.flushSessions();
				return null;
			}
		});

		functionMap.put("getApplicationVersionName", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				// Falls back to an empty string when the package lookup fails, and to null only if
				// even creating that string object fails.
				PackageManager pm = context.getActivity().getPackageManager();
				try {
					PackageInfo info =  pm.getPackageInfo(context.getActivity().getPackageName(), 0);
					return FREObject.newObject(info.versionName); 
				} catch (PackageManager.NameNotFoundException e) {
				} catch (Exception e) {
				}
				try {
					return FREObject.newObject("");
				}catch(Exception _e){
					return null;
				}
			}
		});

		functionMap.put("getApplicationVersionCode", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				PackageManager pm = context.getActivity().getPackageManager();
				try {
					PackageInfo info =  pm.getPackageInfo(context.getActivity().getPackageName(), 0);
					// versionCode is an int, converted to a decimal string so both version
					// handlers return strings.
					return FREObject.newObject(String.valueOf(info.versionCode)); 
				} catch (PackageManager.NameNotFoundException e) {
				} catch (Exception e) {
				}
				try {
					return FREObject.newObject("");
				}catch(Exception _e){
					return null;
				}
			}
		});
		
		functionMap.put("getInstallSource", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				// Always returns an empty string.
				try {
					return FREObject.newObject("");
				} catch (Exception e) {
					return null;
				}
			}
		});

		functionMap.put("getPackageName", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try {
					return FREObject.newObject(context.getActivity().getPackageName());
				} catch (Exception e) {
					return null;
				}
			}
		});

		functionMap.put("getUid", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try {
					// getUdids runs in full on each call, so getUid may rotate and save the stored
					// IDs; a getPrev call right after then finds saved and current equal and
					// returns the previous ID that getUid saved.
					return FREObject.newObject(Udids.getUdids(context.getActivity())[0]);
				} catch (Exception e) {
					return null;
				}
			}
		});

		functionMap.put("getPrev", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try {
					return FREObject.newObject(Udids.getUdids(context.getActivity())[1]);
				} catch (Exception e) {
					return null;
				}
			}
		});

		functionMap.put("getAdId", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try {
					// Returns null until the background lookup has cached an ID, starting a new
					// lookup on each such call.
					return FREObject.newObject(Udids.getAdId(context.getActivity()));
				} catch (Exception e) {
					return null;
				}
			}
		});

		functionMap.put("getAndroidAdId", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try{
					return FREObject.newObject(Udids.getAndroidAdId());
				}catch (Exception e){
					return null;
				}
			}
		});

		functionMap.put("isLimitAdTackingEnabled", new FREFunction() {
			@Override
			public FREObject call(FREContext freContext, FREObject[] freObjects) {
				try {
					// Reports false until a lookup has completed, since getAdId set that default.
					return FREObject.newObject(Udids.isLimitAdTackingEnabled());
				} catch (Exception e) {
					return null;
				}
			}
		});

		functionMap.put("getScreenDpi", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try {
				    DisplayMetrics outMetrics = context.getActivity().getResources().getDisplayMetrics();
				    // DENSITY_DEFAULT is 160, so a density factor of 2.0 gives "320"; the cast
				    // truncates any fraction.
				    return FREObject.newObject(""+(int) (DisplayMetrics.DENSITY_DEFAULT * outMetrics.density));
				} catch (Exception e) {
					return null;
				}
			}
		});

		functionMap.put("getScreenInches", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				Display display = ((WindowManager) context.getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				Point screenDimensions;

				// From API 17 getRealSize includes system decoration areas; older devices use
				// getMetrics, which may exclude them.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					Point size = new Point();
					display.getRealSize(size);
					// The longer side always goes to x and is divided by xdpi below, whatever the
					// orientation.
					screenDimensions = new Point(Math.max(size.x, size.y), Math.min(size.x, size.y));
				} else {
					DisplayMetrics displayMetrics = new DisplayMetrics();
					display.getMetrics(displayMetrics);
					screenDimensions = new Point(Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels), Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels));
				}

				DisplayMetrics dm = context.getActivity().getResources().getDisplayMetrics();
				// Example: 1920 by 1080 pixels at 440 dpi on both axes gives 4.364 and 2.455
				// inches, and a diagonal of about 5.007, returned as a decimal string.
				double x = (double) screenDimensions.x / dm.xdpi;
				double y = (double) screenDimensions.y / dm.ydpi;
				double diagonalInches = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));

				try {
				    return FREObject.newObject(diagonalInches + "");
				} catch (Exception e) {
					return null;
				}
			}
		});
		
		functionMap.put("getD2DUid", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try {
					// The same custom UDID that getUdids falls back on.
					return FREObject.newObject(ElteNixUdid.getCustomUDID(context.getActivity()));
				} catch (Exception e) {
					return null;
				}
			}
		});

		functionMap.put("getOSKey", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try {
					return FREObject.newObject("Android");
				} catch (Exception e) {
					return null;
				}
			}
		});
		
		functionMap.put("getAndroidID", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try{
					return FREObject.newObject(Settings.Secure.getString(context.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID)); 
				} catch (Exception e) {
					return null;
				}
			}
		});
		
		functionMap.put("getManufacturer", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {				
				try{
					return FREObject.newObject(android.os.Build.MANUFACTURER); 
				} catch (Exception e) {
					return null;
				}
			}
		});

		functionMap.put("getModel", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {				
				try{
					return FREObject.newObject(android.os.Build.MODEL); 
				} catch (Exception e) {
					return null;
				}
			}
		});
		
		functionMap.put("getSerialId", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {				
				try{
					return FREObject.newObject(android.os.Build.SERIAL); 
				} catch (Exception e) {
					return null;
				}
			}
		});

		functionMap.put("getBuild", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {				
				try{
					return FREObject.newObject(android.os.Build.VERSION.RELEASE); 
				} catch (Exception e) {
					return null;
				}
			}
		});
		
		functionMap.put("getODIN1", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try{
					return FREObject.newObject(com.eltenix.core.extensions.udids.ODIN.getODIN1(context.getActivity())); 
				} catch (Exception e) {
					return null;
				}
			}
		});
		
		functionMap.put("getOpenUDID", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try{
					// Returns null until the OpenUDID manager reports itself initialized;
					// initNativeCode starts its sync.
					if (com.eltenix.core.extensions.udids.OpenUDID_manager.isInitialized())
						return FREObject.newObject(com.eltenix.core.extensions.udids.OpenUDID_manager.getOpenUDID()); 
				} catch (Exception e) {
					return null;
				}
				return null;
			}
		});

		functionMap.put("getIPAddress", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try{
					// Always returns an empty string.
					return FREObject.newObject("");
				} catch (Exception e) {
					return null;
				}
			}
		});
		
		functionMap.put("getMacAddress", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try{
					// Without ACCESS_WIFI_STATE the result is an empty string rather than null, as
					// it is for a null MAC from the connection info.
					if(context.getActivity().checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
						WifiManager wimanager = (WifiManager)context.getActivity().getSystemService(Context.WIFI_SERVICE);
						String macAddress = wimanager.getConnectionInfo().getMacAddress();
						if(macAddress == null)
							macAddress = "";
						return FREObject.newObject(macAddress);
					} else {
						return FREObject.newObject("");
					}
				} catch (Exception e) {
					return null;
				}
			}
		});

		functionMap.put("getCarrierName", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try{
					// This check and the matching ones in getNetworkOperator and getIMEI turn a
					// missing READ_PHONE_STATE into an empty string or 0.
					if(context.getActivity().checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
						TelephonyManager tManager = (TelephonyManager)context.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
						return FREObject.newObject(tManager.getNetworkOperatorName());
					} else {
						return FREObject.newObject("");
					}
				} catch (Exception e) {
					return null;
				}
			}
		});
		
		functionMap.put("getNetworkOperator", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try {
					if (context.getActivity().checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
						TelephonyManager tManager = (TelephonyManager) context.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
						try {
							// Example: an operator string of "12345" becomes the int 12345; an
							// empty or non-numeric string falls to 0.
							int operator = Integer.parseInt(tManager.getNetworkOperator());
							return FREObject.newObject(operator);
						} catch (Exception parseException) {
							return FREObject.newObject(0);
						}
					} else {
						return FREObject.newObject(0);
					}
				} catch (Exception e) {
					return null;
				}
			}
		});

		functionMap.put("getIsRoot", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try{
					return FREObject.newObject((new Root()).isDeviceRooted());
				} catch (Exception e) {
					return null;
				}
			}
		});
		
		functionMap.put("getLocale", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try{
					Locale locale = context.getActivity().getResources().getConfiguration().locale;
					// A null locale gives an empty string; otherwise Locale.toString, such as
					// "en_US".
					return FREObject.newObject(((locale == null) ? "" : locale.toString()));
				} catch (Exception e) {
					return null;
				}
			}
		});

		functionMap.put("getIMEI", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try{
					if(context.getActivity().checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
						TelephonyManager telephonyManager = ((TelephonyManager) context.getActivity().getSystemService(Context.TELEPHONY_SERVICE));
						return FREObject.newObject(telephonyManager.getDeviceId());
					} else {
						return FREObject.newObject("");
					}
				} catch (Exception e) {
					return null;
				}
			}
		});

		functionMap.put("getUserAgent", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try{
					// System.getProperty returns null when http.agent is unset.
					return FREObject.newObject(System.getProperty("http.agent"));
				}catch (Exception e){
					return null;
				}
			}
		});

		functionMap.put("log", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try{
					// Writes the first argument at debug level under a fixed tag; a missing or
					// non-string argument is ignored.
					Log.d("ElteNixAir", args[0].getAsString());
				}catch (Exception _ex){
				}

				return null;
			}
		});

		functionMap.put("sendExternal", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try {
					// Expects a URL string and a body string, in that order, passed unchanged to
					// sendSession; any failure is swallowed and null is always returned.
					String url = args[0].getAsString();
					String postData = args[1].getAsString();
					
					DTDApplication.sendSession(url, postData);
				} catch (Exception _ex) {
				}
				
				return null;
			}
		});

		functionMap.put("restoreCurrentLevel", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try {
					int lvl = getCurrentLevel(context.getActivity());
					// Only positive levels are returned; 0, -1 and a missing file all give null,
					// and since getCurrentLevel deletes the file, a repeat call gives null unless
					// the file is written again.
					if (lvl > 0)
					    return FREObject.newObject(lvl);
				} catch (Exception _ex) {
					return null;
				}

				return null;
			}
		});

		/*
		 *			![init push]
		 */
		functionMap.put("initPush", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try{
					// The context is recorded before the push call, so getCurrentContext sees it
					// even if that call throws.
					_currentContext = context;
					ElteNixPushManager.init(context.getActivity().getIntent());
				}catch (Exception _ex){
				}
				return null;
			}
		});

		functionMap.put("setSmallIcon", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try{
					_currentContext = context;
					// Passes the first argument as a string; failures, including a missing
					// argument, are swallowed.
					ElteNixPushManager.setCustomSmallIcon(args[0].getAsString());
				}catch (Exception _ex){
				}
				return null;
			}
		});

		functionMap.put("setLargeIcon", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try{
					_currentContext = context;
					ElteNixPushManager.setCustomLargeIcon(args[0].getAsString());
				}catch (Exception _ex){
				}
				return null;
			}
		});

		functionMap.put("getDeviceId", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try {
					return FREObject.newObject(ElteNixPushManager.getDeviceId());
				} catch (Exception e) {
					return null;
				}
			}
		});

		functionMap.put("getPushDataToSend", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try {
					return FREObject.newObject(MetricsSender.getPushDataToSend(context.getActivity()));
				} catch (Exception e) {
					return null;
				}
			}
		});

		/*
		 *			![other]
		 */
		functionMap.put("getInstallReferrer", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				try {
					// Returns the referral InstallReceiver reports for this activity, or null on
					// any exception.
					return FREObject.newObject(InstallReceiver.getReferral(context.getActivity()));
				} catch (Exception e) {
					return null;
				}
			}
		});

		return functionMap;
	}

    /**
     * Nothing to release here: the cached IDs and context live in static fields, which persist
     * after disposal.
     */
    @Override
	public void dispose() {
	}
}
