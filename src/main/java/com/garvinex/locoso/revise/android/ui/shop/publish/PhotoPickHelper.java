package com.garvinex.locoso.revise.android.ui.shop.publish;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Gets a square picture for a logo or an offer: from the camera (result CAMERA_WITH_DATA, after
 * which the host calls doCropPhoto) or from the gallery, cropped on the way. Both end in
 * PHOTO_PICKED_WITH_DATA, whose result carries the cropped bitmap under "data".
 */
public class PhotoPickHelper {
	/** Side of the cropped picture in pixels. */
	private static final int CROP_SIZE = 200;

	/**
	 * The activity that starts the pickers and later receives their results.
	 */
	private Activity activity;
	/** The file the camera writes into; doCropPhoto crops it. */
	private File mCurrentPhotoFile;

	public PhotoPickHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Lets the user pick the source, camera or gallery; both need external storage.
	 */
	public void chooseImage() throws UnsupportedEncodingException {
		new AlertDialog.Builder(activity).setTitle("选择相片")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setItems(new String[] { "拍照获取图片", "从相册选取图片" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Both sources need mounted external storage, so the dialog stops
								// here for either choice.
								if (!Environment.MEDIA_MOUNTED.equals(Environment
										.getExternalStorageState())) {
									Toast.makeText(activity, "未检测到SD卡，无法获取照片！",
											Toast.LENGTH_SHORT).show();
									return;
								}
								if (which == 0) {
									getPicFromCapture();
								} else {
									getPicFromContent();
								}
							}
						}).setNegativeButton("取消", null).show();
	}

	/**
	 * Starts the camera writing a new file under Constants.PHOTO_DIR.
	 */
	public void getPicFromCapture() {
		// Creates the folder, along with any missing parents, on the first capture.
		if (!Constants.PHOTO_DIR.exists()) {
			Constants.PHOTO_DIR.mkdirs();
		}
		// The name is unique only to the second it was taken.
		mCurrentPhotoFile = new File(Constants.PHOTO_DIR, getPhotoFileName());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera writes the picture into this file. Its result may
		// carry no data, which is why doCropPhoto reads the file instead.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
		// The catch covers a device with no camera app to handle the intent.
		try {
			activity.startActivityForResult(intent, Constants.CAMERA_WITH_DATA);
		} catch (Exception e) {
			Toast.makeText(activity, "无法打开相机", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens the gallery; the picked picture is cropped before it comes back.
	 */
	public void getPicFromContent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		// The crop extras ask the picker to return the square crop instead of the raw picture.
		putCropExtras(intent);
		try {
			activity.startActivityForResult(intent, Constants.PHOTO_PICKED_WITH_DATA);
		} catch (Exception e) {
			Toast.makeText(activity, "无法打开相册", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Crops the picture the camera just took; does nothing when no picture was taken.
	 */
	public void doCropPhoto() {
		// Null if this helper never started a capture.
		if (mCurrentPhotoFile == null) {
			return;
		}
		// Not every device has an app for this action; the catch below covers that case.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(mCurrentPhotoFile), "image/*");
		putCropExtras(intent);
		try {
			activity.startActivityForResult(intent, Constants.PHOTO_PICKED_WITH_DATA);
		} catch (Exception e) {
			Toast.makeText(activity, "裁剪图片失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A square crop returned as a bitmap in the result's "data" extra.
	 */
	private void putCropExtras(Intent intent) {
		// The value is passed as the string "true", not as a boolean.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP_SIZE);
		intent.putExtra("outputY", CROP_SIZE);
		// The picture comes back inside the result intent, so CROP_SIZE keeps it small enough to
		// fit.
		intent.putExtra("return-data", true);
	}

	/** For example IMG_20140318_100000.jpg. */
	private String getPhotoFileName() {
		// IMG is quoted so its letters are taken literally, not as pattern letters. The default
		// time zone is used.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(new Date()) + ".jpg";
	}
}
