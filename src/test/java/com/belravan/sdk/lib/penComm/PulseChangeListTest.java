package com.belravan.sdk.lib.penComm;

import com.belravan.sdk.lib.penComm.interop.LspInfoItem;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PulseChangeListTest extends PenTestBase {

	private LspInfoItem notebook(PulseChangeList changeList, String title) {
		return changeList.getLspList().stream().filter(i -> i.getTitle().equals(title)).findFirst().orElse(null);
	}

	@Test
	void mergesPagesPerNotebookAndKeepsOnlyNewerOnes() throws Exception {
		PulseChangeList changeList = pen.getChangelist();
		assertTrue(changeList.update(0));
		assertEquals(3, changeList.getLspList().size());
		assertEquals(2, notebook(changeList, "Alpha").getPageCount());
		LspInfoItem loose = notebook(changeList, "Beta");
		assertEquals("", loose.getGuid());
		assertEquals("Loose", loose.getClassName());
		assertEquals(2, loose.getPageCount());

		assertTrue(changeList.update(250));
		assertEquals(2, changeList.getLspList().size());
		assertEquals(1, notebook(changeList, "Alpha").getPageCount());
		assertEquals(1, notebook(changeList, "Beta").getPageCount());
	}

	@Test
	void anAllZeroPageRecordAddsNoPage() throws Exception {
		PulseChangeList changeList = pen.getChangelist();
		assertTrue(changeList.update(-1));
		assertEquals(0, notebook(changeList, "Delta").getPageCount());
	}
}
