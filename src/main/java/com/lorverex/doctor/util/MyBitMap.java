package com.lorverex.doctor.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the head icon in the app's files dir as "headIcon", the path that LoginActivity stores as
 * headIconLocalPath.
 */
public class MyBitMap {

    public static String toFile(Bitmap bitmap, Context context) {
        String path = context.getFilesDir() + "/headIcon";
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return path;
    }

}
