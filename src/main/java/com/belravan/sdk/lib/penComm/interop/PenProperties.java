package com.belravan.sdk.lib.penComm.interop;

import com.belravan.sdk.lib.penComm.interop.type.PenHandle;
import com.belravan.sdk.lib.penComm.interop.type.PenResponseCode;
import com.belravan.sdk.lib.penComm.interop.type.ServiceHandle;
import com.sun.jna.ptr.IntByReference;

import java.util.UUID;

/**  
* @file	PenProperties.java
*
* @brief	Provides access to pen properties stored in pen firmware.
*/
public class PenProperties
{
    /** 
     * Set a pen property to a specific string for an already joined pen.
     * 
     * @param	pPenHandle		Handle to a specific pen. If supplied INVALID_HANDLE, the handle will be set to default pen context.
     * @param	pAppServiceHandle		An NCG code defined by desired pen service, or null for default service (0).
     * @param	pPropertyId	The property to set.
     * @param	pPropertyValue	Value of the property to be set.  
     * @return	Boolean	True or False specifying if the operation is successful or not.
	 * @exception	PulseExceptions.SdkException	Details of exceptions thrown by several conditions. Refer SdkException for further details.
     */
	public static boolean setPenProperty(PenHandle pPenHandle, ServiceHandle pAppServiceHandle, int pPropertyId, String pPropertyValue) throws PulseExceptions.SdkException
	{
		// As in every method here, service 0 is used when no service handle is given.
		int serviceHandle = (pAppServiceHandle == null) ? new ServiceHandle(0).getValue() : pAppServiceHandle.getValue() ;
		try
		{
			// The value is sent as a C string, and its array length, not the Java string length,
			// is passed as the size.
			byte[] propertyValue = PenCommUtil.toCString(pPropertyValue);
			int errorCode = PenAPI.INSTANCE.pcSetPenProperty(pPenHandle.getValue(), serviceHandle, pPropertyId, 
														 propertyValue,propertyValue.length);	
	        return PulseExceptions.HandleResponse(PenResponseCode.newEnum(errorCode));
		}
		catch(PulseExceptions.SdkException e){throw e;}
		catch(Exception e){throw PulseExceptions.pulseExceptions.new SdkAPIException("pcSetPenProperty", e);}
	}

    /** 
     * Retrieve a pen property from a pen.
     * 
     * @param	pPenHandle	Handle to a specific pen. If supplied with INVALID_HANDLE, the handle will be set to default pen context.
     * @param	pAppServiceHandle	NCG code for Pen Service. If null, the default service (0) is used.
     * @param	pPropertyId	An identifier for the property to be retrieved.
     * @return	propertyValue	Value of the property retrieved from pen.
	 * @exception	PulseExceptions.SdkException	Details of exceptions thrown by functions throughout the library. Refer SdkException for further details.
     */
	public static String getPenProperty(PenHandle pPenHandle, ServiceHandle pAppServiceHandle, int pPropertyId) throws PulseExceptions.SdkException
	{
		int serviceHandle = (pAppServiceHandle == null) ? new ServiceHandle(0).getValue() : pAppServiceHandle.getValue() ;
		try
		{
			// The pen can write at most 1024 bytes; a longer property value is cut to what fits.
			final int maxSize = 1024;
			byte[] bufferValue = new byte[maxSize];
			IntByReference returnValue = new IntByReference();
			// The length in returnValue is not read; the string is taken from the buffer up to its
			// terminator.
			int errorCode = PenAPI.INSTANCE.pcGetPenProperty(pPenHandle.getValue(), serviceHandle, pPropertyId,
										              bufferValue,maxSize, returnValue);	
	        // The result is ignored here because a failing code is expected to throw, and success
	        // just goes on to read the buffer.
	        PulseExceptions.HandleResponse(PenResponseCode.newEnum(errorCode));
		    return PenCommUtil.toJavaString(bufferValue);
		}
		catch(PulseExceptions.SdkException e){throw e;}
		catch(Exception e){throw PulseExceptions.pulseExceptions.new SdkAPIException("pcGetPenProperty", e);}
								   					
	}
	
    /** 
     * Remove a pen property from a pen.
     * 
     * @param	pPenHandle	Handle to a specific pen. If supplied with INVALID_HANDLE, the handle will be set to default pen context.
     * @param	pAppServiceHandle	A NCG code for Pen Service. If null, the default service (0) is used.
     * @param	pPropertyId	An identifier for the property to be deleted.
     * @return	Boolean	True or False specifying if the operation is successful or not.
	 * @exception	PulseExceptions.SdkException	Details of exceptions thrown by functions throughout the library. Refer SdkException for further details.
     */
	public static boolean deletePenProperty(PenHandle pPenHandle, ServiceHandle pAppServiceHandle, int pPropertyId) throws PulseExceptions.SdkException
	{
		int serviceHandle = (pAppServiceHandle == null) ? new ServiceHandle(0).getValue() : pAppServiceHandle.getValue() ;
		try
		{
			// Deleting passes only the id, so no buffer or length is involved.
			int errorCode = PenAPI.INSTANCE.pcDeletePenProperty(pPenHandle.getValue(), serviceHandle, pPropertyId);	
	return PulseExceptions.HandleResponse(PenResponseCode.newEnum(errorCode));

		}
		catch(PulseExceptions.SdkException e){throw e;}
		catch(Exception e){throw PulseExceptions.pulseExceptions.new SdkAPIException("pcDeletePenProperty", e);}
	}										   		
	
