/*
 * Pairs a penlet handle with the registration info for that penlet, keeping both in one mutable
 * holder.
 */
package com.belravan.sdk.lib.penComm.interop.type;

public class RegPenletInfoItem {
	
	private PenletHandle				penletHandle;
	private RegPenletInfo				regPenletInfo;
	
	public RegPenletInfoItem(PenletHandle penletHandle, RegPenletInfo regPenletInfo) {
		this.penletHandle = penletHandle;
		this.regPenletInfo = regPenletInfo;
	}

	public PenletHandle getPenletHandle() {
		return penletHandle;
	}

	public void setPenletHandle(PenletHandle penletHandle) {
		this.penletHandle = penletHandle;
	}

	public RegPenletInfo getRegPenletInfo() {
		return regPenletInfo;
	}

	public void setRegPenletInfo(RegPenletInfo regPenletInfo) {
		this.regPenletInfo = regPenletInfo;
	}
	
	@Override
	public String toString(){
		// penletHandle must be non-null because getValue is called on it; the info's own toString
		// fills the braces, or "null" when it is unset.
		return "penletHandle = " + penletHandle.getValue() + ", regPenletInfo = {" + regPenletInfo + "}";
	}

}
