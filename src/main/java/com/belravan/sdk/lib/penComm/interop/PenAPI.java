package com.belravan.sdk.lib.penComm.interop;

import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.ByteByReference;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.LongByReference;

/**
 * JNA binding to the PenCommSdk native library. Each Structure subclass mirrors a native struct
 * field for field, so the declared field order and the fixed array sizes set the memory layout and
 * must not be reordered or resized on the Java side alone.
 */
public interface PenAPI extends Library {
	public static final String NATIVE_LIB = "PenCommSdk";
	/**
	 * Loaded when the interface is first initialized, so a missing or unloadable native library
	 * fails the first access to any member of PenAPI, constants included, with an initialization
	 * error.
	 */
	public static final PenAPI INSTANCE = Native.loadLibrary(NATIVE_LIB, PenAPI.class);

	/**
	 * Callback to be used to report if any event occurred for attached devices
	 */
	static interface PenEventCallback extends Callback {
		/**
		 * Invoked from a native thread. Keep a strong reference to the callback object for as long
		 * as the native side may call it, or JNA may collect it and the native call will land on
		 * freed code.
		 */
		public void callback(int penHandle, int eventType, int dataSize, Pointer data, Pointer tag);
	}

	/**
	 * Callback used by PenCommApi to report registered desktop applications
	 */
	static interface RegAppCallback extends Callback {
		public int callback(int appHandle, RegAppInfo regAppInfo, Pointer tag);
	}

	/**
	 * Callback used by PenCommApi to report registered penlets
	 */
	static interface RegPenletCallback extends Callback {
		public int callback(int appHandle, RegPenletInfo regPenletInfo, Pointer tag);
	}

	/**
	 * Callback to be used to provide updates on the progress of an operation
	 */
	static interface ProgressCallback extends Callback {
		/**
		 * Returns an int to the native caller, so a nonzero return here may be read by the library
		 * as a request to stop; only the library defines that meaning.
		 */
		public int callback(int penHandle, int total, int progress, Pointer tag);
	}

	/**
	 * Callback used by PenCommApi to providing penlet information to application code
	 */
	static interface PenletInfoCallback extends Callback {
		public int callback(PenletInfo penletInfo, Pointer tag);
	}
	
	/**
	 * Callback used by PenCommApi to pass chunk of data read from the pen
	 */
	static interface DataCallback extends Callback {
		public int callback(PenDataCallbackInfo callbackInfo, Pointer tag);
	}
	
	/**
	 * Callback used by PenCommApi to pass change list entries read from the pen
	 */
	static interface ChangeListCallback extends Callback {
		public void callback(long penId, PenLspInfo penLspInfo, PenLspPageInfo penLspPageInfo, Pointer tag);
	}
	
	/**
	 * Callback used by PenCommApi to pass LSP data to application code
	 */
	static interface LspCommandCallback extends Callback {
		/**
		 * The response arrives as a native byte reference plus a size, and only the first size
		 * bytes are meaningful. Read them during the callback, because the memory belongs to the
		 * native side.
		 */
		public void callback(ByteByReference lspResponse, int size, Pointer tag);
	}

	@Structure.FieldOrder({"version"})
	static class PenSdkVersionInfo extends Structure {
		/**
		 * Four fixed ints inlined in the struct. The array length sets the layout, so it must stay
		 * 4.
		 */
		public int[] version = new int[4];
		
		@Override
		public String toString() {
			// Each int is widened to long before Long.toHexString, so a negative entry prints
			// sign-extended with 16 hex digits, for example -1 as ffffffffffffffff.
			return "<PenSdkVersionInfo>{ version[0]:" + Long.toHexString(version[0]) + ", version[1]:" + Long.toHexString(version[1])
					+ ", version[2]:" + Long.toHexString(version[2]) + ", version[3]:" + Long.toHexString(version[3]) + "}";
		}
	}

	/**
	 * Describes one chunk of penlet data passed to DataCallback. The buffer points into native
	 * memory and holds bufSize bytes, so copy it out before the callback returns.
	 */
	@Structure.FieldOrder({"penId", "penletHandle", "pos", "total", "bufSize", "buffer", "isLastPacket", "startRtc"})
	static class PenDataCallbackInfo extends Structure {
		/**
		 * A Java long always maps to 64 bits here, whatever the width of the native long on the
		 * platform, so the native struct must use 64-bit fields in the same places.
		 */
		public long penId;
		public int penletHandle;
		public int pos;
		public int total;
		public int bufSize;
		public ByteByReference buffer;
		public int isLastPacket;
		public long startRtc;
		
