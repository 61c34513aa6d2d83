package com.belravan.sdk.lib.penComm.interop.type;

import com.sun.jna.Pointer;

/***
 * The callback interface to the notifications of the device service
 */
public interface PenEventCallback {
	
	/***
	 * The method is invoked by the pen communication infrastructure upon the events related to the device service
	 *
	 * @param penHandle the handle of the pen referenced in the notification
	 * @param eventType the event type
	 * @param stat
	 * <br><br>- upon PenEventAttached: the handle of a newly attached pen
	 * <br>- upon PenEventDetached: the handle of a newly detached pen
	 *
	 * @param data
	 * <br><br>- upon PenEventNewPenlet: a pointer to the PA of the created penlet
	 * <br>- upon PenEventDataAvail: a FileInfo pointer
	 * <br>- upon PenEventDataProgress: a DfuProgressInfo pointer
	 * <br>- upon PenEventComplete: a ResponseCode pointer
	 *
	 * @param userData the object passed by the caller, which registered the callback
	 */
	void callback(PenHandle penHandle, PenEventTypes eventType, int stat, Pointer data, Object userData);
}
