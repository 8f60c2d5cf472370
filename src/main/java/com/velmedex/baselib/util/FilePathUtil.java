package com.velmedex.baselib.util;

import android.os.Environment;

import java.io.File;

public class FilePathUtil {

    /**
     * A new jpg file in the app's capture folder, or null when the folder can't be made.
     */
    public static File getCaptureImgFile() {
        File dir = new File(Environment.getExternalStorageDirectory(), "mito/capture");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // The name holds the current time in milliseconds, so two files made in the same
        // millisecond get the same name.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * A new png path under DCIM.
     */
    public static String getDCIMImgPath() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Only builds the path; no folder is made here.
        return new File(dir, "mito_" + System.currentTimeMillis() + ".png").getPath();
    }
}