		public long getPenId() {
			return penId;
		}

		public int getPenletHandle() {
			return penletHandle;
		}

		/**
		 * pos and total are stored as int and only widened to long here, so the getters never show
		 * values beyond the int range.
		 */
		public long getPos() {
			return pos;
		}

		public long getTotal() {
			return total;
		}

		public int getBufSize() {
			return bufSize;
		}

		public ByteByReference getBuffer() {
			return buffer;
		}

		public int isLastPacket() {
			return isLastPacket;
		}

		public long getStartRtc() {
			return startRtc;
		}

		@Override
		public String toString() {
			return "<PenDataCallbackInfo>{penId:" + this.getPenId()
					+ ", penletHandle:" + this.getPenletHandle()
					+ ", pos:" + this.getPos()
					+ ", total:" + this.getTotal()
					+ ", bufSize:" + this.getBufSize()
					+ ", isLastPacket:" + this.isLastPacket()
					+ ", startRtc:" + this.getStartRtc()
					+ "}";
		}
	}

	@Structure.FieldOrder({"swRev", "svnBranch", "svnRev", "modified", "bootloaderSvnRev"})
	public static class PenVersionInfo extends Structure {
		/**
		 * MAX_VERSION_LEN is a constant declared further down this interface. It is already set
		 * when these arrays are allocated because it is a compile-time constant.
		 */
		public byte[] swRev = new byte[MAX_VERSION_LEN];
		public byte[] svnBranch = new byte[MAX_VERSION_LEN];
		public byte[] svnRev = new byte[MAX_VERSION_LEN];
		public byte[] modified = new byte[MAX_VERSION_LEN];
		public byte[] bootloaderSvnRev = new byte[MAX_VERSION_LEN];
		
		public String getSwRev() {
			return PenCommUtil.toJavaString(swRev);
		}

		public String getSvnBranch() {
			return PenCommUtil.toJavaString(svnBranch);
		}

		public String getSvnRev() {
			return PenCommUtil.toJavaString(svnRev);
		}

		public String getModified() {
			return PenCommUtil.toJavaString(modified);
		}

		public String getBootloaderSvnRev() {
			return PenCommUtil.toJavaString(bootloaderSvnRev);
		}

		@Override
		public String toString() {
			return "<PenVersionInfo>{rev:" + this.getSwRev() + 
					", branch:" + this.getSvnBranch() + 
					", svn:" + this.getSvnRev() + 
					", mod:" + this.getModified() + 
					", bootloader:" + this.getBootloaderSvnRev() + "}";
		}
	}
	
	static class PenAttachedInfo extends Structure {
		public int ePenState;
		public long ulDockRtc;
		public long ulLastDockRtc;
		/**
		 * JNA maps a Java boolean in a Structure to a 4-byte native int by default, so the native
		 * field must be int-sized and not a one-byte bool.
		 */
		public boolean bIsNew;
		
		public int getPenState() {
			return ePenState;
		}

		public long getUlDockRtc() {
			return ulDockRtc;
		}

		public long getUlLastDockRtc() {
			return ulLastDockRtc;
		}

		public boolean isNew() {
			return bIsNew;
		}

		@Override
		public String toString() {
			return "<PenAttachedInfo>{ePenState:" + this.getPenState()
					+ ", ulDockRtc:" + this.getUlDockRtc()
					+ ", ulLastDockRtc:" + this.getUlLastDockRtc()
					+ ", bIsNew:" + this.isNew()
					+ "}";
		}
	}

	@Structure.FieldOrder({"batteryVoltage", "batteryLevel", "batteryTemperature"})
	static class PenBatteryStatus extends Structure {
		public byte[] batteryVoltage = new byte[MAX_BATTERY_VOLT_LEN];
		public byte[] batteryLevel = new byte[MAX_BATTERY_LEVEL_LEN];
		public byte[] batteryTemperature = new byte[MAX_BATTERY_TEMP_LEN];

		@Override
		public String toString() {
			// Unlike the other structs, this uses new String on the raw arrays, so the NUL padding
			// and any bytes after the terminator appear in the output.
			return "<PenBatteryStatus>{ batteryVoltage:" + new String(batteryVoltage)
					+ ", batteryLevel:" + new String(batteryLevel)
					+ ", batteryTemperature:" + new String(batteryTemperature) + "}";
		}
	}

