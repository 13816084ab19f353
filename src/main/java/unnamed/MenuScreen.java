/*
 * Base screen for a contact list, built from a BuddyListModel shown in a BuddyListScreen that
 * fills the area above the bar. initCommands creates the menu items, each bound to an action
 * holding this screen. The add* methods register subsets as close listeners, and refreshCommands
 * and addSystemCommands rebuild the open listeners after clearing them. The chosen items depend on
 * mode (0 adds extra entries), the slot selections in MainCanvas and the current row. initCommands
 * has to run before those methods, since they read the fields it sets. The two static commands are
 * created at class load, recreated by staticClinitSuperClone and nulled by
 * staticSuperCleaningRoutine.
 */
package unnamed;

import calrarel.CalraRel;

public class MenuScreen extends BaseScreen {
	protected BuddyListModel contentPanel;
	protected BuddyListScreen menuList;
	protected MenuItem selectCommand;
	protected MenuItem sendCommand;
	protected MenuItem closeCommand;
	protected MenuItem optionsCommand;
	protected MenuItem continueCommand;
	protected short mode = 0;
	protected MenuItem extraCommand;
	private MenuItem undoCommand;
	private MenuItem redoCommand;
	protected MenuItem quitCommand;
	protected MenuItem moreCommand;
	protected MenuItem confirmCommand;
	protected MenuItem primaryCommand;
	protected MenuItem secondaryCommand = null;
	protected int selectedIndex = -1;
	/**
	 * Read from the shared renderer when the screen is constructed, so later font changes do not
	 * alter it.
	 */
	protected int rowHeight = TextLayout.renderer.getCount() + 5;
	protected MenuItem settingsCommand = null;
	private MenuItem refreshCommand = null;
	private MenuItem softKeyRightCommand;
	private MenuItem logoutCommand;
	private MenuItem backCommand;
	private MenuItem infoCommand;
	private MenuItem exitCommand;
	private MenuItem helpCommand;
	private MenuItem cancelCommand;
	protected MenuItem previousCommand;
	protected MenuItem nextCommand;
	protected MenuItem finishCommand;
	private MenuItem replayCommand;
	private MenuItem showMenuCommand;
	private MenuItem moveDownCommand;
	private MenuItem moveUpCommand;
	private MenuItem scoreCommand;
	public static MenuItem disconnectCommand;
	public static MenuItem logoutCommand2;

	static {
		CalraRel.classLoaded("js");
		disconnectCommand = new MenuItem(Strings.getInstance().disconnectText, new DisconnectAction());
		logoutCommand2 = new MenuItem(Strings.getInstance().signOutText, new LogoutAction2());
	}

	public MenuScreen() {
		this.inputMode = 1;
		this.contentPanel = new BuddyListModel();
		// The list's height is height - barHeight + 1, so it overlaps the bar by one pixel.
		this.menuList = new BuddyListScreen(0, 0, this.width, this.height - BaseScreen.barHeight + 1);
		this.menuList.setModel(this.contentPanel);
		this.addChild(this.menuList);
		this.menuList.setFocused(true);
	}

