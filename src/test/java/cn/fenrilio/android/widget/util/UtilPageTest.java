/*
 * Plain JUnit without Robolectric. UtilPage keeps a committed current page; getNextPage and
 * getPrewPage only propose a page relative to it, and skipSuccess commits the latest proposal.
 * getFirstPage and setCurrentPage take effect at once.
 */
package cn.fenrilio.android.widget.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The paging cursor: a page is only proposed until skipSuccess commits it. */
public class UtilPageTest {

	@Test
	public void aProposedPageCountsOnlyOnceCommitted() {
		UtilPage page = new UtilPage();
		assertEquals(0, page.getCurrentPage());
		assertEquals(1, page.getNextPage());
		assertEquals(0, page.getCurrentPage());
		page.skipSuccess();
		assertEquals(1, page.getCurrentPage());

		assertEquals(2, page.getNextPage());
		// The proposal is based on the committed page, so asking twice still gives 2.
		assertEquals(2, page.getNextPage());
		page.skipSuccess();
		// A second skipSuccess with no new proposal leaves the page at 2.
		page.skipSuccess();
		assertEquals(2, page.getCurrentPage());
		assertEquals(1, page.getPrewPage());
		// getPrewPage proposed 1, and committing makes it current.
		page.skipSuccess();
		assertEquals(1, page.getCurrentPage());
	}

	@Test
	public void theFirstPageAndASetPageCountAtOnce() {
		UtilPage page = new UtilPage();
		page.setCurrentPage(5);
		// The proposed 6 is dropped: getFirstPage sets the current page to 1 at once, and the
		// following skipSuccess keeps 1.
		page.getNextPage();
		assertEquals(1, page.getFirstPage());
		assertEquals(1, page.getCurrentPage());
		page.skipSuccess();
		assertEquals(1, page.getCurrentPage());
		page.setCurrentPage(5);
		// A page set with setCurrentPage stays current after skipSuccess.
		page.skipSuccess();
		assertEquals(5, page.getCurrentPage());
	}
}
