/*
 * Turns text into black-on-white QR or CODE_128 bitmaps with zxing. Both public methods pass their
 * format to encode, which draws the zxing bit matrix into a bitmap.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * 二维码和条形码: black on white bitmaps made with zxing.
 */
public class QrCodeUtil {

	public static Bitmap encodeAsQRBitmap(String contents, int width, int height) throws WriterException {
		return encode(contents, BarcodeFormat.QR_CODE, width, height);
	}

	public static Bitmap encodeAsBarBitmap(String contents, int width, int height) throws WriterException {
		return encode(contents, BarcodeFormat.CODE_128, width, height);
	}

	private static Bitmap encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
		BitMatrix matrix = new MultiFormatWriter().encode(contents, format, width, height);
		// Pixels are stored row by row, so (x, y) sits at y * width + x. The sizes come from the
		// matrix rather than the requested width and height, because zxing may return a matrix of
		// another size.
		int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		// ARGB_8888 keeps the colour of every pixel exactly as written, and setPixels takes the
		// matrix width as its stride.
		Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, matrix.getWidth(), 0, 0, matrix.getWidth(), matrix.getHeight());
		return bitmap;
	}
}
