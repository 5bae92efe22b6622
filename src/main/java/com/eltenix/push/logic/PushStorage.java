package com.eltenix.push.logic;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What push keeps in the app's files through IOUtils: the registration id and the extras of the
 * push that opened the app. A Bundle isn't Serializable, so its serializable extras are kept.
 */
public class PushStorage implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final String NAME = "push_storage";

    private String registrationId;
    private HashMap<String, Serializable> savedExtras;

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public void setSavedBundle(Bundle bundle) {
        savedExtras = new HashMap<String, Serializable>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Serializable) {
                savedExtras.put(key, (Serializable) value);
            }
        }
    }

    /**
     * Returns null when no bundle is kept.
     */
    public Bundle getSavedBundle() {
        if (savedExtras == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (String key : savedExtras.keySet()) {
            bundle.putSerializable(key, savedExtras.get(key));
        }
        return bundle;
    }

    public void clearSavedBundle() {
        savedExtras = null;
    }
}
