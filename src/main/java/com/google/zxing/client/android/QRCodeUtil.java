/*
 * Wraps the zxing core reader and writer in static helpers. Camera frames and bitmaps are both
 * turned into a LuminanceSource and go through one private decode path that uses shared hints. QR
 * codes and CODE_128 barcodes are encoded into a BitMatrix and then painted pixel by pixel into an
 * ARGB bitmap by toBitmap. Nothing is kept between calls except the decode hints.
 */
package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码/条形码的识别与生成(基于 zxing core)
 */
public class QRCodeUtil {

    /**
     * Filled once in the static block and only read afterwards; every MultiFormatReader that
     * decode creates receives this same map.
     */
    private static final Map<DecodeHintType, Object> DECODE_HINTS = new EnumMap<>(DecodeHintType.class);

    static {
        DECODE_HINTS.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // TRY_HARDER makes the reader spend more time on each image so that it finds codes it
        // would otherwise miss.
        DECODE_HINTS.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    /**
     * 同步识别图片中的二维码或条形码，识别不出时返回 null
     */
    public static String syncDecodeQRCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // getPixels writes one ARGB int per pixel in row-major order with a stride of width, which
        // is the layout RGBLuminanceSource reads.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    /**
     * 识别一帧相机画面(亮度数据)
     */
    public static String decodeFrame(LuminanceSource source) {
        return decode(source);
    }

    /**
     * Returns the decoded text, or null when no supported code is found in the source.
     */
    private static String decode(LuminanceSource source) {
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(DECODE_HINTS);
        try {
            // decodeWithState keeps the hints set just above instead of resetting them.
            // HybridBinarizer chooses its black/white threshold per region, so uneven lighting
            // across a frame still gives a usable image.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            // Runs after a success and after a failure alike.
            reader.reset();
        }
    }

    /**
     * 生成 size x size 的二维码，logo 不为空时画在中间(占边长的五分之一)
     */
    public static Bitmap createQRCode(String content, int size, Bitmap logoBmp) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Level H is the highest error correction level, so the symbol can still be read when the
        // logo covers its centre.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A margin of 1 leaves a quiet zone one module wide around the symbol.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        Bitmap bitmap = toBitmap(matrix);
        if (logoBmp != null) {
            // The logo is scaled into a centred square one fifth of size wide. For size 500,
            // logoSize is 100 and left is 200, so the rectangle runs from 200 to 300 on both axes.
            int logoSize = size / 5;
            int left = (size - logoSize) / 2;
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(logoBmp, null, new Rect(left, left, left + logoSize, left + logoSize), null);
        }
        return bitmap;
    }

    /**
     * 生成 CODE_128 条形码
     */
    public static Bitmap createBarcode(String content, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.MARGIN, 0);
            return toBitmap(new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height, hints));
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Set bits become black and clear bits white; y*width+x is row-major, so with
                // width 3 the module at x=1, y=2 lands at index 7.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
