package com.belravan.sdk.lib.penComm.interop;

import com.belravan.sdk.lib.penComm.interop.PulseExceptions.SdkException;
import com.belravan.sdk.lib.penComm.interop.type.PenHandle;
import com.belravan.sdk.lib.penComm.interop.type.PenResponseCode;
import com.belravan.sdk.lib.penComm.interop.type.ProgressCallback;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.belravan.sdk.lib.penComm.interop.PenCommUtil.toCString;
import static com.belravan.sdk.lib.penComm.interop.PulseExceptions.pulseExceptions;

/**
 * SDK wrapper interface API for firmware services
 *
 */
public class PenDfu {
    // Keeps native callbacks referenced so they are not garbage collected
    private static List<Object> callbackList = Collections.synchronizedList(new ArrayList<Object>());

    /**
     * Detach the device from the host.
     *
     * @param penHandle     SDK pen handle
     * @param isDebug       debug flag passed to the library
     * @return the new pen handle
     */
    public static PenHandle detachDevice(PenHandle penHandle, boolean isDebug) throws SdkException {
        try {
            IntByReference newPenHandleRef = new IntByReference();
            // After a detach the pen has a new handle, written into newPenHandleRef; callers must
            // use the returned handle from then on.
            int ret = PenAPI.INSTANCE.pcDfuDetach(penHandle.getValue(), newPenHandleRef, isDebug);
            pulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
            return new PenHandle(newPenHandleRef.getValue());
        } catch (SdkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw pulseExceptions.new SdkAPIException("pcDfuDetach", ex);
        }
    }

    /**
     * Upgrades the pen’s firmware using the firmware file that you supply.
     *
     * @param penHandle         SDK pen handle
     * @param firmwareFile      DFU new OS image file path
     * @param progressCallback  SDK callback for receiving information about the firmware download process
     * @param userData          User data (if any) to be returned to callback
     * @param ignoreDfuSuffix   Controls if DFU suffix verification is performed.
     * @throws SdkException
     */
    public static boolean downloadFirmware(PenHandle penHandle, String firmwareFile, final ProgressCallback progressCallback, final Object userData, boolean ignoreDfuSuffix) throws SdkException {
        // No service handle is needed here; the firmware download works on the pen handle alone.
        final ProgressCallback progressCB = progressCallback;
        final Object userDataObj = userData;
        PenAPI.ProgressCallback pcProgressCallback = null;

        if (progressCB != null) {
            pcProgressCallback = new PenAPI.ProgressCallback() {
                public int callback(int penHandle, int total, int progress, Pointer userData) {
                    PenHandle pPenHandle = new PenHandle(penHandle);
                    return progressCB.callback(pPenHandle, total, progress, userDataObj);
                }
            };
            // This keeps the wrapper referenced so a firmware progress callback never reaches a
            // collected object.
            callbackList.add(pcProgressCallback);
        }
        try {
            // With ignoreDfuSuffix true, the library is asked to skip DFU suffix verification;
            // native user data is null.
            int ret = PenAPI.INSTANCE.pcDfuDownload(penHandle.getValue(), toCString(firmwareFile), pcProgressCallback, null, ignoreDfuSuffix);
            return pulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
        } catch (SdkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw pulseExceptions.new SdkAPIException("pcDfuDownload", ex);
        }
    }

    /**
     * This overload always keeps DFU suffix verification on by passing false.
     */
    public static boolean downloadFirmware(PenHandle penHandle, String firmwareFile, final ProgressCallback progressCallback, final Object userData) throws SdkException {
        return downloadFirmware(penHandle, firmwareFile, progressCallback, userData, false);
    }
}
