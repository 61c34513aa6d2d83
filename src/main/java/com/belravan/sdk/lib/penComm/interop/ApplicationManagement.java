/*
 * Wraps the native pen library's app and penlet registration calls behind static Java methods that
 * take and return SDK types. Each method calls the matching PenAPI function and passes its return
 * code to PulseExceptions.HandleResponse. Any native output is read back into Java objects only
 * after that check returns. An SdkException passes through unchanged, while any other exception is
 * wrapped in an SdkAPIException that names the native function. The two list methods and
 * registerDataCallback hand JNA callback objects to native code and keep them in the shared static
 * callbackList while native code may call them.
 */
package com.belravan.sdk.lib.penComm.interop;

import com.belravan.sdk.lib.penComm.interop.type.AppHandle;
import com.belravan.sdk.lib.penComm.interop.type.AutoStartTypes;
import com.belravan.sdk.lib.penComm.interop.type.DataCallback;
import com.belravan.sdk.lib.penComm.interop.type.DataPacketStatus;
import com.belravan.sdk.lib.penComm.interop.type.PenDataCallbackInfo;
import com.belravan.sdk.lib.penComm.interop.type.PenResponseCode;
import com.belravan.sdk.lib.penComm.interop.type.PenletHandle;
import com.belravan.sdk.lib.penComm.interop.type.RegAppInfo;
import com.belravan.sdk.lib.penComm.interop.type.RegAppInfoItem;
import com.belravan.sdk.lib.penComm.interop.type.RegPenletInfo;
import com.belravan.sdk.lib.penComm.interop.type.RegPenletInfoItem;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApplicationManagement 
{
	/**
	 * Holds every callback handed to native code, so JNA's native stub stays reachable while the
	 * pen library may still call it. A list callback is removed once its call returns; a data
	 * callback stays, so the list grows by one on each data-callback registration.
	 */
	private static List<Object> callbackList   = Collections.synchronizedList(new ArrayList<Object>());
	
	/**
	 * Builds a native RegAppInfo from regAppInfo's auto-start code and its description, path and
	 * version strings, then lets pcRegisterApp write the new handle. A null regAppInfo or a null
	 * getAutoStart() raises a NullPointerException, which the generic catch wraps as an
	 * SdkAPIException.
	 */
	public static AppHandle registerApp(RegAppInfo regAppInfo) throws PulseExceptions.SdkException 
	{
		AppHandle response = null;
		try 
		{
			// Gives native code an int slot to write the handle into; the value is read only after
			// HandleResponse returns without throwing.
			IntByReference appHandleRef = new IntByReference();		
			PenAPI.RegAppInfo pcRegAppInfo = new PenAPI.RegAppInfo();	
			pcRegAppInfo.eAutoStart               = regAppInfo.getAutoStart().getCode();
			PenCommUtil.updateCString(pcRegAppInfo.description, regAppInfo.getDescription());
			PenCommUtil.updateCString(pcRegAppInfo.path, regAppInfo.getPath());
			PenCommUtil.updateCString(pcRegAppInfo.version, regAppInfo.getVersion());
			
			int ret = PenAPI.INSTANCE.pcRegisterApp(appHandleRef, pcRegAppInfo);
			PulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
			response = new AppHandle(appHandleRef.getValue());
		}
		catch (PulseExceptions.SdkException ex) 
		{
			// Rethrown as is so SDK errors keep their own type instead of being wrapped by the
			// generic catch below.
			throw ex;
		}
		catch (Exception ex) 
		{
			// Any other failure, such as a NullPointerException from a null argument, becomes an
			// SdkAPIException carrying the native function name and the cause.
			throw PulseExceptions.pulseExceptions.new SdkAPIException("pcRegisterApp", ex);
		}
		return response;
	}
	
	/**
	 * Returns HandleResponse's verdict on the pcUnRegisterApp return code; a null appHandle fails
	 * before the native call is made.
	 */
	public static boolean unRegisterApp(AppHandle appHandle) throws PulseExceptions.SdkException 
	{
		boolean response = false;
		try 
		{
			int ret = PenAPI.INSTANCE.pcUnRegisterApp(appHandle.getValue());
			response = PulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
		}
		catch (PulseExceptions.SdkException ex) 
		{
			throw ex;
		}
		catch (Exception ex) 
		{
			throw PulseExceptions.pulseExceptions.new SdkAPIException("pcUnRegisterApp", ex);
		}
		return response;
	}
	
	/**
	 * Collects one RegAppInfoItem for each app that pcListRegisteredApps reports through the
	 * callback, in callback order, and returns them as an unmodifiable view.
	 */
	public static List<RegAppInfoItem> getRegisteredAppList() throws PulseExceptions.SdkException 
	{
		final List<RegAppInfoItem> appItemList = new ArrayList<RegAppInfoItem>();
		PenAPI.RegAppCallback pcRegAppCallback = new PenAPI.RegAppCallback()
		{
			public int callback(int appHandle, PenAPI.RegAppInfo pcRegAppInfo, Pointer userData)
			{			
				RegAppInfo appInfo = null;
				// A null info struct still yields an item with the handle and a null RegAppInfo,
				// so no reported handle is dropped.
				if (pcRegAppInfo != null)
				{
					appInfo = new RegAppInfo(AutoStartTypes.newEnum(pcRegAppInfo.eAutoStart), 
							PenCommUtil.toJavaString(pcRegAppInfo.path), PenCommUtil.toJavaString(pcRegAppInfo.description), 
							PenCommUtil.toJavaString(pcRegAppInfo.version));
				}
				appItemList.add(new RegAppInfoItem(new AppHandle(appHandle), appInfo));
				return 0;
			}			
		};
		// add the object to callback list to prevent JVM from garbage collecting this
		callbackList.add(pcRegAppCallback);
		
		List<RegAppInfoItem> response = new ArrayList<RegAppInfoItem>();
		try 
		{
			int ret = PenAPI.INSTANCE.pcListRegisteredApps(pcRegAppCallback, null);
			PulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
			// The list is wrapped and returned only on success; on failure the exception
			// propagates and the partly filled list is discarded.
			response = Collections.unmodifiableList(appItemList);
		}
		catch (PulseExceptions.SdkException ex) 
		{
			throw ex;
		}
		catch (Exception ex) 
		{
			throw PulseExceptions.pulseExceptions.new SdkAPIException("pcListRegisteredApps", ex);
		}
		finally
		{
			// Runs on success and on failure alike, so list callbacks do not pile up in
			// callbackList.
			callbackList.remove(pcRegAppCallback);
		}
		return response;
	}
	
	/**
	 * Fills a fresh native RegAppInfo for one handle and converts its auto-start code and three C
	 * strings into a RegAppInfo.
	 */
	public static RegAppInfo getRegisteredApp(AppHandle appHandle) throws PulseExceptions.SdkException 
	{
		RegAppInfo response = null;
		try 
		{
			PenAPI.RegAppInfo pcRegAppInfo = new PenAPI.RegAppInfo();
			// The struct's fields are converted only after HandleResponse has accepted the return
			// code, never on a failed call.
			int ret = PenAPI.INSTANCE.pcGetRegisteredApp(appHandle.getValue(), pcRegAppInfo);
			PulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
			response = new RegAppInfo(AutoStartTypes.newEnum(pcRegAppInfo.eAutoStart), PenCommUtil.toJavaString(pcRegAppInfo.path), 
					PenCommUtil.toJavaString(pcRegAppInfo.description), PenCommUtil.toJavaString(pcRegAppInfo.version));
		}
		catch (PulseExceptions.SdkException ex) 
		{
			throw ex;
		}
		catch (Exception ex) 
		{
			throw PulseExceptions.pulseExceptions.new SdkAPIException("pcGetRegisteredApp", ex);
		}
		return response;
	}
	
	/**
	 * Builds the struct exactly as registerApp does, but overwrites the registration behind an
	 * existing handle and returns HandleResponse's boolean instead of a new handle.
	 */
	public static boolean setRegisteredApp(AppHandle appHandle, RegAppInfo regAppInfo) throws PulseExceptions.SdkException 
	{
		boolean response = false;
		try 
		{
			PenAPI.RegAppInfo pcRegAppInfo = new PenAPI.RegAppInfo();
			pcRegAppInfo.eAutoStart               = regAppInfo.getAutoStart().getCode();
			PenCommUtil.updateCString(pcRegAppInfo.description, regAppInfo.getDescription());
			PenCommUtil.updateCString(pcRegAppInfo.path, regAppInfo.getPath());
			PenCommUtil.updateCString(pcRegAppInfo.version, regAppInfo.getVersion());

			int ret = PenAPI.INSTANCE.pcSetRegisteredApp(appHandle.getValue(), pcRegAppInfo);
			response = PulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
		}
		catch (PulseExceptions.SdkException ex) 
		{
			throw ex;
		}
		catch (Exception ex) 
		{
			throw PulseExceptions.pulseExceptions.new SdkAPIException("pcSetRegisteredApp", ex);
		}
		return response;
	}
	
	/**
	 * Ties the native RegPenletInfo to the appHandle argument, not to any handle inside
	 * regPenletInfo, then adds the caller's pen id and unique name. pcRegisterPenlet writes the
	 * new penlet handle into penletHandleRef, and that value becomes the returned PenletHandle.
	 */
	public static PenletHandle registerPenlet(AppHandle appHandle, RegPenletInfo regPenletInfo) throws PulseExceptions.SdkException 
	{
		PenletHandle response = null;
		try 
		{
			IntByReference penletHandleRef = new IntByReference();		
			PenAPI.RegPenletInfo pcRegPenletInfo = new PenAPI.RegPenletInfo();	
			pcRegPenletInfo.appHandle               = appHandle.getValue();
			pcRegPenletInfo.penId                   = regPenletInfo.getPenId();
			PenCommUtil.updateCString(pcRegPenletInfo.uniqueName, regPenletInfo.getUniqueName());
			
			int ret = PenAPI.INSTANCE.pcRegisterPenlet(penletHandleRef, pcRegPenletInfo);
			PulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
			response = new PenletHandle(penletHandleRef.getValue());
		}
		catch (PulseExceptions.SdkException ex) 
		{
			throw ex;
		}
		catch (Exception ex) 
		{
			throw PulseExceptions.pulseExceptions.new SdkAPIException("pcRegisterPenlet", ex);
		}
		return response;
	}
	
	/**
	 * Works like unRegisterApp, but for a penlet handle.
	 */
	public static boolean unRegisterPenlet(PenletHandle penletHandle) throws PulseExceptions.SdkException 
	{
		boolean response = false;
		try 
		{
			int ret = PenAPI.INSTANCE.pcUnRegisterPenlet(penletHandle.getValue());
			response = PulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
		}
		catch (PulseExceptions.SdkException ex) 
		{
			throw ex;
		}
		catch (Exception ex) 
		{
			throw PulseExceptions.pulseExceptions.new SdkAPIException("pcUnRegisterPenlet", ex);
		}
		return response;
	}
	
	/**
	 * Lists the penlets for appHandle and penId through a callback, with the same keep-alive and
	 * cleanup steps as getRegisteredAppList.
	 */
	public static List<RegPenletInfoItem> getRegisteredPenletList(AppHandle appHandle, long penId) throws PulseExceptions.SdkException 
	{
		final List<RegPenletInfoItem> penletItemList = new ArrayList<RegPenletInfoItem>();
		// Captured so that every RegPenletInfo built in the callback carries the caller's app
		// handle; the native struct's own appHandle field is not read here.
		final AppHandle appHandleObj = appHandle;
		PenAPI.RegPenletCallback pcRegPenletCallback = new PenAPI.RegPenletCallback()
		{
			public int callback(int penletHandle, PenAPI.RegPenletInfo regPenletInfo, Pointer userData)
			{			
				RegPenletInfo penletInfo = null;
				if (regPenletInfo != null)
				{
					penletInfo = new RegPenletInfo(appHandleObj, regPenletInfo.penId, PenCommUtil.toJavaString(regPenletInfo.uniqueName));
				}
				penletItemList.add(new RegPenletInfoItem(new PenletHandle(penletHandle), penletInfo));
				return 0;
			}			
		};
		// add the object to callback list to prevent JVM from garbage collecting this
		callbackList.add(pcRegPenletCallback);
		
		List<RegPenletInfoItem> response = new ArrayList<RegPenletInfoItem>();
		try 
		{
			int ret = PenAPI.INSTANCE.pcListRegisteredPenlets(appHandle.getValue(), penId, pcRegPenletCallback, null);
			PulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
			response = Collections.unmodifiableList(penletItemList);
		}
		catch (PulseExceptions.SdkException ex) 
		{
			throw ex;
		}
		catch (Exception ex) 
		{
			throw PulseExceptions.pulseExceptions.new SdkAPIException("pcListRegisteredPenlets", ex);
		}
		finally
		{
			callbackList.remove(pcRegPenletCallback);
		}
		return response;
	}
	
	/**
	 * Unlike the list callback, this takes the app handle from the native struct's appHandle
	 * field.
	 */
	public static RegPenletInfo getRegisteredPenlet(PenletHandle penletHandle) throws PulseExceptions.SdkException 
	{
		RegPenletInfo response = null;
		try 
		{
			PenAPI.RegPenletInfo pcRegPenletInfo = new PenAPI.RegPenletInfo();
			int ret = PenAPI.INSTANCE.pcGetRegisteredPenlet(penletHandle.getValue(), pcRegPenletInfo);
			PulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
			response = new RegPenletInfo(new AppHandle(pcRegPenletInfo.appHandle), pcRegPenletInfo.penId, 
					PenCommUtil.toJavaString(pcRegPenletInfo.uniqueName));
		}
		catch (PulseExceptions.SdkException ex) 
		{
			throw ex;
		}
		catch (Exception ex) 
		{
			throw PulseExceptions.pulseExceptions.new SdkAPIException("pcGetRegisteredPenlet", ex);
		}
		return response;
	}
	
	/**
	 * Registers dataCallback for appHandle. A null dataCallback passes a null native callback to
	 * pcRegisterDataCallback and adds nothing to callbackList. Otherwise the wrapper holds
	 * dataCallback and userData, so both stay reachable as long as the wrapper stays in
	 * callbackList.
	 */
	public static boolean registerDataCallback(AppHandle appHandle, final DataCallback dataCallback, final Object userData) throws PulseExceptions.SdkException 
	{
		final Object userDataObj = userData;
		final DataCallback dataCB = dataCallback;
		PenAPI.DataCallback pcDataCallback = null;
		if (dataCB != null)
		{
			pcDataCallback = new PenAPI.DataCallback()
				{
					public int callback(PenAPI.PenDataCallbackInfo pcDataCallbackInfo, Pointer userParam)
					{
						PenDataCallbackInfo dataCallbackInfo = null;
						if (pcDataCallbackInfo != null)
						{							
							// Copies bufSize bytes out of the native buffer into a Java array
							// during the call. A null info struct reaches the user callback as a
							// null PenDataCallbackInfo.
							dataCallbackInfo = new PenDataCallbackInfo(pcDataCallbackInfo.penId, new PenletHandle(pcDataCallbackInfo.penletHandle),
									pcDataCallbackInfo.pos, pcDataCallbackInfo.total, pcDataCallbackInfo.bufSize, 
									pcDataCallbackInfo.buffer.getPointer().getByteArray(0L, pcDataCallbackInfo.bufSize),
									DataPacketStatus.newEnum(pcDataCallbackInfo.isLastPacket()), pcDataCallbackInfo.startRtc);
						}
						// The user callback's int result goes back to native code unchanged; the
						// Java userData captured at registration is passed in, and the native
						// userParam is ignored.
						return dataCB.callback(dataCallbackInfo, userDataObj);
					}			
				};
			// add the object to callback list to prevent JVM from garbage collecting this
			callbackList.add(pcDataCallback);
		}

		boolean response = false;
		try 
		{
			// The native user-data pointer is always null, because the Java user data travels in
			// the wrapper's captured field instead.
			int ret = PenAPI.INSTANCE.pcRegisterDataCallback(appHandle.getValue(), pcDataCallback, null);
			response = PulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
		}
		catch (PulseExceptions.SdkException ex) 
		{
			throw ex;
		}
		catch (Exception ex) 
		{
			throw PulseExceptions.pulseExceptions.new SdkAPIException("pcRegisterDataCallback", ex);
		}
		
		return response;
	}
	
}
