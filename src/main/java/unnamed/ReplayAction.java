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
	 * Moves the cursor down one and refreshes the list, but only when the contact's index lies
	 * between 0 and the cursor inclusive, so the selected row stays the same.
	 */
	public final void execute() {
		int recordId = 0;

		recordId = contentPane.contentPanel.indexOfItem(entryItem.getId());

		if (recordId < 0 || recordId > contentPane.contentPanel.getCursor()) return;

		contentPane.contentPanel.setCursor(contentPane.contentPanel.getCursor() + 1);
		contentPane.menuList.refresh();
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("bc");
	}
	public static void staticSuperCleaningRoutine() { }
}
