package com.belravan.sdk.lib.penComm;

import com.belravan.sdk.lib.penComm.interop.PenConnection;
import com.belravan.sdk.lib.penComm.interop.PenData;
import com.belravan.sdk.lib.penComm.interop.PenDebug;
import com.belravan.sdk.lib.penComm.interop.PenDfu;
import com.belravan.sdk.lib.penComm.interop.PenManagement;
import com.belravan.sdk.lib.penComm.interop.PenProperties;
import com.belravan.sdk.lib.penComm.interop.PenStatus;
import com.belravan.sdk.lib.penComm.interop.PulseExceptions.SdkException;
import com.belravan.sdk.lib.penComm.interop.type.LspCommandCallback;
import com.belravan.sdk.lib.penComm.interop.type.PenHandle;
import com.belravan.sdk.lib.penComm.interop.type.PenStateTypes;
import com.belravan.sdk.lib.penComm.interop.type.PenTypeInfo;
import com.belravan.sdk.lib.penComm.interop.type.ProgressCallback;
import com.belravan.sdk.lib.penComm.interop.type.ServiceHandle;

import java.util.Arrays;
import java.util.List;

/**
 * PulsePen is a SDK helper class that wraps the SDK <code>PenHandle</code> with the 
 * helper functions for penData processing and etc. 
 * 
 * @see com.belravan.sdk.lib.penComm.PulseHardware
 * @see com.belravan.sdk.lib.penComm.PulsePenlets
 * @see com.belravan.sdk.lib.penComm.PulseChangeList
 *         
 * 
 * @see com.belravan.sdk.lib.penComm.interop.type.PenHandle
 *
 */
public class PulsePen{
    private PenHandle penHandle = new PenHandle(0);
    /**
     * These helpers stay null until a handle is set, so with the default constructor getHardware,
     * getPenlets and getChangelist return null.
     */
    private PulseHardware hardware = null;
    private PulsePenlets penlets = null;
    private PulseChangeList changelist = null;
    
    /**
     * Default constructor for <code>PulsePen</code>.
     */
    public PulsePen() {
        super();


    }

    /**
    * Constructor for <code>PulsePen</code> object and to set the pen handle.
    *
    * @param    penHandle The current pen handle.
    */
   public PulsePen(PenHandle penHandle) throws SdkException {
       super();
       setPenHandle(penHandle);
   }
  
   public PenHandle getPenHandle() {
       return penHandle;
   }
   
   /**
    * Replaces all three helpers with new instances bound to the new handle, so references obtained
    * earlier from the getters still point at the old handle, and cached change list data is
    * dropped.
    */
   public void setPenHandle(PenHandle penHandle) throws SdkException {
       this.penHandle = penHandle;
       hardware = new PulseHardware(penHandle);
       penlets = new PulsePenlets(penHandle);
       changelist = new PulseChangeList(penHandle);
   }
  
   /** 
    * Return the <code>PulseHardware</code> associated with the <code>PulsePen</code>.  
    * PulseHardware provides APIs for retrieving the hardware status 
    * (e.g. Battery, Memory, Version).
    *  
    * @return The <code>PulseHardware</code> associated with the <code>PulsePen</code>
    *
    */
    public PulseHardware getHardware() {
        return hardware;
    }
    
    /** 
     * Return the <code>PulsePenlets</code> associated with the <code>PulsePen</code>.  
     * PulsePenlets caches the Penlet information on the pen and provides APIs for 
     * retrieving the cached data.
     *  
     * @return The <code>PulsePenlets</code> associated with the <code>PulsePen</code>
     *
     */
     public PulsePenlets getPenlets() {
         return penlets;
     }
     
     /** 
      * Return the <code>PulseChangeList</code> associated with the <code>PulsePen</code>.  
      * PulseChangeList caches the change list information from the pen and provides APIs 
      * for retrieving the cached data.
      *  
      * @return The <code>PulseChangeList</code> associated with the <code>PulsePen</code>
      *
      */
      public PulseChangeList getChangelist() {
          return changelist;
    }
     
