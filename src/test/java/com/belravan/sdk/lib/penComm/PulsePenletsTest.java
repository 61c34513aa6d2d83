/*
 * Installs two penlets, lists them, sets attributes on one by class name and uninstalls it,
 * checking the item list after each change.
 */
package com.belravan.sdk.lib.penComm;

import com.belravan.sdk.lib.penComm.interop.PenletManagement;
import com.belravan.sdk.lib.penComm.interop.type.PenletAttribPair;
import com.belravan.sdk.lib.penComm.interop.type.PenletAttribType;
import com.belravan.sdk.lib.penComm.interop.type.PenletItem;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class PulsePenletsTest extends PenTestBase {

	@Test
	void installsListsSetsAttributesAndUninstalls() throws Exception {
		PulsePenlets penlets = pen.getPenlets();
		assertTrue(penlets.install(file("Paper Replay.jar", new byte[1200]), "user", "sig"));
		assertTrue(penlets.install(file("Sketch.jar", new byte[300]), "user", "sig"));
		// update reloads the items; counts and lookups below read that loaded list.
		assertTrue(penlets.update());
		assertEquals(2, penlets.getItems().size());
		assertEquals(2, penlets.getCount());
		// The class name checked is the file name without .jar.
		assertTrue(penlets.isPenletInstalled("Sketch"));
		// getPaperRelay returns the item installed from "Paper Replay.jar", whose full path lies
		// under /penlets/.
		assertEquals("/penlets/Paper Replay.jar", penlets.getPaperRelay().getFullPath());

		// Both attributes go in one call; the first argument is null.
		assertTrue(penlets.setAttribs(null, "Sketch", List.of(
				new PenletAttribPair(PenletAttribType.AttribType_Version, "2.1"),
				new PenletAttribPair(PenletAttribType.AttribType_Group, "Tools"))));
		// Reloading is needed before the new version and group show in the items.
		penlets.update();
		PenletItem sketch = penlets.getItems().stream().filter(i -> i.getClassName().equals("Sketch")).findFirst().get();
		assertEquals("2.1", sketch.getVersion());
		assertEquals("Tools", sketch.getGroupName());

		assertTrue(penlets.uninstall("Sketch"));
		penlets.update();
		assertFalse(penlets.isPenletInstalled("Sketch"));
		assertEquals(1, penlets.getItems().size());
		// The test expects the item list to show 1 while the count read through the pen handle
		// stays at 2.
		assertEquals(2, PenletManagement.getPenletCount(pen.getPenHandle()));
	}
}
