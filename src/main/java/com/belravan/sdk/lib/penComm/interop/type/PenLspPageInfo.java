package com.belravan.sdk.lib.penComm.interop.type;

/***
 * The class which defines a notebook page reported in the pen's change list
 */
public class PenLspPageInfo {

	/***
	 * The address of the page
	 */
	private long pageAddress;

	/***
	 * The page number
	 */
	private int page;

	/***
	 * The copy number of the page
	 */
	private int copy;

	/***
	 * The time of the page's last change
	 */
	private long endTime;

	/**
	 * A record whose fields are all zero adds no page to its notebook in the change list.
	 */
	public PenLspPageInfo(long pageAddress, int page, int copy, long endTime) {
		this.pageAddress = pageAddress;
		this.page = page;
		this.copy = copy;
		this.endTime = endTime;
	}

	/**
	 * A page is identified by address, page and copy together.
	 */
	public long getPageAddress() {
		return pageAddress;
	}

	public int getPage() {
		return page;
	}

	public int getCopy() {
		return copy;
	}

	/**
	 * Pages with an end time at or below the update threshold are dropped.
	 */
	public long getEndTime() {
		return endTime;
	}

}
