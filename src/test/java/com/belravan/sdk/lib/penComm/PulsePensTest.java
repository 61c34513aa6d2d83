/*
 * Checks how PulsePens finds pens, resolves them by handle and id, and reports attach and detach
 * through separate callbacks for normal and DFU pens. Also covers version strings, event logging
 * and a firmware upgrade that moves a pen through DFU and back. The tests depend on the pen, pens,
 * tmp and ids inherited from PenTestBase.
 */
package com.belravan.sdk.lib.penComm;

import com.belravan.sdk.lib.penComm.interop.type.PenHandle;
import com.belravan.sdk.lib.penComm.interop.type.PenStateTypes;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class PulsePensTest extends PenTestBase {

	@Test
	void startFindsThePensAndReportsTheirAttachAndDetach() throws Exception {
		// Two pens are present: the normal test pen and one in DFU state.
		assertEquals(2, pens.getPenList().size());
		assertEquals(2, pens.getPenCount());
		// After find, every handle must still resolve to a pen already in the list.
		pens.find();
		List<PenHandle> handles = pens.getPenHandles();
		assertEquals(2, handles.size());
		for (PenHandle handle : handles) {
			assertTrue(pens.getPenList().contains(pens.getPenByPenHandle(handle)));
		}
		assertTrue(handles.contains(pen.getPenHandle()));
		assertEquals(DFU_PEN_ID, pens.getPenByID(DFU_PEN_ID).getPenId());

		List<PulsePen> attached = new ArrayList<PulsePen>();
		List<PulsePen> detached = new ArrayList<PulsePen>();
		// Callbacks are added before destroy so they see both the detach and the later attach.
		pens.addAttachNormalCallback(attached::add);
		pens.addDetachNormalCallback(detached::add);
		pens.destroy();
		// Only the normal pen reaches the normal detach callback; the DFU pen goes to the DFU
		// callbacks.
		assertEquals(List.of(pen), detached);
		pens.initialize();
		assertEquals(1, attached.size());
		assertEquals(PEN_ID, attached.get(0).getPenId());
	}

	@Test
	void reportsVersionsAndLogsEvents() throws Exception {
		assertFalse(pens.getVesion().isEmpty());
		assertFalse(pens.getServiceVesion().isEmpty());

		// The running instance is destroyed first so getInstance builds a new one that writes to
		// the log file.
		pens.destroy();
		Path log = tmp.resolve("sdk.log");
		pens = PulsePens.getInstance(true, log.toString());
		assertTrue(pens.logEvent("test", "pen ready"));
		// Each logged event appears as the source, a colon, then the message.
		assertTrue(Files.readString(log).contains("test: pen ready"));
	}

	@Test
	void aPenInDfuStateUsesTheDfuCallbacks() throws Exception {
		PulsePen dfuPen = pens.getPenByID(DFU_PEN_ID);
		List<PulsePen> attached = new ArrayList<PulsePen>();
		List<PulsePen> detached = new ArrayList<PulsePen>();
		pens.addAttachDfuCallback(attached::add);
		pens.addDetachDfuCallback(detached::add);
		pens.destroy();
		assertEquals(List.of(dfuPen), detached);
		pens.initialize();
		assertEquals(1, attached.size());
		assertEquals(PenStateTypes.PenStateDfu, attached.get(0).getState());
	}

	@Test
	void firmwareUpgradeDetachesIntoDfuAndComesBackNormal() throws Exception {
		List<String> events = new ArrayList<String>();
		pens.addDetachDfuCallback(p -> events.add("detach dfu"));
		pens.addAttachDfuCallback(p -> events.add("attach dfu"));
		pens.addAttachNormalCallback(p -> events.add("attach normal"));

		// Detaching for firmware gives a new handle, and the pen behind it is in DFU state.
		PenHandle dfuHandle = pen.firmwareDetach();
		assertNotEquals(pen.getPenHandle(), dfuHandle);
		PulsePen dfuPen = pens.getPenByPenHandle(dfuHandle);
		assertEquals(PenStateTypes.PenStateDfu, dfuPen.getState());

		byte[] image = new byte[10000];
		image[image.length - 8] = 'U';
		image[image.length - 7] = 'F';
		image[image.length - 6] = 'D';
		image[image.length - 5] = 16;
		List<Integer> progress = new ArrayList<Integer>();
		assertTrue(dfuPen.firmwareDownload(file("firmware.dfu", image), (h, total, done, u) -> {
			progress.add(done);
			return 0;
		}, null));
		// The last progress value equals the full 10000-byte image.
		assertEquals(10000, progress.get(progress.size() - 1));
		// No normal-detach callback is registered, so the list holds only DFU events and the final
		// normal attach, in firing order.
		assertEquals(List.of("detach dfu", "attach dfu", "detach dfu", "attach normal"), events);
		// After the download, the pen with PEN_ID is back in normal state.
		assertEquals(PenStateTypes.PenStateNormal, pens.getPenByID(PEN_ID).getState());
	}
}
