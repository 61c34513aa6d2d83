import com.belravan.sdk.lib.penComm.PulseChangeList;
import com.belravan.sdk.lib.penComm.PulsePen;
import com.belravan.sdk.lib.penComm.PulsePens;
import com.belravan.sdk.lib.penComm.interop.PenStatus;
import com.belravan.sdk.lib.penComm.interop.PulseExceptions.SdkException;

/**
 * Starts the SDK and prints each attached pen: its id, serial and state, its hardware, its
 * penlets and its change list. The README shows how to run it against the stand-in.
 */
public class PulseExample {
	/**
	 * The SDK is started once through getInstance and shut down by destroy at the end; destroy
	 * also fires any registered detach callbacks.
	 */
	public static void main(String[] args) throws SdkException {
		PulsePens pens = PulsePens.getInstance();

		for (PulsePen pen : pens.getPenList()) {
			System.out.println("Pen " + pen.getPenId()
					+ ", serial " + PenStatus.getPenSerial(pen.getPenHandle(), null)
					+ ", state " + pen.getState());
			System.out.println(pen.getHardware());

			// The penlet list is read only after update, so printing without it shows stale items.
			pen.getPenlets().update();
			System.out.print(pen.getPenlets());

			PulseChangeList changes = pen.getChangelist();
			// A threshold of 0 lists every notebook and page with a change time above zero.
			changes.update(0);
			System.out.println(changes);
			System.out.println();
		}

		pens.destroy();
	}
}
