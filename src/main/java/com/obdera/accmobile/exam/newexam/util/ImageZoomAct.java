/*
 * Shows one cached picture, fitted to a black full-screen ImageView built in code; the caller
 * passes the file's path in the "path" extra.
 */
package com.obdera.accmobile.exam.newexam.util;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * A question's picture full screen (the cached file given as "path"); a tap closes it.
 */
public class ImageZoomAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(0xFF000000);
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            // decodeFile gives null for a missing or unreadable file, which leaves just the black
            // screen that a tap still closes.
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);
    }
}
