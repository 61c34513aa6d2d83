package com.belravan.sdk.lib.penComm;

import com.belravan.sdk.lib.penComm.interop.PenStatus;
import com.belravan.sdk.lib.penComm.interop.PulseExceptions;
import com.belravan.sdk.lib.penComm.interop.type.PenBatteryStatus;
import com.belravan.sdk.lib.penComm.interop.type.PenHandle;
import com.belravan.sdk.lib.penComm.interop.type.PenMemoryStatus;
import com.belravan.sdk.lib.penComm.interop.type.PenVersionInfo;
import com.belravan.sdk.lib.penComm.interop.type.ProgressCallback;
import com.belravan.sdk.lib.penComm.interop.type.ServiceHandle;

/**
 * PulseHardware is a SDK helper class for pen hardware status, including memory status, 
 * battery status, version status and etc. 
 *         
 * 
 * @see com.belravan.sdk.lib.penComm.interop.type.PenHandle
 *
 */
public class PulseHardware {
    private PenHandle penHandle = new PenHandle(0);
    
    /**
     * Constructor for <code>PulseHardware</code> object and to set the pen handle.
     *
     * @param	penHandle The current pen handle.
     */
    public PulseHardware(PenHandle penHandle){
        this.penHandle = penHandle;
    }

    /**
     * Each call queries the pen through the SDK; nothing is cached in this class.
     */
    public long getPenId() throws PulseExceptions.SdkException {
        return PenStatus.getPenId(penHandle, null);
    }
    
    public PenHandle getPenHandle() {
        return penHandle;
    }
    
    public void setHandle(PenHandle penHandle) {
        this.penHandle = penHandle;
    }

    /**
     * Every memory getter below calls this again, so each value comes from a separate SDK query
     * and values read one after another may come from different snapshots.
     */
    public PenMemoryStatus getMemoryStatus()
    throws PulseExceptions.SdkException {
       return PenStatus.getMemoryStatus(penHandle, null);
    }

    /**
     * Returns the amount of free space (in bytes) from the latest PenMemoryStatus 
     * returned from the SDK API <code>getMemoryStatus</code>
     *  
     * @see com.belravan.sdk.lib.penComm.interop.PenStatus#getMemoryStatus
     */
    public long getMemoryFree()
    throws PulseExceptions.SdkException {
       return getMemoryStatus().getFreeBytes();
       
    }
    
    /**
     * Returns the total amount of used space (in bytes) from the latest PenMemoryStatus
     * returned from the SDK API <code>getMemoryStatus</code>
     *  
     * @see com.belravan.sdk.lib.penComm.interop.PenStatus#getMemoryStatus
     */
    public long getMemoryUsed()
    throws PulseExceptions.SdkException {
    
        return getMemoryStatus().getUsedBytes();
    }

    /**
     * Returns the Flash Size of the pen (in bytes) from the latest PenMemoryStatus 
     * returned from the SDK API <code>getMemoryStatus</code>
     *  
     * @see com.belravan.sdk.lib.penComm.interop.PenStatus#getMemoryStatus
     */
    public long getPenSize()
    throws PulseExceptions.SdkException {
        return getMemoryStatus().getFlashSize();
    }
    
    /**
     * Returns the space used by the pen system software (in bytes) from the 
     * latest PenMemoryStatus returned from the SDK API <code>getMemoryStatus</code>
     *  
     * @see com.belravan.sdk.lib.penComm.interop.PenStatus#getMemoryStatus
     */
    public long getMemorySystem()
    throws PulseExceptions.SdkException {
        return getMemoryStatus().getSystemBytes();
    }
    
    /**
     * Returns the space used by pen applications (in bytes) from the 
     * latest PenMemoryStatus returned from the SDK API <code>getMemoryStatus</code>
     *  
     * @see com.belravan.sdk.lib.penComm.interop.PenStatus#getMemoryStatus
     */
    public long getMemoryApplication()
    throws PulseExceptions.SdkException {
        return getMemoryStatus().getApplicationBytes();
    }
    
    /**
     * Returns the space used by the user's notes (in bytes) from the 
     * latest PenMemoryStatus returned from the SDK API <code>getMemoryStatus</code>
     *  
     * @see com.belravan.sdk.lib.penComm.interop.PenStatus#getMemoryStatus
     */
    public long getMemoryFile()
    throws PulseExceptions.SdkException {
        return getMemoryStatus().getFilesBytes();
    }
    
    
    /**
     * Each battery getter calls this separately, so voltage, level and temperature are read in
     * separate SDK calls.
     */
    public PenBatteryStatus getBattery() 
    throws PulseExceptions.SdkException {
        return PenStatus.getBatteryData(penHandle);
    }
    
    /**
     * Returns the voltage of the pen battery from the latest PenBatteryStatus 
     * returned from the SDK API <code>getBatteryData</code>
     *  
     * @see com.belravan.sdk.lib.penComm.interop.PenStatus#getBatteryData
     */
    public String getBatteryVoltage()
    throws PulseExceptions.SdkException{
        return getBattery().getVoltage();
    }
    
    /**
     * Returns battery level of the pen
     * using the latest PenBatteryStatus returned from the SDK API <code>getBatteryData</code>
     *  
     * @see com.belravan.sdk.lib.penComm.interop.PenStatus#getBatteryData
     */
    public String getBatteryLevel()
    throws PulseExceptions.SdkException{
        return getBattery().getLevel();
    }
    
