package com.garvinex.framework.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import camera.PreviewCamera;

/**
 * QR code scanner screen. While it is in front it keeps taking preview frames from the camera
 * and decodes them with ZXing; when a code is found it returns its text as the extra "qr_code" with
 * RESULT_OK and closes. With no code in view it stays open; "取消" or back returns RESULT_CANCELED.
 * Callers start it with startActivityForResult.
 */
public class CaptureActivity extends Activity {
	/** Extra of the result intent holding the decoded text. */
	private static final String EXTRA_QR_CODE = "qr_code";
	/**
	 * The same size goes to takePreviewFrame and to decode, which reads the bytes as a 360x360
	 * frame. Change both together.
	 */
	private static final int FRAME_WIDTH = 360;
	private static final int FRAME_HEIGHT = 360;
	/** Time between two frames taken while no code is found. */
	private static final long SCAN_INTERVAL_MS = 200;

	private final Handler handler = new Handler();
	/**
	 * The runnable reposts itself only on a miss. A hit finishes the activity, so the chain stops
	 * there.
	 */
	private final Runnable scanFrame = new Runnable() {
		@Override
		public void run() {
			// The handler was made on the main thread, so each take and decode runs on it, with
			// SCAN_INTERVAL_MS between the end of one try and the next.
			String text = decode(PreviewCamera.takePreviewFrame(FRAME_WIDTH, FRAME_HEIGHT), FRAME_WIDTH, FRAME_HEIGHT);
			if (text != null) {
				handleDecode(text);
			} else {
				handler.postDelayed(this, SCAN_INTERVAL_MS);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(buildView());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume starts one chain and every pause removes it, so no two chains run at once.
		handler.post(scanFrame);
	}

	@Override
	protected void onPause() {
		// The chain is removed before super.onPause, so no frame is taken once paused. onResume
		// starts it over.
		handler.removeCallbacks(scanFrame);
		super.onPause();
	}

	/** The text of the QR code in an NV21 preview frame, or null when it holds none. */
	private String decode(byte[] frame, int width, int height) {
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
		try {
			// ZXing reports no code found, a bad checksum and a bad format all as ReaderException,
			// so each of them reads as no code here.
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	private void handleDecode(String text) {
		Intent result = new Intent();
		result.putExtra(EXTRA_QR_CODE, text);
		setResult(RESULT_OK, result);
		finish();
	}

	/** Dark screen with a square viewfinder, a hint and a cancel button. */
	private View buildView() {
		// Sizes are in dp. At density 2.0 the 220 dp viewfinder is 440 px and its 2 dp stroke is 4
		// px.
		float density = getResources().getDisplayMetrics().density;
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setBackgroundColor(Color.BLACK);

		FrameLayout preview = new FrameLayout(this);
		// A height of 0 with weight 1 gives the preview all the height the hint and the button
		// leave.
		LinearLayout.LayoutParams lpPreview = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		lpPreview.weight = 1;
		root.addView(preview, lpPreview);

		View viewfinder = new View(this);
		GradientDrawable frame = new GradientDrawable();
		frame.setColor(Color.TRANSPARENT);
		frame.setStroke((int) (2 * density), Color.GREEN);
		viewfinder.setBackgroundDrawable(frame);
		int side = (int) (220 * density);
		preview.addView(viewfinder, new FrameLayout.LayoutParams(side, side, Gravity.CENTER));

		TextView hint = new TextView(this);
		hint.setText("将二维码放入框内，即可自动扫描");
		hint.setTextColor(Color.WHITE);
		hint.setGravity(Gravity.CENTER);
		int pad = (int) (16 * density);
		hint.setPadding(pad, pad, pad, pad);
		root.addView(hint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		Button cancel = new Button(this);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		LinearLayout.LayoutParams lpCancel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpCancel.bottomMargin = pad;
		root.addView(cancel, lpCancel);
		return root;
	}
}
