/*
 * Turns a device identifier string into an MD5 hex digest by delegating to CodecUtils.
 */
package com.norvilix.nicestore.util2;

import com.norvilix.nicestore.util.CodecUtils;

public class DeviceUtils {

    /**
     * Device identifier as a 32-char lowercase MD5 hex; null for a null value.
     */
    public static String encode(String value) {
        return CodecUtils.md5Hex(value);
    }
}
