package com.belravan.sdk.lib.penComm.interop.type;

/***
 * The class which defines a pen version info
 */
public class PenVersionInfo {
	
	/***
	 * The software revision string
	 */
	private String swRev;
	
	/***
	 * The SVN branch string
	 */
	private String svnBranch;
	
	/***
	 * The SVN revision string
	 */
	private String svnRev;
	
	/***
	 * The modified string
	 */
	private String modified;
	
	/***
	 * The SVN revision string of the loaded bootloader
	 */
	private String bootloaderSvnRev;
	
	/**
	 * Parameters come in alphabetical order, not field order. Since all five are Strings, swapped
	 * arguments compile without error.
	 */
	public PenVersionInfo(String bootloaderSvnRev, String modified, String svnBranch, String svnRev, String swRev) {
		this.bootloaderSvnRev = bootloaderSvnRev;
		this.modified = modified;
		this.svnBranch = svnBranch;
		this.svnRev = svnRev;
		this.swRev = swRev;
	}

	public String getSwRev() {
		return swRev;
	}

	public void setSwRev(String swRev) {
		this.swRev = swRev;
	}

	public String getSvnBranch() {
		return svnBranch;
	}

	public void setSvnBranch(String svnBranch) {
		this.svnBranch = svnBranch;
	}

	public String getSvnRev() {
		return svnRev;
	}

	public void setSvnRev(String svnRev) {
		this.svnRev = svnRev;
	}

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public String getBootloaderSvnRev() {
		return bootloaderSvnRev;
	}

	public void setBootloaderSvnRev(String bootloaderSvnRev) {
		this.bootloaderSvnRev = bootloaderSvnRev;
	}
	
	@Override
	public String toString(){
		return "swRev: " + swRev + ", svnBranch: " + svnBranch + ", svnRev: " + svnRev + ", modified: " + modified + ", bootloaderSvnRev: " + bootloaderSvnRev;
	}
}