	@Structure.FieldOrder({"freeBytes", "usedBytes", "flashSize", "systemBytes", "applicationBytes", "filesBytes"})
	public static class PenMemoryStatus extends Structure {
		public long freeBytes;
		public long usedBytes;
		public long flashSize;
		public long systemBytes;
		public long applicationBytes;
		public long filesBytes;
		
		public long getFreeBytes() {
			return freeBytes;
		}

		public long getUsedBytes() {
			return usedBytes;
		}

		public long getFlashSize() {
			return flashSize;
		}

		public long getSystemBytes() {
			return systemBytes;
		}

		public long getApplicationBytes() {
			return applicationBytes;
		}

		public long getFilesBytes() {
			return filesBytes;
		}

		@Override
		public String toString() {
			return "<PenMemoryStatus>{ freeBytes:" + this.getFreeBytes()
					+ ", usedBytes:" + this.getUsedBytes()
					+ ", flashSize:" + this.getFlashSize()
					+ ", systemBytes:" + this.getSystemBytes()
					+ ", applicationBytes:" + this.getApplicationBytes()
					+ ", filesBytes:" + this.getFilesBytes() + "}";
		}
	}
	
	@Structure.FieldOrder({"majorType", "minorType"})
	static class PenTypeInfo extends Structure {
		public short majorType;
		public short minorType;
		
		public short getMajorType() {
			return majorType;
		}

		public short getMinorType() {
			return minorType;
		}

		@Override
		public String toString() {
			return "<PenTypeInfo>{ majorType:" + this.getMajorType()
					+ ", minorType:" + this.getMinorType() + "}";
		}
	}

	/**
	 * Passed as an array to pcSetPenletAttrib. A Structure array given to JNA must occupy
	 * contiguous memory, which Structure.toArray provides.
	 */
	@Structure.FieldOrder({"attribType", "attribValue"})
	static class PenletAttribPair extends Structure {
		public int attribType;
		public byte[] attribValue = new byte[MAX_PENLET_ATTRIB_VAL_LEN];
	}

	@Structure.FieldOrder({"guid", "title", "szClassName", "lEndTime"})
	static class PenLspInfo extends Structure {
		public byte[] guid = new byte[MAX_GUID_LEN];
		public byte[] title = new byte[MAX_PENLET_NAME_LEN];
		public byte[] szClassName = new byte[MAX_PENLET_CLASS_LEN];
		public long lEndTime;
		
		public String getGuid() {
			return PenCommUtil.toJavaString(guid);
		}
		
		public String getTitle() {
			return PenCommUtil.toJavaString(title);
		}
		
		public String getSzClassName() {
			return PenCommUtil.toJavaString(szClassName);
		}

		public long getLEndTime() {
			return lEndTime;
		}

		@Override
		public String toString() {
			return "<PenLspInfo>{guid:" +  this.getGuid()
					+ ", title:" +  this.getTitle()
					+ ", szClassName:" +  this.getSzClassName()
					+ ", lEndTime:" +  this.getLEndTime()
					+ "}";
		}
	}
	
	@Structure.FieldOrder({"ulPageAddress", "iPage", "iCopy", "lEndTime"})
	static class PenLspPageInfo extends Structure {
		public long ulPageAddress;
		public int iPage;
		public int iCopy;
		public long lEndTime;
		
		public long getUlPageAddress() {
			return ulPageAddress;
		}

		public int getIPage() {
			return iPage;
		}

		public int getICopy() {
			return iCopy;
		}

		public long getLEndTime() {
			return lEndTime;
		}

		@Override
		public String toString() {
			// The leading ", " right after the opening brace is part of the current output format.
			return "<PenLspPageInfo>{"
					+ ", ulPageAddress:" +  this.getUlPageAddress()
					+ ", iPage:" +  this.getIPage()
					+ ", iCopy:" +  this.getICopy()
					+ ", lEndTime:" +  this.getLEndTime()
					+ "}";
		}
	}

