package com.belravan.sdk.lib.penComm.interop;

import com.belravan.sdk.lib.penComm.interop.type.PenHandle;
import com.belravan.sdk.lib.penComm.interop.type.PenResponseCode;
import com.belravan.sdk.lib.penComm.interop.type.PenletAttribPair;
import com.belravan.sdk.lib.penComm.interop.type.PenletItem;
import com.belravan.sdk.lib.penComm.interop.type.ProgressCallback;
import com.belravan.sdk.lib.penComm.interop.type.ServiceHandle;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Provides functions to manage penlets on the pen.
 */
public class PenletManagement {
	/**
	 * These identifiers can be passed as certIdentifier to installPenlet.
	 */
	public static final String USER_CERTID = "user";
	public static final String DEVELOPER_CERTID = "developer";

	// keeps native progress callbacks referenced so they are not garbage collected
	private static List<Object> callbackList = Collections.synchronizedList(new ArrayList<Object>());

	/**
	 * This function updates the list of installed penlets in the penlet info cache.
	 * @param penHandle - open pen connection handle from pcOpen
	 * @param serviceHandle - penlet service handle from pcOpenService or null for current service
	 * @param progressCallback - progress callback or null
	 * @param userData - callback specific data or null
	 * @return success or failure
	 * <p>After this call use getPenletCount to get the number of penlets
	 * and getPenletItem with an index from 0 to that count minus 1
	 * to access an individual penlet info.</p>
	 * @throws PulseExceptions.SdkException
	 */
	public static boolean updateInfo(PenHandle penHandle,
									 ServiceHandle serviceHandle,
									 final ProgressCallback progressCallback,
									 final Object userData) throws PulseExceptions.SdkException {

		// A null service handle is replaced by handle 0, which the native call takes to mean the
		// current service.
		if (serviceHandle == null)
			serviceHandle = new ServiceHandle(0);
		final ProgressCallback progressCB = progressCallback;
		final Object userDataObj = userData;
		PenAPI.ProgressCallback pcProgressCallback = null;
		// The native callback wrapper is built only when a Java callback is given; otherwise null
		// is passed and the native side reports no progress.
		if(progressCB != null) {
			pcProgressCallback = new PenAPI.ProgressCallback() {
				public int callback(int penHandle, int total, int progress, Pointer userData) {
					PenHandle pPenHandle = new PenHandle(penHandle);
					// The native penHandle int is rewrapped as a PenHandle. The native userData
					// pointer is ignored in favour of the Java userData object captured here.
					return progressCB.callback(pPenHandle, total, progress, userDataObj);
				}
			};
			// The wrapper is held in a static list so the garbage collector cannot reclaim it
			// while native code may still call it. Entries are never removed.
			callbackList.add(pcProgressCallback);
		}
		try {
			// The two trailing nulls and 0 are passed as they stand. The call fills the native
			// penlet info cache that getPenletCount and getPenletItem read.
			int ret = PenAPI.INSTANCE.pcGetPenletInfo( penHandle.getValue(),
												serviceHandle.getValue(),
												pcProgressCallback, null, null, 0);
			// A response code of 0 returns true and 1 returns false. Any other code is thrown as
			// an SdkException subclass.
			return PulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
		}
		catch (PulseExceptions.SdkException ex) {
			// SdkExceptions from HandleResponse are rethrown unchanged, so the catch below does
			// not rewrap them as SdkAPIException.
			throw ex;
		}
		catch (Exception ex) {
			// Any other failure, such as a native link or memory error, is wrapped with the native
			// function name as its message.
			throw PulseExceptions.pulseExceptions.new SdkAPIException("pcGetPenletInfo", ex);
		}
	}


	/**
	 * This function reports the number of penlets in the penlet info cache.
	 * @param penHandle - open pen connection handle from pcOpen
	 * @return penletCount
	 * @throws PulseExceptions.SdkException
	 */
	public static int getPenletCount(PenHandle penHandle) throws PulseExceptions.SdkException {
		try {
			IntByReference penletCount = new IntByReference();
			int ret = PenAPI.INSTANCE.pcGetPenletCount( penHandle.getValue(), penletCount);
			PulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
			// The count is read only after HandleResponse returns. A code of 1 still returns
			// whatever value the native call left in the reference.
			return penletCount.getValue();
		}
		catch (PulseExceptions.SdkException ex) {
			throw ex;
		}
		catch (Exception ex) {
			throw PulseExceptions.pulseExceptions.new SdkAPIException("pcGetPenletCount", ex);
		}
	}


