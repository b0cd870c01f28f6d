package com.obdera.accmobile.localimage;

import android.app.Activity;
import android.content.Intent;

import com.obdera.accmobile.localimage.ui.ImagePickerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the local picture picker (request code 27); the screen gets RESULT_OK with the chosen
 * paths under ImageBean.EXTRA_IMAGE_PATHS.
 */
public class ImagePickerBuilder {
	public static final int REQUEST_CODE = 27;
	private final Activity activity;
	private final Intent intent;

	private ImagePickerBuilder(Activity activity) {
		this.activity = activity;
		this.intent = new Intent(activity, ImagePickerActivity.class);
	}

	public static ImagePickerBuilder with(Activity activity) {
		return new ImagePickerBuilder(activity);
	}

	public ImagePickerBuilder setMaxCount(int maxCount) {
		intent.putExtra(ImagePickerActivity.EXTRA_MAX_COUNT, maxCount);
		return this;
	}

	public ImagePickerBuilder setColumnCount(int columns) {
		intent.putExtra(ImagePickerActivity.EXTRA_COLUMNS, columns);
		return this;
	}

	/** The bar colours (the picker shows the first). */
	public ImagePickerBuilder setColors(int primary, int primaryDark) {
		intent.putExtra(ImagePickerActivity.EXTRA_COLOR, primary);
		return this;
	}

	public ImagePickerBuilder setLimitText(String text) {
		intent.putExtra(ImagePickerActivity.EXTRA_LIMIT_TEXT, text);
		return this;
	}

	public ImagePickerBuilder setEmptyText(String text) {
		intent.putExtra(ImagePickerActivity.EXTRA_EMPTY_TEXT, text);
		return this;
	}

	public ImagePickerBuilder setSelected(List<String> paths) {
		intent.putStringArrayListExtra(ImagePickerActivity.EXTRA_SELECTED,
				paths == null ? new ArrayList<String>() : new ArrayList<String>(paths));
		return this;
	}

	/** Columns in portrait and landscape; the picker uses the portrait count. */
	public ImagePickerBuilder setSpanCounts(int portrait, int landscape) {
		return this;
	}

	public ImagePickerBuilder setMultiMode(boolean multi) {
		if (!multi) {
			intent.putExtra(ImagePickerActivity.EXTRA_MAX_COUNT, 1);
		}
		return this;
	}

	/** This picker does not crop. */
	public ImagePickerBuilder setCrop(boolean crop) {
		return this;
	}

	/** The result carries file paths. */
	public ImagePickerBuilder setReturnPath(boolean returnPath) {
		return this;
	}

	public void start() {
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