    /**
     * Calls the SDK API <code>getPenId</code> to retrieve the Pen Id of the pen 
     * associated with the PulsePen object.
     * 
     * @return the Pen Id
     * @see com.belravan.sdk.lib.penComm.interop.PenStatus#getPenId
     */
    public long getPenId() 
    throws SdkException {
        return PenStatus.getPenId(penHandle, null);     
    }
    
    /**
     * Calls the SDK API <code>getPenType</code> to get platform information of the pen 
     *
     * @return the pen type information
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenStatus#getPenType 
     */
    public PenTypeInfo getPenType() 
    throws SdkException {
        return PenStatus.getPenType(penHandle);
    }
    
    /**
     * Calls the SDK API to return the pen state.
     *
     * @return the pen state 
     * @see com.belravan.sdk.lib.penComm.interop.PenStatus#getPenState  
     */
    public PenStateTypes getState() 
    throws SdkException {
        return PenStatus.getPenState(penHandle);
    }

    /**
     * Calls the SDK API <code>open</code> to create a SDK ServiceHandle
     * on a pen targeted by the current selected PenHandle.
     * ServiceHandle is associated with the resources needed to get serial data.  
     * ServiceHandle may be needed for a PenProperties, Debug, Data and Device Firmware 
     * Upgrade (DFU) service.
     *
     * @return A Service handle
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenConnection#open
     */
    public ServiceHandle open() 
    throws SdkException {
        // The returned ServiceHandle is owned by the caller and is released through close.
        return PenConnection.open(penHandle);
    }
    
    public ServiceHandle open(int timeout) 
    throws SdkException {
        return PenConnection.open(penHandle, timeout);
    }
    
    /**
     * Calls the SDK API to closes a pen connection
     *
     * @param serviceHandle The handle allotted for a service. This is needed to close the
     *                      the service. A ServiceHandle is returned from a service open session. 
     *                      Please see @link #open.
     * @return The return value of true indicates the call was successful.
     * @see com.belravan.sdk.lib.penComm.interop.PenConnection#close
     */
    public boolean close(ServiceHandle serviceHandle) 
    throws SdkException {
        return PenConnection.close(serviceHandle);
    }
    
    /**
     * Calls the SDK API to cancel the pending SDK call
     *
     * @param serviceHandle The serviceHandle caller wants to cancel the pending SDK calls on.
     * @return The return value of true indicates the call was successful.
     * @see com.belravan.sdk.lib.penComm.interop.PenConnection#abort
     */
    public boolean abort(ServiceHandle serviceHandle)
    throws SdkException {
        return PenConnection.abort(serviceHandle);
    
    }
    
    /**
     * Calls the SDK API to get the data from a service on the pen
     *   
     * @param serviceHandle The handle allotted for a service. This is needed to retrieve 
     *                      the service data. A ServiceHandle is returned from a service open session. 
     *                      Please see also @link #open.
     * @param penletOrClassName The penlet or class name of the service.
     * @param startTime Start time of the previous backup in Pen time.
     * @param fileName The path of the destination file.
     * @param progressCB The progress callback.
     * @param userData Caller data to be passed through to SDK.
     * @return The return value of true indicates the call was successful.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenData#getPenData
     */
    public boolean getData(ServiceHandle serviceHandle, String penletOrClassName, long startTime, 
                               String fileName, ProgressCallback progressCB, Object userData, String appParam) 
    throws SdkException {
        // The SDK call receives this object's handle along with the given service handle; the
        // overload below passes null for the service handle.
        return PenData.getPenData(penHandle, serviceHandle, penletOrClassName, startTime, fileName, progressCB, userData, appParam);
    }
    
    /**
     * Calls the SDK API to get the data from a service on the pen
     *   
     * @param penletOrClassName The penlet or class name of the service.
     * @param startTime Start time of the previous backup in Pen time.
     * @param fileName The path of the destination file.
     * @param progressCB The progress callback.
     * @param userData Caller data to be passed through to SDK.
     * @return The return value of true indicates the call was successful.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenData#getPenData
     */
    public boolean getData(String penletOrClassName,  long startTime, 
                               String fileName, ProgressCallback progressCB, Object userData, String appParam) 
    throws SdkException {
        return PenData.getPenData(penHandle, null, penletOrClassName, startTime, fileName, progressCB, userData, appParam);
    }
    

