package com.obdera.startup.data;

/**
 * Adds up how long the app's screens are on view in this run (seconds); the base screens add each
 * interval when they pause.
 */
public class UsageRecorder {
	private static final UsageRecorder instance = new UsageRecorder();
	private long useTime;

	public static UsageRecorder getInstance() {
		return instance;
	}

	public synchronized long getUseTime() {
		return useTime;
	}

	public synchronized void setUseTime(long useTime) {
		this.useTime = useTime;
	}
}
