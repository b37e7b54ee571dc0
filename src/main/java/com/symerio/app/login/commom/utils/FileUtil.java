package com.symerio.app.login.commom.utils;

import android.content.Context;

import java.io.File;

/**
 * Files in the app's private files folder, such as the ID card photos the camera writes.
 */
public class FileUtil {

    public static File getSaveFile(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
