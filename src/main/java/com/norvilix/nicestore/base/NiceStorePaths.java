/*
 * Builds fixed paths under the external storage root: an app folder with a share subfolder for PNG
 * files, and the DCIM Camera folder. Each directory path ends with a separator.
 */
package com.norvilix.nicestore.base;

import android.os.Environment;

import java.io.File;

public class NiceStorePaths {
    public static final String niceStoreDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "NiceStore" + File.separator;
    public static final String shareDir = niceStoreDir + "share" + File.separator;

    public static final String cameraDir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;

    public static String getSharePngPath(String picName) {
        return shareDir + picName + ".png";
    }
}
