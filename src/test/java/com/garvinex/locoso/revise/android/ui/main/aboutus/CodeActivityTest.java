/*
 * Builds the QR code screen with a website and a title in its intent, then checks the title bar
 * and the company name. It then decodes the shown image with ZXing to prove the code holds the
 * website address. Native graphics mode gives the bitmap real pixels for the decoder to read.
 */
package com.garvinex.locoso.revise.android.ui.main.aboutus;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.EnumMap;
import java.util.Map;

/** The QR code screen: the code made for a shared page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CodeActivityTest {

	@Test
	public void aSharedPageGetsACodeOfItsAddress() throws Exception {
		Intent intent = new Intent().putExtra("website", "http://portal-b.example/web/ents/ent-entInfo.action?id=100001")
				.putExtra("title", "过桥米线总店");
		CodeActivity code = Robolectric.buildActivity(CodeActivity.class, intent).setup().get();

		assertEquals("二维码分享", ((TextView) code.findViewById(R.id.titleTV)).getText().toString());
		assertEquals("过桥米线总店", ((TextView) code.findViewById(R.id.title_company)).getText().toString());
		assertEquals("http://portal-b.example/web/ents/ent-entInfo.action?id=100001", decode(code));
	}

	/** The text of the QR code that the screen's code view shows. */
	private static String decode(CodeActivity screen) throws Exception {
		// The cast chain expects the code view to hold a BitmapDrawable; any other drawable throws
		// ClassCastException.
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.code)).getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// With the stride equal to the width, the rows are copied back to back as ARGB ints; a
		// 300×300 bitmap, for example, fills 90000 entries.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER makes the reader spend more effort finding the code in the image.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		// HybridBinarizer turns the luminance into black and white. decode throws if no code is
		// found, which fails the test.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
	}
}
