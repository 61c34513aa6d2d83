package com.belravan.sdk.lib.penComm.interop;

import com.belravan.sdk.lib.penComm.interop.type.PenBatteryStatus;
import com.belravan.sdk.lib.penComm.interop.type.PenHandle;
import com.belravan.sdk.lib.penComm.interop.type.PenMemoryStatus;
import com.belravan.sdk.lib.penComm.interop.type.PenResponseCode;
import com.belravan.sdk.lib.penComm.interop.type.PenStateTypes;
import com.belravan.sdk.lib.penComm.interop.type.PenTypeInfo;
import com.belravan.sdk.lib.penComm.interop.type.PenVersionInfo;
import com.belravan.sdk.lib.penComm.interop.type.ProgressCallback;
import com.belravan.sdk.lib.penComm.interop.type.ServiceHandle;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.LongByReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
* @file	PenStatus.java
*
* @brief	Provides access to query pen status.
*/
public class PenStatus
{
	// Keeps native callbacks reachable so they are not garbage collected
	private static List<Object> callbackList = Collections.synchronizedList(new ArrayList<Object>());

    /** 
     * Retrieve the current pen state.
     * 
     * @param pPenHandle	Handle to a specific pen. If supplied INVALID_HANDLE, the handle will be set to default pen context.
     * @return	PenStateTypes	Current state of the pen.
	 * @exception	PulseExceptions.SdkException	Details of exceptions thrown by several conditions. Refer SdkException for further details.
     */
	public static PenStateTypes getPenState(PenHandle pPenHandle) throws PulseExceptions.SdkException
	{
		// Only a pen handle is used here; this call takes no service handle.
		try
		{
			IntByReference stateValue = new IntByReference();
			// The null buffer with length 0 asks only for the numeric state.
			int  errorCode = PenAPI.INSTANCE.pcGetPenState(pPenHandle.getValue(), stateValue, null, 0);
            
		    PulseExceptions.HandleResponse(PenResponseCode.newEnum(errorCode));
		    // The state is converted only after HandleResponse passes, so a failure never yields a
		    // made-up state.
		    return PenStateTypes.newEnum(stateValue.getValue());
		}
		catch(PulseExceptions.SdkException e){throw e;}
		catch(Exception e){throw PulseExceptions.pulseExceptions.new SdkAPIException("pcGetPenState", e);}		
	}

    /** 
     * Retrieve a human-readable string representing the given pen state.
     * 
     * @param penState	The state for text generation.
     * @return	String	It specifies the text corresponding to the pen-state.
	 * @exception	PulseExceptions.SdkException	Details of exceptions thrown by several conditions. Refer SdkException for further details.
     */
	public static String getPenStateText(PenStateTypes penState) throws PulseExceptions.SdkException
	{		
		try
		{
			// Fixed-size buffer for the state text
			byte[] bytesStateText = new byte[PenAPI.MAX_PENSTATE_LEN];
			// The buffer's own length is passed, so the native side can't write past it.
			int  errorCode = PenAPI.INSTANCE.pcGetPenStateText(penState.getCode(),bytesStateText,bytesStateText.length);
            
			PulseExceptions.HandleResponse(PenResponseCode.newEnum(errorCode));	
			
		    // Text longer than the buffer cannot be returned in full.
		    return PenCommUtil.toJavaString(bytesStateText);		
		}
		catch(PulseExceptions.SdkException e){throw e;}
		catch(Exception e){throw PulseExceptions.pulseExceptions.new SdkAPIException("pcGetPenStateText", e);}		
	}

