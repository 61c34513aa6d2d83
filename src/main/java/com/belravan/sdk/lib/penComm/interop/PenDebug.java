package com.belravan.sdk.lib.penComm.interop;

import com.belravan.sdk.lib.penComm.interop.PulseExceptions.SdkException;
import com.belravan.sdk.lib.penComm.interop.type.PenHandle;
import com.belravan.sdk.lib.penComm.interop.type.PenResponseCode;
import com.belravan.sdk.lib.penComm.interop.type.ServiceHandle;

import static com.belravan.sdk.lib.penComm.interop.PenCommUtil.toCString;
import static com.belravan.sdk.lib.penComm.interop.PenCommUtil.toJavaString;
import static com.belravan.sdk.lib.penComm.interop.PulseExceptions.pulseExceptions;

/**
 * SDK wrapper interface API for getting debug information
 *
 */
public class PenDebug {
    /**
     * Get the text for a response code.
     *
     * @param responseCode response code
     * @return the text, or null on failure
     */
    public static String getResponseCodeText(PenResponseCode responseCode) {
        try {
            // Response text is limited to the MAX_RESPONSETEXT_LEN buffer, and the buffer length is
            // passed so native code can stay inside it.
            byte[] buf = new byte[PenAPI.MAX_RESPONSETEXT_LEN];
            int ret = PenAPI.INSTANCE.pcGetResponseText(responseCode.getCode(), buf, buf.length);
            // A failing text lookup throws here, and the catch below turns any failure into a null
            // return.
            pulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
            return toJavaString(buf);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Configure logging for the Pen Communication Library
     *
     * @param enableLogging   Set true to enable logging
     * @param logFile         Path to the log file location
     * @throws SdkException
     */
    public static boolean configureLogging(boolean enableLogging, String logFile) throws SdkException {
        try {
            int ret = PenAPI.INSTANCE.pcConfigureLogging(enableLogging, toCString(logFile));
            return pulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
        } catch (SdkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw pulseExceptions.new SdkAPIException("pcConfigureLogging", ex);
        }
    }

    /**
     * Get the version information of the PenComm Library
     *
     * @throws SdkException
     */
    public static String getSdkVersion() throws SdkException {
        try {
            // The version struct is filled by native code but not used; only the text buffer is
            // returned.
            PenAPI.PenSdkVersionInfo version = new PenAPI.PenSdkVersionInfo();
            // The version text is limited to this MAX_VERSION_LEN buffer, whose length is passed so
            // native code can stay inside it.
            byte[] versionText = new byte[PenAPI.MAX_VERSION_LEN];
            int ret = PenAPI.INSTANCE.pcVersion(version, versionText, versionText.length);
            pulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
            return toJavaString(versionText);
        } catch (SdkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw pulseExceptions.new SdkAPIException("pcVersion", ex);
        }
    }

    /**
     * Get the version of the service that the PenComm library is connected to.
     *
     * @throws SdkException
     */
    public static String getServiceVersion() throws SdkException {
        try {
            // As with getSdkVersion, only the text is returned and the struct is discarded.
            PenAPI.PenSdkVersionInfo version = new PenAPI.PenSdkVersionInfo();
            byte[] versionText = new byte[PenAPI.MAX_VERSION_LEN];
            int ret = PenAPI.INSTANCE.pcServiceVersion(version, versionText, versionText.length);
            pulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
            return toJavaString(versionText);
        } catch (SdkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw pulseExceptions.new SdkAPIException("pcServiceVersion", ex);
        }
    }

    /**
     * Extracts a RAM debug dump from the pen.
     *
     * @param penHandle             SDK pen handle
     * @param serviceHandle         SDK connection service handle
     * @param debugFile             filename to extract debug dump information
     * @param filterJava            Java filter flag passed to the pen
     * @throws SdkException
     */
    public static boolean getDebugRam(PenHandle penHandle, ServiceHandle serviceHandle, String debugFile, boolean filterJava) throws SdkException {
        if (serviceHandle == null) {
            serviceHandle = new ServiceHandle(0);
        }

        try {
            // The boolean flag crosses to native code as an int: 1 for true, 0 for false.
            int ret = PenAPI.INSTANCE.pcGetDebugRam(penHandle.getValue(), serviceHandle.getValue(), toCString(debugFile), (filterJava ? 1 : 0));
            return pulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
        } catch (SdkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw pulseExceptions.new SdkAPIException("pcGetDebugRam", ex);
        }
    }

    /**
     * Extracts a RAM debug list from the pen.
     *
     * @param penHandle             SDK pen handle
     * @param serviceHandle         SDK connection service handle
     * @param debugFile             filename to extract list information
     * @throws SdkException
     */
    public static boolean getDebugRamList(PenHandle penHandle, ServiceHandle serviceHandle, String debugFile) throws SdkException {
        if (serviceHandle == null) {
            serviceHandle = new ServiceHandle(0);
        }

        try {
            int ret = PenAPI.INSTANCE.pcGetDebugRamList(penHandle.getValue(), serviceHandle.getValue(), toCString(debugFile));
            return pulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
        } catch (SdkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw pulseExceptions.new SdkAPIException("pcGetDebugRamList", ex);
        }
    }

    /**
     * Writes an entry into the library log.
     *
     * @param eventCategory Defines a specific component within the library.
     * @param eventText     Defines the library log entry text.
     * @throws SdkException
     */
    public static boolean logEvent(String eventCategory, String eventText) throws SdkException {
        try {
            // Both strings are converted through toCString.
            int ret = PenAPI.INSTANCE.pcLogEvent(toCString(eventCategory), toCString(eventText));
            return pulseExceptions.HandleResponse(PenResponseCode.newEnum(ret));
        } catch (SdkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw pulseExceptions.new SdkAPIException("pcLogEvent", ex);
        }
    }
}