	@Structure.FieldOrder({"lowPA", "highPA", "penletName", "className", "fullPath", "version", "installed", "size", "categoryName", "groupName", "groupVersion", "locked", "isPrivate"})
	static class PenletInfo extends Structure {
		public long lowPA;
		public long highPA;
		public byte[] penletName = new byte[MAX_PENLET_NAME_LEN];
		public byte[] className = new byte[MAX_PENLET_CLASS_LEN];
		public byte[] fullPath = new byte[MAX_PENLET_PATH_LEN];
		public byte[] version = new byte[MAX_PENLET_VERSION_LEN];
		public int installed;
		public long size;
		public byte[] categoryName = new byte[MAX_PENLET_CATEGORY_LEN];
		public byte[] groupName = new byte[MAX_PENLET_GROUP_LEN];
		public byte[] groupVersion = new byte[MAX_PENLET_VERSION_LEN];
		/**
		 * One-byte flags kept as byte so they match the native layout. Widening either to boolean
		 * would change the struct size.
		 */
		public byte locked;
		public byte isPrivate;

		public long getLowPA() {
			return lowPA;
		}

		public long getHighPA() {
			return highPA;
		}

		public String getPenletName() {
			return PenCommUtil.toJavaString(penletName);
		}

		public String getClassName() {
			return PenCommUtil.toJavaString(className);
		}

		public String getFullPath() {
			return PenCommUtil.toJavaString(fullPath);
		}

		public String getVersion() {
			return PenCommUtil.toJavaString(version);
		}

		public int getInstalled() {
			return installed;
		}

		public long getSize() {
			return size;
		}

		public String getCategoryName() {
			return PenCommUtil.toJavaString(categoryName);
		}

		public String getGroupName() {
			return PenCommUtil.toJavaString(groupName);
		}

		public String getGroupVersion() {
			return PenCommUtil.toJavaString(groupVersion);
		}

		public byte getLocked() {
			return locked;
		}

		public byte getPrivate() {
			return isPrivate;
		}

		@Override
		public String toString() {
			return "<PenletInfo>{name:" + this.getPenletName()
					+ ", class:" + this.getClassName()
					+ ", path:" + this.getFullPath()
					+ ", version:" + this.getVersion()
					+ ", lowPA:0x" + Long.toHexString(this.getLowPA())
					+ ", highPA:0x" + Long.toHexString(this.getHighPA())
					+ ", size:" + this.size
					+ ", installed:" + this.installed
					+ ", categoryName:" + this.getCategoryName()
					+ ", groupName:" + this.getGroupName()
					+ ", groupVersion:" + this.getGroupVersion()
					+ ", locked:" + this.locked
					+ ", isPrivate:" + this.isPrivate + "}";
		}
	}
	
	@Structure.FieldOrder({"eAutoStart", "path", "description", "version"})
	static class RegAppInfo extends Structure {
		public int eAutoStart;
		public byte[] path = new byte[MAX_PATH];
		public byte[] description = new byte[MAX_DESKTOP_APP_DESC];
		public byte[] version = new byte[MAX_DESKTOP_APP_VER];

		public int getAutoStart() {
			return eAutoStart;
		}

		public String getPath() {
			return PenCommUtil.toJavaString(path);
		}

		public String getDescription() {
			return PenCommUtil.toJavaString(description);
		}

		public String getVersion() {
			return PenCommUtil.toJavaString(version);
		}

		@Override
		public String toString() {
			return "<RegAppInfo>{"
					+ "eAutoStart:" +  this.getAutoStart()
					+ ", path:" +  this.getPath()
					+ ", description:" +  this.getDescription()
					+ ", version:" +  this.getVersion()
					+ "}";
		}
	}
	
	@Structure.FieldOrder({"appHandle", "penId", "uniqueName"})
	static class RegPenletInfo extends Structure {
		public int appHandle;
		public long penId;
		public byte[] uniqueName = new byte[MAX_PENLET_CLASS_LEN];

		public int getAppHandle() {
			return appHandle;
		}

		public long getPenId() {
			return penId;
		}

		public String getUniqueName() {
			return PenCommUtil.toJavaString(uniqueName);
		}

		@Override
		public String toString() {
			return "<RegPenletInfo>{"
					+ "appHandle:" +  this.getAppHandle()
					+ ", penId:" +  this.getPenId()
					+ ", uniqueName:" +  this.getUniqueName()
					+ "}";
		}
	}


	/**
	 * Zero means success and 1 means end of data. Every error code is negative, so callers can
	 * test for failure with a check below zero.
	 */
	public static final int LS_OK = 0;
	public static final int LS_EOF = 1;

