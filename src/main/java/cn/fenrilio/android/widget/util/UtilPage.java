package cn.fenrilio.android.widget.util;

public class UtilPage {

	private int page = 0;
	private int defaultPage = 1;

	public int getFirstPage() {
		page = 1;
		defaultPage = 1;
		return 1;
	}
	
	/**
	 * Only proposes a page; page changes when skipSuccess commits it, so a failed load keeps the
	 * old page.
	 */
	public int getPrewPage() {
		defaultPage = (this.page - 1);
		return defaultPage;
	}

	public int getNextPage() {
		defaultPage = (this.page + 1);
		return defaultPage;
	}

	/**
	 * Commits the last proposed page; calling it twice keeps the same value.
	 */
	public void skipSuccess() {
		page = defaultPage;
	}

	public int getCurrentPage() {
		return page;
	}
	
	public void setCurrentPage(int i) {
		page = i;
		defaultPage = i;
	}
	
}