	/**
	 * Send, close, select and confirm start disabled. Several later methods read these fields, so
	 * this must run first.
	 */
	protected final void initCommands() {
		this.exitCommand = new MenuItem(Strings.getInstance().addText, new ShowHelpAction(this));
		this.cancelCommand = new MenuItem(Strings.getInstance().deleteLabel, new ConfirmDeleteAction2(this));
		this.helpCommand = new MenuItem(Strings.getInstance().addNickText, new ActionConfirmCreate(this));
		this.selectCommand = new MenuItem(Strings.getInstance().accountText, new SendAction(this));
		this.selectCommand.enabled = false;
		this.confirmCommand = new MenuItem(Strings.getInstance().friendsLabel, new QuitAction(this));
		this.confirmCommand.enabled = false;

		this.backCommand = new MenuItem(Strings.getInstance().changeAliasText, new MessageSendAction(this));
		this.logoutCommand = new MenuItem(Strings.getInstance().signOutText, new NewGameAction(this));

		this.sendCommand = new MenuItem(Strings.getInstance().showMenuText, new ResetAction(this));
		this.sendCommand.enabled = false;
		this.closeCommand = new MenuItem(Strings.getInstance().closeText, new RefreshAction(this));
		this.closeCommand.enabled = false;

		this.showMenuCommand = new MenuItem(Strings.getInstance().passwordLabelText, new ShowMenuAction(this));
		this.optionsCommand = new MenuItem(Strings.getInstance().chatWithLabel, new ProfileHolder(this));
		this.replayCommand = new MenuItem(Strings.getInstance().statusMessageText, new ShowListMenuAction(this));
		this.finishCommand = new MenuItem(Strings.getInstance().infoLabel, new ShowPlayerMessageAction(this));
		this.undoCommand = new MenuItem(Strings.getInstance().invisibleTitleText, new SelectSlotOneAction(this));
		this.redoCommand = new MenuItem(Strings.getInstance().availableText, new SelectSlotTwoAction(this));
		this.nextCommand = new MenuItem(Strings.getInstance().chatLabel, new CloseAction(this));
		this.previousCommand = new MenuItem(Strings.getInstance().conferenceText, new SaveAndExitAction(this));
		this.continueCommand = new MenuItem(Strings.getInstance().refreshText, new ReloadAction3(this));
		this.extraCommand = new MenuItem(Strings.getInstance().viewUserLabel, new ExtraAction(this));

		this.moveUpCommand = new MenuItem(Strings.getInstance().optionOne, new SwitchTabAction(this));
		this.moveDownCommand = new MenuItem(Strings.getInstance().optionTwo, new SwitchTabZeroAction(this));
		this.infoCommand = new MenuItem(Strings.getInstance().infoLabel, new ClearSelectionAction(this));
		this.scoreCommand = new MenuItem(Strings.getInstance().olaInfoText, new ReloadAction2(this));

		this.quitCommand = new MenuItem(Strings.getInstance().inviteText, new ShowRoomInfoAction(this));
		this.moreCommand = new MenuItem(Strings.getInstance().searchLabel, new ChoiceMenuAction(this));
	}

	/**
	 * Replaces four items set by initCommands. Only next and finish get different actions;
	 * previous and continue are rebuilt with the same actions.
	 */
	protected final void initExtraCommands() {
		this.nextCommand = new MenuItem(Strings.getInstance().chatLabel, new OwnerRunAction(this));
		this.previousCommand = new MenuItem(Strings.getInstance().conferenceText, new SaveAndExitAction(this));
		this.continueCommand = new MenuItem(Strings.getInstance().refreshText, new ReloadAction3(this));
		this.finishCommand = new MenuItem(Strings.getInstance().infoLabel, new ShowErrorAction(this));
	}

	/**
	 * The title joins listTitle and the current item's name, so a current item has to exist.
	 */
	protected final void showAbout() {
		String[] labels = new String[]{Strings.getInstance().okLabel, Strings.getInstance().cancelLabel};
		Action[] actions = new Action[]{new RenameAction(this), MainCanvas.defaultAction};
		MainCanvas.showChoiceDialog(String.valueOf(Strings.getInstance().listTitle) + " " + this.contentPanel.getCurrentItem().getName(), labels, actions, 2);
	}

	/**
	 * Not final, so subclasses can give the list other commands; by default only nextCommand is
	 * offered.
	 */
	protected void initListCommands() {
		this.menuList.commands = new MenuItem[1];
		this.menuList.commands[0] = this.nextCommand;
	}

	/**
	 * Stores the status globally and, if the current user's own entry is in the list, updates it
	 * and marks the model dirty. In mode 0 the public room's entry is renamed as well.
	 */
	protected final void setTitle(String status) {
		MainCanvas.statusText = status;
		Contact contact;
		if ((contact = (Contact) this.contentPanel.findAlias(MainCanvas.currentUser)) != null) {
			contact.setStatusMsg(status);
			contact.refresh();
			this.contentPanel.markDirty();
		}

		if (this.mode == 0 && MainCanvas.publicRoom != null) {
			MainCanvas.publicRoom.renameItem(status, MainCanvas.currentUser);
		}
	}

	protected final void addBaseCommands() {
		this.addCloseListener(this.helpCommand);
		this.addCloseListener(this.exitCommand);
		this.addCloseListener(this.backCommand);
		this.addCloseListener(this.cancelCommand);
	}