	// Common and general PenCommApi error codes
	public static final int LS_OUT_OF_MEMORY = -1; // Out of system memory
	public static final int LS_PARSE_ERROR = -2; // Cannot parse requested change
	public static final int LS_DEVICE_ERROR = -3; // A device error condition
	// occurred in the USB library
	public static final int LS_ILLEGAL_ARGUMENT = -4; // Illegal argument error
	public static final int LS_FILE_OPEN_ERROR = -5; // Cannot open a file
	// (PCI)
	public static final int LS_DATA_INVALID = -6; // Invalid pen or pclet data
	public static final int LS_IO_ERROR = -7; // General communication error
	public static final int LS_IOCTL_ERROR = -8; // A USB IOCTL call failed
	public static final int LS_IOCTL_RESP_ERR = -9; // The pen returned an error
	// response to an
	// IOCTL command

	// Pen related error codes
	public static final int LS_PEN_LOCKED = -100; // Pen is in locked mode
	public static final int LS_PEN_PENDING_REMOVAL = -101; // The pen is pending
	// removal by the
	// PenCommApi
	public static final int LS_PEN_NOTFOUND = -102; // Pen not found
	public static final int LS_PEN_STATE_INVALID = -103; // Pen is not in a valid
	// state for this
	// operation
	public static final int LS_PEN_SERVICE_INVALID = -104; // Pen service is not
	// available for
	// this operation
	public static final int LS_PEN_OUT_OF_SPACE = -105; // Not enough space in PS
	// for this operation

	// DFU (Device Firmware Upgrade) based error codes
	public static final int LS_DFU_STATE_INVALID = -204; // DFU operation returned
	// an invalid pen state
	public static final int LS_DFU_STATUS_INVALID = -205; // A DFU Get Status call
	// returned invalid data
	public static final int LS_DFU_FILE_INVALID = -206; // The specified firmware
	// file is invalid

	// PIPE Service-related error codes
	public static final int LS_PIPE_OPEN_ERROR = -305; // Couldn't open a PIPE
	// connection to the pen
	// PenService
	public static final int LS_PIPE_MAX = -306; // Too many PIPE connections
	public static final int LS_PIPE_TIMEOUT = -307; // Timeout on IOCTL or
	// read/write operation
	public static final int LS_PIPE_IO_ERROR = -308; // Deadlock occured on
	// IOCTL or read/write
	// operation
	public static final int LS_PIPE_RESP_ERROR = -309; // The PIPE client
	// received an invaid
	// response from the
	// PenService

	// Pen Service-related error codes
	public static final int LS_SERVICE_UNAVAILABLE = -400; // Pen service not
	// available
	public static final int LS_SERVICE_UNKNOWN_CMD = -401; // Pen service does
	// not know the
	// specified
	// command

	/* OBEX related error codes -------- */
	public static final int LS_OBEX_CONNECT_ERROR = -1001; // Cannot open OBEX
	// connection with
	// the pen
	public static final int LS_OBEX_OUT_OF_MEMORY = -1002; // OBEX connection
	// died due to an out
	// of memory
	// condition
	public static final int LS_OBEX_TRANSFER_ABORT = -1003; // OBEX connection
	// returned an aborted
	// error code
	public static final int LS_OBEX_MEM_ERROR = -1004; // Out of pen memory
	// OBEX error
	public static final int LS_OBEX_SERVICE_ERROR = -1005; // General OBEX
	// transaction
	// failure
	public static final int LS_OBEX_NOT_FOUND = -1006; // OBEX not found error
	public static final int LS_OBEX_CONFLICT = -1007; // OBEX conflict error
	public static final int LS_OBEX_INTERNAL_ERROR = -1008; // OBEX equest was
	// aborted due to a
	// internal server
	// error
	public static final int LS_OBEX_BAD_REQUEST = -1009; // OBEX equest was
	// aborted due to a bad
	// request
	public static final int LS_OBEX_DATABASE_LOCKED = -1010; // OBEX equest was
	// aborted because a
	// requested database
	// is
	// locked
	public static final int LS_OBEX_OTHER_ERROR = -1998; // Other OBEX-specific
	// API error
	public static final int LS_OBEX_UNDEFINED = -1999; // General OBEX erorr

