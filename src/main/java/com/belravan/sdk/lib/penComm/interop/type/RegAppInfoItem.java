/*
 * Pairs an application handle with its registration info so the two travel together.
 */
package com.belravan.sdk.lib.penComm.interop.type;

public class RegAppInfoItem {
	
	private AppHandle				appHandle;
	private RegAppInfo			regAppIfo;
	
	public RegAppInfoItem(AppHandle appHandle, RegAppInfo regAppIfo) {
		this.appHandle = appHandle;
		this.regAppIfo = regAppIfo;
	}

	public AppHandle getAppHandle() {
		return appHandle;
	}

	public void setAppHandle(AppHandle appHandle) {
		this.appHandle = appHandle;
	}

	public RegAppInfo getRegAppIfo() {
		return regAppIfo;
	}

	public void setRegAppIfo(RegAppInfo regAppIfo) {
		this.regAppIfo = regAppIfo;
	}
	
	@Override
	public String toString(){
		// appHandle must be non-null here since getValue is called on it; a null info prints as
		// "null" after the line break.
		return "App Handle: " + appHandle.getValue() + "\n" + regAppIfo;
	}
	

}
