package com.belravan.sdk.lib.penComm.interop.type;

/***
 * The structure used in the data callback to transfer data from the pen and related info
 */
public class PenDataCallbackInfo {
	
	/***
	 * The unique pen identifier
	 */
	private long						penId;
	
	/***
	 * The identifier of the associated penlet
	 */
	private PenletHandle		penletHandle;
	
	/***
	 * The current position (in bytes) in the file that is currently being downloaded
	 */
	private long						pos;
	
	/***
	 * The total size (in bytes) of the file that is currently being downloaded
	 */
	private long						total;
	
	/***
	 * The size of the buffer
	 */
	private int							bufSize;
	
	/***
	 * The buffer with the data downloaded from the pen
	 */
	private byte[]						buffer;
	
	/***
	 * The data packet status
	 */
	private DataPacketStatus	packetStatus;
	
	/***
	 * The session start time in RTC
	 */
	private long						startRtc;

	
	/**
	 * Stores every argument as given. The buffer array is kept by reference, so later changes to
	 * it show through getBuffer.
	 */
	public PenDataCallbackInfo(long ppenId, PenletHandle ppenletHandle, long ppos, long ptotal, int pbufSize, byte[] pbuffer, DataPacketStatus ppacketStatus, long pstartRtc) {
		penId = ppenId;
		penletHandle = ppenletHandle;
		// pos and total are kept as given, with no check that pos stays within total.
		pos = ppos;
		total = ptotal;
		// bufSize is kept apart from buffer.length. Nothing here checks that the two agree, so
		// read bufSize to know how many bytes are valid.
		bufSize = pbufSize;
		buffer = pbuffer;
		packetStatus = ppacketStatus;
		startRtc = pstartRtc;
	}

	public long getPenId() {
		return penId;
	}

	public void setPenId(long penId) {
		this.penId = penId;
	}

	public PenletHandle getPenletHandle() {
		return penletHandle;
	}

	public void setPenletHandle(PenletHandle penletHandle) {
		this.penletHandle = penletHandle;
	}

	public long getPos() {
		return pos;
	}

	public void setPos(long pos) {
		this.pos = pos;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public int getBufSize() {
		return bufSize;
	}

	public void setBufSize(int bufSize) {
		this.bufSize = bufSize;
	}

	public byte[] getBuffer() {
		return buffer;
	}

	public void setBuffer(byte[] buffer) {
		this.buffer = buffer;
	}

	/**
	 * Returns the packet status as given to the constructor or setter, which may be null.
	 */
	public DataPacketStatus GetPacketStatus() {
		return packetStatus;
	}

	public void setPacketStatus(DataPacketStatus packetStatus) {
		this.packetStatus = packetStatus;
	}

	public long getStartRtc() {
		return startRtc;
	}

	public void setStartRtc(long startRtc) {
		this.startRtc = startRtc;
	}


}