    /** 
     * Retrieves the pen's update state, optionally reporting progress through
     * the given callback.
     * 
     * @param   pPenHandle			Handle to a specific pen. If supplied INVALID_HANDLE, the handle will be set to default pen context.
     * @param   pAppServiceHandle			NCG code specifying the Pen Service. If null, the default service (0) is used.
     * @param   progressCallback		An optional callback procedure that may be called to provide progress updates.
     * @param	userData	An optional user-defined object passed back to the callback procedure.
     * @return	Boolean	True or False specifying if the operation is successful or not.
	 * @exception	PulseExceptions.SdkException	Details of exceptions thrown by several conditions. Refer SdkException for further details.
     */
	public static boolean updateInfo(PenHandle pPenHandle, ServiceHandle pAppServiceHandle, ProgressCallback progressCallback, Object userData) throws PulseExceptions.SdkException
	{
		// The parameters are copied to final locals so the anonymous callback can capture them.
		int serviceHandle = (pAppServiceHandle == null) ? new ServiceHandle(0).getValue() : pAppServiceHandle.getValue() ;
		final ProgressCallback progressCB = progressCallback;
		final Object userDataObj = userData;
		
		PenAPI.ProgressCallback pcProgressCallback = null;
		// With no callback, null is passed on and no progress is reported.
		if (progressCB != null)
		{
			// Wraps the native callback: the raw int pen handle becomes a PenHandle, and the
			// caller's userData object is passed back instead of the native pointer.
			pcProgressCallback = new PenAPI.ProgressCallback()
			{					
				@Override
				public int callback(int penHandle, int total, int progress, Pointer userData)
				{
					// The handle given to the callback comes from the native side, not from the
					// handle passed in.
					PenHandle pPenHandle = new PenHandle(penHandle);
					// The caller's return value is passed back to the native side unchanged.
					return progressCB.callback(pPenHandle, total, progress, userDataObj);
				}
			};
			
			// The wrapper is held in the static list so it is not garbage collected while native
			// code may still call it; entries are never removed, so each call with a callback adds
			// one.
			callbackList.add(pcProgressCallback);
		}
		
		try
		{
			// The two nulls and 0 are output slots this method does not use.
			int errorCode = PenAPI.INSTANCE.pcGetPenInfo(pPenHandle.getValue(),
					serviceHandle, pcProgressCallback, null, null, 0);
		    return PulseExceptions.HandleResponse(PenResponseCode.newEnum(errorCode));	
		}
		catch(PulseExceptions.SdkException e){throw e;}
		catch(Exception e){throw PulseExceptions.pulseExceptions.new SdkAPIException("pcGetPenInfo", e);}		
	}

    /** 
     * Retrieve a pen type.
     * 
     * @param pPenHandle	Handle to a specific pen. If supplied INVALID_HANDLE, the handle will be set to default pen context.
     * @return	PenTypeInfo	Object defining Pen Type and Sub Type details.
	 * @exception	PulseExceptions.SdkException	Details of exceptions thrown by several conditions. Refer SdkException for further details.
     */
	public static PenTypeInfo getPenType(PenHandle pPenHandle) throws PulseExceptions.SdkException
	{
		try
		{
			PenAPI.PenTypeInfo penType = new PenAPI.PenTypeInfo();
			// Fixed-size buffer for the pen type string
			int penTypeLen = 256;
            // The type string buffer is filled by the native call but never read; only the major
            // and minor type are returned.
            byte []penTypeString = new byte[penTypeLen];          
            
            // penTypeLen must equal the buffer length so the native side does not write past it.
            int errorCode = PenAPI.INSTANCE.pcGetPenType(pPenHandle.getValue(), penType,penTypeString,penTypeLen);
            PulseExceptions.HandleResponse(PenResponseCode.newEnum(errorCode));
            
            // construct PenTypeInfo
            return new PenTypeInfo(penType.majorType,penType.minorType);
		}
		catch(PulseExceptions.SdkException e){throw e;}
		catch(Exception e){throw PulseExceptions.pulseExceptions.new SdkAPIException("pcGetPenType", e);}		
	}

