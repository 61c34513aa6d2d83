package com.belravan.sdk.lib.penComm.interop;

import com.belravan.sdk.lib.penComm.interop.type.PenResponseCode;

/**
 * @class	pulseExceptions
 * @brief
 *
 * Known PenComm/IO exceptions passed through from the cLibrary.
 */
public class PulseExceptions {

	/**
	 * All exception types here are inner classes, so each one needs an enclosing instance. This
	 * shared instance serves as that owner, as in pulseExceptions.new SdkOutOfMemory(txt).
	 */
	public static final PulseExceptions pulseExceptions = new PulseExceptions();

	/**
	 * @class	SdkException
	 * @brief
	 *
	 * Generic SdkException.
	 */
	public class SdkException extends Exception {
		/**
		 * A fixed serialVersionUID keeps serialized exceptions compatible as long as the class
		 * shape stays the same. Each subclass declares its own value.
		 */
		private static final long serialVersionUID = 6097026086467330107L;

		public SdkException() {
			super();
		}
		public SdkException(String message) {
			super(message);
		}
		public SdkException(String message, Throwable ex) {
			super(message, ex);
		}
	}


	/**
	 * @class	SdkAPIException
	 * @brief
	 *
	 * Generic SdkAPIException.
	 */
	public class SdkAPIException extends SdkException {
		private static final long serialVersionUID = -6515478103130581788L;

		public SdkAPIException() {
			super();
		}
		public SdkAPIException(String message) {
			super(message);
		}
		public SdkAPIException(String message, Throwable ex) {
			super(message, ex);
		}
	}


	/**
	 * @class	SdkOutOfMemory
	 * @brief
	 *
	 * cLibrary has experienced an out-of-memory condition.
	 */
	public class SdkOutOfMemory extends SdkException {
		private static final long serialVersionUID = 5610623730511654574L;

		public SdkOutOfMemory() {
			super();
		}
		public SdkOutOfMemory(String message) {
			super(message);
		}
	}

	/**
	 * @class	SdkParseError
	 * @brief
	 *
	 * Parsing data caused an error.
	 */
	public class SdkParseError extends SdkException {
		private static final long serialVersionUID = -5469337166799203214L;

		public SdkParseError() {
			super();
		}
		public SdkParseError(String message) {
			super(message);
		}
	}


	/**
	 * @class	SdkConnectionNotOpen
	 * @brief
	 *
	 * I/O operation was attempted but the connection to the Pen has not been opened.
	 */
	public class SdkConnectionNotOpen extends SdkException {
		private static final long serialVersionUID = -4559701495598954333L;

		public SdkConnectionNotOpen() {
			super();
		}
		public SdkConnectionNotOpen(String message) {
			super(message);
		}
	}


	/**
	 * @class	SdkPenOutOfSpace
	 * @brief
	 *
	 * Pen storage reported an out-of-space condition.
	 */
	public class SdkPenOutOfSpace extends SdkException {
		private static final long serialVersionUID = -5383134919180774736L;

		public SdkPenOutOfSpace() {
			super();
		}
		public SdkPenOutOfSpace(String message) {
			super(message);
		}
	}


	/**
	 * @class	SdkPenNotFound
	 * @brief
	 *
	 * The specified Pen not found.
	 */
	public class SdkPenNotFound extends SdkException {
		private static final long serialVersionUID = 5792413774296265589L;

		public SdkPenNotFound() {
			super();
		}
		public SdkPenNotFound(String message) {
			super(message);
		}
	}


	/**
	 * @class	SdkIllegalArgument
	 * @brief
	 *
	 * This exception is thrown when a parameter doesn't conform to an API specification
	 */
	public class SdkIllegalArgument extends SdkException {
		private static final long serialVersionUID = 8142944940641674529L;

		public SdkIllegalArgument() {
			super();
		}
		public SdkIllegalArgument(String message) {
			super(message);
		}
	}


	/**
	 * @class	SdkUnexpectedError
	 * @brief
	 *
	 * Thrown when we have run out of other options to classify exceptions
	 */
	public class SdkUnexpectedError extends SdkException {
		private static final long serialVersionUID = 4828736320310912664L;

		public SdkUnexpectedError() {
			super();
		}
		public SdkUnexpectedError(String message) {
			super(message);
		}
	}


	/**
	 * @class	SdkFileError
	 * @brief
	 *
	 * Thrown when a File I/O error has occurred.
	 */
	public class SdkFileError extends SdkException {
		private static final long serialVersionUID = 8075748590865059243L;

		public SdkFileError() {
			super();
		}
		public SdkFileError(String message) {
			super(message);
		}
	}


	/**
	 * @class	SdkGenericIOError
	 * @brief
	 *
	 * Thrown when an I/O error has occurred on Pen.
	 */
	public class SdkGenericIOError extends SdkException {
		private static final long serialVersionUID = 6337083050630039321L;

		public SdkGenericIOError() {
			super();
		}
		public SdkGenericIOError(String message) {
			super(message);
		}
	}


	/**
	 * @class	SdkServiceUnavailable
	 * @brief
	 *
	 * The service was not available.
	 */
	public class SdkServiceUnavailable extends SdkException {
		private static final long serialVersionUID = 3004199988669197141L;

		public SdkServiceUnavailable() {
			super();
		}
		public SdkServiceUnavailable(String message) {
			super(message);
		}
	}


