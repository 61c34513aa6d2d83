package com.belravan.sdk.lib.penComm.interop.type;

/***
 * The class which defines a registered penlet handle.
 */
public class PenletHandle {

	private int value;

	/**
	 * PenletHandle has no equals, so compare handles by getValue().
	 */
	public PenletHandle(int v) {
		value = v;
	}

	public int getValue() {
		return value;
	}

}
