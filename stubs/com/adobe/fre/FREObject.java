// Stand-in for the Adobe AIR runtime's Java API (com.adobe.fre): an ActionScript value. Reading it
// as another type throws, as AIR does. The newObject(Map) form is the host's part, building an
// ActionScript Object with named String properties.
package com.adobe.fre;

import java.util.HashMap;
import java.util.Map;

public class FREObject {
    private final Object value;

    FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(String value) {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) {
        return new FREObject(value);
    }

    public static FREObject newObject(boolean value) {
        return new FREObject(value);
    }

    public static FREObject newObject(Map<String, String> properties) {
        Map<String, FREObject> object = new HashMap<String, FREObject>();
        for (Map.Entry<String, String> property : properties.entrySet()) {
            object.put(property.getKey(), new FREObject(property.getValue()));
        }
        return new FREObject(object);
    }

    public String getAsString() {
        return as(String.class);
    }

    public int getAsInt() {
        return as(Integer.class);
    }

    public boolean getAsBool() {
        return as(Boolean.class);
    }

    /** An undefined property reads as null, as in ActionScript. */
    public FREObject getProperty(String name) {
        FREObject property = ((Map<?, FREObject>) as(Map.class)).get(name);
        return property != null ? property : new FREObject(null);
    }

    private <T> T as(Class<T> type) {
        if (value != null && !type.isInstance(value)) {
            throw new IllegalStateException("type mismatch: " + value.getClass().getSimpleName() + " is not " + type.getSimpleName());
        }
        return type.cast(value);
    }
}
