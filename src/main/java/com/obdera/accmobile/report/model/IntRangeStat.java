/*
 * Named count range from minCount to maxCount with a ratio.
 */
package com.obdera.accmobile.report.model;

public class IntRangeStat extends BaseInfo {
	
	public int minCount;
	public int maxCount;
	public float ratio;
}
