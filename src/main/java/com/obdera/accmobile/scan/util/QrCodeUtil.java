/*
 * Turns text into a square QR code bitmap. ZXing encodes the UTF-8 text with a one-module margin
 * into a bit matrix. Each set cell then becomes a black pixel and each clear cell a white one.
 */
package com.obdera.accmobile.scan.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 把文字编成二维码图片
 */
public final class QrCodeUtil {

    /**
     * Side of the bitmap in pixels; 400 means 160,000 pixels per bitmap.
     */
    private static final int SIZE = 400;

    private QrCodeUtil() {
    }

    public static Bitmap createQrBitmap(String content) {
        // Null or empty text returns null before ZXing is called, so callers must check the result
        // for null.
        if (content == null || content.length() == 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
            // Pixels are stored row by row: pixel (x, y) sits at y * SIZE + x, so (3, 2) lands at
            // index 803.
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
