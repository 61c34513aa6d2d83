package com.belravan.sdk.lib.penComm;

import com.belravan.sdk.lib.penComm.interop.PenletManagement;
import com.belravan.sdk.lib.penComm.interop.PulseExceptions.SdkException;
import com.belravan.sdk.lib.penComm.interop.type.PenHandle;
import com.belravan.sdk.lib.penComm.interop.type.PenletAttribPair;
import com.belravan.sdk.lib.penComm.interop.type.PenletItem;
import com.belravan.sdk.lib.penComm.interop.type.ProgressCallback;
import com.belravan.sdk.lib.penComm.interop.type.ServiceHandle;

import java.util.List;

/**
 * Wrapper class for Penlet Management for a pen
 * 
 */
public class PulsePenlets {
	//Private members
	private PenHandle penHandle = new PenHandle(0);
	/**
	 * Stays null until the first refresh, and stays null if the pen returns no list; every reader
	 * checks for null before iterating.
	 */
	private List<PenletItem> items = null;
	private int count=0;
	
	/**
	 * PulsePenlets constructor
	 */
	public PulsePenlets(){}
	
	/**
	 * PulsePenlets constructor
	 * 
	 * \param[in] pen        Subject pen handle object
	 * \throws SdkException
	 */
	public PulsePenlets(PenHandle pen) throws SdkException
	{		
		// refresh runs straight away, so building the object needs a reachable pen and may throw.
		penHandle = pen;
		refresh();
	}
	
	/**
	 * Gets the handle of the pen to which the object is associated
	 * 
	 * \return   Pen handle
	 */
	public PenHandle getPenHandle()
	{
		return penHandle;
	}
	
	/**
	 * Set the handle of the pen to which the object is associated
	 * 
	 * \param[in] pen        Pen handle
	 * \throws SdkException
	 */
	public synchronized void setPenHandle(PenHandle pen) throws SdkException {
		penHandle = pen;
		refresh();
	}
	
	/**
	 * Gets the penlet list
	 * 
	 * \return List of penlets
	 */
	synchronized public List<PenletItem> getItems() {
		return items;
	}
	
		
	/**
	 * Updates the penlet information locally
	 * 
	 * \throws SdkException
	 */
	public synchronized void refresh() throws SdkException {
		//get penlet items
		items = PenletManagement.getPenletList(penHandle);
		
		//update count
		if(items != null) {
			// When the new list is null, count keeps its earlier value, so getCount can report a
			// stale number after a failed refresh.
			count=items.size();
		}
	}
	
	/**
	 * Updates penlet info on pen asynchronously
	 * 
	 * \param[in] service        Service info (passed internally for async mode)
	 * \param[in] cb             Progress callback
	 * \param[in] cbUserData     User data for progress callback
	 * 
	 * \return    SUCCESS: Info updating, FAILURE: Pen not found
	 * \throws SdkException
	 */
	public boolean update(ServiceHandle service, ProgressCallback cb, Object cbUserData) throws SdkException
	{
		boolean ret = PenletManagement.updateInfo(penHandle, service, cb, cbUserData);
		// The local list is refreshed after the call returns. In async mode the pen may still be
		// changing, so the list can lag behind.
		refresh();
		return ret;
	}
	
	/**
	 * Updates penlet info on pen synchronously
	 * 
	 * \return    SUCCESS: Info updating, FAILURE: Pen not found
	 * \throws SdkException
	 */
	public boolean update() throws SdkException
	{
		boolean ret = PenletManagement.updateInfo(penHandle, null, null, null);
		refresh();
		return ret;
	}
	
	/**
	 * Gets the penlet count
	 * 
	 * \return   SUCCESS: penlet count, FAILURE: 0
	 * \throws SdkException
	 */
	public int getCount() throws SdkException
	{
		// A cached count of 0 can't be told apart from "not loaded yet", so an empty pen always
		// falls through to a live query.
		if(count > 0)
		{
			//penlet list already initialized
			return count;
		}

		return PenletManagement.getPenletCount(penHandle);
	}
	
	 /**
	 * Returns whether the specified penlet class is installed on the pen
	 * 
	 * \param[in] className      Penlet class name
	 * 
	 * \return   TRUE: the specified penlet class is installed, FALSE: the specified penlet class is not installed
	 * \throws SdkException
	 */
	public synchronized boolean isPenletInstalled(String className)  throws SdkException
	{
		if(items==null)
			return false;

		for(int i=0; i < items.size(); i++) {
			// Matching is exact and case-sensitive. A null className never matches, because equals
			// is called on the item's name.
			if(items.get(i).getClassName().equals(className)) {
				return true;
			}
		} 

		return false;
	}
	
