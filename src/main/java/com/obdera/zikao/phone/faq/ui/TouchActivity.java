package com.obdera.zikao.phone.faq.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/** Shows the picture at the "path" extra on the whole screen; a tap closes it. */
public class TouchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		String path = getIntent().getStringExtra("path");
		if (path != null) {
			image.setImageBitmap(BitmapFactory.decodeFile(path));
		}
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(image);
	}
}
