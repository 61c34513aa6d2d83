/*
 * Converts between auto-start enum constants and their integer codes: getCode returns a constant's
 * number, and newEnum finds the constant for a number through a map built on first use.
 */
package com.belravan.sdk.lib.penComm.interop.type;

import java.util.HashMap;
import java.util.Map;

public enum AutoStartTypes {
	AutoStart_NotSet(0),
	AutoStart_StartAlways(1),
	AutoStart_StartNewDataOnly(2),
	AutoStart_StartNewDataOrNewPen(3),
	AutoStart_Disabled(100);
	
	private int value;
	private static volatile Map<Integer, AutoStartTypes> codes = null;
		
	private AutoStartTypes(int v) {
		value = v;
	}

	public int getCode() {
		return value;
	}
	
	/**
	 * The map is built once under a lock on one constant; the volatile field lets later calls skip
	 * the lock.
	 */
	private static Map<Integer, AutoStartTypes> getCodes(){
		if (codes == null) {
			synchronized (AutoStart_NotSet) {
				if (codes == null) {
					Map<Integer, AutoStartTypes> map = new HashMap<Integer, AutoStartTypes>();
					for(AutoStartTypes code : AutoStartTypes.values()){
						map.put(code.value, code);
					}
					// published only once filled, so no caller sees a partial map
					codes = map;
				}
			}
		}
		return codes;
	}	
	
	public static AutoStartTypes newEnum(int v) {
		AutoStartTypes result = getCodes().get(v);
		// A code with no constant, such as 5, yields AutoStart_NotSet rather than null.
		if (result == null)	{ result = AutoStart_NotSet; }
		return result;
	}
	
}