	// Driver and generic "catch-all" errors
	public static final int LS_DRIVER_ERROR_CDC = -8001; // A driver error
	// condition occurred in
	// the CDC device
	// driver
	public static final int LS_DRIVER_ERROR_VENDOR = -8002; // A driver error
	// condition occurred
	// in the vendor
	// device driver
	public static final int LS_UNEXPECTED_ERROR = -9999; // generic unexpected
	// error

	// Definitions for string length in PenComm data structures
	public static final int MAX_PENLET_NAME_LEN = 64;
	public static final int MAX_PENLET_CLASS_LEN = 256;
	public static final int MAX_PENLET_PATH_LEN = 128; // This is less than
	// MAX_PATH
	public static final int MAX_PENLET_CATEGORY_LEN = 256;
	public static final int MAX_PENLET_GROUP_LEN = 128;
	public static final int MAX_PENLET_VERSION_LEN = 16;
	public static final int MAX_GUID_LEN = 48;
	/**
	 * The lengths below size the fixed buffers inside the structs, terminator included, so a
	 * 7-byte voltage field holds at most 6 text characters.
	 */
	public static final int MAX_BATTERY_VOLT_LEN = 7; // Max length of battery
	// voltage text string
	public static final int MAX_BATTERY_LEVEL_LEN = 5; // Max length of battery
	// level text string
	public static final int MAX_BATTERY_TEMP_LEN = 4; // Max length of battery
	// temp text string
	public static final int MAX_MEMORY_LEN = 13; // Max length of memory status
	// text string
	public static final int MAX_VERSION_LEN = 32; // Max length of a version
	// string
	public static final int MAX_TIME_LEN = 21; // Max length of a time text
	// string
	public static final int MAX_PENID_LEN = 24; // Max length of a PenID text
	// string
	public static final int MAX_PENLETS_COUNT_LEN = 12; // Max length of a
	// penlets count
	// string
	public static final int MAX_PENLET_ATTRIB_VAL_LEN = 256; // Max length of a
	// penlet
	// attrib
	// value
	// string

	// Default connection timeout in milliseconds
	public static final int DEFAULT_CONNECTION_TIMEOUT = 30000;
	/**
	 * Buffer sizes for the pcGetPenStateText and the pcGetResponseText output.
	 */
	public static final int MAX_PENSTATE_LEN = 25;
	public static final int MAX_RESPONSETEXT_LEN = 50;

	public static final int MAX_PATH = 260;
	/**
	 * Same value as PenCommUtil.MAX_PENS. If either one changes, change both.
	 */
	public static final int MAX_PENS = 20;

	public static final int MAX_DESKTOP_APP_DESC = 256;
	public static final int MAX_DESKTOP_APP_VER = 32;

	// Pen Event definitions
	public static final int PenEventUnknown = 0x00;
	/**
	 * Event values are single bits, so several can be OR'ed into the mask argument of
	 * pcRegisterEventCallback.
	 */
	public static final int PenEventAttached = 0x01; // A pen device was attached - events for all
	// pens enumerated off PC startup are covered
	public static final int PenEventDetached = 0x02; // A pen device was detached
	public static final int PenEventComplete = 0x04; // The reqested action has
	// been completed by the pen
	public static final int PenEventDataAvail = 0x08; // Data from the pen is now
	// available
	public static final int PenEventNewPenlet = 0x10; // New penlet installed
	public static final int PenEventDataProgress = 0x20; // Progress update from
	// pen
	// Convenient masks for group events
	public static final int EVENTS_DESKTOPSDK = 0x00000038; // 0x08 | 0x10 |
	// 0x20
	public static final int EVENTS_DEVICE = 0x00000007; // 0x01 | 0x02 | 0x04
	/**
	 * 0x07 | 0x38 = 0x3F, every event bit defined above.
	 */
	public static final int EVENTS_ALL = 0x0000003F; // 0x01 | 0x02 | 0x04 | 0x08
	// | 0x10 | 0x20

	int pcVersion(PenSdkVersionInfo version, byte[] output, int outputSize);

	int pcLibraryInit();

	int pcLibraryDeInit();

	/**
	 * Only the events whose bits are set in mask are delivered. eventHandle comes back to the
	 * callback unchanged.
	 */
	int pcRegisterEventCallback(PenEventCallback eventCallback, Pointer eventHandle, int mask);

	int pcFindPulse(IntByReference count);

	int pcStartObex(IntByReference serviceHandle, int phPen, int timeout);

	int pcStopObex(int serviceHandle);

	int pcAbort(int serviceHandle);

