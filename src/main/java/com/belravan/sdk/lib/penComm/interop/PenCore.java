package com.belravan.sdk.lib.penComm.interop;

import com.belravan.sdk.lib.penComm.interop.PulseExceptions.SdkException;
import com.belravan.sdk.lib.penComm.interop.type.PenEventCallback;
import com.belravan.sdk.lib.penComm.interop.type.PenEventTypes;
import com.belravan.sdk.lib.penComm.interop.type.PenHandle;
import com.belravan.sdk.lib.penComm.interop.type.PenResponseCode;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.belravan.sdk.lib.penComm.interop.PulseExceptions.pulseExceptions;

/**
 * SDK wrapper interface API for
 *  - library initialize
 *  - library deinitialize
 *  - pen event callback registration
 *  - pulse discovery
 *
 */
public class PenCore {
    // Keeps native callbacks referenced so they are not garbage collected
    private static List<Object> callbackList = Collections.synchronizedList(new ArrayList<Object>());

    /**
     * Initialize the PenComm library
     *
     * @throws SdkException
     */
    public static boolean libraryInit() throws SdkException {
        try {
            int ret = PenAPI.INSTANCE.pcLibraryInit();
            return pulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
        } catch (SdkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw pulseExceptions.new SdkAPIException("pcLibraryInit", ex);
        }
    }

    /**
     * Shut down the PenComm Library
     *
     * @throws SdkException
     */
    public static boolean libraryDeInit() throws SdkException {
        try {
            int ret = PenAPI.INSTANCE.pcLibraryDeInit();
            return pulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
        } catch (SdkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw pulseExceptions.new SdkAPIException("pcLibraryDeInit", ex);
        }
    }

    /**
     * Register a pen event callback with the PenComm library.
     *
     * @param penEventCallback
     * @param userData
     * @throws SdkException
     */
    public static boolean registerEventCallback(final PenEventCallback penEventCallback, final Object userData) throws SdkException {
        // Final copies are captured by the anonymous native callback below, which may be invoked
        // long after this method returns.
        final PenEventCallback penEventCB = penEventCallback;
        final Object userDataObj = userData;

        // A null application callback leaves this null, and null is then passed to the native
        // registration.
        PenAPI.PenEventCallback pcPenEventCallback = null;
        if (penEventCB != null) {
            pcPenEventCallback = new PenAPI.PenEventCallback() {
                public void callback(int penHandle, int eventType, int dataSize, Pointer data, Pointer userData) {
                    // The native int handle and event code are converted to SDK types before
                    // reaching the application callback.
                    PenHandle pPenHandle = new PenHandle(penHandle);
                    PenEventTypes eEventType = PenEventTypes.newEnum(eventType);
                    // The native userData pointer is ignored; the application gets back the Java
                    // object given at registration, because null is what is passed natively.
                    penEventCB.callback(pPenHandle, eEventType, dataSize, data, userDataObj);
                }
            };
            // The wrapper must stay referenced while native code holds it, or the garbage
            // collector could free it and a later event would call into freed memory.
            callbackList.add(pcPenEventCallback);
        }
        try {
            // EVENTS_ALL is the event mask handed to the library; null is sent as native user
            // data, since the Java userData is captured by the closure instead.
            int ret = PenAPI.INSTANCE.pcRegisterEventCallback(pcPenEventCallback, null, PenAPI.EVENTS_ALL);
            return pulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
        } catch (SdkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw pulseExceptions.new SdkAPIException("pcRegisterEventCallback", ex);
        }
    }

    /**
     * Broadcasts a pulse to find pens.
     *
     * @return the count returned by pcFindPulse
     * @throws SdkException
     */
    public static int findPulse() throws SdkException {
        try {
            IntByReference countRef = new IntByReference();
            // The native call writes the count through countRef, which is read only after the
            // response code is accepted.
            int ret = PenAPI.INSTANCE.pcFindPulse(countRef);
            pulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
            return countRef.getValue();
        } catch (SdkException ex) {
            throw ex;
        } catch (Exception ex) {
            // The error is tagged with the pcLibraryDeInit name, not pcFindPulse.
            throw pulseExceptions.new SdkAPIException("pcLibraryDeInit", ex);
        }
    }

}
