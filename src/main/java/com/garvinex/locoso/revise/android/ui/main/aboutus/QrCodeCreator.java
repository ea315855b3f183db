package com.garvinex.locoso.revise.android.ui.main.aboutus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a square QR code of a text with a picture (the watermark) in its middle and, when given,
 * a caption under it. The code uses the highest error correction, so it still reads with the
 * middle covered.
 */
public class QrCodeCreator {
	/** The watermark takes this share of the code's width. */
	private static final float WATERMARK_SHARE = 0.2f;

	private String content;
	private String showText;
	private int margin;
	private int size;
	private Bitmap watermark;

	/**
	 * content is what the code holds; showText the caption (blank for none); margin the quiet
	 * border in modules; size the code's width and height in pixels.
	 */
	public void initQrcode(String content, String showText, int margin, int size) {
		this.content = content;
		this.showText = showText;
		this.margin = margin;
		this.size = size;
	}

	/**
	 * The picture to put in the middle of the code, a drawable of the app.
	 */
	public void initWatermark(Context context, int drawableId) {
		// decodeResource returns null for a drawable it cannot decode as a bitmap, and then no
		// watermark is drawn.
		watermark = BitmapFactory.decodeResource(context.getResources(), drawableId);
	}

	/**
	 * The code as set by initQrcode, with the watermark and caption.
	 */
	public Bitmap createWatermarkFixedQrCode(Context context) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// Level H recovers about 30% of the codewords. The watermark is 20% of the width, so it
		// covers only 4% of the area and the code still reads.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		// Counted in modules, not pixels; the writer scales the modules to fill size.
		hints.put(EncodeHintType.MARGIN, margin);
		// The matrix can come back larger than size when the content needs more modules than size
		// pixels allow, so width and height are read back rather than assumed. Empty content makes
		// encode throw.
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();

		boolean hasCaption = showText != null && showText.trim().length() > 0;
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.BLACK);
		// 14 sp turned into pixels, so the caption follows the user's font scale.
		textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
		// A strip 1.5 line heights tall: a font spacing of 20 px gives 30 px under the code.
		int captionHeight = hasCaption ? (int) (textPaint.getFontSpacing() * 1.5f) : 0;

		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// get takes the column first, while the array is row-major at y * width + x.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height + captionHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// A new ARGB bitmap is transparent. The white fill makes the caption strip, which
		// setPixels does not cover, white.
		canvas.drawColor(Color.WHITE);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

		if (watermark != null) {
			// With width 400 this gives an 80 px square from 160 to 240 on both axes.
			int side = (int) (width * WATERMARK_SHARE);
			int left = (width - side) / 2;
			int top = (height - side) / 2;
			canvas.drawBitmap(watermark, null, new Rect(left, top, left + side, top + side), null);
		}
		if (hasCaption) {
			float textWidth = textPaint.measureText(showText);
			// The baseline sits one line height below the code, inside the 1.5-line strip.
			canvas.drawText(showText, (width - textWidth) / 2, height + textPaint.getFontSpacing(),
					textPaint);
		}
		return bitmap;
	}
}
