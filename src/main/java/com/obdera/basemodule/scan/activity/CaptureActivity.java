package com.obdera.basemodule.scan.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.Result;
import com.obdera.accmobile.R;
import com.obdera.basemodule.scan.camera.ScanLightController;

/**
 * 扫一扫 base screen: the camera preview with the help text and light switch; a decoded code is
 * handed to handleDecode. The camera is a device this build has no driver for: the preview stays
 * empty and the light is turned off when the screen pauses.
 */
public abstract class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ScanLightController.getInstance().closeLight();
	}

	/** A code was read: its text and the frame it was read from. */
	public abstract void handleDecode(Result result, Bitmap barcode);
}
