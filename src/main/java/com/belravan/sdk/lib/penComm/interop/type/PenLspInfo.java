package com.belravan.sdk.lib.penComm.interop.type;

/***
 * The class which defines a Belravan paper (notebook) reported in the pen's change list
 */
public class PenLspInfo {

	/***
	 * The GUID of the notebook, empty when it has none
	 */
	private String guid;

	/***
	 * The title of the notebook
	 */
	private String title;

	/***
	 * The class name of the notebook
	 */
	private String className;

	/***
	 * The time of the notebook's last change
	 */
	private long endTime;

	/**
	 * Pass an empty guid, not null, for a notebook without one; the change list reports such
	 * notebooks with "".
	 */
	public PenLspInfo(String guid, String title, String className, long endTime) {
		this.guid = guid;
		this.title = title;
		this.className = className;
		this.endTime = endTime;
	}

	public String getGuid() {
		return guid;
	}

	public String getTitle() {
		return title;
	}

	public String getClassName() {
		return className;
	}

	/**
	 * This is the value the change list filters on when it keeps only newer changes.
	 */
	public long getEndTime() {
		return endTime;
	}

}
