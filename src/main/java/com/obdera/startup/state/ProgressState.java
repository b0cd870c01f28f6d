package com.obdera.startup.state;

/**
 * Whether a progress dialog is on screen.
 */
public class ProgressState {
	public static boolean showing;
}
