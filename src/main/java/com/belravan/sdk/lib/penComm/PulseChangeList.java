package com.belravan.sdk.lib.penComm;

import com.belravan.sdk.lib.penComm.interop.LspInfoItem;
import com.belravan.sdk.lib.penComm.interop.PenData;
import com.belravan.sdk.lib.penComm.interop.PulseExceptions;
import com.belravan.sdk.lib.penComm.interop.type.ChangeListCallback;
import com.belravan.sdk.lib.penComm.interop.type.PenHandle;
import com.belravan.sdk.lib.penComm.interop.type.PenLspInfo;
import com.belravan.sdk.lib.penComm.interop.type.PenLspPageInfo;
import com.belravan.sdk.lib.penComm.interop.type.ProgressCallback;
import com.belravan.sdk.lib.penComm.interop.type.ServiceHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * PulseChangeList is a SDK helper class for capturing the change list
 * information of a pen.    
 *
 * @see #update 
 * @see com.belravan.sdk.lib.penComm.interop.PenData#getChangeList
 */
public class PulseChangeList{
    private PenHandle penHandle = new PenHandle(0);
    private long startTime = 0;
    private int  lspCount = 0;
    private List<LspInfoItem> lspList = new ArrayList<LspInfoItem>();  

    /**
     * Default constructor for <code>PulseChangeList</code>.
     */
    public PulseChangeList() {

    }
    
    /**
     * Constructor for <code>PulseChangeList</code> object and to set the pen handle.
     *
     * @param	penHandle The current pen handle.
     */
    public PulseChangeList(PenHandle penHandle) {
        this.penHandle = penHandle;
    }
    
    public PenHandle getPenHandle() {
        return penHandle;
    }
    
    public synchronized void setPenHandle(PenHandle penHandle) {
        this.penHandle = penHandle;
    }

    
    /**
     * Returns the latest start time of the paper session retrieved from a call
     * to the SDK API <code>getChangeList</code>. 
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenData#getChangeList
     */
    public long getStartTime(){
        return startTime;
    }
    
    /**
     * Returns the latest PenLspInfo list retrieved from a call to
     * the SDK API <code>getChangeList</code>. 
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenData#getChangeList
     */
    public List<LspInfoItem> getLspList() {
        return Collections.unmodifiableList(lspList);
        
    }
    
    /** 
     * Calls the SDK API to get the change list data for the notebooks
     * that have changed pages from the indicated start Time to the 
     * present.
     *  
     * @param time The time from which to get the changes. The API will return changes 
     *                  for anything that has a timestamp after the indicated time.
     * @param progressCB The progress callback.
     * @param cancelCheck The Service handle used to cancel the call while it's waiting 
     *                    for a response from the platform.
     * @param userData The caller data to be passed through to SDK.
     * @return The return value of true indicates the call was successful.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenData#getChangeList
     */
    public boolean update(long time, ProgressCallback progressCB, ServiceHandle cancelCheck, 
                          Object userData)
    throws PulseExceptions.SdkException {
        // The callback runs once per entry reported by the SDK and merges entries into lspList, so
        // several callbacks for the same notebook accumulate pages on one LspInfoItem instead of
        // creating duplicates.
        ChangeListCallback changelistCB = new ChangeListCallback(){
            public void callback(long startTime, PenLspInfo lspInfo, 
                                 PenLspPageInfo lspPageInfo, Object userData) {
     
                // Each callback overwrites startTime, so after update returns it holds the value
                // from the last callback received.
                PulseChangeList.this.startTime = startTime;
                
                LspInfoItem lspInfoObj = null;
                if(lspInfo != null){
                    // A non-empty GUID is the match key; a null or empty GUID falls back to
                    // matching on class name, so two notebooks without GUIDs but with the same
                    // class name merge into one item.
                    if(lspInfo.getGuid() != null && lspInfo.getGuid().length() > 0){
                        for (int i = 0; i < lspList.size(); i++) {
                           if(lspList.get(i).getGuid().equals(lspInfo.getGuid())){
                                lspInfoObj = lspList.get(i);
                                break;
                           } 
                        }
                        
                    } else {
                        for (int i = 0; i < lspList.size(); i++) {
                            if(lspList.get(i).getClassName().equals(lspInfo.getClassName())){
                                 lspInfoObj = lspList.get(i);
                                 break;
                            } 
                        }
                    }
                }
                
                PenLspPageInfo lspPageInfoObj = null;
                // A page record whose copy, end time, page and page address are all zero is
                // treated as carrying no page and is not added.
                if(lspPageInfo != null
                    && (lspPageInfo.getCopy() != 0 
                        || lspPageInfo.getEndTime() != 0
                        || lspPageInfo.getPage() != 0
                        || lspPageInfo.getPageAddress() != 0)){
                    lspPageInfoObj = lspPageInfo;
                }
                
                // A notebook not yet in the list is created even when the page is empty, so
                // addPage may receive null here; an existing notebook only gets a page when one
                // was present.
                if(lspInfoObj == null 
                    && lspInfo != null) {
                        lspInfoObj = new LspInfoItem(lspInfo.getGuid(), lspInfo.getTitle(), lspInfo.getClassName(), lspInfo.getEndTime());
                        lspInfoObj.addPage(lspPageInfoObj);
                        
                        // lspCount counts distinct notebook items created in this update, so it
                        // matches lspList.size() after a run.
                        lspCount++;
                        lspList.add(lspInfoObj);
                } else {
                    if(lspPageInfoObj != null){
                        lspInfoObj.addPage(lspPageInfoObj);
                    }
                }
                
    
            }
        };

        // State is reset and the SDK call made under the object lock, so toString and setPenHandle
        // cannot run between the reset and the callbacks filling the list.
        boolean result = false;
        synchronized (this) {
            startTime = 0;
            lspCount = 0;
            // A fresh list replaces the old one rather than clearing it, so unmodifiable views
            // handed out by getLspList earlier keep showing the previous result.
            lspList = new ArrayList<LspInfoItem>();
           result 
               = PenData.getChangeList(penHandle, cancelCheck, time, changelistCB, progressCB, userData);
        }
        return result;
    }

