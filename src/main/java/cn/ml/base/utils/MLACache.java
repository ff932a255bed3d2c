/*
 * Stores strings or serialized objects as one file per key in a directory created up front. Every
 * method locks the instance, so reads and writes to the same cache never interleave. Strings and
 * objects share one key space. Reading a string entry with getAsObject yields null, and reading an
 * object entry with getAsString yields its raw bytes as text. The key is used directly as the file
 * name.
 */
package cn.ml.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * Small file-backed cache: each key is one file in the cache dir. Putting null removes the key.
 */
public class MLACache {
    private final File mDir;

    public MLACache(File dir) {
        mDir = dir;
        // The result of mkdirs is ignored; later writes fail and are logged if the directory
        // cannot be made.
        dir.mkdirs();
    }

    public synchronized void put(String key, Serializable value) {
        File file = new File(mDir, key);
        if (value == null) {
            // Deleting a key that has no file is harmless.
            file.delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write deletes the partial file, so a later read finds nothing rather than a
            // truncated entry.
            file.delete();
        }
    }

    public synchronized void put(String key, String value) {
        File file = new File(mDir, key);
        if (value == null) {
            file.delete();
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
    }

    /** The object stored under key, or null when absent or unreadable. */
    public synchronized Object getAsObject(String key) {
        File file = new File(mDir, key);
        if (!file.exists())
            return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Catching Exception also covers an unknown class or a corrupt stream; both return
            // null.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The string stored under key, or null when absent. */
    public synchronized String getAsString(String key) {
        File file = new File(mDir, key);
        if (!file.exists())
            return null;
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length read before reading starts.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // A single read may return fewer bytes than asked, so the loop continues until the
            // buffer is full.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                // If the file shrank after the size was taken, reading stops early and only the
                // bytes actually read are decoded.
                if (n < 0)
                    break;
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