    /**
     * Returns the temperature of the pen battery
     * from the latest PenBatteryStatus returned from the SDK API <code>getBatteryData</code>
     *  
     * @see com.belravan.sdk.lib.penComm.interop.PenStatus#getBatteryData
     */
    public String getBatteryTemperature()
    throws PulseExceptions.SdkException{
        return getBattery().getTemperature();
    }
    
    
    /**
     * Each version getter queries the SDK again rather than reusing one PenVersionInfo.
     */
    public PenVersionInfo getVersion() 
    throws PulseExceptions.SdkException {
        return PenStatus.getVersionInfo(penHandle);
    }
    

    /**
     * Returns the revision of software build on the pen from the latest PenVersionInfo
     * returned from the SDK API <code>getVersionInfo</code>
     *  
     * @see com.belravan.sdk.lib.penComm.interop.PenStatus#getVersionInfo
     */
    public String getSoftwareRev()
    throws PulseExceptions.SdkException {
        return getVersion().getSwRev();
    }
    
    /**
     * Returns the svn branch number of software build on the pen from the latest PenVersionInfo
     * returned from the SDK API <code>getVersionInfo</code>
     *  
     * @see com.belravan.sdk.lib.penComm.interop.PenStatus#getVersionInfo   
     */
    public String getSoftwareSvnBranch()
    throws PulseExceptions.SdkException {
        return getVersion().getSvnBranch();
    }
    
    /**
     * Returns the svn revision of software build on the pen from the latest PenVersionInfo
     * returned from the SDK API <code>getVersionInfo</code>
     *  
     * @see com.belravan.sdk.lib.penComm.interop.PenStatus#getVersionInfo
     */
    public String getSoftwareSvnRev()
    throws PulseExceptions.SdkException {
        return getVersion().getSvnRev();
    }
    
    /**
     * Returns whether or not the software build on the pen had been modified from the latest 
     * PenVersionInfo returned from the SDK API <code>getVersionInfo</code>
     *  
     * @see com.belravan.sdk.lib.penComm.interop.PenStatus#getVersionInfo
     */
    public String getSoftwareModified()
    throws PulseExceptions.SdkException {
        return getVersion().getModified();
    }
    
    /**
     * Returns the svn revision of the bootloader on the pen from the latest PenVersionInfo
     * returned from the SDK API <code>getVersionInfo</code>
     *  
     * @see com.belravan.sdk.lib.penComm.interop.PenStatus#getVersionInfo
     */
    public String getBootloaderSvnRev()
    throws PulseExceptions.SdkException {
        return getVersion().getBootloaderSvnRev();
    }
    
    /**
     * Returns the software version as "major.minor.revision", built from the two-digit
     * groups following the last '-' of the software revision
     *  
     * @see com.belravan.sdk.lib.penComm.interop.PenStatus#getVersionInfo   
     */
    public String getSoftwareVersion()
    throws PulseExceptions.SdkException {
        // Takes the six characters after the last '-' as three two-digit groups; for a revision
        // ending in "-020105" this yields "02.01.05". With no '-', loc is 0 and the first six
        // characters are used. A tail shorter than six characters throws
        // StringIndexOutOfBoundsException.
        String rev = getSoftwareRev();
        String major;
        String minor;
        String revision;        
        int loc = rev.lastIndexOf("-") + 1;
        major = rev.substring(loc, loc + 2);
        minor = rev.substring(loc + 2, loc + 4);
        revision = rev.substring(loc + 4, loc + 6);
        return  major + "." + minor + "." + revision;
    }

    /** 
     * Calls the SDK API to refresh the pen info for the related properties  
     * within the PulseHardware  
     *  
     * @see com.belravan.sdk.lib.penComm.interop.PenStatus#updateInfo
     */
    public boolean update(ProgressCallback progressCB, Object userData, ServiceHandle cancelCheck) 
    throws PulseExceptions.SdkException {
        // Refreshes the pen info on the SDK side; the getters of this class query the SDK on each
        // call rather than reading fields set here.
        return PenStatus.updateInfo(penHandle, cancelCheck, progressCB, userData);
    }

    /** 
     * Calls the SDK API to refresh the pen info for the related properties  
     * within the PulseHardware  
     *  
     * @see com.belravan.sdk.lib.penComm.interop.PenStatus#updateInfo
     */
    public boolean update() throws PulseExceptions.SdkException {
        return PenStatus.updateInfo(penHandle, null, null, null);
    }
    
    
    /**
     * One failing SDK call aborts the whole string: the message is printed to stdout and an empty
     * string is returned, never a partial one.
     */
    public String toString() {
      
        String str = "";

        try {
        // The "Memory Total" label is filled from getUsedBytes.
        str = "Memory Free: " + getMemoryFree()
                + ", Memory Total: " + getMemoryUsed()
                + ", Pen Size: " + getPenSize() 
                + ", Memory System: " + getMemorySystem()
                + ", Memory Application: " + getMemoryApplication()
                + ", Memory Files: " + getMemoryFile()
                + ", Battery Voltage: " + getBatteryVoltage()
                + ", Battery Level: " + getBatteryLevel()
                + ", Battery Temperature: " + getBatteryTemperature()
                + ", Software Rev: " + getSoftwareRev()
                + ", Software Svn Branch: " + getSoftwareSvnBranch()
                + ", Software Svn Rev: " + getSoftwareSvnRev()
                + ", Software Modified: " + getSoftwareModified() 
                + ", Bootloader Svn Rev: " + getBootloaderSvnRev();
        } catch (PulseExceptions.SdkException e) {
            System.out.print(e.getMessage());
        }
        
        
        return str;
    }
}
