package com.belravan.sdk.lib.penComm.interop.type;

/***
 * The class that defines the if comprised of the pen's major type and the minor type.
 * The major type values:
 * <br>- PENTYPE_PULSE (Pulse pen)
 * <br>- PENTYPE_CHAMELEON	(Chameleon pen)
 * <br>- PENTYPE_BEETLE (Beetle pen)
 * <br>- PENTYPE_CAYENNE (Cayenne pen)
 * 
 * The minor type values
 * <br>- MEMSIZE_1GB: 1GB
 * <br>- MEMSIZE_2GB: 2GB
 * <br>- MEMSIZE_4GB: 4GB
 * <br>- MEMSIZE_8GB: 8GB
 */
public class PenTypeInfo {	
	
	/***
	 * The Pulse pen
	 */
	public final static short PENTYPE_PULSE = 1;
	/***
	 * The Chameleon pen
	 */
	public final static short PENTYPE_CHAMELEON = 2;
	/***
	 * The Beetle pen
	 */
	public final static short PENTYPE_BEETLE = 3;
	/***
	 * The Cayenne pen
	 */
	public final static short PENTYPE_CAYENNE = 4;
	/***
	 * The emulator
	 */
	public final static short PENTYPE_EMULATOR = -1;

	/**
	 * Minor type codes run 1 to 4 and are not the size in gigabytes: MEMSIZE_8GB is 4, not 8.
	 */
	public final static	short MEMSIZE_1GB = 1;
	public final static	short MEMSIZE_2GB = 2;
	public final static	short MEMSIZE_4GB = 3;
	public final static	short MEMSIZE_8GB = 4;

	/**
	 * Major type is one of the PENTYPE constants, where -1 means the emulator. Nothing here
	 * enforces the range.
	 */
	private short majorType;
	private short minorType;

	/**
	 * Leaves both types at zero, which matches no PENTYPE or MEMSIZE constant.
	 */
	public PenTypeInfo(){
		
	}
	
	public PenTypeInfo(short majorType, short minorType) {
		this.majorType = majorType;
		this.minorType = minorType;
	}

	
	public short getMajorType() {
		return majorType;
	}

	public void setMajorType(short majorType) {
		this.majorType = majorType;
	}

	public short getMinorType() {
		return minorType;
	}

	public void setMinorType(short minorType) {
		this.minorType = minorType;
	}
	
	@Override
	public String toString(){
		return "majorType: " + majorType + ", minorType: " + minorType;
	}

}
