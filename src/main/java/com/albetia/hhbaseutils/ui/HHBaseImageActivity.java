/*
 * Adds image picking to the data activity. getImage offers the camera or the gallery.
 * onActivityResult saves whatever comes back as files in the app cache and passes their paths to
 * onImageSelectFinish. The requested maximum is stored in a field between the two steps and caps
 * how many gallery picks are copied.
 */
package com.albetia.hhbaseutils.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.albetia.hhbaseutils.FileUtils;
import com.albetia.hhbaseutils.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 可以选择图片的Activity：{@link #getImage(int)}让用户拍照或者从相册选择，
 * 选好的图片保存成文件，路径通过{@link #onImageSelectFinish(ArrayList)}返回。
 */
public abstract class HHBaseImageActivity extends HHBaseDataActivity {
	/**
	 * Results with other request codes are passed to super and otherwise ignored.
	 */
	private static final int REQUEST_CAMERA = 9001;
	private static final int REQUEST_ALBUM = 9002;
	/** 这次最多可以选择的图片数 */
	private int maxCount = 1;

	/**
	 * 选择图片：拍照或者从相册选择
	 *
	 * @param count 最多可以选择的图片数
	 */
	protected void getImage(final int count) {
		maxCount = count;
		String[] items = {getString(R.string.hh_take_photo), getString(R.string.hh_choose_from_album)};
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (which == 0) {
					// No output file is supplied, so the camera returns only a small bitmap in the
					// result extras.
					startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
				} else {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					// Multiple selection is requested only when count is above 1; if the picker
					// returns more items, the copy loop trims them.
					intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
					startActivityForResult(intent, REQUEST_ALBUM);
				}
			}
		}).show();
	}

	/**
	 * 图片选择完成
	 *
	 * @param pathList 图片文件的路径
	 */
	protected abstract void onImageSelectFinish(ArrayList<String> pathList);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks, empty results and other request codes end here without calling
		// onImageSelectFinish.
		if (resultCode != RESULT_OK || data == null || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM)) {
			return;
		}
		ArrayList<String> paths = new ArrayList<String>();
		try {
			if (requestCode == REQUEST_CAMERA) {
				// Without an output file the camera hands back its picture in the "data" extra.
				Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
				if (bitmap != null) {
					File file = newImageFile();
					OutputStream out = new FileOutputStream(file);
					// JPEG quality 90 on a scale of 0 to 100.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
					paths.add(file.getAbsolutePath());
				}
			} else if (data.getClipData() != null) {
				// Stops at maxCount: picking 5 images with a count of 3 copies the first 3.
				for (int i = 0; i < data.getClipData().getItemCount() && paths.size() < maxCount; i++) {
					paths.add(copyToFile(data.getClipData().getItemAt(i).getUri()));
				}
			} else if (data.getData() != null) {
				paths.add(copyToFile(data.getData()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only a non-empty list is reported.
		if (paths.size() > 0) {
			onImageSelectFinish(paths);
		}
	}

	/** 把选择的图片复制成文件，返回文件路径 */
	private String copyToFile(Uri uri) throws Exception {
		File file = newImageFile();
		InputStream in = getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(file);
		FileUtils.copy(in, out);
		in.close();
		out.close();
		return file.getAbsolutePath();
	}

	private File newImageFile() {
		// The files live in the app cache directory, which the system may clear.
		File dir = new File(getCacheDir(), "hh_images");
		dir.mkdirs();
		// A timestamp plus a random number from 0 to 9999 makes name collisions unlikely when
		// several files are created in the same millisecond, as in the multi-pick loop.
		return new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 10000) + ".jpg");
	}
}
