/*
 * Carries one page of results with its page number, page size and total count. The no-arg
 * constructor leaves page 1, 20 per page and a total of 0.
 */
package com.eltevel.subscription.model;

import java.util.Collections;
import java.util.List;

public class Pagination<T> {
	public static final int DEFAULT_PAGINATION_PAGE_SIZE = 20;

	//data
	private List<T> data;
	/**
	 * 每页最多允许显示的数量
	 */
	private int pageSize = DEFAULT_PAGINATION_PAGE_SIZE;
	/**
	 * 当前为第几页
	 */
	private int pageNumber = 1;
	/**
	 * 数据总数
	 */
	private int totalSizes = 0;
	
	public Pagination() {
		
	}
	
	public Pagination(int pageNumber, int pageSize, int totalSizes, List<T> data) {
		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
		this.totalSizes = totalSizes;
		this.data = data;
	}


	public List<T> getData() {
		// Never returns null: an unset data list reads as an empty list.
		return data == null ? Collections.<T> emptyList() : data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	/**
	 * Returns totalSizes, the count across all pages, not the size of this page's data.
	 */
	public int getTotalNumberOfElements() {
		return totalSizes;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getPageNumber() {
		return pageNumber;
	}
	
}