    /**
     * Calls the SDK API to send data to a service on the pen
     *   
     * @param serviceHandle The handle allotted for a service. This is needed to get 
     *                      serial data. A ServiceHandle is returned from a service open session. 
     *                      Please see also @link #open.
     * @param penletOrClassName The penlet or class name of the service.
     * @param fileName The path to a file containing data to send to the pen.
     * @param progressCB The progress callback.
     * @param caller Caller data to be passed through to SDK.
     * @return The return value of true indicates the call was successful.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenData#putPenData
     */
    public boolean putData(ServiceHandle serviceHandle, String penletOrClassName, String fileName, 
                           ProgressCallback progressCB, Object caller)
    throws SdkException {
        return PenData.putPenData(penHandle, serviceHandle, penletOrClassName, fileName, progressCB, caller);
    }

    /**
     * Calls the SDK API to send data to a service on the pen
     *   
     * @param penletOrClassName The penlet or class name of the service.
     * @param fileName The path to a file containing data to send to the pen.
     * @param progressCB The progress callback.
     * @param caller Caller data to be passed through to SDK.
     * @return The return value of true indicates the call was successful.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenData#putPenData
     */
    public boolean putData(String penletOrClassName, String fileName, 
                           ProgressCallback progressCB, Object caller)
    throws SdkException {
        return PenData.putPenData(penHandle, null, penletOrClassName, fileName, progressCB, caller);
    }
    
    
    /**
     * Calls the SDK API LspCommand to send a retire command to a 
     * service on the pen for a notebook.
     *    
     * @param notebookGuid The GUID of the paper to be deleted.
     * @param leaveSessions Flag to indicate whether the related Paper Replay
     *                      sessions are kept
     * @return The return value of true indicates the call was successful.
     *
     *         
     * @see com.belravan.sdk.lib.penComm.interop.PenData#lspCommand
     */
    public boolean dataRetire(String notebookGuid, boolean leaveSessions, ServiceHandle serviceHandle)
    throws SdkException  {
    
        // Two steps in order: Paper Replay first retires sessions for the notebook, then the
        // notebook's own service is told to retire. If the first fails the second is not sent, so
        // the notebook is left untouched.
        String command = "";
        if(leaveSessions){
            // Parameters are joined with '?' rather than '&', and the copy is always 0;
            // deleteSession is the inverse of leaveSessions.
            command = "retire?docId=" + notebookGuid + "?copy=0?deleteSession=false";
        } else {
            command = "retire?docId=" + notebookGuid + "?copy=0?deleteSession=true";
        }
        boolean result = PenData.lspCommand(penHandle, serviceHandle, "Paper Replay", command, null, null, null);
        if(!result) return false;
        
        command = "retire";
        // Here the notebook GUID is used as the penlet or class name the command is addressed to.
        result = PenData.lspCommand(penHandle, serviceHandle, notebookGuid, command, null, null, null);
        if(!result) return false;
        
        return true;
    
    }

    /**
     * Calls the SDK API LspCommand to send a retire command to a 
     * service on the pen for a notebook.
     *    
     * @param notebookGuid The GUID of the paper to be deleted.
     * @param leaveSessions Flag to indicate whether the related Paper Replay
     *                      sessions are kept
     * @return The return value of true indicates the call was successful.
     *
     *         
     * @see com.belravan.sdk.lib.penComm.interop.PenData#lspCommand
     */
    public boolean dataRetire(String notebookGuid, boolean leaveSessions)
    throws SdkException  {
    
    	return this.dataRetire(notebookGuid, leaveSessions, null);
    }
    
    
    /**
     * Calls the SDK API LspCommand to send a deletestrokes command to a 
     * service on the pen for a notebook page.
     *    
     * @param penletOrClassName_in The penlet or class name of the service.
     * @param copy_in The page copy number whose strokes will be deleted
     * @param page_in The page number whose strokes will be deleted
     * @return The return value of true indicates the call was successful.
     *
     *         
     * @see com.belravan.sdk.lib.penComm.interop.PenData#lspCommand
     */
    public boolean dataDeleteStrokes(String penletOrClassName_in, int copy_in, int page_in, ServiceHandle serviceHandle)
    throws SdkException  {
    
        // Builds e.g. "deletestrokes?copy=0?page=3" for copy 0, page 3.
        String command = "deletestrokes?copy=" + copy_in + "?page=" + page_in;
        return PenData.lspCommand(penHandle, serviceHandle, penletOrClassName_in, command, null, null, null);
    
    }

