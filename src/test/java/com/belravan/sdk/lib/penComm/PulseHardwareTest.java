/*
 * Reads memory, battery and version figures from a pen's hardware report, checks that memory
 * figures follow an install, and runs a hardware update with a progress callback.
 */
package com.belravan.sdk.lib.penComm;

import org.junit.jupiter.api.Test;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.*;

class PulseHardwareTest extends PenTestBase {

	@Test
	void reportsMemoryBatteryAndVersions() throws Exception {
		PulseHardware hardware = pen.getHardware();
		assertEquals(1000000, hardware.getPenSize());
		assertEquals(200000, hardware.getMemorySystem());
		// Application memory is read before installing so the growth can be measured: installing a
		// 4000-byte jar must raise it by exactly 4000.
		long application = hardware.getMemoryApplication();
		pen.getPenlets().install(file("Sketch.jar", new byte[4000]), "user", "sig");
		assertEquals(application + 4000, hardware.getMemoryApplication());
		// Free memory must equal total size minus used memory.
		assertEquals(hardware.getPenSize() - hardware.getMemoryUsed(), hardware.getMemoryFree());

		// Battery and version values are strings and compared as text.
		assertEquals("4.10", hardware.getBatteryVoltage());
		assertEquals("88", hardware.getBatteryLevel());
		assertEquals("23", hardware.getBatteryTemperature());
		assertEquals("tst-030201", hardware.getSoftwareRev());
		assertEquals("trunk", hardware.getSoftwareSvnBranch());
		assertEquals("900", hardware.getSoftwareSvnRev());
		assertEquals("no", hardware.getSoftwareModified());
		assertEquals("77", hardware.getBootloaderSvnRev());
		assertEquals("03.02.01", hardware.getSoftwareVersion());

		// An AtomicInteger gives the lambda a counter it can change.
		AtomicInteger calls = new AtomicInteger();
		assertTrue(hardware.update((h, total, done, u) -> {
			calls.incrementAndGet();
			return 0;
		}, null, null));
		// Only at least one progress call is required, not a count.
		assertTrue(calls.get() > 0);
	}
}
