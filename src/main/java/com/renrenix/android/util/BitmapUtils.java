package com.renrenix.android.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmap helpers for list pictures: a drawable as a bitmap, and a copy with rounded corners.
 */
public class BitmapUtils {

	/**
	 * The drawable's bitmap, or the drawable drawn at its own size (1x1 when it has none).
	 */
	public static Bitmap drawableToBitamp(Drawable drawable) {
		// The drawable's own bitmap is returned, not a copy, so recycling it breaks the drawable.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables such as plain colours report -1 as their size; the minimum of 1 keeps
		// createBitmap from throwing.
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * A copy of bitmap whose corners are rounded with radius pixels; outside them it is
	 * transparent.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		// Starts fully transparent so the corners stay clear.
		canvas.drawARGB(0, 0, 0, 0);
		// The rounded shape is drawn first as the mask that the picture is then limited to.
		canvas.drawRoundRect(rectF, pixels, pixels, paint);
		// Only the pixels inside the rounded rectangle take the picture.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
