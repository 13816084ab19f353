/*
 * Prepares a contact list for display. setItems gives each group and its contacts their row text
 * and state codes, then hands the array to the parent list. reload flattens those groups into the
 * visible items array according to viewMode. setViewMode only marks the list dirty and does not
 * rebuild it. The two move methods reorder contacts in place inside a group's children array,
 * treating status 2 as online, the same test reload uses for its online count.
 */
package unnamed;

import calrarel.CalraRel;

public class BuddyListModel extends ItemList {

	/**
	 * Selects the row layout in reload. 0 shows every contact with an online/total count, 1 shows
	 * only online contacts, and 2 shows group names without counts. Any other value shows all
	 * contacts and leaves the group text unchanged.
	 */
	private int viewMode = 0;

	static {
		CalraRel.classLoaded("hp");
	}

	/**
	 * A null or empty array clears sourceItems. Otherwise each group is sorted, then every
	 * non-null contact gets its row text and state code before the array goes to the parent.
	 */
	public final void setItems(ChatGroup[] groups) {
		if (groups == null || groups.length == 0)
			sourceItems = null;
		else {
			for (int i = 0; i < groups.length; i++) {
				groups[i].sortChildren();
				if (groups[i].getChildren() != null) {
					for (int j = 0; j < groups[i].getChildren().length; j++) {
						Contact cnt = (Contact) groups[i].getChildren()[j];
						if (cnt != null) {
							LogForm.logObject(BuddyListModel.class, cnt);
							// The display name is reset to the contact id on every call, so the
							// row text built below always starts with the id.
							groups[i].getChildren()[j].setDisplayName(cnt.getId());
							if (cnt.getStatusMsg() != null
									&& cnt.getStatusMsg().trim().length() > 0) {
								// Control codes are stripped from the stored message itself, so
								// the row reads as id - message.
								cnt.setStatusMsg(cnt
										.stripAnsiCodes(cnt.getStatusMsg()));
								groups[i].getChildren()[j].setText(cnt
										.getDisplayName()
										+ " - " + cnt.getStatusMsg());
							} else
								groups[i].getChildren()[j].setText(cnt
										.getDisplayName());
							// With provider 0, status 2 gives -4 only while vipIcon is zero or
							// less and otherwise keeps the previous code; any other status gives
							// -5. Other providers get -3 for status 2 and -2 otherwise.
							if (cnt.getProvider() == 0) {
								if (cnt.getStatus() == 2)
									if (groups[i].getChildren()[j].vipIcon <= 0)
										groups[i].getChildren()[j].setStateCode(-4);
									else
										;
								else
									groups[i].getChildren()[j].setStateCode(-5);
							} else {
								if (cnt.getStatus() == 2)
									groups[i].getChildren()[j].setStateCode(-3);
								else
									groups[i].getChildren()[j].setStateCode(-2);
							}
							// iconCode is 0 only for device type 0 with status 2; every other
							// contact gets -99.
							if (cnt.getDeviceType() == 0
									&& cnt.getStatus() == 2) {
								cnt.iconCode = 0;
							} else
								cnt.iconCode = -99;
						}
					}

				}
				// The group state code follows its closed flag, -7 closed and -6 open, the same
				// pair toggleGroupExpanded sets.
				groups[i].setId(groups[i].getLabel());
				groups[i].setText(groups[i].getName());
				if (groups[i].isClosed())
					groups[i].setStateCode(-7);
				else
					groups[i].setStateCode(-6);
			}
		}
		super.setItems(groups);
	}

