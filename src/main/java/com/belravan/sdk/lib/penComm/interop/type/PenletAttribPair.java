package com.belravan.sdk.lib.penComm.interop.type;

/***
 * The class which pairs a penlet attribute with the value to set it to
 */
public class PenletAttribPair {

	/***
	 * The attribute to set
	 */
	private PenletAttribType attribType;

	/***
	 * The value of the attribute
	 */
	private String attribValue;

	/**
	 * One pair sets one attribute, so several attributes need a list of pairs in a single
	 * setAttribs call.
	 */
	public PenletAttribPair(PenletAttribType attribType, String attribValue) {
		this.attribType = attribType;
		this.attribValue = attribValue;
	}

	public PenletAttribType getAttribType() {
		return attribType;
	}

	/**
	 * The value is text for every attribute type, such as a version "2.1".
	 */
	public String getAttribValue() {
		return attribValue;
	}

}
