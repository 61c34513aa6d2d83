package com.belravan.sdk.lib.penComm.interop.type;

/***
 * The class used for the registration and binding activities related to the Penlet application.
 */
public class RegPenletInfo {
	
	/***
	 * The application handle
	 */
	private AppHandle              		appHandle;
	
	/***
	 * The unique pen identifier
	 */
	private long                    	penId;
	
	/***
	 * A unique name associated with the penlet instance
	 */
	private String                   	uniqueName;
	
	/**
	 * Links an application handle and a pen id with the penlet's unique name. All are stored as
	 * given.
	 */
	public RegPenletInfo(AppHandle appHandle, long penId, String uniqueName) {
		this.appHandle = appHandle;
		this.penId = penId;
		this.uniqueName = uniqueName;
	}
	

	public AppHandle getAppHandle() {
		return appHandle;
	}

	public void setAppHandle(AppHandle appHandle) {
		this.appHandle = appHandle;
	}

	public long getPenId() {
		return penId;
	}

	public void setPenId(long penId) {
		this.penId = penId;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}
	
	@Override
	public String toString(){
		// Prints appHandle through its own toString, not through its getValue.
		return "appHandle = " + appHandle + ", penId = " + penId + ", uniqueName = " + uniqueName; 
	}

}
