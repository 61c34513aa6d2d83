package com.belravan.sdk.lib.penComm.interop.type;

import java.util.HashMap;
import java.util.Map;

/***
 * The enum which defines penlet attributes
 */
public enum PenletAttribType {

	/***
	 * Unknown attribute
	 */
	AttribType_Unknown(0),	

	/***
	 * The penlet category name
	 */
    AttribType_Category(1),

    /***
     * The penlet group name
     */
    AttribType_Group(2),

    /***
     * The penlet group version
     */
    AttribType_GroupVersion(3),

    /***
     * The penlet lock status
     */
    AttribType_Locked(4),

    /***
     * The penlet private status
     */
    AttribType_Private(5),

    /***
     * The penlet name
     */
    AttribType_Name(6),

    /***
     * The penlet version
     */
    AttribType_Version(7);
    
    /**
     * The attribute code, from 0 to 7. Zero means unknown.
     */
    private int value;
	private static volatile Map<Integer, PenletAttribType> codes = null;
		
	private PenletAttribType(int v) {
		value = v;
	}
	
	public int getCode() {
		return value;
	}
	
	/**
	 * Unlike the other lookups, this one synchronizes on PenResponseCode.LS_OK, so it shares that
	 * lock with PenResponseCode.getCodes.
	 */
	private static Map<Integer, PenletAttribType> getCodes(){
		if (codes == null) {
			synchronized (PenResponseCode.LS_OK) {
				if (codes == null) {
					Map<Integer, PenletAttribType> map = new HashMap<Integer, PenletAttribType>();
					for(PenletAttribType code : PenletAttribType.values()){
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
	 * Codes outside 0 to 7 give AttribType_Unknown instead of null.
	 */
	public static PenletAttribType newEnum(int v) {
		PenletAttribType result = getCodes().get(v);
		if (result == null)	{ result = AttribType_Unknown; }
		return result;
	}
}