    /** 
     * Retrieve the pen ID assigned to a pen.
     * 
     * @param pPenHandle	Handle to a specific pen. If supplied INVALID_HANDLE, the handle will be set to default pen context.
     * @param pAppServiceHandle	NCG code specifying the Pen Service. If null, the default service (0) is used.
     * @return	long	The pen ID.
	 * @exception	PulseExceptions.SdkException	Details of exceptions thrown by several conditions. Refer SdkException for further details.
     */
	public static long getPenId(PenHandle pPenHandle, ServiceHandle pAppServiceHandle) throws PulseExceptions.SdkException
	{
		int serviceHandle = (pAppServiceHandle == null) ? new ServiceHandle(0).getValue() : pAppServiceHandle.getValue() ;
		try
		{
			LongByReference penIdRef = new LongByReference();
			
            // No serial buffer is asked for (null, 0); only the id is wanted. Here the handle
            // comes second, the reverse of most other calls.
            int errorCode = PenAPI.INSTANCE.pcGetPenId(pPenHandle.getValue(), penIdRef, 
            									   serviceHandle, null, 0);
            PulseExceptions.HandleResponse(PenResponseCode.newEnum(errorCode));

            return penIdRef.getValue();
		}
		catch(PulseExceptions.SdkException e){throw e;}
		catch(Exception e){throw PulseExceptions.pulseExceptions.new SdkAPIException("pcGetPenId", e);}		
	}
	
    /** 
     * Retrieve the serial number assigned to the pen.
     * 
     * @param pPenHandle	Handle to a specific pen. If supplied INVALID_HANDLE, the handle will be set to default pen context.
     * @param pAppServiceHandle	NCG code specifying the Pen Service. If null, the default service (0) is used.
     * @return	String	The pen serial.
	 * @exception	PulseExceptions.SdkException	Details of exceptions thrown by several conditions. Refer SdkException for further details.
     */
	public static String getPenSerial(PenHandle pPenHandle, ServiceHandle pAppServiceHandle) throws PulseExceptions.SdkException
	{
		int serviceHandle = (pAppServiceHandle == null) ? new ServiceHandle(0).getValue() : pAppServiceHandle.getValue() ;
		try
		{
			// The same native call serves getPenId; here the id is dropped and only the serial
			// buffer is used.
			LongByReference penIdRef = new LongByReference();
			 
			// Fixed-size buffer for the pen serial string
			int len = 16;
			// A serial longer than 16 bytes cannot be returned in full.
			byte []penSerial = new byte[len];
            
            int errorCode = PenAPI.INSTANCE.pcGetPenId(pPenHandle.getValue(), penIdRef, 
            										   serviceHandle, penSerial, len);
            PulseExceptions.HandleResponse(PenResponseCode.newEnum(errorCode));

            return PenCommUtil.toJavaString(penSerial);
		}
		catch(PulseExceptions.SdkException e){throw e;}
		catch(Exception e){throw PulseExceptions.pulseExceptions.new SdkAPIException("pcGetPenId", e);}		
	}

    /** 
     * Retrieve current battery data from pen.
     * 
     * @param pPenHandle	Handle to a specific pen. If supplied INVALID_HANDLE, the handle will be set to default pen context.
     * @return	PenBatteryStatus	Battery status details.
	 * @exception	PulseExceptions.SdkException	Details of exceptions thrown by several conditions. Refer SdkException for further details.
     */
	public static PenBatteryStatus getBatteryData(PenHandle pPenHandle) throws PulseExceptions.SdkException
	{
		try
		{
			PenAPI.PenBatteryStatus penBatteryStatus = new PenAPI.PenBatteryStatus();
			int errorCode = PenAPI.INSTANCE.pcGetBatteryStatus(pPenHandle.getValue(), penBatteryStatus);	
			PulseExceptions.HandleResponse(PenResponseCode.newEnum(errorCode));
			
			// construct Pen Battery Status
			PenBatteryStatus batteryStatus = new PenBatteryStatus();
			// The battery fields come back as byte strings, so level, temperature and voltage are
			// all Strings.
			batteryStatus.setLevel(PenCommUtil.toJavaString(penBatteryStatus.batteryLevel));
	     	batteryStatus.setTemperature(PenCommUtil.toJavaString(penBatteryStatus.batteryTemperature));
	     	batteryStatus.setVoltage(PenCommUtil.toJavaString(penBatteryStatus.batteryVoltage));
		    return batteryStatus;
		}
		catch(PulseExceptions.SdkException e){throw e;}
		catch(Exception e){throw PulseExceptions.pulseExceptions.new SdkAPIException("pcGetBatteryStatus", e);}		
	}

