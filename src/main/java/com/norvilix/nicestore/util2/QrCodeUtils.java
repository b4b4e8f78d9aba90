/*
 * Renders text as a QR code bitmap with ZXing. createQrCodeDefault supplies UTF-8, error
 * correction level H, a margin of 2 and black on white. createQrCode adds each non-empty hint,
 * encodes the text to a bit matrix of the requested size, and copies one cell per pixel into an
 * ARGB_8888 bitmap.
 */
package com.norvilix.nicestore.util2;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtils {
    @Nullable
    public static Bitmap createQrCodeDefault(String content, int widthPix, int heightPix) {
        return createQrCode(content, widthPix, heightPix,
                "UTF-8", "H", "2", Color.BLACK, Color.WHITE);
    }

    @Nullable
    public static Bitmap createQrCode(String content, int widthPix, int heightPix,
                                      @Nullable String characterSet, @Nullable String errorCorrection, @Nullable String margin,
                                      @ColorInt int foregroundColor, @ColorInt int backgroundColor) {
        // Null for empty content, a size of zero or less or an encoder exception.
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        if (widthPix <= 0 || heightPix <= 0) {
            return null;
        }

        try {
            // A hint that is null or empty is left out, so ZXing uses its own default for that
            // setting.
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();

            if (!TextUtils.isEmpty(characterSet)) {
                hints.put(EncodeHintType.CHARACTER_SET, characterSet);
            }

            if (!TextUtils.isEmpty(errorCorrection)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
            }

            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }

            BitMatrix matrix = new QRCodeWriter()
                    .encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            // QRCodeWriter returns a matrix at least as large as requested, so reading only
            // widthPix by heightPix cells stays in range.
            final int[] pixels = new int[widthPix * heightPix];

            for (int m = 0; m < heightPix; m++) {
                for (int n = 0; n < widthPix; n++) {
                    if (matrix.get(n, m)) {
                        // Pixels are stored row by row: cell (n, m) goes to index m × widthPix +
                        // n, so column 3 of row 2 in a 100-wide image is index 203.
                        pixels[m * widthPix + n] = foregroundColor;    // 前面的颜色一般设置成黑色
                    } else {
                        pixels[m * widthPix + n] = backgroundColor;    // 这里是背景颜色
                    }
                }
            }

            Bitmap result = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            // The stride is widthPix because the array holds its rows back to back with no
            // padding.
            result.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return result;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
