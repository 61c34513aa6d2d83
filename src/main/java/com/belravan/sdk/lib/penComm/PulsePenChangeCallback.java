package com.belravan.sdk.lib.penComm;

/**
 * PulsePenChangeCallback is a helper interface to indicate pen change events.  
 * 
 */
public interface PulsePenChangeCallback {
	/**
	 * Called for a pen change event.
	 *
	 * @param pulsePenChange The <code>PulsePen</code> that is associated with 
	 * this change-related pen event.
	 *
	 */
    public void callback(PulsePen pulsePenChange);
}