    /** 
     * Low-level method for converting byte array to UUID. Byte order is
     * expected to be from high-to-low.
     * 
     * @param		pByteArray Byte array containing UUID.
     * @return		UUID	The UUID held in the first 16 bytes.
     * 
     */
	private static UUID convertByteArraytoUUID(byte[] pByteArray)
	{
	 	
	    // Builds each half big-endian: byte 0 ends up as the top byte of msb and byte 8 as the top
	    // byte of lsb.
	    long msb = 0;
	    long lsb = 0;
	    // The array must hold at least 16 bytes, or this throws ArrayIndexOutOfBoundsException.
	    for (int i=0; i<8; i++)
	        msb = (msb << 8) | (pByteArray[i] & 0xff);
	
	    // With bytes 08 through 0F, lsb comes out as 0x08090A0B0C0D0E0F.
	    for (int i=8; i<16; i++)
	        lsb = (lsb << 8) | (pByteArray[i] & 0xff);
	
	    return new UUID(msb, lsb);
	}
		
	
    /** 
     * Low-level method for converting UUID to byte array. Byte order will
     * be from high-to-low.
     * 
     * @param		pUUID	UUID to convert.
     * @return 		Corresponding byte array containing UUID.
     * 
     */
	private static byte[] convertUUIDtoByteArray(UUID pUUID)
	{	
	    // Inverse of convertByteArraytoUUID, so the two give back the same UUID.
	    long msb = pUUID.getMostSignificantBits();
	    long lsb = pUUID.getLeastSignificantBits();
	    byte[] buffer = new byte[16];
	
	    // The shift 8*(7-i) puts the top msb byte in buffer[0] and the lowest in buffer[7].
	    for (int i = 0; i < 8; i++)
	        buffer[i] = (byte) (msb >>> 8 * (7 - i));
	
	    // For i from 8 to 15, 7-i is negative, so the shift count is negative; Java masks a long's
	    // shift count to its low six bits, which turns -8 into 56, and so on.
	    for (int i = 8; i < 16; i++)
	        buffer[i] = (byte) (lsb >>> 8 * (7 - i));
	
	    return buffer;
	}
	
    /** 
     * Return the "wedding ring" used for USB pen and PC association.
     * 
     * @param	pPenHandle	Handle to a specific pen. If supplied with INVALID_HANDLE, the handle will be set to default pen context.
     * @param	pAppServiceHandle	An NCG code for Pen Service. If null, the default service (0) is used.
     * @return	String	The wedding ring value as a UUID string.
	 * @exception	PulseExceptions.SdkException	Details of exceptions thrown by functions throughout the library. Refer SdkException for further details.
     */
	public static String getWeddingRing(PenHandle pPenHandle, ServiceHandle pAppServiceHandle) throws PulseExceptions.SdkException
	{		
		int serviceHandle = (pAppServiceHandle == null) ? new ServiceHandle(0).getValue() : pAppServiceHandle.getValue() ;
		try
		{
			// The wedding ring is exactly 16 bytes, the size of a UUID.
			byte[] bufferValue = new byte[16];
			int errorCode = PenAPI.INSTANCE.pcGetWeddingRing(pPenHandle.getValue(), serviceHandle,bufferValue);	
			PulseExceptions.HandleResponse(PenResponseCode.newEnum(errorCode));

			// Read high byte first, matching how setWeddingRing writes it.
		    return convertByteArraytoUUID(bufferValue).toString();
		}
		catch(PulseExceptions.SdkException e){throw e;}
		catch(Exception e){throw PulseExceptions.pulseExceptions.new SdkAPIException("pcGetPenProperty", e);}		
	}
		

    /** 
     * Set the "wedding ring" used for USB pen and PC association.
     * 
     * @param		pPenHandle	Handle to a specific pen. If supplied with INVALID_HANDLE, the handle will be set to default pen context.
     * @param		pAppServiceHandle	An NCG code for Pen Service. If null, the default service (0) is used.
     * @param		pWeddingRing	The new wedding ring value as a UUID string.
     * @return		Boolean	True or False specifying if the operation is successful or not.
	 * @exception	PulseExceptions.SdkException	Details of exceptions thrown by functions throughout the library. Refer SdkException for further details.
     */
	public static boolean setWeddingRing(PenHandle pPenHandle, ServiceHandle pAppServiceHandle, String pWeddingRing) throws PulseExceptions.SdkException
	{			
		int serviceHandle = (pAppServiceHandle == null) ? new ServiceHandle(0).getValue() : pAppServiceHandle.getValue() ;
		try
		{
			// UUID.fromString throws IllegalArgumentException on a malformed string; the catch
			// below wraps it as SdkAPIException.
			UUID uuid = UUID.fromString(pWeddingRing);
			byte[] bufferValue = convertUUIDtoByteArray(uuid);
			
			// The 16-byte big-endian form is what the native call receives.
			int errorCode = PenAPI.INSTANCE.pcSetWeddingRing(pPenHandle.getValue(), serviceHandle,bufferValue);	
	        return PulseExceptions.HandleResponse(PenResponseCode.newEnum(errorCode));

		}
		catch(PulseExceptions.SdkException e){throw e;}
		catch(Exception e){throw PulseExceptions.pulseExceptions.new SdkAPIException("pcGetPenProperty", e);}	
	}						   					

}
