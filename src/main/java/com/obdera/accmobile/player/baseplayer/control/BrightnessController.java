/*
 * Changes the brightness of one activity's window by a relative step and reports the result to a
 * ProgressCallback. adjustBrightness reads the system brightness setting, adds the step to it as a
 * fraction of 255, clamps the sum, writes it into the window attributes and passes a level out of
 * 15 to the callback.
 */
package com.obdera.accmobile.player.baseplayer.control;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import com.obdera.accmobile.player.baseplayer.callback.ProgressCallback;

/**
 * 配置屏幕亮度
 */
public class BrightnessController {

	private Activity activity;
	private ProgressCallback callback;
	/**
	 * Starts false, and adjustBrightness switches the system out of automatic mode only while this
	 * is true.
	 */
	protected boolean autoBrightness;
	protected ContentResolver resolver;

	public BrightnessController(Activity activity, ProgressCallback callback) {
		this.activity = activity;
		this.callback = callback;
		this.resolver = activity.getContentResolver();
	}

	/**
	 * 是否自动调节亮度.
	 * 
	 * @return Boolean 亮度模式
	 */

	public static boolean isAutoBrightness(ContentResolver resolver) {
		boolean result = false;
		// Any read failure leaves the result false, so callers see the mode as manual.
		try {
			result = Settings.System.getInt(resolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 取消自动调节亮度.
	 */
	public static void disableAutoBrightness(Activity activity) {
		try {
			Settings.System.putInt(activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调节屏幕亮度
	 */

	public void adjustBrightness(float change) {
		if (autoBrightness && isAutoBrightness(resolver)) {
			disableAutoBrightness(activity);
		}
		WindowManager.LayoutParams lpa = activity.getWindow().getAttributes();
		// The base is always the system setting, not the window's current value, so successive
		// calls do not add up.
		float systemBrightness = getSystemBrightness();
		Log.d("slide", "percent is " + change + "____" + systemBrightness);
		// systemBrightness为设置的系统的屏幕亮度值 / 255
		lpa.screenBrightness = (systemBrightness / 255.0f) + change;
		if (lpa.screenBrightness > 1.0f) {
			lpa.screenBrightness = 1.0f;
		}
		if (lpa.screenBrightness < 0.005f) {
			lpa.screenBrightness = 0.005f;
		}
		activity.getWindow().setAttributes(lpa);
		callback.onBrightnessChanged((int) (lpa.screenBrightness * 15), 15);

	}

	/**
	 * 获取系统的屏幕亮度
	 */
	private int getSystemBrightness() {
		// Stays 0 if the setting is missing, so the window then starts from the 0.005 floor plus
		// the change.
		int systemBrightness = 0;
		try {
			systemBrightness = Settings.System.getInt(
					activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return systemBrightness;
	}
}
