package com.belravan.sdk.lib.penComm.interop.type;

import java.util.HashMap;
import java.util.Map;

/***
 * The enum which defines possible packet statuses
 */
public enum DataPacketStatus 
{
	/***
	 * The buffer contains the data downloaded from the pen while more date is expected in the future
	 */
	MorePackets(0),
	
	/***
	 * The buffer contains the last portion of the data downloaded from the pen for the current file
	 */
	LastPacket(1),
	
	/***
	 * The buffer contains the last portion of the data downloaded from the pen and it is also the last file on the pen
	 */
	LastPacketAndLastFile(2);
	

	/**
	 * The integer code for this status. Each constant has a distinct code, so the lookup map keeps
	 * one entry per code.
	 */
	private int value;
	private static volatile Map<Integer, DataPacketStatus> codes = null;
		
	private DataPacketStatus(int v) {
		value = v;
	}
	
	public int getCode() {
		return value;
	}
	
	/**
	 * Builds the code-to-constant map lazily on first use, locking on a constant of this enum. The
	 * inner null check keeps a second caller from rebuilding it.
	 */
	private static Map<Integer, DataPacketStatus> getCodes(){
		if (codes == null) {
			synchronized (MorePackets) {
				if (codes == null) {
					Map<Integer, DataPacketStatus> map = new HashMap<Integer, DataPacketStatus>();
					for(DataPacketStatus code : DataPacketStatus.values()){
						map.put(code.value, code);
					}
					// published only once filled, so no caller sees a partial map
					codes = map;
				}
			}
		}
		return codes;
	}	
	
	/**
	 * An unrecognized code, for example 7, is treated as LastPacketAndLastFile. A caller looping
	 * until that status therefore stops rather than waiting for more packets.
	 */
	public static DataPacketStatus newEnum(int v) {
		DataPacketStatus result = getCodes().get(v);
		if (result == null)	{ result = LastPacketAndLastFile; }
		return result;
	}
}
