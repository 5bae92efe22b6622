/*
 * Saves a new push token as the stored registration id, keeping the other stored push data.
 */
package com.eltenix.push.utils;

import android.content.Context;

import com.eltenix.core.utils.IOUtils;
import com.eltenix.push.logic.PushStorage;

public class PushStorageUtils {

    public static void storeRegistrationId(Context context, String token) {
        // PushClient reads this id only when it is first built.
        PushStorage pushStorage = IOUtils.loadStorage(context, PushStorage.class, PushStorage.NAME);
        pushStorage.setRegistrationId(token);
        IOUtils.saveStorage(context, pushStorage, PushStorage.NAME);
    }
}