    /**
     * Retrieve current pen memory status from pen.
     * 
     * @param pPenHandle Handle to a specific pen. If supplied INVALID_HANDLE, the handle will be set to default pen context.
     * @param pAppServiceHandle  NCG code specifying the Pen Service. If null, the default service (0) is used.
     * @return  PenMemoryStatus Memory status details.
     * @exception   PulseExceptions.SdkException    Details of exceptions thrown by several conditions. Refer SdkException for further details.
     */
	public static PenMemoryStatus getMemoryStatus(PenHandle pPenHandle, ServiceHandle pAppServiceHandle) throws PulseExceptions.SdkException
	{
		int serviceHandle = (pAppServiceHandle == null) ? new ServiceHandle(0).getValue() : pAppServiceHandle.getValue() ;
		try
		{
			PenAPI.PenMemoryStatus penMemoryStatus = new PenAPI.PenMemoryStatus();
			// The 0 goes into a slot before the service handle; this argument order differs from
			// the other calls.
			int errorCode = PenAPI.INSTANCE.pcGetMemoryStatus(pPenHandle.getValue(), penMemoryStatus, 0,
															  serviceHandle);	
			PulseExceptions.HandleResponse(PenResponseCode.newEnum(errorCode));
			
			// construct pen Memory Status
			return new PenMemoryStatus(penMemoryStatus.applicationBytes, penMemoryStatus.filesBytes, 
									   penMemoryStatus.flashSize,penMemoryStatus.freeBytes,
									   penMemoryStatus.systemBytes,penMemoryStatus.usedBytes);
		}
		catch(PulseExceptions.SdkException e){throw e;}
		catch(Exception e){throw PulseExceptions.pulseExceptions.new SdkAPIException("pcGetMemoryStatus", e);}		
	}
	
    /**
     * Retrieve current pen version information from pen.
     * 
     * @param pPenHandle Handle to a specific pen. If supplied INVALID_HANDLE, the handle will be set to default pen context.
     * @return  PenVersionInfo   Pen information details.
     * @exception   PulseExceptions.SdkException   Details of exceptions thrown by several conditions. Refer SdkException for further details.
     */
	public static PenVersionInfo getVersionInfo(PenHandle pPenHandle) throws PulseExceptions.SdkException
	{
		try
		{
			PenAPI.PenVersionInfo penVersionInfo = new PenAPI.PenVersionInfo();
			int errorCode = PenAPI.INSTANCE.pcGetVersionInfo(pPenHandle.getValue(), penVersionInfo);	
			PulseExceptions.HandleResponse(PenResponseCode.newEnum(errorCode));
			
			// construct PenVersionInfo
			return new PenVersionInfo(PenCommUtil.toJavaString(penVersionInfo.bootloaderSvnRev),
									  PenCommUtil.toJavaString(penVersionInfo.modified), 
									  PenCommUtil.toJavaString(penVersionInfo.svnBranch),
									  PenCommUtil.toJavaString(penVersionInfo.svnRev),
		         					  PenCommUtil.toJavaString(penVersionInfo.swRev));
		}
		catch(PulseExceptions.SdkException e){throw e;}
		catch(Exception e){throw PulseExceptions.pulseExceptions.new SdkAPIException("pcGetVersionInfo", e);}		
	}	
	
