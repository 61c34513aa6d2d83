package com.belravan.sdk.lib.penComm.interop.type;

/***
 * The class which defines a registered desktop application handle.
 */
public class AppHandle {

	private int value;

	/**
	 * AppHandle has no equals, so compare handles by getValue().
	 */
	public AppHandle(int v) {
		value = v;
	}

	public int getValue() {
		return value;
	}

	@Override
	public String toString(){
		return "Value = " + value;
	}

}
