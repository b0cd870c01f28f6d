/*
 * Shows a short toast whose text comes from the chosen Type; each Type holds its message, set in
 * its constructor.
 */
package com.obdera.chinaacc.phone.shopping.util;

import android.content.Context;
import android.widget.Toast;

/** Short notices of the order screens. */
public class Tips {

	public enum Type {
		/** No network. */
		NET_WARN("网络连接不可用，请检查网络设置");

		private final String text;

		Type(String text) {
			this.text = text;
		}
	}

	public static void show(Context context, Type type) {
		Toast.makeText(context, type.text, Toast.LENGTH_SHORT).show();
	}
}