	int pcGetPenCount();

	/**
	 * pPenHandles must hold at least dwPenHandlesCount ints. JNA copies the array back after the
	 * call so the filled handles become visible.
	 */
	int pcGetPenHandles(int[] pPenHandles, int dwPenHandlesCount);

	/**
	 * The text length argument should match svState.length, or the native side may write past the
	 * Java buffer it was given.
	 */
	int pcGetPenState(int phPen, IntByReference pGE_PEN_STATE, byte[] svState, int dwReplyTextLengthInBytes);

	int pcGetPenStateText(int GE_PEN_STATE, byte[] penStateText, int dwTextLengthInBytes);

	int pcGetPenInfo(int phPen, int serviceHandle, ProgressCallback progress, Pointer eventHandle, byte[] devInfo, int devInfoSize);

	int pcGetPenId(int phPen, LongByReference penId, int serviceHandle, byte[] serial, int serialSize);

	int pcGetBatteryStatus(int phPen, PenBatteryStatus bsBatteryData);

	int pcGetMemoryStatus(int phPen, PenMemoryStatus msMemData, int doFlush, int serviceHandle);

	int pcGetVersionInfo(int phPen, PenVersionInfo vInfo);

	int pcGetPenType(int phPen, PenTypeInfo typeInfo, byte[] szHardwarePlatform, int dwHardwarePlatformMaxSize);
	
	int pcGetRtcTime(int phPen, int serviceHandle, LongByReference penProcessorRtc);
	
	int pcGetUserTime(int phPen, int serviceHandle, LongByReference penUserTime, LongByReference penRTCTime);
	
	int pcSetUserTime(int phPen, int serviceHandle, long userTime, long rtcTime);

	int pcGetPenletInfo(int phPen, int serviceHandle, ProgressCallback progress, Pointer eventHandle, byte[] penID, int penIDSize);

	int pcGetPenlets(int phPen, int frequency, PenletInfoCallback pclCB, ProgressCallback progress, Pointer eventHandle);

	int pcGetPenletCount(int phPen, IntByReference penletCount);

	int pcGetPenletItem(int phPen, int itemIndex, PenletInfo pclInfo);

	/**
	 * String arguments are passed as NUL-terminated byte arrays, as built by
	 * PenCommUtil.toCString. A byte array without a terminator lets the native side read past its
	 * end.
	 */
	int pcInstallPenlet(int phPen, int serviceHandle, byte[] fullPenletPath, byte[] certIdentifier, byte[] certSignature, int timeout,
			ProgressCallback progress, Pointer eventHandle);

	int pcUninstallPenlet(int phPen, int serviceHandle, byte[] penletClassName);

	int pcSetPenletAttrib(int phPen, int serviceHandle, byte[] penletClassName, PenletAttribPair[] attrPairs, int numPairs);

	int pcInstallCertificate(int phPen, int numTimes, ByteByReference certificate, int csize);

	int pcGetChangeList(int phPen, int serviceHandle, LongByReference time, ChangeListCallback clCB, ProgressCallback progress, Pointer eventHandle,
			byte[] global, int gsize);

	int pcGetPenData(int phPen, int serviceHandle, byte[] penletClassName, long time, byte[] destFile, ProgressCallback progress, Pointer eventHandle,
			byte[] appParam);

	int pcPutPenData(int phPen, int serviceHandle, byte[] penletClassName, byte[] srcFile, ProgressCallback progress, Pointer eventHandle);

	int pcLSPCommand(int phPen, int serviceHandle, byte[] penletClassName, byte[] lspCommand, LspCommandCallback lspCB, ProgressCallback progress,
			Pointer eventHandle);

	int pcLSPRetire(int phPen, int numTimes, byte[] guidNotebook);

	int pcLSPDeleteStrokes(int phPen, int numTimes, byte[] guidNotebook, int pageAddress, int copyID);

	int pcLSPListSessions(int phPen, int numTimes, LspCommandCallback lspCB, ProgressCallback progress, Pointer eventHandle);

	/**
	 * The boolean is passed as a 4-byte int under JNA's default mapping.
	 */
	int pcLSPRetireNotebook(int phPen, int numTimes, byte[] guidNotebook, int copyID, boolean deletePaperID);

	int pcPenFlushFS(int phPen, int mask);

	int pcSetPenProperty(int phPen, int serviceHandle, int penProperty, byte[] propertyData, int propertySize);

