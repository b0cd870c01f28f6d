/*
 * Plays a question's voice note from a file path and shows the voice button on the ask view when a
 * question has one. The play method works as a toggle that shares the playing flag with the
 * completion callback and with setPlaying. Each play makes a fresh MediaPlayer, and release drops
 * it.
 */
package com.obdera.zikao.phone.faq.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.obdera.zikao.phone.faq.entity.Question;

import java.io.IOException;

/** Plays the voice note of a question; a second play while one plays stops it. */
public class VoicePlayer {
	private final FaqAskView view;
	private MediaPlayer player;
	private boolean playing;

	public VoicePlayer(Context context, FaqAskView view) {
		this.view = view;
	}

	/** Shows the voice button when the question asked before has a voice note. */
	public void loadVoice(Question question) {
		view.setVoiceShown(!TextUtils.isEmpty(question.getVoicePath()));
	}

	public void play(String path) {
		// A play call while a note plays stops it and ignores the new path, so one button both
		// starts and stops.
		if (playing) {
			stop();
			release();
			playing = false;
			return;
		}
		if (TextUtils.isEmpty(path)) {
			return;
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Releasing here clears player, so the next play makes a new one.
					release();
					playing = false;
				}
			});
			player.prepare();
			player.start();
			playing = true;
		} catch (IOException | RuntimeException e) {
			// A failed source or prepare leaves playing false, so the next tap tries again.
			release();
		}
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public void stop() {
		if (player != null && player.isPlaying()) {
			player.stop();
		}
	}

	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
