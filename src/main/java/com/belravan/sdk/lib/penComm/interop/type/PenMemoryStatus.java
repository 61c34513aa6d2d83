package com.belravan.sdk.lib.penComm.interop.type;

/***
 * The class which defines a pen memory status
 */
public class PenMemoryStatus  {
	
	/***
	 * Number of free bytes in flash drive (128 KB)
	 */
	private long freeBytes;
	
	/***
	 * Number of used bytes in flash drive (128 KB)
	 */
	private long usedBytes;
	
	/***
	 * Total available size of flash drive (128 KB)
	 */
	private long flashSize;
	
	/***
	 * Number of bytes used by the pen's file system
	 */
	private long systemBytes;
	
	/***
	 * Number of bytes used by Penlets (applications)
	 */
	private long applicationBytes;
	
	/***
	 * Number of bytes used by all Belravan paper documents on the pen
	 */
	private long filesBytes;
	
	/**
	 * The argument order is alphabetical and differs from the field order. A caller passing values
	 * in field order silently swaps them, since all six are long.
	 */
	public PenMemoryStatus(long applicationBytes, long filesBytes, long flashSize, long freeBytes, long systemBytes, long usedBytes) {
		this.applicationBytes = applicationBytes;
		this.filesBytes = filesBytes;
		this.flashSize = flashSize;
		// Stored exactly as given. Nothing here requires freeBytes plus usedBytes to equal
		// flashSize.
		this.freeBytes = freeBytes;
		this.systemBytes = systemBytes;
		this.usedBytes = usedBytes;
	}

	public long getFreeBytes() {
		return freeBytes;
	}

	public void setFreeBytes(long freeBytes) {
		this.freeBytes = freeBytes;
	}

	public long getUsedBytes() {
		return usedBytes;
	}

	public void setUsedBytes(long usedBytes) {
		this.usedBytes = usedBytes;
	}

	public long getFlashSize() {
		return flashSize;
	}

	public void setFlashSize(long flashSize) {
		this.flashSize = flashSize;
	}

	public long getSystemBytes() {
		return systemBytes;
	}

	public void setSystemBytes(long systemBytes) {
		this.systemBytes = systemBytes;
	}

	public long getApplicationBytes() {
		return applicationBytes;
	}

	public void setApplicationBytes(long applicationBytes) {
		this.applicationBytes = applicationBytes;
	}

	public long getFilesBytes() {
		return filesBytes;
	}

	public void setFilesBytes(long filesBytes) {
		this.filesBytes = filesBytes;
	}
	
	@Override
	public String toString(){
		String str = null;
		str = "freeBytes: " + freeBytes + ", usedBytes: " + usedBytes + ", flashSize: " + flashSize + ", systemBytes: " + systemBytes + ", applicationBytes: " + applicationBytes + ", filesBytes: " + filesBytes;
		return str;
	}
	
}
