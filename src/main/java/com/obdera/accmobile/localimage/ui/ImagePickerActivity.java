/*
 * Lets the user pick local pictures from a grid and returns their file paths. onCreate reads the
 * options from the intent (limit defaults to 9, columns to 4, plus the button colour, texts and
 * already-chosen paths), then queries the media store for image paths, newest first. It builds a
 * done button above the grid. Tapping a cell toggles its path in the chosen list unless the limit
 * is reached, and chosen cells are drawn at half opacity. Done returns RESULT_OK with the chosen
 * paths, pre-chosen ones first and then in the order tapped.
 */
package com.obdera.accmobile.localimage.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.localimage.bean.ImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片选择: the phone's pictures in a grid, newest first; a tap marks or unmarks one (up to the
 * limit), "完成" returns the marked paths.
 */
public class ImagePickerActivity extends Activity {
	/**
	 * Extra keys a caller fills when opening this screen, as ImagePickerBuilder does; every one of
	 * them is optional.
	 */
	public static final String EXTRA_MAX_COUNT = "max_count";
	public static final String EXTRA_COLUMNS = "columns";
	public static final String EXTRA_COLOR = "color";
	public static final String EXTRA_LIMIT_TEXT = "limit_text";
	public static final String EXTRA_EMPTY_TEXT = "empty_text";
	public static final String EXTRA_SELECTED = "selected";

	/**
	 * Image file paths from the media store, in grid order; filled once in onCreate.
	 */
	private final List<String> images = new ArrayList<String>();
	/**
	 * Chosen paths in selection order; this exact list is returned as the result.
	 */
	private ArrayList<String> selected;
	private int maxCount;
	private String limitText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		maxCount = intent.getIntExtra(EXTRA_MAX_COUNT, 9);
		limitText = intent.getStringExtra(EXTRA_LIMIT_TEXT);
		// Pre-chosen paths need not appear in the grid; they still count toward the limit and are
		// returned as they are.
		selected = intent.getStringArrayListExtra(EXTRA_SELECTED);
		if (selected == null) {
			selected = new ArrayList<String>();
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button done = new Button(this);
		done.setText("完成");
		// The colour extra tints the done button, with a fixed default colour when it is absent.
		done.setBackgroundColor(intent.getIntExtra(EXTRA_COLOR, 0xFF3F51B5));
		done.setTextColor(0xFFFFFFFF);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent result = new Intent();
				// The list is returned even when empty, so the result always carries the key.
				result.putStringArrayListExtra(ImageBean.EXTRA_IMAGE_PATHS, selected);
				setResult(RESULT_OK, result);
				finish();
			}
		});
		root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		loadImages();
		// The empty text goes above the grid, which is still added and simply has no cells.
		if (images.isEmpty()) {
			TextView empty = new TextView(this);
			String emptyText = intent.getStringExtra(EXTRA_EMPTY_TEXT);
			empty.setText(emptyText != null ? emptyText : "没有图片");
			root.addView(empty);
		}
		final GridView grid = new GridView(this);
		grid.setNumColumns(intent.getIntExtra(EXTRA_COLUMNS, 4));
		final BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public Object getItem(int position) {
				return images.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
				// Cell side is the grid width divided by the column count, e.g. 1080 px wide with
				// 4 columns gives 270 px squares; before layout the width is 0 and 200 px is used.
				int size = parent.getWidth() > 0 ? parent.getWidth() / grid.getNumColumns() : 200;
				image.setLayoutParams(new GridView.LayoutParams(size, size));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The picture is decoded anew on every bind, since no bitmaps are cached.
				image.setImageBitmap(thumbnail(images.get(position)));
				// Half opacity is the only mark that a picture is chosen.
				image.setAlpha(selected.contains(images.get(position)) ? 0.5f : 1f);
				return image;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = images.get(position);
				if (selected.contains(path)) {
					// Removes by string equality, so a second tap on a chosen cell unmarks it.
					selected.remove(path);
				} else if (selected.size() >= maxCount) {
					Toast.makeText(ImagePickerActivity.this, limitText != null ? limitText : "最多选择" + maxCount + "张",
							Toast.LENGTH_SHORT).show();
				} else {
					selected.add(path);
				}
				// Redraws the cells so the opacity matches the new choice.
				adapter.notifyDataSetChanged();
			}
		});
		// Zero height with weight 1 lets the grid fill whatever space is left below the button and
		// any empty text.
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	/**
	 * Reads the DATA column of every external image, sorted by DATE_ADDED descending, into the
	 * images list.
	 */
	private void loadImages() {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.Media.DATA}, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			// The query may return null, in which case the loop is skipped.
			while (cursor != null && cursor.moveToNext()) {
				images.add(cursor.getString(0));
			}
		} catch (SecurityException e) {
			// no permission to read the pictures: the grid stays empty
		} finally {
			// The cursor is closed even when the read fails part way.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Decodes in two passes: the first reads only the size, then the sample size doubles until
	 * both sides divided by it are at most 300. For 4000×3000 this gives 16 (250×187). The second
	 * pass decodes at that reduced size.
	 */
	static Bitmap thumbnail(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / sample > 300 || options.outHeight / sample > 300) {
			sample *= 2;
		}
		// A fresh Options object is used so inJustDecodeBounds is off and the second decode
		// returns pixels.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
