/*
 * Checks how a change list groups changed pages by notebook and how the time passed to update
 * filters them. Notebooks are looked up by title through the inherited notebook helper.
 */
package com.belravan.sdk.lib.penComm;

import com.belravan.sdk.lib.penComm.interop.LspInfoItem;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PulseChangeListTest extends PenTestBase {

	@Test
	void mergesPagesPerNotebookAndKeepsOnlyNewerOnes() throws Exception {
		PulseChangeList changeList = pen.getChangelist();
		assertTrue(changeList.update(0));
		// With 0, three notebooks are listed, Alpha and Beta with two pages each.
		assertEquals(3, changeList.getLspList().size());
		assertEquals(2, notebook("Alpha").getPageCount());
		LspInfoItem loose = notebook("Beta");
		assertEquals("", loose.getGuid());
		assertEquals("Loose", loose.getClassName());
		assertEquals(2, loose.getPageCount());

		// With 250, one notebook drops out and Alpha and Beta keep one page each.
		assertTrue(changeList.update(250));
		assertEquals(2, changeList.getLspList().size());
		assertEquals(1, notebook("Alpha").getPageCount());
		assertEquals(1, notebook("Beta").getPageCount());
	}

	@Test
	void anAllZeroPageRecordAddsNoPage() throws Exception {
		PulseChangeList changeList = pen.getChangelist();
		assertTrue(changeList.update(-1));
		// Delta is still listed but counts no pages.
		assertEquals(0, notebook("Delta").getPageCount());
	}
}
