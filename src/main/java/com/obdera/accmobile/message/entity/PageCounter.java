/*
 * Holds a page index and a page size for paging; both are 0 until set.
 */
package com.obdera.accmobile.message.entity;

public class PageCounter {

	private int pageIndex;
	private int pageSize;

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

}
