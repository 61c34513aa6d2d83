package com.belravan.sdk.lib.penComm.interop.type;

/***
 * The callback interface which provides the data downloaded from the pen asynchronously
 */
public interface DataCallback 
{

	/***
	 * The method is invoked by the pen communication infrastructure during the asynchronous data download
	 *
	 * @param dataCbInfo a DataCallbackInfo object that contains the downloaded data plus related information
	 * @param userData the object passed by the caller, which registered the callback
	 * @return an error code, which is propagated into the data download operation
	 */
	int callback(PenDataCallbackInfo dataCbInfo, Object userData);
}