	/**
	 * Each kind-2 entry, a group, is added followed by its contacts unless it is closed; in
	 * viewMode 1 only status-2 contacts are added. Entries of other kinds are skipped.
	 */
	protected final void reload() {
		EntryVector v = new EntryVector();
		if (sourceItems == null) {
			LogForm.logInfo("Can not rebuild catchedData: Buddy List nulllllllllllllllllllllllllllllll");
			return;
		}
		for (int i = 0; i < sourceItems.length; i++) {
			if (sourceItems[i].getKind() == 2) {
				ChatGroup group = (ChatGroup) sourceItems[i];
				v.add(group);
				// count online contacts and collect the visible rows
				int online = 0;
				// A group without children gets an empty array so the count below can read its
				// length, showing Name(0/0) in mode 0.
				if (group.getChildren() != null) {
					for (int j = 0; j < group.getChildren().length; j++) {
						Contact child = (Contact) group.getChildren()[j];
						if (child.getStatus() == 2)
							online++;
						// Online contacts are counted even in closed groups, so the header count
						// stays right while the rows are hidden.
						if (!group.isClosed())
							if (viewMode != 1) {
								v.add(child);
							} else {
								if (child.getStatus() == 2)
									v.add(child);
							}
					}
				} else
					group.setChildren(new Item3[0]);
				// Example: 3 online of 10 gives Name(3/10) in mode 0 and Name(3) in mode 1. In
				// mode 1 a positive sortIndex is subtracted first, so sortIndex 1 gives Name(2).
				if (viewMode == 0) {
					group.setText(group.getName() + "(" + online + "/"
							+ group.getChildren().length + ")");
				} else if (viewMode == 1) {
					if (online > 0) {
						if (group.sortIndex > 0)
							group.setText(group.getName()
									+ "("
									+ String.valueOf(online
											- group.sortIndex) + ")");
						else
							group.setText(group.getName() + "(" + online + ")");
					} else
						group.setText(group.getName() + "(" + online + ")");
				} else if (viewMode == 2) {
					group.setText(group.getName());
				}
			}
			// This runs after every source entry, while items still holds the previous array, and
			// runs once more after the rebuild.
			clampCursor();
		}
		items = new Item3[v.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = (Item3) v.get(i);
		}

		clampCursor();
	}

	public final int getViewMode() {
		return viewMode;
	}

	/**
	 * Setting the same mode again does nothing.
	 */
	public final void setViewMode(int mode) {
		if (viewMode != mode) {
			viewMode = mode;
			markDirty();
		}
	}

	/**
	 * Returns true whenever the row under the cursor is a group, whether it is open or closed. The
	 * cursor must index items.
	 */
	public final boolean isSelectedGroupOpen() {
		if (items[cursor].getKind() == 2)
			return true;
		return false;
	}

	/**
	 * Contact rows are ignored. The visible rows change only once reload rebuilds items, because
	 * items is not touched here.
	 */
	public final void toggleGroupExpanded() {
		if (items[cursor].getKind() == 2) {
			ChatGroup group = (ChatGroup) items[cursor];
			group.setClosed(!group.isClosed());
			if (group.isClosed())
				group.setStateCode(-7);
			else
				group.setStateCode(-6);
			dirtyCount += 10;
		}
	}

	/**
	 * Swaps every contact named uid with the first earlier sibling whose status is not 2. Example:
	 * [on, off, on, X] becomes [on, X, on, off].
	 */
	public final void moveContactToTop(String uid) {
		ChatGroup group;
		Item3 parent;
		if (sourceItems == null)
			return;
		for (int i = 0; i < sourceItems.length; i++) {
			if (sourceItems[i].getChildren() != null)
				for (int j = 0; j < sourceItems[i].getChildren().length; j++) {
					if (sourceItems[i].getChildren()[j].getName().equals(uid)) {

						group = (ChatGroup) sourceItems[i];
						parent = group;
						// swap with the first contact before it that is not online
						for (int k = 0; k < j; k++) {
							Item3 tmp;
							if (((Contact) parent.getChildren()[k]).getStatus() != 2) {
								tmp = parent.getChildren()[k];
								parent.getChildren()[k] = parent.getChildren()[j];
								parent.getChildren()[j] = tmp;
								break;
							} else
								continue;
						}
					}
				}
		}
	}

	/**
	 * sourceItems must not be null here. Example: [X, on, on, off] becomes [on, on, X, off].
	 */
	public final void moveContactToBottom(String uid) {
		ChatGroup group;
		Item3 parent;
		for (int i = 0; i < sourceItems.length; i++) {
			if (sourceItems[i].getChildren() != null)
				for (int j = 0; j < sourceItems[i].getChildren().length; j++) {
					if (sourceItems[i].getChildren()[j].getName().equals(uid)) {

						group = (ChatGroup) sourceItems[i];
						parent = group;
						// move the contact down past the online contacts that follow it
						for (int k = j; ++k < parent.getChildren().length;) {
							if (((Contact) parent.getChildren()[k]).getStatus() != 2)
								break;
							Item3 tmp = parent.getChildren()[k - 1];
							parent.getChildren()[k - 1] = parent.getChildren()[k];
							parent.getChildren()[k] = tmp;
						}

					}
				}
		}
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("hp");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