    /**
     * Retrieve the current pen Real Time Clock.
     * 
     * @param pPenHandle Handle to a specific pen. If supplied INVALID_HANDLE, the handle will be set to default pen context.
     * @param pAppServiceHandle  NCG code specifying the Pen Service. If null, the default service (0) is used.
     * @return  long   Value containing the Current Value of The Real Time Clock.
     * @exception   PulseExceptions.SdkException   Details of exceptions thrown by several conditions. Refer SdkException for further details.
     */
	public static long getRtcTime(PenHandle pPenHandle, ServiceHandle pAppServiceHandle) throws PulseExceptions.SdkException
	{
		int serviceHandle = (pAppServiceHandle == null) ? new ServiceHandle(0).getValue() : pAppServiceHandle.getValue() ;
		try
		{
			LongByReference rtcTimeRef = new LongByReference();
            // The clock value is returned as the native side reports it, with no unit change.
            int errorCode = PenAPI.INSTANCE.pcGetRtcTime(pPenHandle.getValue(), serviceHandle, rtcTimeRef);
            PulseExceptions.HandleResponse(PenResponseCode.newEnum(errorCode));

            return rtcTimeRef.getValue();
		}
		catch(PulseExceptions.SdkException e){throw e;}
		catch(Exception e){throw PulseExceptions.pulseExceptions.new SdkAPIException("pcGetRtcTime", e);}		
	}
	
    /**
     * Retrieve the current pen user time.
     * 
     * @param pPenHandle Handle to a specific pen. If supplied INVALID_HANDLE, the handle will be set to default pen context.
     * @param pAppServiceHandle  NCG code specifying the Pen Service. If null, the default service (0) is used.
     * @return  long   Value containing the Current User Time on the Pen.
     * @exception   PulseExceptions.SdkException   Details of exceptions thrown by several conditions. Refer SdkException for further details.
     */
	public static long getUserTime(PenHandle pPenHandle, ServiceHandle pAppServiceHandle) throws PulseExceptions.SdkException
	{
		int serviceHandle = (pAppServiceHandle == null) ? new ServiceHandle(0).getValue() : pAppServiceHandle.getValue() ;
		try
		{
			LongByReference userTimeRef = new LongByReference();
            // The last argument (null) is an unused output slot.
            int errorCode = PenAPI.INSTANCE.pcGetUserTime(pPenHandle.getValue(), serviceHandle, userTimeRef, null);
            PulseExceptions.HandleResponse(PenResponseCode.newEnum(errorCode));

            return userTimeRef.getValue();
		}
		catch(PulseExceptions.SdkException e){throw e;}
		catch(Exception e){throw PulseExceptions.pulseExceptions.new SdkAPIException("pcGetUserTime", e);}		
	}
		
    /**
     * Set the current time -- both user time and Real Time Clock -- for the
     * pen.
     * 
     * @param pPenHandle Handle to a specific pen. If supplied INVALID_HANDLE, the handle will be set to default pen context.
     * @param pAppServiceHandle  NCG code specifying the Pen Service. If null, the default service (0) is used.
     * @param userTime  Value holding the Current User Time.
     * @param rtcTime   Value holding the Current Real Time Clock.
     * @return  Boolean True or False specifying if the operation is successful or not.
     * @exception   PulseExceptions.SdkException   Details of exceptions thrown by several conditions. Refer SdkException for further details.
     */
	public static boolean setUserTime(PenHandle pPenHandle, ServiceHandle pAppServiceHandle, long userTime, long rtcTime) throws PulseExceptions.SdkException
	{
		int serviceHandle = (pAppServiceHandle == null) ? new ServiceHandle(0).getValue() : pAppServiceHandle.getValue() ;
		try
		{
			// Both times are set in one native call, so neither is set apart from the other.
			int errorCode = PenAPI.INSTANCE.pcSetUserTime(pPenHandle.getValue(), serviceHandle, userTime, rtcTime);	
	return PulseExceptions.HandleResponse(PenResponseCode.newEnum(errorCode));
		}
		catch(PulseExceptions.SdkException e){throw e;}
		catch(Exception e){throw PulseExceptions.pulseExceptions.new SdkAPIException("pcSetUserTime", e);}		
	}

}
