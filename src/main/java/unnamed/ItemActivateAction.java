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

	/**
	 * In selection mode this leaves or joins a room. Otherwise it shows the item directly when
	 * there is no menu, pops up a menu for several items, and runs the only action for one item.
	 */
	public final void execute() {
		if (contentPane.model.isSelectionMode()) {
			// If the current page is already the server's last-seen room, that room is left, its
			// stored chat is deleted and the selection is cleared.
			if (HomeMenu.getCurrentPage(contentPane) != null
					&& ((ServerInfo) contentPane.model.getCurrentServer()).getLastSeen() == HomeMenu
							.getCurrentPage(contentPane).getLastSeen()) {
				Network.getInstance().leave(HomeMenu.getCurrentPage(contentPane).getLastSeen());
				HomeMenu.getCurrentPage(contentPane).setBusy(true);
				HomeMenu.getCurrentPage(contentPane).setStage(-7);
				HomeMenu.getCurrentPage(contentPane).setItems((Item3[]) null);
				MainCanvas.curtChatsScreen.store.delete(String.valueOf(HomeMenu.getCurrentPage(contentPane).getLastSeen()));

				contentPane.model.clearSelection();
				contentPane.refreshItems();
				HomeMenu.clearCurrentPage(contentPane, null);
				return;
			}
			// Otherwise the current room is left, if any, and the server's last-seen room is
			// joined.
			MainCanvas.showChatScreenPrompt();
			if (HomeMenu.getCurrentPage(contentPane) != null) {
				Network.getInstance().leave(HomeMenu.getCurrentPage(contentPane).getLastSeen());
				HomeMenu.getCurrentPage(contentPane).setBusy(true);
				HomeMenu.getCurrentPage(contentPane).setItems((Item3[]) null);
				HomeMenu.getCurrentPage(contentPane).setStage(-7);
			}
			Network.getInstance().join(((ServerInfo) contentPane.model.getCurrentServer()).getLastSeen());
			return;
		}

		if (contentPane.menu.items == null || contentPane.menu.items.length <= 0) {
			BuddyListScreen.showEntry(contentPane.model.getCurrentItem(), true);
			return;
		}

		// With several items the popup lists them all, plus a media-removal entry when the contact
		// has an escapeCode entry.
		if (contentPane.menu.items.length > 1) {
			contentPane.pending = null;
			for (int i = 0; i < contentPane.menu.items.length; i++) {
				contentPane.addItem(contentPane.menu.items[i]);
			}
			CacheEntry entry = ((Contact) contentPane.model.getCurrentItem()).escapeCode;
			if (entry != null) {
				String p = Strings.getInstance().attCameraText;
				// media type 3 is sound, 2 is video
				if (entry.getMediaType() == 3) {
					p = Strings.getInstance().attSoundText;
				} else if (entry.getMediaType() == 2) {
					p = Strings.getInstance().attVideoText;
				}
				contentPane.addItem(new MenuItem(p, new ItemRemoveAction(this, entry)));
			}
			contentPane.popupAt(contentPane.width / 2, contentPane.menu.getY());
			return;
		}
		if (contentPane.menu.items[0].action != null) contentPane.menu.items[0].action.execute();
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("bd");
	}
	public static void staticSuperCleaningRoutine() { }
}
