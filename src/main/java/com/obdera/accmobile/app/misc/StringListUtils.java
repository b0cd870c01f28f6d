/*
 * Sorts a copy of a string list in natural order and joins it with no separator. ["b", "a", "c"]
 * gives "abc", and the caller's list keeps its order.
 */
package com.obdera.accmobile.app.misc;

import java.util.Arrays;
import java.util.List;

/**
 * 字符串列表工具类
 *
 */
public class StringListUtils {

	/**
	 * 将字符串列表排序后拼接成一个字符串，列表为null时返回空字符串
	 * 
	 * @return 拼接后的字符串
	 */
	public static String joinSorted(List<String> strList) {
		if (strList == null) {
			return "";
		}
		String[] strArray = new String[strList.size()];
		strList.toArray(strArray);
		// A null element makes this sort throw NullPointerException.
		Arrays.sort(strArray);
		StringBuilder sBuilder = new StringBuilder();
		for (int i = 0; i < strArray.length; i++) {
			sBuilder.append(strArray[i]);
		}
		return sBuilder.toString();
	}

}
