/*
 * Detects the AIR runtime and keeps notification extras across launches in PushStorage. saveExtras
 * and loadExtras each load the storage, change it and save it back, and loadExtras clears what it
 * returns so a bundle is handed out once.
 */
package com.eltenix.push.AirPlugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eltenix.core.utils.IOUtils;
import com.eltenix.push.logic.PushStorage;

public class AirProxy {
    public static boolean isAir(){
        boolean result = false;
        try{
            // Only presence matters: if the class cannot be loaded, the exception leaves result
            // false.
            Class.forName("com.adobe.fre.FREContext");
            result = true;
        }catch(Exception ignored){
        }
        return result;
    }

    public static void saveExtras(Context context, Intent defaultIntent) {
        Bundle bundle = defaultIntent.getExtras();
        if(bundle != null){
            PushStorage pushStorage = IOUtils.loadStorage(context, PushStorage.class, PushStorage.NAME);
            pushStorage.setSavedBundle(bundle);
            IOUtils.saveStorage(context, pushStorage, PushStorage.NAME);
        }
    }

    public static Bundle loadExtras(Context context) {
        PushStorage pushStorage = IOUtils.loadStorage(context, PushStorage.class, PushStorage.NAME);
        Bundle result = pushStorage.getSavedBundle();
        pushStorage.clearSavedBundle();
        IOUtils.saveStorage(context, pushStorage, PushStorage.NAME);
        return result;
    }

}