	/**
	 * Installs penlet on pen asynchronously
	 * 
	 * \param[in] service         Service info (passed internally for async mode)
	 * \param[in] path            Path to the penlet file
	 * \param[in] certIdentifier  Certificate identifier
	 * \param[in] certSignature   Certificate signature
	 * \param[in] cb              Progress callback
	 * \param[in] cbUserData      User data for progress callback
	 * 
	 * \return    SUCCESS: Info updating, FAILURE: Pen not found
	 * \throws SdkException
	 */
	public boolean install(String path, String certIdentifier, String certSignature, ProgressCallback cb, Object cbUserData, ServiceHandle service) throws SdkException
	{
		// The install overloads do not refresh, so getItems and isPenletInstalled stay stale until
		// refresh or update is called.
		return PenletManagement.installPenlet(penHandle, service, path, certIdentifier, certSignature, 0, cb, cbUserData);
	}
	
	/**
	 * Installs penlet on pen synchronously
	 * 
	 * \param[in] path            Path to the penlet file
	 * \param[in] certIdentifier  Certificate identifier
	 * \param[in] certSignature   Certificate signature
	 * 
	 * \return    SUCCESS: Info updating, FAILURE: Pen not found
	 * \throws SdkException
	 */
	public boolean install(String path, String certIdentifier, String certSignature) throws SdkException
	{
		return PenletManagement.installPenlet(penHandle, null, path, certIdentifier, certSignature, 0, null, null);
	}
	
	/**
	 * Uninstalls penlet from pen asynchronously
	 * 
	 * \param[in] service         Service info (passed internally for async mode)
	 * \param[in] className       Penlet class name
	 * 
	 * \return    SUCCESS: Info updating, FAILURE: Pen not found
	 * \throws SdkException
	 */
	public boolean uninstall(String className, ServiceHandle service) throws SdkException
	{
		// Like install, this leaves the cached item list unchanged.
		return PenletManagement.uninstallPenlet(penHandle, service, className);
	}
	
	/**
	 * Uninstalls penlet from pen synchronously
	 * 
	 * \param[in] className       Penlet class name
	 * 
	 * \return    SUCCESS: Info updating, FAILURE: Pen not found
	 * \throws SdkException
	 */
	public boolean uninstall(String className) throws SdkException
	{
		return PenletManagement.uninstallPenlet(penHandle, null, className);
	}
	
	/**
	 * Gets the Paper Replay penlet item
	 * 
	 * \return    the Paper Replay penlet or null if it is not in the list
	 * \throws SdkException
	 */
	public synchronized PenletItem getPaperRelay() throws SdkException{

		if(items==null)
			return null;

		for(int i=0; i < items.size(); i++) {
			// The match is an exact, case-sensitive comparison of the class name with this
			// literal.
			if(items.get(i).getClassName().equals("Paper Replay")) {
				return items.get(i);
			}
		} 

		return null;
	}
	
	/**
	 * Sets penlet attributes from a name-value list.
	 * 
	 * \param[in] service      Service info (passed internally for async mode).
	 * \param[in] penletSig     The penlet class signature
	 * \param[in] attribs      Linked list of attributes
	 * 
	 * \return    SUCCESS: Info updating, FAILURE: Pen not found
	 * \throws SdkException
	 */
	public boolean setAttribs(ServiceHandle service, String penletSig, List<PenletAttribPair> attribs) throws SdkException {
		return PenletManagement.setAttribs(penHandle, service, penletSig, attribs);
	}
	
	/**
	 * Prints pen and penlet info
	 */
	@Override
	public String toString() {
		String out = "";
		try{
			out+="Penlets\n";
			// getCount may query the pen and throw, which discards the whole text and returns an
			// empty string.
			out+="Penlet Count: " + getCount() + "\n";
			if(items != null) {
				for(int i=0; i < items.size(); i++) {
					PenletItem penlet = items.get(i);
					out+="Penlet Name: " + penlet.getPenletName() + "\n";
					out+="\tClass Name: " + penlet.getClassName() + "\n";
					out+="\tFull Path: " + penlet.getFullPath() + "\n";
					out+="\tHigh PA: " + penlet.getHighPA() + "\n";
					out+="\tLow PA: " + penlet.getLowPA() + "\n";
					out+="\tInstalled: " + penlet.getInstalled() + "\n";
					out+="\tSize: " + penlet.getSize() + "\n";
					out+="\tVersion: " + penlet.getVersion() + "\n";
					out+="\tCategory Name: " + penlet.getCategoryName() + "\n";
					out+="\tGroup Name: " + penlet.getGroupName() + "\n";
					out+="\tGroup Version: " + penlet.getGroupVersion() + "\n";
					out+="\tLocked: " + penlet.getLocked() + "\n";
					out+="\tPrivate: " + penlet.isPrivate() + "\n";	
				}
			}
			return out;
		}catch(SdkException e) {
			System.out.println(e.getMessage());
			return "";
		}
	}
}
