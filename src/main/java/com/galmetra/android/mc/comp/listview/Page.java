/*
 * Carries one page query to a loader and its result back: page number from 1, a size defaulting to
 * 10, a sort name, the fetched rows and a total count.
 */
package com.galmetra.android.mc.comp.listview;

import java.util.List;

/**
 * <p><b>分页查询的页：请求时带页号、页大小与排序，返回时带数据与总数</b></p>
 */
public class Page<T> {
	/** 页号，从1开始 */
	private int pageNo = 1;
	private int pageSize = 10;
	private String sortName;
	/**
	 * BaseListViewAdapter treats a total of zero or less as unknown.
	 */
	private long total;
	private List<T> rows;

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getSortName() {
		return sortName;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}

	public long getTotal() {
		return total;
	}

	public List<T> getRows() {
		return rows;
	}

	public void setRows(List<T> rows) {
		this.rows = rows;
	}
}
