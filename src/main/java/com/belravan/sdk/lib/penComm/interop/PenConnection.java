package com.belravan.sdk.lib.penComm.interop;

import com.belravan.sdk.lib.penComm.interop.PulseExceptions.SdkException;
import com.belravan.sdk.lib.penComm.interop.type.PenHandle;
import com.belravan.sdk.lib.penComm.interop.type.PenResponseCode;
import com.belravan.sdk.lib.penComm.interop.type.ServiceHandle;
import com.sun.jna.ptr.IntByReference;

import static com.belravan.sdk.lib.penComm.interop.PulseExceptions.pulseExceptions;

/**
 * SDK wrapper interface API for open, close and abort connection between SDK and the pen
 *
 */
public class PenConnection {
    /**
     * Establish a connection to a pen
     * pcStartOBEX
     *
     * Default timeout of 30s is used
     *
     * @param penHandle SDK pen handle
     * @return          SDK connection service handle
     * @throws SdkException
     */
    public static ServiceHandle open(PenHandle penHandle) throws SdkException {
        // The pattern below is shared by every wrapper: a non-success code from the native call
        // becomes an SdkException via HandleResponse, and any other exception is wrapped in
        // SdkAPIException tagged with the native function name.
        try {
            IntByReference serviceHandleRef = new IntByReference();
            // The timeout is in milliseconds, and the default is 30 s; the native call writes the
            // new service handle into serviceHandleRef.
            int ret = PenAPI.INSTANCE.pcStartObex(serviceHandleRef, penHandle.getValue(), PenAPI.DEFAULT_CONNECTION_TIMEOUT);
            pulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
            // The handle is read only after HandleResponse has accepted the code, so a failed open
            // never returns a ServiceHandle.
            return new ServiceHandle(serviceHandleRef.getValue());
        } catch (SdkException ex) {
            throw ex;
        } catch (Exception ex) {
            // Anything other than SdkException, such as a null penHandle or a JNA linkage error,
            // is reported under the native function name.
            throw pulseExceptions.new SdkAPIException("pcStartObex", ex);
        }
    }

    /**
     * Establish a connection to a pen
     * pcStartOBEX
     *
     * @param penHandle     SDK pen handle
     * @param timeout       Timeout in msecs.
     * @return  SDK connection service handle (success)
     * @throws SdkException
     */
    public static ServiceHandle open(PenHandle penHandle, int timeout) throws SdkException {
        try {
            IntByReference serviceHandleRef = new IntByReference();
            // Same call as the default overload, with the caller's timeout in milliseconds.
            int ret = PenAPI.INSTANCE.pcStartObex(serviceHandleRef, penHandle.getValue(), timeout);
            pulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
            return new ServiceHandle(serviceHandleRef.getValue());
        } catch (SdkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw pulseExceptions.new SdkAPIException("pcStartObex", ex);
        }
    }

    /**
     * Close an existing connection to a pen
     * pcStopObex
     *
     * @param serviceHandle SDK connection service handle
     * @throws SdkException
     */
    public static boolean close(ServiceHandle serviceHandle) throws SdkException {
        try {
            int ret = PenAPI.INSTANCE.pcStopObex(serviceHandle.getValue());
            // The boolean is whatever HandleResponse reports for the code; failure codes throw
            // instead of returning.
            return pulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
        } catch (SdkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw pulseExceptions.new SdkAPIException("pcStopObex", ex);
        }
    }

    /**
     * Abort the current operation on a connection
     * pcAbort
     *
     * @param serviceHandle SDK connection service handle
     * @throws SdkException
     */
    public static boolean abort(ServiceHandle serviceHandle) throws SdkException {
        try {
            // This targets the operation in progress on the service handle; the connection itself
            // is left to close.
            int ret = PenAPI.INSTANCE.pcAbort(serviceHandle.getValue());
            return pulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
        } catch (SdkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw pulseExceptions.new SdkAPIException("pcAbort", ex);
        }
    }
}
