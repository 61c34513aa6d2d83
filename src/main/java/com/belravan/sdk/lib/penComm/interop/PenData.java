package com.belravan.sdk.lib.penComm.interop;

import com.belravan.sdk.lib.penComm.interop.PulseExceptions.SdkException;
import com.belravan.sdk.lib.penComm.interop.type.ChangeListCallback;
import com.belravan.sdk.lib.penComm.interop.type.LspCommandCallback;
import com.belravan.sdk.lib.penComm.interop.type.PenHandle;
import com.belravan.sdk.lib.penComm.interop.type.PenLspInfo;
import com.belravan.sdk.lib.penComm.interop.type.PenLspPageInfo;
import com.belravan.sdk.lib.penComm.interop.type.PenResponseCode;
import com.belravan.sdk.lib.penComm.interop.type.ProgressCallback;
import com.belravan.sdk.lib.penComm.interop.type.ServiceHandle;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.ByteByReference;
import com.sun.jna.ptr.LongByReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.belravan.sdk.lib.penComm.interop.PenCommUtil.toCString;
import static com.belravan.sdk.lib.penComm.interop.PenCommUtil.toJavaString;
import static com.belravan.sdk.lib.penComm.interop.PulseExceptions.pulseExceptions;

/**
 * SDK wrapper interface API to manage LSP data between pen and app.
 * Designed for getting new LSP data from pen to app.
 * Also has API for generic data exchange with LSP and APP.
 *
 */
public class PenData {
    // Keeps native callbacks referenced so they are not garbage collected
    private static List<Object> callbackList = Collections.synchronizedList(new ArrayList<Object>());

    /**
     * Get a list of LSPs that the pen has data for.
     *
     * A null service handle is replaced by handle 0.
     *
     * @param penHandle                         SDK pen handle
     * @param serviceHandle                     SDK connection service handle
     * @param time                              The last modified time of the change list.
     * @param changeListCallback                SDK callback for receiving change list entries.
     * @param progressCallback                  SDK callback for receiving information about the file download progress.
     * @param userData                          User data, if any. Returned to application with the callbacks
     * @throws SdkException
     */
    public static boolean getChangeList(PenHandle penHandle, ServiceHandle serviceHandle,
                                        long time, final ChangeListCallback changeListCallback,
                                        final ProgressCallback progressCallback, final Object userData) throws SdkException {
        // A null service handle becomes handle 0 before the native call; this is done the same way
        // in every PenData method.
        if (serviceHandle == null) {
            serviceHandle = new ServiceHandle(0);
        }

        // The application callback and user data are captured as finals for the anonymous wrapper;
        // the native userData pointer is never used.
        final ProgressCallback progressCB = progressCallback;
        final Object userDataObj = userData;

        PenAPI.ProgressCallback pcProgressCallback = null;
        if (progressCB != null) {
            pcProgressCallback = new PenAPI.ProgressCallback() {
                // The callback's int return value goes straight back to native code unchanged.
                public int callback(int penHandle, int total, int progress, Pointer userData) {
                    PenHandle pPenHandle = new PenHandle(penHandle);
                    return progressCB.callback(pPenHandle, total, progress, userDataObj);
                }
            };
            // This keeps the wrapper from being garbage collected while native code may still call
            // it.
            callbackList.add(pcProgressCallback);
        }

        final ChangeListCallback changeListCB = changeListCallback;
        PenAPI.ChangeListCallback pcChangeListCallback = null;
        if (changeListCB != null) {
            pcChangeListCallback = new PenAPI.ChangeListCallback() {
                public void callback(long startTime, PenAPI.PenLspInfo pLspInfo, PenAPI.PenLspPageInfo pLspPageInfo, Pointer userData) {
                    PenLspInfo lspInfo = null;
                    // Either struct may come from native code as null; it is then passed to the
                    // application as null instead of being converted.
                    if (pLspInfo != null) {
                        // The byte fields are turned into Java strings through toJavaString;
                        // lEndTime is copied as is.
                        lspInfo = new PenLspInfo(toJavaString(pLspInfo.guid), toJavaString(pLspInfo.title),
                                                 toJavaString(pLspInfo.szClassName), pLspInfo.lEndTime);
                    }
                    PenLspPageInfo lspPageInfo = null;
                    if (pLspPageInfo != null) {
                        lspPageInfo = new PenLspPageInfo(pLspPageInfo.ulPageAddress, pLspPageInfo.iPage, pLspPageInfo.iCopy, pLspPageInfo.lEndTime);
                    }
                    changeListCB.callback(startTime, lspInfo, lspPageInfo, userDataObj);
                }
            };
            // This wrapper is kept referenced for the same reason as the progress wrapper.
            callbackList.add(pcChangeListCallback);
        }

        try {
            // The time is passed by reference, so the native side can read it and may write to it,
            // but the updated value is not read back or returned.
            LongByReference timeRef = new LongByReference(time);
            // The two nulls and 0 are fixed trailing arguments; a null callback here means that
            // kind of notification is not sent.
            int ret = PenAPI.INSTANCE.pcGetChangeList(penHandle.getValue(), serviceHandle.getValue(), timeRef,
                    pcChangeListCallback, pcProgressCallback, null, null, 0);
            return pulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
        } catch (SdkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw pulseExceptions.new SdkAPIException("pcGetChangeList", ex);
        }
    }