	/**
	 * Mode 0 reads selectedSlotOne and other modes read selectedSlotTwo; a value of 2 shows
	 * undoCommand, and any other value shows redoCommand.
	 */
	protected final void addMainCommands() {
		if (this.mode == 0) {
			if (MainCanvas.selectedSlotOne == 2) {
				this.addCloseListener(this.undoCommand);
			} else {
				this.addCloseListener(this.redoCommand);
			}
		} else if (MainCanvas.selectedSlotTwo == 2) {
			this.addCloseListener(this.undoCommand);
		} else {
			this.addCloseListener(this.redoCommand);
		}

		this.addCloseListener(this.replayCommand);
		Contact contact;
		// Finish is offered only when the selected row is a contact, not a group, and that contact
		// has a non-empty status message.
		if (!this.contentPanel.isSelectedGroupOpen() && (contact = (Contact) this.contentPanel.getCurrentItem()).getStatusMsg() != null && contact.getStatusMsg().length() > 0) {
			this.addCloseListener(this.finishCommand);
		}

		// Logout and the password-labelled menu are offered only in mode 0.
		if (this.mode == 0) {
			this.addCloseListener(this.logoutCommand);
			this.addCloseListener(this.showMenuCommand);
		}

		// These two buttons are static on LoginScreen and shared with it.
		this.addCloseListener(LoginScreen.registerButton);
		this.addCloseListener(this.scoreCommand);
		this.addCloseListener(LoginScreen.exitButton);
	}

	/**
	 * Clears the open listeners and rebuilds them in a fixed order: primary first, then secondary
	 * if set, close in mode 0 only, then confirm, select and send.
	 */
	public void refreshCommands() {
		this.clearOpenListeners();
		this.addOpenListener(this.primaryCommand);
		if (this.secondaryCommand != null) {
			this.addOpenListener(this.secondaryCommand);
		}

		if (this.mode == 0) {
			this.addOpenListener(this.closeCommand);
		}

		this.addOpenListener(this.confirmCommand);
		this.addOpenListener(this.selectCommand);
		this.addOpenListener(this.sendCommand);
	}

	public final BuddyListModel getContactList() {
		return this.contentPanel;
	}

	public final BuddyListScreen getMenuList() {
		return this.menuList;
	}

	public final void onExit() {
		// While active, exiting asks for confirmation; otherwise the list enters edit mode and the
		// system commands replace the current ones.
		if (this.active) {
			MainCanvas.showSimpleDialog(Strings.getInstance().exitConfirmText, Strings.getInstance().okLabel, (Action) (new ReturnToMenuAction(this)), (short) 1);
		} else {
			this.menuList.enableEditMode();
			this.addSystemCommands();
		}
	}

	/**
	 * The refresh, soft-key-right and settings items are created once, on first use, and reused
	 * afterwards; select is added only for MainMenuScreen3.
	 */
	protected final void addSystemCommands() {
		this.clearOpenListeners();
		if (this.refreshCommand == null) {
			this.refreshCommand = new MenuItem(Strings.getInstance().refreshText, new SendMessagesAction(this));
		}

		this.addOpenListener(this.refreshCommand);
		if (this.softKeyRightCommand == null) {
			this.softKeyRightCommand = new MenuItem(Strings.getInstance().softKeyRightText, new SoftKeyRightAction(this));
		}

		this.addOpenListener(this.softKeyRightCommand);
		if (this instanceof MainMenuScreen3) {
			this.addOpenListener(this.selectCommand);
		}

		if (this.settingsCommand == null) {
			this.settingsCommand = new MenuItem(Strings.getInstance().settingsText, new ResumeAction2(this));
		}

		this.addOpenListener(this.settingsCommand);
	}

	public void handleKey(int keyCode) {
		// The key is passed to the superclass first, and finishCommand must already be
		// initialised, or '#' and '*' fail.
		super.handleKey(keyCode);
		// '#' or '*'
		if (keyCode == 35 || keyCode == 42) {
			this.finishCommand.action.execute();
		}

	}

	/**
	 * View mode 1 offers moveDownCommand and any other mode offers moveUpCommand; the score item
	 * is always added after it.
	 */
	static void refreshModeCommands(MenuScreen screen) {
		if (screen.contentPanel.getViewMode() == 1) {
			screen.addCloseListener(screen.moveDownCommand);
		} else {
			screen.addCloseListener(screen.moveUpCommand);
		}

		screen.addCloseListener(screen.scoreCommand);
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("js");
		disconnectCommand = new MenuItem(Strings.getInstance().disconnectText, new DisconnectAction());
		logoutCommand2 = new MenuItem(Strings.getInstance().signOutText, new LogoutAction2());
	}

	public static void staticSuperCleaningRoutine() {
		disconnectCommand = null;
		logoutCommand2 = null;
	}
}
