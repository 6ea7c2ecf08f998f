/*
 * Maps each key to a file named by that key in a per-store directory, so keys must be usable as
 * file names. read and write open a fresh stream on each call and share no state apart from the
 * directory.
 */
package cn.dordefen.framework;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A persistent store of Serializable values: one file per key under getFilesDir()/storeName/,
 * written with Java serialization.
 */
public class CacheStore {
    private final File dir;

    private CacheStore(File dir) {
        this.dir = dir;
    }

    public static CacheStore getInstance(Context context, String storeName) {
        // Each call builds a new instance over the same directory; since instances hold nothing
        // else, two of them see the same data.
        return new CacheStore(new File(context.getFilesDir(), storeName));
    }

    /**
     * null when the key is absent or its file cannot be read.
     */
    public Object read(String key) {
        // Any failure lands in the catch: a missing file, a truncated file, or a stored class that
        // no longer deserializes.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, key)))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null value removes the key.
     */
    public void write(String key, Serializable value) {
        File file = new File(dir, key);
        if (value == null) {
            // The result of delete is ignored, so removing an absent key does nothing.
            file.delete();
            return;
        }
        // The directory is created on the first non-null write.
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (Exception e) {
            // Failures are only logged; a partly written file stays and then reads back as null.
            e.printStackTrace();
        }
    }
}
