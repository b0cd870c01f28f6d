package com.obdera.zikao.phone.player;

import android.content.Context;
import android.media.AudioManager;

/**
 * The app's hold on lesson playback: pause() takes the audio focus, so whatever lesson is playing
 * (the players pause when they lose the focus) stops while the user does something else, such as
 * writing a question.
 */
public class PlayerController {
	private final AudioManager audioManager;
	private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
		}
	};

	public PlayerController(Context context) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public void pause() {
		audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}
}
