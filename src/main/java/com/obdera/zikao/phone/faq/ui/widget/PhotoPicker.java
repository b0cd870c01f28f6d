package com.obdera.zikao.phone.faq.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.obdera.zikao.phone.faq.entity.Question;
import com.obdera.zikao.phone.faq.util.ImageUtil;

import java.io.File;

/**
 * Picks the photo of a question: from the camera (request code 1, into getCameraUri()) or the
 * gallery (request code 2); keeps the picked photo as a file of its own and shows it on the ask
 * view. Also asks, on leaving, whether a written question is sent.
 */
public class PhotoPicker {
	public static final int REQUEST_CAMERA = 1;
	public static final int REQUEST_GALLERY = 2;

	public interface OnSaveListener {
		/** save: the user chose to send the question; otherwise it is dropped. */
		void onSave(boolean save);
	}

	public interface OnUploadListener {
		void onUploaded(String imagePath);
	}

	private final Context context;
	private final FaqAskView view;
	private Uri cameraUri;
	private String photoPath;
	private Bitmap photo;
	private OnSaveListener saveListener;

	public PhotoPicker(Context context, FaqAskView view) {
		this.context = context;
		this.view = view;
	}

	public void showPickDialog() {
		new AlertDialog.Builder(context).setTitle("选择图片")
				.setItems(new String[] {"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							File file = ImageUtil.getImageFile(System.currentTimeMillis() + "_camera.jpg", context);
							cameraUri = Uri.fromFile(file);
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
							((Activity) context).startActivityForResult(intent, REQUEST_CAMERA);
						} else {
							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							((Activity) context).startActivityForResult(intent, REQUEST_GALLERY);
						}
					}
				}).show();
	}

	public Uri getCameraUri() {
		return cameraUri;
	}

	/** Copies the picked picture into a file of the question's own and shows it. */
	public void handlePhoto(Uri uri, Question question) {
		try {
			Bitmap picked = ImageUtil.getBitmap(context.getContentResolver(), uri);
			if (picked == null) {
				return;
			}
			release();
			photo = picked;
			String filename = System.currentTimeMillis() + ".jpg";
			ImageUtil.saveBitmap(filename, photo, context);
			photoPath = ImageUtil.getImageFile(filename, context).getPath();
			question.setImagePath(photoPath);
			if (view != null) {
				view.showPhoto(photo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getPhotoPath() {
		return photoPath;
	}

	/** Shows the photo of a question asked before, if it has one. */
	public void loadPhoto(Question question) {
		if (!TextUtils.isEmpty(question.getImagePath()) && view != null) {
			release();
			photo = BitmapFactory.decodeFile(question.getImagePath());
			photoPath = question.getImagePath();
			view.showPhoto(photo);
		}
	}

	public void setOnSaveListener(OnSaveListener listener) {
		this.saveListener = listener;
	}

	public void showSaveDialog() {
		new AlertDialog.Builder(context).setMessage("是否发送已填写的提问？")
				.setPositiveButton("发送", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (saveListener != null) {
							saveListener.onSave(true);
						}
					}
				}).setNegativeButton("不发送", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (saveListener != null) {
							saveListener.onSave(false);
						}
					}
				}).show();
	}

	public void release() {
		if (photo != null) {
			photo.recycle();
			photo = null;
		}
	}
}
