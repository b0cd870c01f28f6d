/*
 * Mutable holder for one string; setValue returns this, so calls can be chained.
 */
package com.obdera.accmobile.app.misc;

public class ValueHolder {
	private String value;

	public String getValue() {
		return value;
	}

	public ValueHolder setValue(String value) {
		this.value = value;
		return this;
	}
	
}
