/*
 * Read-only paging state of current page, total pages and offset, each an int that reads 0 when
 * unset.
 */
package com.lorvabex.bean;

public class PageInfo {
	private int current;
	private int pages;
	private int offset;

	public int getCurrent() {
		return current;
	}

	public int getPages() {
		return pages;
	}

	public int getOffset() {
		return offset;
	}
}
