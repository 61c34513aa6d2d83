package com.belravan.sdk.lib.penComm.interop.type;

/***
 * The callback interface for DfU operation progress.
 */
public interface ProgressCallback {
	/***
	 * The method is invoked by the pen communication infrastructure upon the progress of the DfU operation
	 *
	 * @param penHandle the pen handle
	 * @param status the status of the operation
	 * @param progress the progress of the operation
	 * @param userData the object passed by the caller, which registered the callback
	 */
	int callback(PenHandle penHandle, int status, int progress, Object userData);

}
