/*
 * Provides static byte helpers: XOR masking with one or several key bytes, hex output of masked
 * UTF-8 text, gzip compression, and lowercase hex MD5 digests; the string and gzip helpers return
 * null on failure.
 */
package com.norvilix.nicestore.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.zip.GZIPOutputStream;

public class CodecUtils {

    public static byte[] xor(byte[] buf, byte key) {
        byte[] result = new byte[buf.length];
        for (int i = 0; i < buf.length; i++) {
            result[i] = (byte) (buf[i] ^ key);
        }
        return result;
    }

    // Applies each key byte in turn to the whole buffer
    public static byte[] xorWithKey(byte[] content, byte[] key) {
        // XOR is associative, so the net effect is one XOR with all key bytes combined, e.g. 0x01
        // then 0x03 equals 0x02; an empty key returns the input array itself.
        for (int i = 0; i < key.length; i++) {
            content = xor(content, key[i]);
        }
        return content;
    }

    public static String xorToHex(String content, String key) {
        try {
            return HexEncoder.encode(xorWithKey(content.getBytes("utf-8"), key.getBytes("utf-8")));
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] gzipCompress(byte[] data) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(baos);
            gzip.write(data);
            gzip.flush();
            // Closing writes the gzip trailer, so toByteArray must run after this.
            gzip.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return baos.toByteArray();
    }

    public static String md5Hex(String message) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(message.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                int n = messageDigest[i];
                // Maps the signed byte to 0..255, e.g. -1 becomes 255 ("ff"); values under 16 get
                // a leading zero, so 10 gives "0a" and the digest always yields 32 characters.
                if (n < 0)
                    n = 256 + n;
                if (n < 16)
                    hexString.append("0");
                hexString.append(Integer.toHexString(n));
            }
            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
