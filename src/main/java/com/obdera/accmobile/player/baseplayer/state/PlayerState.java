/*
 * Holds the player's boolean flags, all false at first. Seeking, playing, buffering and full
 * screen have setters; prepared and lock are protected, so only subclasses or same-package code
 * can change them, and completed, error and stop have no setter here.
 */
package com.obdera.accmobile.player.baseplayer.state;

/**
 * 播放器状态
 */
public class PlayerState {

	protected boolean playing;
	protected boolean buffering;
	protected boolean full;
	private boolean completed, error, stop;
	protected boolean lock;
	protected boolean prepared;
	/**
	 * Also chooses which views ControlAnimator animates.
	 */
	private boolean seeking;

	public boolean isPrepared() {
		return prepared;
	}

	public boolean isSeeking() {
		return seeking;
	}

	public void setSeeking(boolean seeking) {
		this.seeking = seeking;
	}

	public boolean isLocked() {
		return lock;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public boolean isBuffering() {
		return buffering;
	}

	public void setBuffering(boolean buffering) {
		this.buffering = buffering;
	}

	public boolean isFullScreen() {
		return full;
	}

	public void setFullScreen(boolean full) {
		this.full = full;
	}

	public boolean isCompleted() {
		return completed;
	}

	public boolean isError() {
		return error;
	}

	public boolean isStopped() {
		return stop;
	}

}
