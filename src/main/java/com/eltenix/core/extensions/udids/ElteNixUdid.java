/*
 * Produces a per-device identifier string and keeps it in a private file of this app.
 * getCustomUDID first reads the local file. It then looks for a file with the same relative path
 * inside each installed app's data directory, and only if both give nothing does it create a
 * random UUID. Whatever it settles on is written back locally, so later calls stop at the first
 * step. saveString and loadString store the value as one Java-serialized String, and loadString
 * accepts no other class.
 */
package com.eltenix.core.extensions.udids;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.util.List;
import java.util.UUID;

public class ElteNixUdid {
    public static final String TAG = ElteNixUdid.class.getSimpleName();
    private static final String STORE_FOR_UDID = "store_for_udid";

    /**
     * Returns the stored identifier, copying one found in another app into this app's file. A read
     * failure in the helpers yields null, which falls through to the next source rather than
     * failing.
     */
    public static String getCustomUDID(Context context) {
        String deviceUid = loadUDIDLocally(context, STORE_FOR_UDID);
        if (deviceUid != null)
            return deviceUid;
        deviceUid = findUDIDInOtherApps(context, STORE_FOR_UDID);
        if (deviceUid == null) {
            deviceUid = UUID.randomUUID().toString();
        }
        // Reached only when the local read returned null; after a successful write the next call
        // returns at the first check.
        saveString(context, STORE_FOR_UDID, deviceUid);
        return deviceUid;
    }

    private static String loadUDIDLocally(Context context, String fileName) {
        File currentAppFile = context.getFileStreamPath(fileName);
        if (currentAppFile.exists()) {
            return loadString(currentAppFile);
        }
        return null;
    }

    private static String findUDIDInOtherApps(Context context, String fileName) {
        File currentAppFile = context.getFileStreamPath(fileName);
        try {
            ApplicationInfo myInfo = null;
            PackageManager packageManager = context.getPackageManager();
            try {
                myInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String localFullPath = currentAppFile.getCanonicalPath();
            // The search runs only when this app's file lies under its own data directory, so the
            // remainder can be reused as a relative path. Example: dataDir /data/data/a.b and file
            // /data/data/a.b/files/store_for_udid give /files/store_for_udid, which is then looked
            // up under each app's dataDir.
            if (myInfo != null && localFullPath.startsWith(myInfo.dataDir)) {
            //File is local
                String independPathPart = localFullPath.substring(myInfo.dataDir.length());
                List<ApplicationInfo> apps = packageManager.getInstalledApplications(0);
                // Apps are tried in the order getInstalledApplications returns them, and the first
                // existing file wins.
                for (ApplicationInfo ai : apps) {
                    File otherAppFile = new File(ai.dataDir, independPathPart);
                    if (otherAppFile.exists()) {
                        currentAppFile = otherAppFile;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Returning from finally means the file is read even after an IOException above; if no
            // other app had the file, this rereads this app's own path.
            if (currentAppFile.exists()) {
                return loadString(currentAppFile);
            }
        }
        return null;
    }

    /**
     * Overwrites the named private file with one serialized String. Failures are only printed, so
     * callers cannot tell whether the write happened.
     */
    public static void saveString(Context context, String fileName, String data) {
        ObjectOutputStream oos = null;
        OutputStream os = null;
        try {
            os = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(os);
            oos.writeObject(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String loadString(File file) {
        InputStream is = null;
        ObjectInputStream ois = null;
        String data = null;
        try {
            is = new FileInputStream(file);
            // Only java.lang.String passes resolveClass and every proxy class is refused, so a
            // file holding any other serialized object raises InvalidClassException, which the
            // IOException branch turns into null.
            ois = new ObjectInputStream(is) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!String.class.getName().equals(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class");
                    }
                    return super.resolveClass(desc);
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    throw new InvalidClassException("Unexpected proxy class");
                }
            };
            Object object = ois.readObject();
            if (object != null && object instanceof String) {
                data = (String) object;
            }
        } catch (FileNotFoundException | StreamCorruptedException e) {
            return null;
        } catch (IOException e) {
            return null;
        } catch (ClassNotFoundException e) {
            return null;
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException ignored) {
            }
        }
        return data;
    }
}
