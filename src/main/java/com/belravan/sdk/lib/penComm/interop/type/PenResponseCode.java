package com.belravan.sdk.lib.penComm.interop.type;

import java.util.HashMap;
import java.util.Map;

/***
 * The enum which defines the general penlet response codes
 */

public enum PenResponseCode 
{

	/***
	 * The pen operation has completed successfully
	 */
	LS_OK(0),

	/***
	 * The method was unable to find the starting point for the request, and the requestor is probably at the end of the requested data
	 */
	LS_EOF(0x0001),

	/***
	 * An attempt to allocate memory from the heap failed
	 */
	LS_OUT_OF_MEMORY(0xFFFFFFFF),

	/***
	 * A data stream could not be parsed properly
	 */
	LS_PARSE_ERROR(0xFFFFFFFE),

	/***
	 * An error occurred doing a hardware-level operation such as an ioctl
	 */
	LS_DEVICE_ERROR(0xFFFFFFFD),

	/***
	 * An illegal argument has been passed to the method
	 */
	LS_ILLEGAL_ARGUMENT(0xFFFFFFFC),

	/***
	 * The file could not be opened
	 */
	LS_FILE_OPEN_ERROR(0xFFFFFFFB),

	/***
	 * Invalid data has been passed into the method
	 */
	LS_DATA_INVALID(0xFFFFFFFA),

	/***
	 * A file I/O operation has failed
	 */
	LS_IO_ERROR(0xFFFFFFF9),

	/***
	 * The input/output control (IOCTL), which is used to send raw data to the pen, has returned an error code
	 */
	LS_IOCTL_ERROR(0xFFFFFFF8),

	/***
	 * A response from the pen to the IOCTL was expected, but the pen responded with incorrect data or no data at all
	 */
	LS_IOCTL_RESP_ERR(0xFFFFFFF7),

	/***
	 * The pen application, which services the pen dependent penlet commands, has locked the pen for its own use, effectively making it unavailable for use by any penlet
	 */
	LS_PEN_LOCKED(0xFFFFFF9C),

	/***
	 * The pen has been detached, meaning that it has been removed from the operating system
	 */
	LS_PEN_PENDING_REMOVAL(0xFFFFFF9B),

	/***
	 * The pen is not responding to USB requests
	 */
	LS_PEN_NOTFOUND(0xFFFFFF9A),

	/***
	 * The pen is in an illegal state
	 */
	LS_PEN_STATE_INVALID(0xFFFFFF99),

	/***
	 * The pen does not contain the menu service or and error occurred during their binding
	 */
	LS_PEN_SERVICE_INVALID(0xFFFFFF98),

	/***
	 * The pen does not have enough memory to complete the operation
	 */
	LS_PEN_OUT_OF_SPACE(0xFFFFFF97),

	/***
	 * The device firmware is in an illegal state
	 */
	LS_DFU_STATE_INVALID(0xFFFFFF34),

	/***
	 * The state is invalid for the attempted operation
	 */
	LS_DFU_STATUS_INVALID(0xFFFFFF33),

	/***
	 * Status: A properly formatted DFU file could not be located by the pen
	 */
	LS_DFU_FILE_INVALID(0xFFFFFF32),

	/***
	 * The pipe used to service the menu commands can not be opened
	 */
	LS_PIPE_OPEN_ERROR(0xFFFFFECF),

	/***
	 * The maximum number of pipes have been exceeded by the MDM penlet
	 */
	LS_PIPE_MAX(0xFFFFFECE),

	/***
	 * The MDM penlet timed out waiting for the host to initialize one of pipe (menu, logging, penlet) or for the response from one of the pipes
	 */
	LS_PIPE_TIMEOUT(0xFFFFFECD),

	/***
	 * The MDM penlet encountered an I/O error during command execution using one of the pipe (menu, logging, penlet)
	 */
	LS_PIPE_IO_ERROR(0xFFFFFECC),

	/***
	 * The MDM penlet encountered an invalid response to a command sent to the emulator menu service
	 */
	LS_PIPE_RESP_ERROR(0xFFFFFECB),

