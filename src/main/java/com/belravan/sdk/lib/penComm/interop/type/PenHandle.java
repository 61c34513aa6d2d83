/*
 * Wraps an int pen handle so handles compare and hash by that int alone.
 */
package com.belravan.sdk.lib.penComm.interop.type;

/***
 * The class which defines a pen handle.
 */
public class PenHandle {

	private int value;

	public PenHandle(int v) {
		value = v;
	}

	public int getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o){
		// Null fails instanceof, so it is never equal.
		if(!(o instanceof PenHandle))	{ return false; }

		return value == ((PenHandle)o).getValue();
	}

	@Override
	public int hashCode(){
		return value;
	}

}
