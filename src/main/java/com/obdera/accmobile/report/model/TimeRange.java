/*
 * Named time span given as start and end long values.
 */
package com.obdera.accmobile.report.model;

public class TimeRange extends BaseInfo {
	
	public long startTime;
	public long endTime;
}