    /**
     * Pulls data from a pen into a local file.
     *
     * @param penHandle         SDK pen handle
     * @param serviceHandle     SDK connection service handle
     * @param penletName        Penlet to pull data from
     * @param time              Local modified time
     * @param destFile          Location to store data
     * @param progressCallback  Application callback for file progress
     * @param userData          User data which caller-defined. Use NULL if not needed
     * @param appParam          Application parameter passed to the pen
     * @throws SdkException
     */
    public static boolean getPenData(PenHandle penHandle, ServiceHandle serviceHandle, String penletName, long time,
                                     String destFile, final ProgressCallback progressCallback, final Object userData, String appParam) throws SdkException {
        if (serviceHandle == null) {
            serviceHandle = new ServiceHandle(0);
        }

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
            callbackList.add(pcProgressCallback);
        }

        try {
            // All Java strings go through toCString before the native call; time is passed by
            // value, unlike in getChangeList.
            int ret = PenAPI.INSTANCE.pcGetPenData(penHandle.getValue(), serviceHandle.getValue(),
                    toCString(penletName), time, toCString(destFile), pcProgressCallback, null, toCString(
                            appParam));
            return pulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
        } catch (SdkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw pulseExceptions.new SdkAPIException("pcGetPenData", ex);
        }
    }

    /**
     * Pushes data from a local file to the pen.
     *
     * @param penHandle     SDK pen handle
     * @param serviceHandle SDK connection service handle
     * @param penletName    Penlet to push data to
     * @param srcFile       Location to source data
     * @param progressCallback Application callback for file progress
     * @param userData      User data which caller-defined. Use NULL if not needed
     * @throws SdkException
     */
    public static boolean putPenData(PenHandle penHandle, ServiceHandle serviceHandle, String penletName, String srcFile,
                                     final ProgressCallback progressCallback, final Object userData) throws SdkException {
        if (serviceHandle == null) {
            serviceHandle = new ServiceHandle(0);
        }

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
            callbackList.add(pcProgressCallback);
        }

        try {
            // The source file path and penlet name are converted to C strings; native user data is
            // always null.
            int ret = PenAPI.INSTANCE.pcPutPenData(penHandle.getValue(), serviceHandle.getValue(),
                    toCString(penletName), toCString(srcFile), pcProgressCallback, null);
            return pulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
        } catch (SdkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw pulseExceptions.new SdkAPIException("pcPutPenData", ex);
        }
    }

    /**
     * Sends a command to a penlet and receives its response.
     *
     * @param penHandle             SDK pen handle
     * @param serviceHandle         SDK connection service handle
     * @param penlet                Penlet identifier
     * @param command               Command to send to the penlet.
     * @param lspCommandCallback    Callback receiving the command response.
     * @param progressCallback      Application callback for command progress.
     * @param userData              User data which caller-defined.
     * @throws SdkException
     */
    public static boolean lspCommand(PenHandle penHandle, ServiceHandle serviceHandle, String penlet, String command,
                                     final LspCommandCallback lspCommandCallback, final ProgressCallback progressCallback,
                                     final Object userData) throws SdkException {
        if (serviceHandle == null) {
            serviceHandle = new ServiceHandle(0);
        }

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
            callbackList.add(pcProgressCallback);
        }

        final LspCommandCallback lspCommandCB = lspCommandCallback;
        PenAPI.LspCommandCallback pcLspCommandCallback = null;
        if (lspCommandCB != null) {
            pcLspCommandCallback = new PenAPI.LspCommandCallback() {
                public void callback(ByteByReference response, int responseLength, Pointer userData) {
                    // A null response reaches the application as a null string instead of failing
                    // in the byte copy.
                    if (response != null) {
                        // Exactly responseLength bytes are copied from the native buffer before it
                        // is decoded.
                        byte[] responseBytes = response.getPointer().getByteArray(0, responseLength);
                        String responseStr = toJavaString(responseBytes);
                        lspCommandCB.callback(responseStr, userDataObj);
                    }
                    else {
                        lspCommandCB.callback(null, userDataObj);
                    }
                }
            };
            callbackList.add(pcLspCommandCallback);
        }

        try {
            int ret = PenAPI.INSTANCE.pcLSPCommand(penHandle.getValue(), serviceHandle.getValue(),
                        toCString(penlet), toCString(command), pcLspCommandCallback, pcProgressCallback, null);
            return pulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));

        } catch (SdkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw pulseExceptions.new SdkAPIException("pcLSPCommand", ex);
        }
    }
}
