/*
 * Shows the buddy list model and decides what selecting the current row does: toggle a group, run
 * a listener, open the contact's chat, or offer a command menu. setModel must run before activate,
 * which reads buddyModel.
 */
package unnamed;

import calrarel.CalraRel;

public final class BuddyListScreen extends ItemOwner {
	private BuddyListModel buddyModel;

	public MenuItem[] commands = null;

	static {
		CalraRel.classLoaded("hw");
	}

	/**
	 * x and y are ignored; the screen is always placed at 0,0.
	 */
	public BuddyListScreen(int x, int y, int w, int h) {
		super(0, 0, w, h);
	}

	public final String getName() {
		return "buddyList";
	}

	/**
	 * In edit mode, a group row with no listener toggles and anything else goes to the parent.
	 * Outside edit mode, the order is listener, then group toggle, then opening the row directly
	 * when there are no commands or no screen.
	 */
	protected final void activate() {
		if (editMode) {
			if (buddyModel.isSelectedGroupOpen() && listener == null) {
				buddyModel.toggleGroupExpanded();
				return;
			}
			super.activate();
			return;
		}
		if (listener != null) {
			listener.execute();
			return;
		}
		if (buddyModel.isSelectedGroupOpen()) {
			buddyModel.toggleGroupExpanded();
			return;
		}

		if (commands == null || commands.length <= 0 || screen == null) {
			showEntry(buddyModel.getCurrentItem(), true);
			return;
		}

		// Several commands replace the screen's close listeners, plus a reply entry labelled by
		// media type 3 or 2 when the contact has an escapeCode. The cursor must be on a contact
		// for that cast. A single command just runs its action.
		if (commands.length > 1) {
			screen.closeListeners = null;
			for (int i = 0; i < commands.length; i++)
				screen.addCloseListener(commands[i]);
			CacheEntry ce = ((Contact) buddyModel.getCurrentItem()).escapeCode;
			if (ce != null) {
				String sb = Strings.getInstance().openItemLabel;
				if (ce.getMediaType() == 3) {
					sb = Strings.getInstance().openItemLabelType3;
				} else if (ce.getMediaType() == 2) {
					sb = Strings.getInstance().openItemLabelType2;
				}
				screen.addCloseListener(new MenuItem(sb, new ReplyAction(this, ce)));
			}
			screen.openSecondaryMenu(width / 2, getItemY());
		} else if (commands[0].action != null)
			commands[0].action.execute();
	}

	/**
	 * Without forceOpen the window is shown only if chatWindowScreen already exists, and that
	 * branch passes false.
	 */
	public static void showEntry(Item3 item, boolean forceOpen) {
		if (forceOpen) {
			MainCanvas.showChatWindow();
			MainCanvas.curtChatsScreen.showEntry(item, true);
		} else if (MainCanvas.chatWindowScreen == null) {
			MainCanvas.curtChatsScreen.showEntry(item, false);
		} else {
			MainCanvas.showChatWindow();
			MainCanvas.curtChatsScreen.showEntry(item, forceOpen);
		}
	}

	public final void setModel(ItemList list) {
		super.setModel(list);
		buddyModel = (BuddyListModel) list;
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("hw");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
