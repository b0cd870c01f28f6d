/*
 * Callback that receives brightness and volume levels, each out of a maximum.
 */
package com.obdera.accmobile.player.baseplayer.callback;

public interface ProgressCallback {

	public void onBrightnessChanged(int brightness, int max);

	public void onVolumeChanged(int volume, int max);

}