	/**
	 * This gets information related to an individual penlet from the penlet info cache. <br>
	 * updateInfo should first be called to update the cache.
	 * @param penHandle - open pen connection handle from pcOpen
	 * @param penletIndex - integer index from 0 through (penletCount - 1)
	 * @return penletInfo object for the specified index
	 * @throws PulseExceptions.SdkException
	 */
	public static PenletItem getPenletItem(PenHandle penHandle, int penletIndex) throws PulseExceptions.SdkException {
		try {
			PenAPI.PenletInfo info = new PenAPI.PenletInfo();
			int ret = PenAPI.INSTANCE.pcGetPenletItem( penHandle.getValue(), penletIndex, info);
			PulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
			// Fixed native char buffers are converted to Java strings. Numeric and flag fields are
			// copied as they are.
			return new PenletItem(info.lowPA, info.highPA,
					PenCommUtil.toJavaString(info.penletName),
					PenCommUtil.toJavaString(info.className),
					PenCommUtil.toJavaString(info.fullPath),
					PenCommUtil.toJavaString(info.version),
					info.installed,
					info.size,
					PenCommUtil.toJavaString(info.categoryName),
					PenCommUtil.toJavaString(info.groupName),
					PenCommUtil.toJavaString(info.groupVersion),
					info.locked,
					info.isPrivate);
		}
		catch (PulseExceptions.SdkException ex) {
			throw ex;
		}
		catch (Exception ex) {
			throw PulseExceptions.pulseExceptions.new SdkAPIException("pcGetPenletItem", ex);
		}
	}


	/**
	 * Creates a list of installed penlets. <br>
	 * updateInfo should first be called to update the cache.
	 * @param penHandle - open pen connection handle from pcOpen
	 * @return penletInfo List
	 * @throws PulseExceptions.SdkException
	 */
	public static List<PenletItem> getPenletList( PenHandle penHandle) throws PulseExceptions.SdkException {
		try {
			List<PenletItem> penletList = new ArrayList<PenletItem>();
			// The count comes from the cache as it stands, so this list reflects the last
			// updateInfo call.
			int penletCount = getPenletCount(penHandle);

			//step through the list for all items that are installed
			for (int i = 0; i < penletCount; ++i) {
				PenletItem penletItem = getPenletItem(penHandle, i);
				// Only entries with a non-zero installed flag are kept. The returned list can be
				// shorter than the count, and it is empty when nothing is installed.
				if(penletItem.getInstalled() != 0)
					penletList.add(penletItem);
			}
			// Callers receive a read-only view. Calling add or remove on it throws
			// UnsupportedOperationException.
			return Collections.unmodifiableList(penletList);
		}
		catch (PulseExceptions.SdkException ex) {
			throw ex;
		}
		catch (Exception ex) {
			throw PulseExceptions.pulseExceptions.new SdkAPIException("getPenletList", ex);
		}
	}


	/**
	 * Installs a new penlet onto the pen.
	 * @param penHandle - open pen connection handle from pcOpen
	 * @param serviceHandle - penlet service handle from pcOpenService or null for current service
	 * @param penletPath - well formed full path to a valid penlet file
	 * @param certIdentifier - cert owner identifier string
	 * @param certSignature - cert string
	 * @param timeout - timeout for this install
	 * @param progressCallback - progress callback or null
	 * @param userData - callback specific data or null
	 * @return True if installed, false otherwise.
	 * @throws PulseExceptions.SdkException
	 */
	public static boolean installPenlet(PenHandle penHandle,
										ServiceHandle serviceHandle,
										String penletPath, String certIdentifier, String certSignature, int timeout,
										final ProgressCallback progressCallback,
									    final Object userData) throws PulseExceptions.SdkException {

		// As in updateInfo, a null service handle becomes 0, the current service.
		if (serviceHandle == null)
			serviceHandle = new ServiceHandle(0);
		final ProgressCallback progressCB = progressCallback;
		final Object userDataObj = userData;
		PenAPI.ProgressCallback pcProgressCallback = null;

		if(progressCB != null) {
			pcProgressCallback = new PenAPI.ProgressCallback() {
				public int callback(int penHandle, int total, int progress, Pointer userData) {
					PenHandle pPenHandle = new PenHandle(penHandle);
					return progressCB.callback(pPenHandle, total, progress, userDataObj);
				}
			};
			// The wrapper is kept reachable for the same reason as in updateInfo, because the
			// install reports progress from native code.
			callbackList.add(pcProgressCallback);
		}
		try {
			// Java strings are converted to C strings before the call. The timeout is passed
			// through without checking.
			int ret = PenAPI.INSTANCE.pcInstallPenlet( penHandle.getValue(), serviceHandle.getValue(),
						PenCommUtil.toCString(penletPath),
						PenCommUtil.toCString(certIdentifier),
						PenCommUtil.toCString(certSignature),
						timeout,
						pcProgressCallback, null);
			return PulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
		}
		catch (PulseExceptions.SdkException ex) {
			throw ex;
		}
		catch (Exception ex) {
			throw PulseExceptions.pulseExceptions.new SdkAPIException("pcInstallPenlet", ex);
		}
	}