	/**
	 * dataSize receives the number of bytes actually written, which may be less than bufSize.
	 */
	int pcGetPenProperty(int phPen, int serviceHandle, int penProperty, byte[] buf, int bufSize, IntByReference dataSize);

	int pcDeletePenProperty(int phPen, int serviceHandle, int penProperty);
	
	int pcSetWeddingRing(int phPen, int serviceHandle, byte[] ring);
	
	int pcGetWeddingRing(int phPen, int serviceHandle, byte[] ring);

	int pcPenCommand(int phPen, int serviceHandle, byte[] command, byte[] outFilePath);
	
	int pcPenMasterReset(int phPen, int serviceHandle);
	
	int pcPenRemoveUserData(int phPen, int serviceHandle);
	
	int pcConfigureLogging(boolean enable, byte[] path);

	int pcServiceVersion(PenSdkVersionInfo version, byte[] output, int outputSize);

	/**
	 * 
	 * @param phPen         - handle to the pen which was returned by pcGetPenHandles
	 * @param serviceHandle - the service to use, 0 for the default service
	 * @param debugFile     - file to write the Debug info returned by the pen to
	 * @param filterJava    - 1 to filter Java data, 0 not to
	 * @return - error code returnd by the pen or C++ SDK
	 */
	int pcGetDebugRam(int phPen, int serviceHandle, byte[] debugFile, int filterJava);

	/**
	 * 
	 * @param phPen  - handle to the pen which was returned by pcGetPenHandles
	 * @param onOff  - the status of the realtime debugging called from the pen
	 * @param data   - buffer of Debug info returned by the pen
	 * @param enable - boolean to enable or disable realtime debugging on the pen
	 * @return - error code returnd by the pen or C++ SDK
	 */
	int pcGetRealtimeDebug(int phPen, int onOff, byte[] data, boolean enable);

	/**
	 * 
	 * @param phPen         - handle to the pen which was returned by pcGetPenHandles
	 * @param serviceHandle - the service to use, 0 for the default service
	 * @param debugFile     - file to write the variable names returned by the pen to
	 * @return - error code returnd by the pen or C++ SDK
	 */
	int pcGetDebugRamList(int phPen, int serviceHandle, byte[] debugFile);

	/**
	 * 
	 * @param event     - the event to be logged in the log file
	 * @param logString - the string to be logged
	 * @return - error code returnd by C++ SDK
	 */
	int pcLogEvent(byte[] event, byte[] logString);

	/**
	 * @param error 	- the error number
	 * @param retText     - the response text returned for the pen operation
	 * @param maxLen - Max legnth of buffer we are allocating for response text
	 * @return - error code returnd by C++ SDK
	 */

	int pcGetResponseText(int error, byte[] retText, int maxLen);

	/**
	 * 
	 * @param userDocsPath - User's base "My Docs" folder returned by the OS
	 * @param size - size of the userDocsPath buffer
	 * @return - error code returnd by C++ SDK
	 */

	int pcGetMyBelravanFolder(byte[] userDocsPath, int size);
	
	int pcDfuDetach(int phPen, IntByReference newPenHandle, boolean forceFlash);
	
	int pcDfuDownload(int phPen, byte[] filename, ProgressCallback progress, Pointer eventHandle, boolean ignoreDfuSuffix);
	
	int pcRegisterApp(IntByReference appHandle, RegAppInfo regApp);
	
	int pcUnRegisterApp(int appHandle);
	
	int pcListRegisteredApps(RegAppCallback regAppCallback, Pointer eventHandle);
	
	int pcGetRegisteredApp(int appHandle, RegAppInfo regApp);
	
	int pcSetRegisteredApp(int appHandle, RegAppInfo regApp);
	
	int pcRegisterPenlet(IntByReference penletHandle, RegPenletInfo regPenlet);
	
	int pcUnRegisterPenlet(int penletHandle);
	
	int pcListRegisteredPenlets(int appHandle, long penId, RegPenletCallback regPenletCallback, Pointer eventHandle);
	
	int pcGetRegisteredPenlet(int penletHandle, RegPenletInfo regPenlet);
	
	/**
	 * Replaces nothing on the Java side, so the DataCallback object must be kept reachable for as
	 * long as data can be delivered to it.
	 */
	int pcRegisterDataCallback(int penletHandle, DataCallback dataCallback, Pointer eventHandle);

}
