/*
 * Runs when the selected entry of a HomeMenu is activated. If a group is open, it switches rooms:
 * picking the current room leaves it and clears its state, while picking another leaves the
 * current room, if any, and joins the chosen one. Otherwise it shows the entry when there are no
 * commands, runs the single command, or builds a secondary menu of every command plus a
 * media-removal item.
 */
package unnamed;

import calrarel.CalraRel;

final class ItemActivateAction implements Action {
	private HomeMenu	contentPane;

	static {
		CalraRel.classLoaded("bd");
	}

	ItemActivateAction(HomeMenu cp) {
		this.contentPane = cp;
	}

	public final void execute() {
		if (contentPane.contentPanel.isSelectedGroupOpen()) {
			// Rooms are matched by comparing their getLastSeen values.
			if (HomeMenu.getCurrentPage(contentPane) != null
					&& ((ServerInfo) contentPane.contentPanel.getCurrentItem()).getLastSeen() == HomeMenu
							.getCurrentPage(contentPane).getLastSeen()) {
				Network.getInstance().leave(HomeMenu.getCurrentPage(contentPane).getLastSeen());
				HomeMenu.getCurrentPage(contentPane).setClosed(true);
				HomeMenu.getCurrentPage(contentPane).setStateCode(-7);
				HomeMenu.getCurrentPage(contentPane).setChildren((Item3[]) null);
				MainCanvas.curtChatsScreen.chatList.removeRoom(String.valueOf(HomeMenu.getCurrentPage(contentPane).getLastSeen()));

				contentPane.contentPanel.markDirty();
				contentPane.invalidate();
				// Clearing the current page means the next activation joins instead of leaving.
				HomeMenu.clearCurrentPage(contentPane, null);
				return;
			}
			MainCanvas.showChatScreenPrompt();
			if (HomeMenu.getCurrentPage(contentPane) != null) {
				Network.getInstance().leave(HomeMenu.getCurrentPage(contentPane).getLastSeen());
				HomeMenu.getCurrentPage(contentPane).setClosed(true);
				HomeMenu.getCurrentPage(contentPane).setChildren((Item3[]) null);
				HomeMenu.getCurrentPage(contentPane).setStateCode(-7);
			}
			Network.getInstance().join(((ServerInfo) contentPane.contentPanel.getCurrentItem()).getLastSeen());
			return;
		}

		if (contentPane.menuList.commands == null || contentPane.menuList.commands.length <= 0) {
			BuddyListScreen.showEntry(contentPane.contentPanel.getCurrentItem(), true);
			return;
		}

		if (contentPane.menuList.commands.length > 1) {
			// Resetting closeListeners first means the menu holds only this entry's commands.
			contentPane.closeListeners = null;
			for (int i = 0; i < contentPane.menuList.commands.length; i++) {
				contentPane.addCloseListener(contentPane.menuList.commands[i]);
			}
			// The removal item is added only when the contact carries a media entry.
			CacheEntry entry = ((Contact) contentPane.contentPanel.getCurrentItem()).escapeCode;
			if (entry != null) {
				// Kinds other than sound and video use the camera text.
				String p = Strings.getInstance().attCameraText;
				// media type 3 is sound, 2 is video
				if (entry.getMediaType() == 3) {
					p = Strings.getInstance().attSoundText;
				} else if (entry.getMediaType() == 2) {
					p = Strings.getInstance().attVideoText;
				}
				contentPane.addCloseListener(new MenuItem(p, new ItemRemoveAction(this, entry)));
			}
			// The menu opens at the horizontal centre, level with the current menu item.
			contentPane.openSecondaryMenu(contentPane.width / 2, contentPane.menuList.getItemY());
			return;
		}
		if (contentPane.menuList.commands[0].action != null) contentPane.menuList.commands[0].action.execute();
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("bd");
	}
	public static void staticSuperCleaningRoutine() { }
}