    /**
     * Calls the SDK API LspCommand to send a deletestrokes command to a 
     * service on the pen for a notebook page.
     *    
     * @param penletOrClassName_in The penlet or class name of the service.
     * @param copy_in The page copy number whose strokes will be deleted
     * @param page_in The page number whose strokes will be deleted
     * @return The return value of true indicates the call was successful.
     *
     *         
     * @see com.belravan.sdk.lib.penComm.interop.PenData#lspCommand
     */
    public boolean dataDeleteStrokes(String penletOrClassName_in, int copy_in, int page_in)
    throws SdkException  {
    
        return this.dataDeleteStrokes(penletOrClassName_in, copy_in, page_in, null);
    
    }    
    
    
    /**
     * Calls the SDK Method LspCommand to send a LspCommand to Paper Replay to retrieve the
     * sessions list from a pen.  The String response of the LspCommand is 
     * then split on commas into a list of session strings to be returned
     *
     * @param serviceHandle The service handle to use, or null
     * @param progressCB The progress callback.
     * @param userData Caller data to be passed through to SDK.
     * @return The list of sessions, or null if the command failed
     * @throws SdkException on SDK errors
     */
    public List<String> listSessions(ServiceHandle serviceHandle, ProgressCallback progressCB, 
                                      Object userData) 
    throws SdkException {
        
	    String szPenletOrClassName = "Paper Replay";
	    String szCmd = "listSessions";

	    // Results may arrive over several callbacks, so they are appended in order and parsed only
	    // after lspCommand returns.
	    final StringBuffer strBuf = new StringBuffer();

	    LspCommandCallback lspCommandCB = new LspCommandCallback(){
	        public void callback(String lspCommandResults, Object caller) {	
	                if(strBuf != null)
	                    strBuf.append(lspCommandResults);
	            }
	    };
	    boolean success = PenData.lspCommand(penHandle, serviceHandle, szPenletOrClassName, szCmd, lspCommandCB, progressCB, userData);
	    if(success){

	        // The wrapping tags are removed wherever they appear, then the rest is split on
	        // commas.
	        String lspResult = strBuf.substring(0);
	        lspResult = lspResult.trim();
	        
		    lspResult = lspResult.replace("</sessions>", "");
		    lspResult = lspResult.replace("<sessions>", "");

		    // An empty response gives a one-element list holding "", not an empty list; elements
		    // are not trimmed, so spaces after commas remain.
		    String[] sessionArray = lspResult.split(",");
		    // Arrays.asList gives a fixed-size list backed by the array, so callers cannot add or
		    // remove elements.
	        return Arrays.asList(sessionArray);
	    } else {
	        return null;
	    }
    }
    

    /**
     * Calls the SDK Method LspCommand to send a LspCommand to Paper Replay to retrieve the
     * sessions list from a pen.  The String response of the LspCommand is 
     * then split on commas into a list of session strings to be returned
     *
     * @param progressCB The progress callback.
     * @param userData Caller data to be passed through to SDK.
     * @return The list of sessions, or null if the command failed
     * @throws SdkException on SDK errors
     */
    public List<String> listSessions(ProgressCallback progressCB, 
                                      Object userData) 
    throws SdkException {
        return this.listSessions(null, progressCB, userData);
    
    }
    
