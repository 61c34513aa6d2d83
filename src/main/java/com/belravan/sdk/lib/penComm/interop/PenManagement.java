package com.belravan.sdk.lib.penComm.interop;

import com.belravan.sdk.lib.penComm.interop.type.PenHandle;
import com.belravan.sdk.lib.penComm.interop.type.PenResponseCode;
import com.belravan.sdk.lib.penComm.interop.type.ServiceHandle;

/**  
* @file	PenManagement.java
*
* @brief	Provides access to pen initialization and reset capabilities.
*/
public class PenManagement
{
    /** 
     * Send a command to a pen and waits for response.
     * 
     * Sends a command formatted as a string to the connected pen.
     * If the command produces output, it is written to the given file on the pen.
     *
     * @param	pPenHandle	Handle to a specific pen. If supplied INVALID_HANDLE, the handle will be set to default pen context.
     * @param	pAppServiceHandle	NCG code handle to Pen Service. If null, the default service (0) is used.
     * @param	pAppCommand		Command (NCG code) to send.
     * @param	pOutFileRelativePath		Path to data file on pen that will contain command output.
     * @return	Boolean			True or False specifying if the operation is successful or not.
	 * @exception	PulseExceptions.SdkException	Details of exceptions thrown by several conditions. Refer SdkException for further details.
     */
	public static boolean penCommand(PenHandle pPenHandle, ServiceHandle pAppServiceHandle, String pAppCommand, String pOutFileRelativePath) throws PulseExceptions.SdkException
	{
		// A null service handle falls back to service 0; the pen handle gets no such check and a
		// null one throws, which is wrapped as SdkAPIException.
		int serviceHandle = (pAppServiceHandle == null) ? new ServiceHandle(0).getValue() : pAppServiceHandle.getValue() ;
		try
		{
			// Both strings go to the native side as C strings from PenCommUtil.toCString, so the
			// command and path reach the pen in that form.
			int errorCode = PenAPI.INSTANCE.pcPenCommand(pPenHandle.getValue(), serviceHandle,
	 				             PenCommUtil.toCString(pAppCommand), PenCommUtil.toCString(pOutFileRelativePath));	
	        // HandleResponse turns the native code into the boolean result, or throws for codes it
	        // treats as errors.
	        return PulseExceptions.HandleResponse(PenResponseCode.newEnum(errorCode));
		}
		catch(PulseExceptions.SdkException e){throw e;}
		catch(Exception e){throw PulseExceptions.pulseExceptions.new SdkAPIException("pcPenCommand", e);}
	}

    /** 
     * Reset the pen to restore the pen file system to its original and factory condition.
     * It also resets certain settings to factory settings.
     * 
     * @param	pPenHandle	Handle to a specific pen. If supplied INVALID_HANDLE, the handle will be set to default pen context.
     * @param	pAppServiceHandle	NCG code for Pen Service. If null, the default service (0) is used.
     * @return	Boolean	True or False specifying if the operation is successful or not.
	 * @exception	PulseExceptions.SdkException	Details of exceptions thrown by several conditions. Refer SdkException for further details.
     */
	public static boolean penMasterReset(PenHandle pPenHandle, ServiceHandle pAppServiceHandle) throws PulseExceptions.SdkException
	{
		int serviceHandle = (pAppServiceHandle == null) ? new ServiceHandle(0).getValue() : pAppServiceHandle.getValue() ;
		try
		{
			// The native call blocks until the pen answers; the returned int is only a response
			// code, never data.
			int errorCode = PenAPI.INSTANCE.pcPenMasterReset(pPenHandle.getValue(), serviceHandle);	
	        return PulseExceptions.HandleResponse(PenResponseCode.newEnum(errorCode));
		}
		catch(PulseExceptions.SdkException e){throw e;}
		catch(Exception e){throw PulseExceptions.pulseExceptions.new SdkAPIException("pcPenMasterReset", e);}
	}

    /** 
     * Remove user data from the pen file system to restore the pen to function
     * more rapidly based upon default settings.
     * 
     * @param	pPenHandle	Handle to a specific pen. If supplied with INVALID_HANDLE, the handle will be set to default pen context.
     * @param	pAppServiceHandle	NCG code for Pen Service. If null, the default service (0) is used.
     * @return	Boolean	True or False specifying if the operation is successful or not.
	 * @exception	PulseExceptions.SdkException	Details of exceptions thrown by several conditions. Refer SdkException for further details.
     */

	public static boolean penRemoveUserData(PenHandle pPenHandle, ServiceHandle pAppServiceHandle) throws PulseExceptions.SdkException
	{
		int serviceHandle = (pAppServiceHandle == null) ? new ServiceHandle(0).getValue() : pAppServiceHandle.getValue() ;
		try
		{
			// This call goes through the same service handle rule as master reset: null means
			// service 0.
			int errorCode = PenAPI.INSTANCE.pcPenRemoveUserData(pPenHandle.getValue(), serviceHandle);	
	        return PulseExceptions.HandleResponse(PenResponseCode.newEnum(errorCode));
		}
		catch(PulseExceptions.SdkException e){throw e;}
		catch(Exception e){throw PulseExceptions.pulseExceptions.new SdkAPIException("pcPenRemoveUserData", e);}
	}										

}
