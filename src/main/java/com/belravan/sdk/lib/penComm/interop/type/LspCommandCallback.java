package com.belravan.sdk.lib.penComm.interop.type;

/***
 * The callback interface which provides LSP commands downloaded from the pen asynchronously
 */
public interface LspCommandCallback {
	/***
	 * @param response the response sent back to the pen
	 * @param userData the object passed by the caller, which registered the callback
	 */
	
	void callback(String response, Object userData);
}
