/*
 * Drives the desktop-application registry end to end: register an app, read it back, change and
 * unregister it, then register a penlet for it and receive the pen's data through a data callback.
 * Both tests rely on the pen, the ids and the file helper inherited from PenTestBase.
 */
package com.belravan.sdk.lib.penComm;

import com.belravan.sdk.lib.penComm.interop.ApplicationManagement;
import com.belravan.sdk.lib.penComm.interop.type.AppHandle;
import com.belravan.sdk.lib.penComm.interop.type.AutoStartTypes;
import com.belravan.sdk.lib.penComm.interop.type.DataPacketStatus;
import com.belravan.sdk.lib.penComm.interop.type.PenletHandle;
import com.belravan.sdk.lib.penComm.interop.type.RegAppInfo;
import com.belravan.sdk.lib.penComm.interop.type.RegAppInfoItem;
import com.belravan.sdk.lib.penComm.interop.type.RegPenletInfo;
import com.belravan.sdk.lib.penComm.interop.type.RegPenletInfoItem;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ApplicationManagementTest extends PenTestBase {

	/**
	 * Both tests register the same app; the size checks below expect it to be the only registered
	 * entry.
	 */
	private AppHandle registerNotesApp() throws Exception {
		return ApplicationManagement.registerApp(new RegAppInfo(AutoStartTypes.AutoStart_StartAlways, "/opt/notes/notes", "Notes", "1.0"));
	}

	@Test
	void registersListsChangesAndUnregistersApps() throws Exception {
		AppHandle app = registerNotesApp();
		List<RegAppInfoItem> apps = ApplicationManagement.getRegisteredAppList();
		assertEquals(1, apps.size());
		assertEquals(app.getValue(), apps.get(0).getAppHandle().getValue());
		assertEquals("/opt/notes/notes", apps.get(0).getRegAppIfo().getPath());

		// The new description has non-ASCII text, so reading it back also checks that such text
		// round-trips.
		assertTrue(ApplicationManagement.setRegisteredApp(app, new RegAppInfo(AutoStartTypes.AutoStart_Disabled, "/opt/notes/notes", "Notizbücher", "2.0")));
		RegAppInfo info = ApplicationManagement.getRegisteredApp(app);
		assertEquals(AutoStartTypes.AutoStart_Disabled, info.getAutoStart());
		assertEquals("2.0", info.getVersion());
		assertEquals("Notizbücher", info.getDescription());

		assertTrue(ApplicationManagement.unRegisterApp(app));
		// Unregistering the only app leaves the list empty.
		assertTrue(ApplicationManagement.getRegisteredAppList().isEmpty());
	}

	@Test
	void registersAPenletAndDeliversItsData() throws Exception {
		// Casting i to byte wraps every 256, so the 5000 bytes cycle through all byte values and a
		// dropped or reordered chunk would change the array.
		byte[] data = new byte[5000];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		// Data is stored under the same unique name the penlet is registered with below.
		pen.putData("notes-sync", file("notes.bin", data), null, null);
		AppHandle app = registerNotesApp();
		PenletHandle penlet = ApplicationManagement.registerPenlet(app, new RegPenletInfo(app, PEN_ID, "notes-sync"));
		List<RegPenletInfoItem> penlets = ApplicationManagement.getRegisteredPenletList(app, PEN_ID);
		assertEquals(1, penlets.size());
		assertEquals("notes-sync", penlets.get(0).getRegPenletInfo().getUniqueName());
		assertEquals(PEN_ID, ApplicationManagement.getRegisteredPenlet(penlet).getPenId());

		ByteArrayOutputStream received = new ByteArrayOutputStream();
		List<DataPacketStatus> packets = new ArrayList<DataPacketStatus>();
		// Only getBufSize bytes of each buffer are copied. The asserts follow with no wait, so
		// delivery must finish inside this call.
		assertTrue(ApplicationManagement.registerDataCallback(app, (info, u) -> {
			received.write(info.getBuffer(), 0, info.getBufSize());
			packets.add(info.GetPacketStatus());
			return 0;
		}, null));
		assertArrayEquals(data, received.toByteArray());
		// The 5000 bytes must come as exactly two packets, the first marked as having more and the
		// second as the last packet of the last file.
		assertEquals(List.of(DataPacketStatus.MorePackets, DataPacketStatus.LastPacketAndLastFile), packets);
	}
}