	/**
	 * Remove a penlet from the pen
	 * @param penHandle - open pen connection handle from pcOpen
	 * @param serviceHandle - penlet service handle from pcOpenService or null for current service
	 * @param className - name of a valid penlet class
	 * @return True if removed or False on failure
	 * @throws PulseExceptions.SdkException
	 */
	public static boolean uninstallPenlet(PenHandle penHandle, ServiceHandle serviceHandle, String className) throws PulseExceptions.SdkException {
		if (serviceHandle == null)
			serviceHandle = new ServiceHandle(0);
		try {
			// The penlet is identified by class name, not by its index in the info cache.
			int ret = PenAPI.INSTANCE.pcUninstallPenlet(penHandle.getValue(), serviceHandle.getValue(), PenCommUtil.toCString(className));
			return PulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
		}
		catch (PulseExceptions.SdkException ex) {
			throw ex;
		}
		catch (Exception ex) {
			throw PulseExceptions.pulseExceptions.new SdkAPIException("pcUninstallPenlet", ex);
		}
	}


	/**
	 * Sets attributes of a penlet.
	 * @param penHandle - open pen connection handle from pcOpen
	 * @param serviceHandle - penlet service handle from pcOpenService or null for current service
	 * @param className - String representation of class name of a penlet
	 * @param attribPairList - list of PenletAttribPairs,
	 * each pair contains an attribType and a attribValue
	 * @return True indicating pair was set, false otherwise.
	 * @throws PulseExceptions.SdkException
	 */
	public static boolean setAttribs(PenHandle penHandle, //our open penHandle
				  					 ServiceHandle serviceHandle, //service handle
				  					 String className, //class name of one of the penlets
				  					 List<PenletAttribPair> attribPairList) throws PulseExceptions.SdkException {
		if (serviceHandle == null) //0 indicates the current service
			serviceHandle = new ServiceHandle(0);

		try {
			// The native array must match the list length exactly, because that length is also
			// passed as the pair count. Structure.toArray lays the pairs out in contiguous memory.
			PenAPI.PenletAttribPair[] attribPairs = (PenAPI.PenletAttribPair[]) new PenAPI.PenletAttribPair().toArray(attribPairList.size());
			for(int i = 0; i < attribPairList.size(); ++i) {
				PenAPI.PenletAttribPair pair = attribPairs[i];
				// The attribute type is sent as its numeric code.
				pair.attribType = attribPairList.get(i).getAttribType().getCode();
				// The value is written into the pair's fixed native buffer instead of being
				// assigned, so the struct owns the bytes it sends.
				PenCommUtil.updateCString(pair.attribValue, attribPairList.get(i).getAttribValue());
			}
			// The array and its length are passed together. The native side relies on the count,
			// not on a terminator.
			int ret = PenAPI.INSTANCE.pcSetPenletAttrib( penHandle.getValue(),
												  serviceHandle.getValue(),
												  PenCommUtil.toCString(className),
												  attribPairs,
												  attribPairs.length);
			return PulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
		}
		catch (PulseExceptions.SdkException ex) {
			throw ex;
		}
		catch (Exception ex) {
			throw PulseExceptions.pulseExceptions.new SdkAPIException("pcSetPenletAttrib", ex);
		}
	}
}
