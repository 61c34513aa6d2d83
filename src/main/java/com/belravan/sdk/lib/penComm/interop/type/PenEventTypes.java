package com.belravan.sdk.lib.penComm.interop.type;

import java.util.HashMap;
import java.util.Map;

/***
 * The enum which defines pen event types
 */
public enum PenEventTypes 
{
	/***
	 * The unknown pen event type
	 */
	PenEventUnknown(0x0000),
	/***
	 * The pen attach operation event
	 */
	PenEventAttached(0x0001),
	/***
	 * The pen detach operation event
	 */
	PenEventDetached(0x0002),
	/***
	 * The completion event
	 */
	PenEventComplete(0x0004),
	/***
	 * The data available event
	 */
	PenEventDataAvail(0x0008),
	/***
	 * The new penlet creation event
	 */
	PenEventNewPenlet(0x0010),
	/***
	 * The DfU progress update event
	 */
	PenEventDataProgress (0x0020);
	
	/**
	 * The event code. The named events use single-bit values 0x0001 through 0x0020, and
	 * PenEventUnknown is zero.
	 */
	private int value;
	private static volatile Map<Integer, PenEventTypes> codes = null;
		
	private PenEventTypes(int v) {
		value = v;
	}

	public int getCode() {
		return value;
	}
	
	/**
	 * Lazily fills the code lookup map, synchronizing on PenEventUnknown. Only exact code values
	 * are keys, so a code combining two bits has no entry.
	 */
	private static Map<Integer, PenEventTypes> getCodes(){
		if (codes == null) {
			synchronized (PenEventUnknown) {
				if (codes == null) {
					Map<Integer, PenEventTypes> map = new HashMap<Integer, PenEventTypes>();
					for(PenEventTypes code : PenEventTypes.values()){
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
	 * A code with no exact match, such as 0x0003, yields PenEventUnknown rather than null.
	 */
	public static PenEventTypes newEnum(int v) {
		PenEventTypes result = getCodes().get(v);
		if (result == null)	{ result = PenEventUnknown; }
		return result;
	}
}
