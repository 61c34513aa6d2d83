package com.belravan.sdk.lib.penComm.interop.type;

import java.util.HashMap;
import java.util.Map;

/***
 * The enum defining pen states
 */
public enum PenStateTypes 
{
	/***
	 * The unknown pen state
	 */
	PenStateUnknown(0),	
	/***
	 * The pen's normal state
	 */
	PenStateNormal(1),
	/***
	 * The pen is detached for DfU operation
	 */
	PenStateDfuDetach(2),
	/***
	 * The pen is in DfU mode
	 */
	PenStateDfu(3),
	/***
	 * The pen is in DfU download mode
	 */
	PenStateDfuDownload(4),
	/***
	 * The pen is about to be removed
	 */
	PenStatePendingRemoval(5),
	/***
	 * The pen has been removed
	 */
	PenStateRemoved(6);
	
	/**
	 * Integer state code reported by the pen, from 0 to 6.
	 */
	private int value;
	private static volatile Map<Integer, PenStateTypes> codes = null;
		
	private PenStateTypes(int v) {
		value = v;
	}
	
	public int getCode() {
		return value;
	}
	
	/**
	 * Lazily builds the lookup map, locking on PenStateNormal. Each state code appears once.
	 */
	private static Map<Integer, PenStateTypes> getCodes(){
		if (codes == null) {
			synchronized (PenStateNormal) {
				if (codes == null) {
					Map<Integer, PenStateTypes> map = new HashMap<Integer, PenStateTypes>();
					for(PenStateTypes code : PenStateTypes.values()){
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
	 * An out-of-range code such as 7 or -1 becomes PenStateUnknown, so callers need no null check.
	 */
	public static PenStateTypes newEnum(int v) {
		PenStateTypes result = getCodes().get(v);
		if (result == null)	{ result = PenStateUnknown; }
		return result;
	}
	
	/**
	 * Returns the constant name for a state code. Unknown codes give "PenStateUnknown".
	 */
	public static String toString(int v) {
		PenStateTypes code = newEnum(v);
		return (code == null)  ? "" : code.toString();
	}
}
