package com.belravan.sdk.lib.penComm.interop.type;

/***
 * The class used for the registration of a desktop application.
 */
public class RegAppInfo {

	/***
	 * When the application is started
	 */
	private AutoStartTypes	autoStart;

	/***
	 * The path of the application
	 */
	private String	path;

	/***
	 * The description of the application
	 */
	private String	description;

	/***
	 * The version of the application
	 */
	private String	version;

	/**
	 * The fields are fixed once built. To change a registration, pass a new RegAppInfo to
	 * setRegisteredApp.
	 */
	public RegAppInfo(AutoStartTypes autoStart, String path, String description, String version) {
		this.autoStart = autoStart;
		this.path = path;
		this.description = description;
		this.version = version;
	}

	public AutoStartTypes getAutoStart() {
		return autoStart;
	}

	public String getPath() {
		return path;
	}

	public String getDescription() {
		return description;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Every field is printed, including nulls, for use in logs.
	 */
	@Override
	public String toString(){
		return "autoStart = " + autoStart + ", path = " + path + ", description = " + description + ", version = " + version;
	}

}
