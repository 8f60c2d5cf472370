package com.velmedex.baselib.util;

import android.content.Context;
import android.media.MediaScannerConnection;

public class FileUtil {

    /**
     * Tells the media store about a new file, so albums list it.
     */
    public static void albumUpdate(Context context, String path) {
        // With no mime types and no callback, the scan gives no notice when it finishes.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
