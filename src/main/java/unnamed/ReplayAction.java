package unnamed;

import calrarel.CalraRel;

final class ReplayAction implements Action {
	private HomeMenu	contentPane;

	private final Contact	entryItem;

	static {
		CalraRel.classLoaded("bc");
	}

	ReplayAction(HomeMenu cp, Contact it) {
		this.contentPane = cp;this.entryItem = it;
	}

	/**
	 * Grows the model count by one and rebuilds the menu, but only when the contact's record index
	 * lies between 0 and count inclusive.
	 */
	public final void execute() {
		int recordId = 0;

		recordId = contentPane.contentPanel.indexOfRecord(entryItem.getRecordId());

		if (recordId < 0 || recordId > contentPane.contentPanel.count()) return;

		contentPane.contentPanel.setCount(contentPane.contentPanel.count() + 1);
		contentPane.menuList.rebuild();
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("bc");
	}
	public static void staticSuperCleaningRoutine() { }
}
