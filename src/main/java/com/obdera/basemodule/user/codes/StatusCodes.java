/*
 * Holds six integer codes, 513 to 518 in steps of one; the fields are not final, so they are not
 * compile-time constants.
 */
package com.obdera.basemodule.user.codes;

// Numeric status codes
public class StatusCodes {
	public static int CODE_1 = 513;
	public static int CODE_2 = 514;
	public static int CODE_3 = 515;
	public static int CODE_4 = 516;
	public static int CODE_5 = 517;
	public static int CODE_6 = 518;
}
