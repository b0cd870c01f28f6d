/*
 * Changes the music stream volume by a relative amount and reports the new index and maximum to a
 * ProgressCallback.
 */
package com.obdera.accmobile.player.baseplayer.control;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.obdera.accmobile.player.baseplayer.callback.ProgressCallback;

/**
 * 调整声音
 * 
 */
public class VolumeController {
	protected AudioManager audioManager;
	private Activity activity;
	private ProgressCallback callback;
	private int maxVolume;
	private int currentVolume;

	public VolumeController() {
	}

	public VolumeController(Activity activity, ProgressCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void adjustVolume(float delta) {
		// The AudioManager and the maximum volume are fetched on first use and kept, so activity
		// must be set by then.
		if (audioManager == null) {
			audioManager = (AudioManager) activity
					.getSystemService(Context.AUDIO_SERVICE);
			maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}
		currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (currentVolume < 0) {
			currentVolume = 0;
		}
		// A delta of 1.2 spans the whole range. Example: delta 0.6, max 15, current 5 give
		// (int)(7.5) + 5 = 12, then clamped to 0..max.
		int index = (int) (delta / 1.2 * maxVolume) + currentVolume;
		if (index > maxVolume) {
			index = maxVolume;
		} else if (index < 0) {
			index = 0;
		}
		// Flags 0 change the volume without showing the system volume panel.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
		callback.onVolumeChanged(index, maxVolume);
	}

}
