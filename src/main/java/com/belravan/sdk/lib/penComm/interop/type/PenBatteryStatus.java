package com.belravan.sdk.lib.penComm.interop.type;

/***
 * The class which defines a pen battery status, as the text the pen reports
 */
public class PenBatteryStatus {

	/***
	 * The battery voltage
	 */
	private String voltage;

	/***
	 * The battery level
	 */
	private String level;

	/***
	 * The battery temperature
	 */
	private String temperature;

	public String getVoltage() {
		return voltage;
	}

	/**
	 * Setters take the text as given, with no check or conversion.
	 */
	public void setVoltage(String voltage) {
		this.voltage = voltage;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * The values stay strings, so callers parse them if they need numbers.
	 */
	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

}
