/*
 * Launches the camera, the gallery picker, the image cropper and an image viewer for the comment
 * photo, keeping the chosen files and source mode between calls. The context must be an Activity,
 * because capture, crop and gallery go through startActivityForResult with request codes 111, 112
 * and 113, and the host must route those results back. getPicFromCapture sets mCurrentPhotoFile,
 * which doCropPhoto and checkPhoto read. The crop methods set mCropFile, which is read back
 * through getCropFIle. The file-writing paths first check that external storage is mounted.
 */
package com.garvinex.locoso.revise.android.ui.search.comment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.renrenix.android.util.LogUtil;
import com.garvinex.locoso.revise.android.ui.shop.publish.Constants;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class PhotoPickHelper2 {

	private Context context;
	private File mCurrentPhotoFile;
	private File mCropFile;

	/**
	 * The last chosen source: -1 means none yet, 0 camera, 1 gallery; checkPhoto uses it to decide
	 * which image to open.
	 */
	private int mode = -1;

	public PhotoPickHelper2(Context context) {
		this.context = context;
	}

	public void chooseImage() throws UnsupportedEncodingException {
		new AlertDialog.Builder(context).setTitle("选择相片").setIcon(android.R.drawable.ic_dialog_info)
				.setItems(new String[] { "拍照获取图片", "从相册选取图片" }, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 is the camera and 1 the gallery; mode changes only when storage
						// is mounted, so a refused choice keeps the previous mode.
						switch (which) {
						case 0:
							if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
								getPicFromCapture();
								mode = 0;// 表示拍照模式
							} else {
								Toast.makeText(context, "未检测到SD卡，无法进行拍照！！", Toast.LENGTH_SHORT).show();
							}
							break;
						case 1:
							if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
								getPicFromContent();
								mode = 1;
							} else {
								Toast.makeText(context, "未检测到SD卡，无法读取照片！！", Toast.LENGTH_SHORT).show();
							}
							break;
						default:
							break;
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Launches the crop only after a capture has set mCurrentPhotoFile; otherwise it just creates
	 * the directory and assigns mCropFile. getCropImageIntent assigns mCropFile again, so the crop
	 * writes to the file named there.
	 */
	public void doCropPhoto() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File cropdir = new File(Environment.getExternalStorageDirectory(),
					"microlife/cache/image_thumbs");
			if (!cropdir.exists()) {
				cropdir.mkdirs();
			}
			mCropFile = new File(cropdir, getPhotoFileName());
			if (mCurrentPhotoFile != null) {
				try {
					Intent intent = getCropImageIntent(Uri.fromFile(mCurrentPhotoFile));
					((Activity) context).startActivityForResult(intent,112);
				} catch (Exception e) {
					Toast.makeText(context, "失败", Toast.LENGTH_LONG).show();
				}
			}
		} else {
			Toast.makeText(context, "没有sd卡", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * In camera mode it opens the captured file if it exists on disk, and in gallery mode the
	 * given URI. In mode -1, or with a missing file or a null URI, it does nothing.
	 */
	public void checkPhoto(Uri uri) {
		LogUtil.e("mode", mode + "");
		if (mode == 0) {			
			if (mCurrentPhotoFile != null && mCurrentPhotoFile.exists()) {
				LogUtil.e("mCurrentPhotoFile",mCurrentPhotoFile.getAbsolutePath()+"---"+mCurrentPhotoFile.exists());
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(mCurrentPhotoFile), "image/*");
				context.startActivity(intent);
			}
		} else if (mode == 1) {
			if (uri != null) {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "image/*");
				context.startActivity(intent);
			}
		}
	}

	public void getPicFromCapture() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 检查目录：相机照片存储目录
			if (!Constants.PHOTO_DIR.exists()) {
				Constants.PHOTO_DIR.mkdirs();
			}

			// The camera is told to write the image into this file, so the result intent need not
			// carry it; the path stays in mCurrentPhotoFile for cropping and viewing.
			mCurrentPhotoFile = new File(Constants.PHOTO_DIR, getPhotoFileName());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri uri = Uri.fromFile(mCurrentPhotoFile);
			String str = uri.toString();
			Log.i("gp", str);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			((Activity) context).startActivityForResult(intent,111);
		} else {
			Toast.makeText(context, "没有sd卡", Toast.LENGTH_LONG).show();
		}
	}

	public void getPicFromContent() {
		try {
			// getPhotoPickIntent returns null when storage is not mounted; any exception while
			// launching is caught and shown as a toast.
			Intent intent = getPhotoPickIntent();
			((Activity) context).startActivityForResult(intent, 113);
		} catch (Exception e) {
			Toast.makeText(context, "错误", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds a name from the current time: literal IMG, underscore, eight-digit date, underscore,
	 * six-digit time, then .jpg. Two calls within the same second give the same name.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * 直接从相册中获取照片
	 */
	private Intent getPhotoPickIntent() {
		Intent intent = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
		}
		return intent;
	}

	/**
	 * Requests a square crop scaled to 640 by 640, written as JPEG into mCropFile instead of being
	 * returned in the result data. The target directory is created first when storage is mounted.
	 */
	public Intent getCropImageIntent(Uri photoUri) {
		LogUtil.v("TAG", "doCropPhoto");
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 检查目录：裁剪图片存储目录
			File cropdir = new File(Environment.getExternalStorageDirectory(),
					"microlife/cache/image_thumbs");
			if (!cropdir.exists()) {
				cropdir.mkdirs();
			}
			// 照片文件
			mCropFile = new File(cropdir, getPhotoFileName());
		} else {
			Toast.makeText(context, "没有sd卡", Toast.LENGTH_LONG).show();
		}

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("onFaceDetection", true);
		intent.putExtra("return-data", false);
		intent.putExtra("output", Uri.fromFile(mCropFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		return intent;
	}

	/**
	 * Returns the crop target from the most recent crop setup, or null if none has run yet.
	 */
	public File getCropFIle() {		
		return mCropFile;
	}
	

}
