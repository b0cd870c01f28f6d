package com.obdera.startup.data;

/**
 * Adds up how long the app's screens are on view in this run (seconds; the base screens add each
 * interval when they pause) and keeps the launches ("version#time").
 */
public class UsageRecorder {
	private static final UsageRecorder instance = new UsageRecorder();
	private long useTime;
	private final java.util.List<String> launchRecords = new java.util.ArrayList<String>();

	public static UsageRecorder getInstance() {
		return instance;
	}

	public synchronized long getUseTime() {
		return useTime;
	}

	public synchronized void setUseTime(long useTime) {
		this.useTime = useTime;
	}

	public synchronized void addLaunchRecord(String record) {
		launchRecords.add(record);
	}

	public synchronized java.util.List<String> getLaunchRecords() {
		return new java.util.ArrayList<String>(launchRecords);
	}
}
