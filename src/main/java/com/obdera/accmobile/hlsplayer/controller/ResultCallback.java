/*
 * Single-method callback that delivers one result of type S.
 */
package com.obdera.accmobile.hlsplayer.controller;

public interface ResultCallback<S> {
	public void onResult(S result);
}
