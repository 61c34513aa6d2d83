package com.belravan.sdk.lib.penComm.interop;

import com.belravan.sdk.lib.penComm.interop.PulseExceptions.SdkException;
import com.belravan.sdk.lib.penComm.interop.type.PenHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.belravan.sdk.lib.penComm.interop.PulseExceptions.pulseExceptions;

/**
 * SDK wrapper interface API for enumerating discovered pens.
 *
 */
public class PenLocate {
    /**
     * Get the number of discovered pens.
     *
     * @return Number of pens
     */
    public static int getPenCount() throws SdkException {
        try {
            // The native call returns the count directly, so there is no response code to check.
            return PenAPI.INSTANCE.pcGetPenCount();
        } catch (Exception ex) {
            throw pulseExceptions.new SdkAPIException("pcLibraryDeInit", ex);
        }
    }

    /**
     * Get a list of discovered PenHandle
     *
     * @return unmodifiable list of pen handles
     * @throws SdkException
     */
    public static List<PenHandle> getPenHandles() throws SdkException {
        try {
            // At most MAX_PENS handles are collected, because the buffer size is passed as the
            // limit.
            int[] penHandleValues = new int[PenAPI.MAX_PENS];

            // The return value is used as the number of valid entries; if it is zero or negative,
            // the list comes back empty.
            int numPenHandles = PenAPI.INSTANCE.pcGetPenHandles(penHandleValues, penHandleValues.length);

            List<PenHandle> penHandles = new ArrayList<>();
            for (int i=0; i < numPenHandles; i++) {
                PenHandle penHandle = new PenHandle(penHandleValues[i]);
                penHandles.add(penHandle);
            }
            // The list is wrapped so callers cannot change it.
            return Collections.unmodifiableList(penHandles);
        } catch (Exception ex) {
            // The error is tagged with the pcLibraryDeInit name, not pcGetPenHandles.
            throw pulseExceptions.new SdkAPIException("pcLibraryDeInit", ex);
        }
    }
}
