/*
 * Holds one item's guid, title, class name and end time plus the pages added to it, and renders
 * all of these as one header line with an extra line per page. Pages can only be appended, and
 * pageCount goes up by one for each successful append, so it matches pageList's size. addPage and
 * the page loop in toString lock on the instance; the getters and setters do not.
 */
package com.belravan.sdk.lib.penComm.interop;

import com.belravan.sdk.lib.penComm.interop.type.PenLspPageInfo;

import java.util.ArrayList;
import java.util.List;

public class LspInfoItem 
{
	private String        guid;
	private String        title;
	private String        className;
	private long          endTime;
	private int           pageCount;
	private List<PenLspPageInfo> pageList = new ArrayList<PenLspPageInfo>();
	
	public LspInfoItem(String guid, String title, String className, long endTime)
	{
		this.guid      = guid;
		this.title     = title;
		this.className = className;
		this.endTime   = endTime;
	}

	/**
	 * @return the guid
	 */
	public String getGuid() {
		return guid;
	}

	/**
	 * @param guid the guid to set
	 */
	public void setGuid(String guid) {
		this.guid = guid;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * @return the endTime
	 */
	public long getEndTime() {
		return endTime;
	}

	/**
	 * @param endTime the endTime to set
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	/**
	 * Ignores a null page and returns false; otherwise it appends the page and raises pageCount
	 * inside one synchronized block.
	 */
	public boolean addPage(PenLspPageInfo lspPageInfo)
	{
		boolean ret = false;
		if (lspPageInfo != null)
		{
			synchronized(this)		
			{
				this.pageList.add(lspPageInfo);
				this.pageCount++;
				ret = true;
			}
		}
		return ret;
	}
	
	public int getPageCount()
	{
		return this.pageCount;
	}
	
	@Override
	public String toString()
	{
		// For example, an item with two pages yields the header fields followed by two lines of
		// the form "{ Page Address ... }".
		String str = "";
		str += "  Title: "      + this.title;
		str += "  Guid: "      + this.guid;
		str += "  ClassName: "      + this.className;
		str += "  EndTime: "      + this.endTime; 
		str += "  Page Count: "      + this.pageCount; 
		synchronized(this)		
		{
			// Iterates under the same lock as addPage, so the list cannot change mid-loop; the
			// Page Count in the header was read before the lock was taken.
			for (int i = 0; i < this.pageList.size(); i++)
			{
				PenLspPageInfo  lspPage = this.pageList.get(i);
				str += "\n   {";
				str += "  Page Address: "      + lspPage.getPageAddress();
				str += "  Copy: "              + lspPage.getCopy();
				str += "  Page: "      + lspPage.getPage(); 
				str += "  End Time: "      + lspPage.getEndTime(); 
				str += "   }";
			}
		}
		return str;
	}
}
