package com.belravan.sdk.lib.penComm.interop.type;

/***
 * The callback interface to the data change notifications from the pen
 */
public interface ChangeListCallback 
{
	/***
	 * The method is invoked by the pen communication infrastructure upon a data change notification by the pen
	 *
	 * @param penId the id of the pen
	 * @param lsp a LspInfo structure with information about the Belravan paper
	 * @param pg a PageInfo structure with information about the pen's page
	 * @param userData the object passed by the caller, which registered the callback
	 */
	void callback(long penId, PenLspInfo lsp, PenLspPageInfo pg, Object userData);
}
