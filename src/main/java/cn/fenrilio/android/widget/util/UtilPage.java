/*
 * Tracks a committed page and a requested one: the first, previous and next getters set the
 * request, and skipSuccess commits it.
 */
package cn.fenrilio.android.widget.util;

public class UtilPage {

	private int page = 0;
	private int pendingPage = 1;

	public int getFirstPage() {
		page = 1;
		pendingPage = 1;
		return 1;
	}
	
	public int getPrewPage() {
		// There is no lower bound, so from page 1 this returns 0.
		pendingPage = (this.page - 1);
		return pendingPage;
	}

	public int getNextPage() {
		pendingPage = (this.page + 1);
		return pendingPage;
	}

	public void skipSuccess() {
		page = pendingPage;
	}

	public int getCurrentPage() {
		return page;
	}
	
	public void setCurrentPage(int i) {
		page = i;
		pendingPage = i;
	}
	
}
