/*
 * Encodes a byte array as lowercase hex through a digit lookup table.
 */
package com.norvilix.nicestore.util;

/**
 * Bytes to lowercase hex, two digits per byte: {0x0A, (byte) 0xFF} gives "0aff".
 */
public class HexEncoder {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String encode(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask drops sign extension: (byte) 0xFF shifted right is -1, and -1 & 0x0F gives
            // 15, the digit f.
            out[i * 2] = DIGITS[(data[i] >> 4) & 0x0F];
            out[i * 2 + 1] = DIGITS[data[i] & 0x0F];
        }
        return new String(out);
    }
}
