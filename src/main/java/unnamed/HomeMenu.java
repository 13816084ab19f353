/*
 * Builds the home menu's bottom commands and keeps the room pages shown in contentPanel in step
 * with server replies. setItems loads entries into the page under the cursor and remembers it as
 * currentPage. removeItem and updateItem change that page only when the reply's timestamp equals
 * the page's last-seen value, so a reply meant for another page is ignored. A server item appears
 * only when Settings2.servers has entries: one server opens directly, several show a disabled
 * chooser.
 */
package unnamed;

import calrarel.CalraRel;

public class HomeMenu extends MenuScreen {
	private ServerInfo currentPage;
	private MenuItem cmdRegister;
	private MenuItem cmdHelp;
	private MenuItem cmdLogin;
	private MenuItem cmdExit;
	private MenuItem cmdServer;

	static {
		CalraRel.classLoaded("bz");
	}

	public HomeMenu() {
		currentPage = null;
		cmdServer = null;
		initExtraCommands();
		menuList.setText(Strings.getInstance().homeTitle);
		contentPanel.setViewMode(2);
		if (Settings2.servers != null) {
			// A null or empty server array adds no server item.
			if (Settings2.servers.length == 1) {
				cmdServer = new MenuItem(Settings2.servers[0].getLabel(), new OpenFirstEntryAction(this));
			} else if (Settings2.servers.length > 1) {
				cmdServer = new MenuItem(Settings2.defaultName == null ? Strings.getInstance().defaultServerLabel : Settings2.defaultName, new BuildMenuAction2(this));
				cmdServer.enabled = false;
			}
		}
		cmdLogin = new MenuItem(Strings.getInstance().chatLabel, new ConfirmLogoutAction(this));
		cmdRegister = new MenuItem(Strings.getInstance().statusMessageText, new EditNameAction(this));
		cmdHelp = new MenuItem(Strings.getInstance().settingsText, new ShowHelpAction3(this));
		cmdExit = new MenuItem(Strings.getInstance().exitLabel, new CloseRoomAction(this));
		initListCommands();
		refreshCommands();
		menuList.setListener(new ItemActivateAction(this));
	}

	@Override
	protected final void initListCommands() {
		menuList.commands = new MenuItem[4];
		menuList.commands[0] = nextCommand;
		menuList.commands[1] = previousCommand;
		menuList.commands[2] = finishCommand;
		menuList.commands[3] = continueCommand;
	}

	public final void refreshCommands() {
		// The server item, when present, is placed before exit, chat, status and settings.
		clearOpenListeners();
		if (cmdServer != null) {
			addOpenListener(cmdServer);
		}
		addOpenListener(cmdExit);
		addOpenListener(cmdLogin);
		addOpenListener(cmdRegister);
		addOpenListener(cmdHelp);
	}

	public final void setItems(Contact[] items) {
		// Each entry is refreshed before being attached; the cursor must be on a ServerInfo, since
		// the current item is cast to one.
		for (int i = items.length - 1; i >= 0; i--) {
			items[i].refresh();
		}
		currentPage = (ServerInfo) contentPanel.getCurrentItem();
		currentPage.setChildren(items);
		currentPage.setClosed(false);
		currentPage.setStateCode(-6);
		contentPanel.markDirty();
		contentPanel.setHandler(new RemoveItemAction(this));
		invalidate();
	}

	public final void removeItem(String id, long timestamp) {
		int index;
		if (currentPage != null) {
			if (currentPage.getLastSeen() == timestamp) {
				// The cursor stays at the removed index, or moves to the last entry when that
				// index is now past the end, e.g. removing index 4 of 5 leaves the cursor at 3.
				if ((index = contentPanel.indexOfItem(id)) >= 0) {
					currentPage.removeChild(id);
					if (index < contentPanel.size()) {
						contentPanel.setCursor(index);
					} else {
						contentPanel.setCursor(contentPanel.size() - 1);
					}
					contentPanel.markDirty();
				}
			}
		}
	}

	public final void updateItem(long timestamp, Contact item) {
		item.refresh();
		if (currentPage != null) {
			if (currentPage.getLastSeen() == timestamp) {
				// An entry already present (matched by id) only gets its new alias and the handler
				// is cleared; a new entry is added with a ReplayAction handler.
				Contact existingItem = (Contact) contentPanel.findAlias(item.getId());
				ReplayAction callback = null;
				if (existingItem != null) {
					existingItem.setAlias(item.getDisplayName());
				} else {
					currentPage.addChild(item);
					callback = new ReplayAction(this, item);
				}
				contentPanel.markDirty();
				contentPanel.setHandler(callback);
			}
		}
	}

	public final void renameItem(String newLabel, String id) {
		Contact item;
		if (currentPage != null) {
			// Unlike removal and update, renaming checks no timestamp and uses whichever page
			// holds the id.
			if ((item = (Contact) contentPanel.findAlias(id)) != null) {
				item.setStatusMsg(newLabel);
				item.refresh();
				contentPanel.markDirty();
			}
		}
	}

	public final ServerInfo findRoom(long timestamp) {
		// Linear scan returning the first page with a matching last-seen value, or null if none
		// match.
		for (int i = 0; i < contentPanel.items.length; i++) {
			if (((ServerInfo) contentPanel.items[i]).getLastSeen() == timestamp) {
				return (ServerInfo) contentPanel.items[i];
			}
		}
		return null;
	}

	static ServerInfo getCurrentPage(HomeMenu menu) {
		return menu.currentPage;
	}

	static void clearCurrentPage(HomeMenu menu, ServerInfo value) {
		// Clears the page whatever value is passed.
		menu.currentPage = null;
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("bz");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
