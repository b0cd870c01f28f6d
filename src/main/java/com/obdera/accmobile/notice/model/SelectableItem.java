/*
 * A Serializable item with a name, subtitle, detail, remark and a selected flag.
 * MyClassListAdapter reads the name and the flag to draw a row and show its select icon. Detail
 * and remark can be set but not read through this class.
 */
package com.obdera.accmobile.notice.model;

import java.io.Serializable;

public class SelectableItem implements Serializable {
	private String name;
	private String subtitle;
	private String detail;
	private String remark;
	/**
	 * Defaults to false, so new items start unselected until setSelected(true).
	 */
	private boolean selected;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