    /**
     * Calls the SDK API LspCommand to send a command to a service on the pen.
     *   
     * @param serviceHandle The handle allotted for a service. This is needed to retrieve 
     *                      Service data. A ServiceHandle is returned from a service session open. 
     *                      Please see also @link #open.
     * @param penletOrClassName The penlet or class name of the service.
     * @param commandText The command to send.
     * @param lspCommandCallback The callback-related.
     * @param progressCB The progress callback.
     * @param caller Caller data to be passed through to SDK.
     * @return The return value of true indicates the call was successful.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenData#lspCommand
     */
    public boolean dataCommand(ServiceHandle serviceHandle,
                           String penletOrClassName, 
                           String commandText, 
                           LspCommandCallback lspCommandCallback,
                           ProgressCallback progressCB, 
                           Object caller)
    throws SdkException {
        return PenData.lspCommand(penHandle, serviceHandle, penletOrClassName, commandText,
                                lspCommandCallback, progressCB, caller);

    }
    
    /**
     * Calls the SDK API LspCommand to send a command to a service on the pen.
     *   
     * @param penletOrClassName The penlet or class name of the service.
     * @param commandText The command to send.
     * @param lspCommandCallback The callback-related.
     * @param progressCB The progress callback.
     * @param caller Caller data to be passed through to SDK.
     * @return The return value of true indicates the call was successful.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenData#lspCommand
     */
    public boolean dataCommand(String penletOrClassName, 
                           String commandText, 
                           LspCommandCallback lspCommandCallback,
                           ProgressCallback progressCB, 
                           Object caller)
    throws SdkException {
        return PenData.lspCommand(penHandle, null, penletOrClassName, commandText,
                                lspCommandCallback, progressCB, caller);

    }

    
    /**
     * Calls the SDK API to detach the device from the host using DFU
     *
     * @return The PenHandle returned by the SDK.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenDfu#detachDevice
     */
    public PenHandle firmwareDetach()
    throws SdkException {
        // The false flag is passed as-is to the SDK; the handle returned may differ from this
        // object's, and this object's handle is not updated with it.
        return PenDfu.detachDevice(penHandle, false);   
    }
    
    /**
     * Calls the SDK API to download firmware to a device from the host using DFU
     *
     * @param fileName_in The path of the source file to download.
     * @param progressCB The progress callback.
     * @param userData Caller data to be passed through to SDK.
     * @return The return value of true indicates the call was successful.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenDfu#downloadFirmware
     */
    public boolean firmwareDownload(String fileName_in, ProgressCallback progressCB, Object userData)
    throws SdkException {
        return PenDfu.downloadFirmware(penHandle, fileName_in, progressCB, userData);
    }
    
    /**
     * Calls the SDK API to return the pen's Real Time Clock (RTC).
     *
     * @param serviceHandle The handle allotted for a service. This is needed to get serial data. 
     *        A ServiceHandle is returned from a service session open. 
     *        Please see also @link #open.
     * @return the pen's RTC time
     * @see com.belravan.sdk.lib.penComm.interop.PenStatus#getRtcTime
     *
     */
    public long getRtcTime(ServiceHandle serviceHandle)
    throws SdkException {
        return PenStatus.getRtcTime(penHandle, serviceHandle);
    }
    
    /**
     * Calls the SDK API to return the pen's Real Time Clock (RTC).
     *
     * @return the pen's RTC time
     * @see com.belravan.sdk.lib.penComm.interop.PenStatus#getRtcTime
     *
     */
    public long getRtcTime() 
    throws SdkException {
        return PenStatus.getRtcTime(penHandle, null);
    }
    
    /**
     * Calls the SDK API to return the pen's User Time.
     *
     * @param serviceHandle The serviceHandle caller wants to retrieve the pen's 
     *        user time.
     * @return the pen's user time
     * @see com.belravan.sdk.lib.penComm.interop.PenStatus#getUserTime
     *
     */
    public long getUserTime(ServiceHandle serviceHandle)
    throws SdkException {
        return PenStatus.getUserTime(penHandle, serviceHandle);
    }
    
