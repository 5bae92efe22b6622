package com.eltenix.core.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps a Serializable object in a file of the app's own, as ElteNixUdid keeps its id.
 */
public class IOUtils {

    /**
     * Returns a new object of the class when none is stored or the file can't be read.
     */
    public static <T> T loadStorage(Context context, Class<T> storageClass, String fileName) {
        File file = context.getFileStreamPath(fileName);
        if (file.exists()) {
            try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file))) {
                Object object = ois.readObject();
                if (storageClass.isInstance(object)) {
                    return storageClass.cast(object);
                }
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        try {
            return storageClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Failures are only printed, as in ElteNixUdid.saveString.
     */
    public static void saveStorage(Context context, Object storage, String fileName) {
        try (ObjectOutputStream oos = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            oos.writeObject(storage);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