	/**
	 * @class	SdkServiceCmdUnknown
	 * @brief
	 *
	 * The service command was unknown.
	 */
	public class SdkServiceCmdUnknown extends SdkException {
		private static final long serialVersionUID = 3147478291047813953L;

		public SdkServiceCmdUnknown() {
			super();
		}
		public SdkServiceCmdUnknown(String message) {
			super(message);
		}
	}


	/**
	 * @class	SdkConnectionIOError
	 * @brief
	 *
	 * This exception is thrown when an I/O error has occurred on the connection.
	 */
	public class SdkConnectionIOError extends SdkException {
		private static final long serialVersionUID = 8230499528391574806L;

		public SdkConnectionIOError() {
			super();
		}
		public SdkConnectionIOError(String message) {
			super(message);
		}
	}


	/**
	 * @class	SdkFirmwareError
	 * @brief
	 *
	 * Thrown when a Firmware error has occurred on Pen.
	 */
	public class SdkFirmwareError extends SdkException {
		private static final long serialVersionUID = -7437202807083772799L;

		public SdkFirmwareError() {
			super();
		}
		public SdkFirmwareError(String message) {
			super(message);
		}
	}

	/**
	 * Translates a response code from PenAPI to the equivalent exception
	 * @param result
	 * @return true for response code 0, false for response code 1
	 * @throws Exception a pulseSDK exception corresponding to any other response code
	 */
	public static boolean HandleResponse(PenResponseCode result) throws Exception {
		//0 is success, 1 maps to false, everything else is an error
		if(result == PenResponseCode.LS_OK)
			return true;
		else if(result == PenResponseCode.LS_EOF)
			return false;

		// The text is looked up only for error codes, and every exception thrown below carries it
		// as its message.
		String txt = PenDebug.getResponseCodeText(result);

		// Several response codes share one exception type. Callers that catch the subclass cannot
		// tell those codes apart except through the message text.
		switch(result){
			case LS_OUT_OF_MEMORY:
				throw pulseExceptions.new SdkOutOfMemory(txt);

			case LS_ILLEGAL_ARGUMENT:
				throw pulseExceptions.new SdkIllegalArgument(txt);

			case LS_FILE_OPEN_ERROR:
				throw pulseExceptions.new SdkFileError(txt);

			case LS_DATA_INVALID:
			// LS_DATA_INVALID and LS_PARSE_ERROR both become SdkParseError. The case order has no
			// effect, because each group ends with a throw.
			case LS_PARSE_ERROR:
				throw pulseExceptions.new SdkParseError(txt);

			case LS_PEN_SERVICE_INVALID:
			case LS_PEN_STATE_INVALID:
			case LS_PEN_PENDING_REMOVAL:
			case LS_PEN_LOCKED:
			case LS_DEVICE_ERROR:
				// LS_DEVICE_ERROR and the pen codes, except LS_PEN_NOTFOUND and LS_PEN_OUT_OF_SPACE,
				// all mean the connection is not open. Those two have their own types.
				throw pulseExceptions.new SdkConnectionNotOpen(txt);

			case LS_PEN_NOTFOUND:
				throw pulseExceptions.new SdkPenNotFound(txt);

			case LS_PEN_OUT_OF_SPACE:
				throw pulseExceptions.new SdkPenOutOfSpace(txt);

			case LS_PIPE_RESP_ERROR:
			case LS_PIPE_IO_ERROR:
			case LS_PIPE_TIMEOUT:
			case LS_PIPE_MAX:
			case LS_PIPE_OPEN_ERROR:
			case LS_IOCTL_RESP_ERR:
			case LS_IOCTL_ERROR:
			case LS_IO_ERROR:
				throw pulseExceptions.new SdkGenericIOError(txt);

			case LS_DFU_FILE_INVALID:
			case LS_DFU_STATUS_INVALID:
			case LS_DFU_STATE_INVALID:
				throw pulseExceptions.new SdkFirmwareError(txt);

			case LS_SERVICE_UNKNOWN_CMD:
				throw pulseExceptions.new SdkServiceCmdUnknown(txt);

			case LS_SERVICE_UNAVAILABLE:
				throw pulseExceptions.new SdkServiceUnavailable(txt);

			case LS_DRIVER_ERROR_VENDOR:
			case LS_DRIVER_ERROR_CDC:
			case LS_OBEX_UNDEFINED:
			case LS_OBEX_OTHER_ERROR:
			case LS_OBEX_DATABASE_LOCKED:
			case LS_OBEX_BAD_REQUEST:
			case LS_OBEX_INTERNAL_ERROR:
			case LS_OBEX_CONFLICT:
			case LS_OBEX_NOT_FOUND:
			case LS_OBEX_SERVICE_ERROR:
			case LS_OBEX_MEM_ERROR:
			case LS_OBEX_TRANSFER_ABORT:
			case LS_OBEX_OUT_OF_MEMORY:
			case LS_OBEX_CONNECT_ERROR:
				// This whole range of codes is reported as a connection I/O error.
				throw pulseExceptions.new SdkConnectionIOError(txt);

			// Any code not listed above, including new codes from the native library, becomes
			// SdkUnexpectedError. The method therefore never returns for codes other than 0 and 1.
			default:
				throw pulseExceptions.new SdkUnexpectedError(txt);
		}
	}

}