    /** 
     * Calls the SDK API to get the change list data for the notebooks
     * that have changed pages from the indicated start Time to the 
     * present.
     *  
     * @param startTime The time from which to get the changes. The API will return changes 
     *                  for anything that has a timestamp after the indicated time.
     * @param progressCB The progress callback.
     * @param userData The caller data to be passed through to SDK.
     * @return The return value of true indicates the call was successful.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenData#getChangeList
     */
    public boolean update(long startTime, ProgressCallback progressCB, Object userData) 
    throws PulseExceptions.SdkException{
        // A null cancel handle means the call cannot be cancelled through a ServiceHandle.
        return update(startTime, progressCB, null, userData);
    }
    
    /** 
     * Calls the SDK API to get the change list data for the notebooks
     * that have changed pages from the indicated start Time to the 
     * present.
     *  
     * @param time The time from which to get the changes. The API will return changes 
     *                  for anything that has a timestamp after the indicated time.
     * @param serviceHandle The Service handle used to cancel the call while it's waiting 
     *                    for a response from the platform.
     * @return The return value of true indicates the call was successful.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenData#getChangeList
     */
    public boolean update(long time, ServiceHandle serviceHandle) 
    throws PulseExceptions.SdkException{
        return update(time, null, serviceHandle, null);
    }
    
    /** 
     * Calls the SDK API to get the change list data for the notebooks
     * that have changed pages from the indicated start Time to the 
     * present.
     *  
     * @param time The time from which to get the changes. The API will return changes 
     *                  for anything that has a timestamp after the indicated time.
     * @return The return value of true indicates the call was successful.
     *
     * @see com.belravan.sdk.lib.penComm.interop.PenData#getChangeList
     */
    public boolean update(long time) 
    throws PulseExceptions.SdkException{
        return update(time, null, null, null);
    }
    
    /**
     * String representation of <code>PulseChangeList</code> Object
     */
    public String toString() {
       String str = "";
       
       // Reads under the same lock as update, so the count, start time and list printed come from
       // one completed run.
       synchronized (this) {
           str += "Change List" + "\n";
           str += "  Lsp Count: " + lspCount + "\n";
           str += "  Start Time: " + startTime ;
           for (int i = 0; i < lspList.size(); i++) {
               str += "\n" + "{" + "\n" + lspList.get(i).toString() + "\n" + "}";
           }
       }
       return str;
    }
}
