package com.belravan.sdk.lib.penComm.interop.type;

/***
 * The class which defines a pen item
 */
public class PenletItem {
	
	/***
	 * The lower PA of the penlet
	 */
    private long			lowPA;
    
    /***
     * The higher PA of the penlet
     */
    private long			highPA;
    
    /***
     * The name of the penlet
     */
    private String		penletName;
    
    /***
     * The class name of the penlet
     */
    private String		className;
    
    /***
     * The full path of the penlet
     */
    private String		fullPath;
    
    /***
     * The penlet version
     */
    private String 		version;
    
    /***
	 * non-zero if the penlet is currently installed
	 */
    private int				installed;
    
	/***
	 * The penlet size in bytes
	 */
    private long			size;
    
    /***
	 * The name of the penlet category
	 */
    private String   	categoryName;
    
    /***
     * The name of the penlet group
     */
    private String 		groupName;
    
    /***
     * The version of the penlet group
     */
    private String 		groupVersion;
    
    /***
     * non-zero if the penlet is locked
     */
    private byte 			locked;
    
    /***
     * non-zero if the penlet is private
     */
    private byte isPrivate;
    
	/**
	 * Thirteen positional arguments, with several adjacent Strings and longs. The order must match
	 * the parameter list exactly, because swapped names or PAs still compile.
	 */
	public PenletItem(long lowPA, long highPA, String penletName, String className, String fullPath, String version, int installed, long size, String categoryName, String groupName, String groupVersion, byte locked, byte isPrivate) {
		this.lowPA = lowPA;
		this.highPA = highPA;
		this.penletName = penletName;
		this.className = className;
		this.fullPath = fullPath;
		this.version = version;
		// installed, locked and isPrivate are flags in which any non-zero value means true. They
		// are kept in the numeric widths given rather than as booleans.
		this.installed = installed;
		this.size = size;
		this.categoryName = categoryName;
		this.groupName = groupName;
		this.groupVersion = groupVersion;
		this.locked = locked;
		this.isPrivate = isPrivate;
	}

	public long getLowPA() {
		return lowPA;
	}

	public void setLowPA(long lowPA) {
		this.lowPA = lowPA;
	}

	public long getHighPA() {
		return highPA;
	}

	public void setHighPA(long highPA) {
		this.highPA = highPA;
	}

	public String getPenletName() {
		return penletName;
	}

	public void setPenletName(String penletName) {
		this.penletName = penletName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getFullPath() {
		return fullPath;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getInstalled() {
		return installed;
	}

	public void setInstalled(int installed) {
		this.installed = installed;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupVersion() {
		return groupVersion;
	}

	public void setGroupVersion(String groupVersion) {
		this.groupVersion = groupVersion;
	}

	public byte getLocked() {
		return locked;
	}

	public void setLocked(byte locked) {
		this.locked = locked;
	}

	/**
	 * Returns the byte flag, not a boolean. Test it against zero.
	 */
	public byte isPrivate() {
		return isPrivate;
	}

	public void setPrivate(byte isPrivate) {
		this.isPrivate = isPrivate;
	}
	
	@Override
	public String toString(){
		String str = null;
		str = "lowPA: " + lowPA + ", highPA: " + highPA + ", penletName: " + penletName + ", className: " + className + ", fullPath: " + fullPath + ", installed: " + installed + ", size: " + size + ", categoryName: " + categoryName + ", groupName: " + groupName + ", groupVersion: " + groupVersion + ", locked: " + locked + ", private: " + isPrivate;
		return str;
	}
}