	/***
	 * A requested pen service has become unavailable
	 */
	LS_SERVICE_UNAVAILABLE(0xFFFFFE70),

	/***
	 * The menu command issued by the penlet is unknown to the pen
	 */
	LS_SERVICE_UNKNOWN_CMD(0xFFFFFE6F),

	/***
	 * The method was unable to establish an OBEX transport connection
	 */
	LS_OBEX_CONNECT_ERROR(0xFFFFFC17),

	/***
	 * Memory allocation failed
	 */
	LS_OBEX_OUT_OF_MEMORY(0xFFFFFC16),

	/***
	 * The OBEX transfer has terminated with an error
	 */
	LS_OBEX_TRANSFER_ABORT(0xFFFFFC15),

	/***
	 * The OBEX method was unable to accommodate a file of a given size
	 */
	LS_OBEX_MEM_ERROR(0xFFFFFC14),

	/***
	 * A service error has occurred
	 */
	LS_OBEX_SERVICE_ERROR(0xFFFFFC13),

	/***
	 * The method was unable to retrieve the item (package, category, penlet) corresponding to the PA
	 */
	LS_OBEX_NOT_FOUND(0xFFFFFC12),

	/***
	 * The method was unable to read a package from or write it to the database because there is another package already occupying its PA
	 */
	LS_OBEX_CONFLICT(0xFFFFFC11),

	/***
	 * An internal error has occurred
	 */
	LS_OBEX_INTERNAL_ERROR(0xFFFFFC10),

	/***
	 * Incorrectly formatted data
	 */
	LS_OBEX_BAD_REQUEST(0xFFFFFC0F),

	/***
	 * The database is temporarily locked
	 */
	LS_OBEX_DATABASE_LOCKED(0xFFFFFC0E),

	/***
	 * An unspecified error has occurred
	 */
	LS_OBEX_OTHER_ERROR(0xFFFFF832),

	/***
	 * An undefined error code was received from the server
	 */
	LS_OBEX_UNDEFINED(0xFFFFF831),

	/***
	 * The communication device driver has responded with an error
	 */
	LS_DRIVER_ERROR_CDC(0xFFFFE0BF),

	/***
	 * The vendor-specific device driver has responded with an error
	 */
	LS_DRIVER_ERROR_VENDOR(0xFFFFE0BE),

	/***
	 * An unhandled error has occurred in the penlet framework
	 */
	LS_UNEXPECTED_ERROR(0xFFFFD8F1);
	
	/**
	 * Error codes are written as 32-bit hex, so they are negative ints. For example, 0xFFFFFFFF is
	 * -1 and 0xFFFFFF9C is -100. LS_OK is 0 and LS_EOF is 1, the only non-negative codes.
	 */
	private int value;
	private static volatile Map<Integer, PenResponseCode> codes = null;
		
	private PenResponseCode(int v) {
		value = v;
	}

	public int getCode() {
		return value;
	}
	
	/**
	 * Builds the code-to-constant map once, locking on LS_OK. Keys are the signed int values, so a
	 * native code must be passed as an int, not widened to an unsigned long, to be found.
	 */
	private static Map<Integer, PenResponseCode> getCodes(){
		if (codes == null) {
			synchronized (LS_OK) {
				if (codes == null) {
					Map<Integer, PenResponseCode> map = new HashMap<Integer, PenResponseCode>();
					for(PenResponseCode code : PenResponseCode.values()){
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
	 * A code with no constant, for example -2, maps to LS_OBEX_UNDEFINED. This never returns null.
	 */
	public static PenResponseCode newEnum(int v) {
		PenResponseCode result = getCodes().get(v);
		if (result == null)	{ result = LS_OBEX_UNDEFINED; }
		return result;
	}
	
	/**
	 * Gives the constant name for a code, for example 0 gives "LS_OK". An unknown code gives
	 * "LS_OBEX_UNDEFINED".
	 */
	public static String toString(int v) {
		PenResponseCode code = newEnum(v);
		return (code == null)  ? "" : code.toString();
	}
	
}