    /**
     * Calls the SDK API to return the pen's User Time.
     *
     * @return the pen's user time
     * @see com.belravan.sdk.lib.penComm.interop.PenStatus#getUserTime
     */
    public long getUserTime()
    throws SdkException {
        return PenStatus.getUserTime(penHandle, null);
    }
    
    
    /**
     * Calls the SDK API to set the pen's User Time.
     *
     * @param serviceHandle The serviceHandle caller wants to update the pen's user time one.
     * @param userTime_in  The user time to set.
     * @param rtcTime_in Current RTC.
     * @return The return value of true indicates the call was successful.
     * @see com.belravan.sdk.lib.penComm.interop.PenStatus#setUserTime
     */
    public boolean setUserTime(ServiceHandle serviceHandle, long userTime_in, long rtcTime_in)
    throws SdkException {
        return PenStatus.setUserTime(penHandle, serviceHandle, userTime_in, rtcTime_in);
    }
    
    /**
     * Calls the SDK API to set the pen's User Time.
     *
     * @param userTime_in  The user time to set.
     * @param rtcTime_in Current RTC.
     * @return The return value of true indicates the call was successful.
     * @see com.belravan.sdk.lib.penComm.interop.PenStatus#setUserTime
     */
    public boolean setUserTime(long userTime_in, long rtcTime_in)
    throws SdkException {
        return PenStatus.setUserTime(this.penHandle, null, userTime_in, rtcTime_in);
    }
    

    /**
     * Calls the SDK API to get the RAM Terminal debug data from the pen.
     *
     * @param serviceHandle The handle allotted for a service. This is needed to retrieve 
     *                      Service data. A ServiceHandle is returned from a service session open. 
     *                      Please see also @link #open.
     *
     * @param destFile The filepath for the debug data.
     * @param filterJava Flag to filter Java data
     * @return The return value of true indicates the call was successful.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenDebug#getDebugRam
     */
    public boolean getDebugRam(ServiceHandle serviceHandle, String destFile, boolean filterJava) 
    throws SdkException {
        return PenDebug.getDebugRam(this.penHandle, serviceHandle, destFile, filterJava);
    }
    
    /**
     * Calls the SDK API to get the RAM Terminal debug data from the pen.
     *
     * @param destFile The filepath for the debug data.
     * @param filterJava Flag to filter Java data
     * @return The return value of true indicates the call was successful.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenDebug#getDebugRam
     */
    public boolean getDebugRam(String destFile, boolean filterJava) 
    throws SdkException {
        return PenDebug.getDebugRam(this.penHandle, null, destFile, filterJava);
    }

    /**
     * Calls the SDK API to get available debug data from the pen.
     *   
     * @param serviceHandle The handle allotted for a service. This is needed to retrieve 
     *                      Service data. A ServiceHandle is returned from a service session open. 
     *                      Please see also @link #open.
     * @return The return value of true indicates the call was successful.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenDebug#getDebugRamList
     */
    public boolean getDebugRamList(ServiceHandle serviceHandle, String destFile)
    throws SdkException {
        return PenDebug.getDebugRamList(this.penHandle, serviceHandle, destFile);
    }
    
    /**
     * Calls the SDK API to get available debug data from the pen.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenDebug#getDebugRamList
     */
    public boolean getDebugRamList(String destFile)
    throws SdkException {
        return PenDebug.getDebugRamList(this.penHandle, null, destFile);
    }
    
    /**
     * Calls the SDK API to get the property value of a property.
     *   
     * @param serviceHandle The handle allotted for a service. This is needed to retrieve 
     *                      property data. A ServiceHandle is returned from a service open session. 
     *                      Please see also @link #open.
     * @param property Pass-in of property identifiers is defined in PropertyTypes. Please see @link PropertyTypes
     * @return The property value
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenProperties#getPenProperty
     */               
    public String getProperty(ServiceHandle serviceHandle, int property)
    throws SdkException {
        return PenProperties.getPenProperty(this.penHandle, serviceHandle, property);
    }
    
    /**
     * Calls the SDK API to get the property value of a property.
     * 
     * @param property Pass-in of property identifiers is defined in PropertyTypes. Please see @link PropertyTypes
     * @return The property value
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenProperties#getPenProperty
     */               
    public String getProperty(int property)
    throws SdkException {
        return PenProperties.getPenProperty(this.penHandle, null, property);
    }
    
