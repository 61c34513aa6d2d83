/*
 * Wraps an integer service handle so handles compare and hash by that integer alone, letting them
 * serve as map keys.
 */
package com.belravan.sdk.lib.penComm.interop.type;

/***
 * The class which defines a pen service handle.
 */
public class ServiceHandle {

	private int value;			
	
	public ServiceHandle(int v) {
		value = v;
	}

	public int getValue() {
		return value;
	}
	
	/**
	 * This overload is chosen when the argument's static type is ServiceHandle; it gives the same
	 * result as the Object version.
	 */
	public boolean equals(ServiceHandle serviceHandle){
		if(serviceHandle == null)	{ return false; }
		
		return value == serviceHandle.getValue();
	}
	
	@Override
	public boolean equals(Object o){
		if(!(o instanceof ServiceHandle))	{ return false; }
		
		ServiceHandle serviceHandle = (ServiceHandle)o;
		if(serviceHandle == null)	{ return false; }
		
		return value == serviceHandle.getValue();
	}
	
	@Override
	public int hashCode(){
		// Returning the value itself gives equal handles equal hash codes.
		return value;
	}
	
	@Override
	public String toString(){
		return "Value = " + value;
	}

}
