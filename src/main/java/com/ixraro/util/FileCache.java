package com.ixraro.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** Small named byte blobs (such as the picked avatar) in the app's private files. */
public final class FileCache {
    private FileCache() {
    }

    /** The bytes stored under name, or null when there are none or they can't be read. */
    public static byte[] read(Context context, String name) {
        File file = context.getFileStreamPath(name);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    public static void write(Context context, String name, byte[] data) {
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