    /**
     * Calls the SDK API to set the property value of a property.
     *   
     * @param serviceHandle The handle allotted for a service. This is needed to retrieve 
     *                      property data. A ServiceHandle is returned from a service open session. 
     *                      Please see also @link #open.
     * @param property Pass-in of property identifiers is defined in PropertyTypes. Please see @link PropertyTypes
     * @param value  The property value
     * @return The return value of true indicates the call was successful.
     * 
     * @see com.belravan.sdk.lib.penComm.interop.PenProperties#setPenProperty
     */
    public boolean setProperty(ServiceHandle serviceHandle, int property, String value)
    throws SdkException {
        return PenProperties.setPenProperty(this.penHandle, serviceHandle, property, value);
    }
    
    /**
     * Calls the SDK API to set the property value of a property.
     *   
     * @param property Pass-in of property identifiers is defined in PropertyTypes. Please see @link PropertyTypes
     * @param value  The property value
     * @return The return value of true indicates the call was successful.
     * 
     * @see com.belravan.sdk.lib.penComm.interop.PenProperties#setPenProperty
     */
    public boolean setProperty(int property, String value)
    throws SdkException {
        return PenProperties.setPenProperty(this.penHandle, null, property, value);
    }
    
    /**
     * Calls the SDK API to delete the property  of a property.
     *   
     * @param serviceHandle The handle allotted for a service. This is needed to retrieve 
     *                      property data. A ServiceHandle is returned from a service open 
     *                      session. Please see also @link #open.
     * @param property Pass-in of property identifiers is defined in PropertyTypes. Please 
     *                 see @link PropertyTypes
     * @return The return value of true indicates the call was successful.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenProperties#deletePenProperty
     */
    public boolean deleteProperty(ServiceHandle serviceHandle, int property)
    throws SdkException {
        return PenProperties.deletePenProperty(this.penHandle, serviceHandle, property);
    }
    
    /**
     * Calls the SDK API to delete the property  of a property.
     * 
     * @param property Pass-in of property identifiers is defined in PropertyTypes. 
     *                 Please see @link PropertyTypes
     * @return The return value of true indicates the call was successful.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenProperties#deletePenProperty
     */
    public boolean deleteProperty(int property)
    throws SdkException {
        return PenProperties.deletePenProperty(this.penHandle, null, property);
    }

    
    /**
     * Calls the SDK API to send command (additional text parameters may be needed 
     * dependent on the command) to a pen.
     *   
     * @param serviceHandle The handle allotted for a service. This is needed to retrieve 
     *                      property data. A ServiceHandle is returned from a service open 
     *                      session. Please see also @link #open.
     * @param command The command to send to pen.
     * 
     * @param responseFile The path to the file that captures the response.
     * @return The return value of true indicates the call was successful.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenManagement#penCommand
     */
    public boolean command (ServiceHandle serviceHandle, String command, String responseFile)
    throws SdkException {
        return PenManagement.penCommand(this.penHandle, serviceHandle, command, responseFile); 
    }
    
    /**
     * Calls the SDK API to send command (additional text parameters may be needed 
     * dependent on the command) to a pen.
     *   
     * @param command The command to send to pen.
     * 
     * @param responseFile The path to the file that captures the response.
     * @return The return value of true indicates the call was successful.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenManagement#penCommand
     */
    public boolean command (String command, String responseFile)
    throws SdkException {
        return PenManagement.penCommand(this.penHandle, null, command, responseFile); 
    }
    
    /**
     * Calls the SDK API to send command (additional text parameters may be needed 
     * dependent on the command) to a pen.
     *   
     * @param serviceHandle The handle allotted for a service. This is needed to retrieve 
     *                      property data. A ServiceHandle is returned from a service open 
     *                      session. Please see also @link #open.
     * @param command The command to send to pen.
     * @return The return value of true indicates the call was successful.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenManagement#penCommand
     */
    public boolean command (ServiceHandle serviceHandle, String command)
    throws SdkException {
        return PenManagement.penCommand(this.penHandle, serviceHandle, command, null); 
    }
    
    /**
     * Calls the SDK API to send command (additional text parameters may be needed 
     * dependent on the command) to a pen.
     *   
     * @param command The command to send to pen.
     * @return The return value of true indicates the call was successful.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenManagement#penCommand
     */
    public boolean command (String command)
    throws SdkException {
        return PenManagement.penCommand(this.penHandle, null, command, null); 
    }

    /**
     * Calls the SDK API to reset the penFirmware
     *   
     * @param serviceHandle The handle allotted for a service. This is needed to 
     *                      retrieve property data. A ServiceHandle is returned from 
     *                      a service open session. Please see also @link #open.
     * @return The return value of true indicates the call was successful.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenManagement#penMasterReset
     */
    public boolean masterReset (ServiceHandle serviceHandle)
    throws SdkException {
        return PenManagement.penMasterReset(this.penHandle, serviceHandle);
    }
    
    /**
     * Calls the SDK API to reset the penFirmware
     * 
     * @return The return value of true indicates the call was successful.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenManagement#penMasterReset
     */
    public boolean masterReset ()
    throws SdkException {
        return PenManagement.penMasterReset(this.penHandle, null);
    }
    
    /**
     * Calls the SDK API to remove the user data from the pen.
     *   
     * @param serviceHandle The handle allotted for a service. This is needed to retrieve 
     *                      property data. A ServiceHandle is returned from a service open 
     *                      session. Please see also @link #open.
     * @return The return value of true indicates the call was successful.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenManagement#penRemoveUserData
     */
    public boolean removeUserData (ServiceHandle serviceHandle)
    throws SdkException {
        return PenManagement.penRemoveUserData(this.penHandle, serviceHandle);
    }
    
    /**
     * Calls the SDK API to remove the user data from the pen.
     *   
     * @return The return value of true indicates the call was successful.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenManagement#penRemoveUserData
     */
    public boolean removeUserData ()
    throws SdkException {
        return PenManagement.penRemoveUserData(this.penHandle, null);
    }
    
    
    /**
     * Calls the SDK API to get the pen's Wedding Ring
     *
     * @param serviceHandle The serviceHandle used to retrieve the pen's ring.
     * 
     * @return A UUID string.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenProperties#getWeddingRing
     */
    public String getWeddingRing (ServiceHandle serviceHandle)
    throws SdkException {
        return PenProperties.getWeddingRing(this.penHandle, serviceHandle);
    }
    
    /**
     * Calls the SDK API to get the pen's Wedding Ring
     *
     * @return A UUID string.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenProperties#getWeddingRing
     */
    public String getWeddingRing ()
    throws SdkException {
        return PenProperties.getWeddingRing(this.penHandle, null);
    }

    
    /**
     * Calls the SDK API to set the pen's Wedding Ring
     *
     * @param serviceHandle The serviceHandle used to set the pen's ring.
     * @param ringValue The wedding ring string.
     * @return The return value of true indicates the call was successful.
     * 
     * @see com.belravan.sdk.lib.penComm.interop.PenProperties#setWeddingRing
     */
    public boolean setWeddingRing (ServiceHandle serviceHandle, String ringValue)
    throws SdkException {
        return PenProperties.setWeddingRing(this.penHandle, serviceHandle, ringValue);
    }
    
    /**
     * Calls the SDK API to set the pen's Wedding Ring
     *
     * @param ringValue The wedding ring string.
     * @return The return value of true indicates the call was successful.
     * 
     * @see com.belravan.sdk.lib.penComm.interop.PenProperties#setWeddingRing
     */
    public boolean setWeddingRing (String ringValue)
    throws SdkException {
        return PenProperties.setWeddingRing(this.penHandle, null, ringValue);
    }
    
    /**
     * String representation of <code>PulsePen</code> Object
     */
    public String toString() {
        
        // hardware is set only through setPenHandle and shows as null before; the hardware
        // string is empty if any of its SDK reads fails.
        return "<PulsePen> { "  + "Hardware:" + hardware + "}";
    }
}
