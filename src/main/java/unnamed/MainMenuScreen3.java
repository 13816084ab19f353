/*
 * Builds the main menu. The constructor creates the command items bound to their actions, then
 * initMenuItems fills a six-slot menu list and refreshCommands registers the open listeners.
 * initMenuItems stores helpItem, so it must run after helpItem is created, otherwise slot 4 would
 * be null. activate points MainCanvas.currentListScreen at olaList before the base class
 * activates. exitItem is static, so the last screen built replaces it for all, and
 * staticSuperCleaningRoutine clears it.
 */
package unnamed;

import calrarel.CalraRel;

/**
* Main menu screen.
*/
public final class MainMenuScreen3 extends MenuScreen
{

	static
	{
		CalraRel.classLoaded("ne");
	}
	
    /**
     * Static and reassigned by every constructor call, so it refers to the most recently built
     * screen's item.
     */
    public static MenuItem exitItem;
    private MenuItem playItem, profileItem, friendsItem, settingsItem, helpItem;

    protected final void initMenuItems()
    {
        menuList.commands = new MenuItem[6];
        menuList.commands[0] = nextCommand;
        menuList.commands[1] = previousCommand;
        menuList.commands[2] = finishCommand;
        menuList.commands[3] = continueCommand;
        menuList.commands[4] = helpItem;
        menuList.commands[5] = extraCommand;
        // selectedIndex is set to the canvas height minus the bar height minus five rows. For
        // example, 320 - 20 - 5*30 gives 150.
        selectedIndex = MainCanvas.canvasHeight - BaseScreen.barHeight - 5 * rowHeight;
    }

    public MainMenuScreen3()
    {
        initCommands();
        primaryCommand = new MenuItem(Strings.getInstance().featuresText, new ApplyOptionsAction(this));
        primaryCommand.enabled = false;
        // secondaryCommand depends on the server count. One server opens it directly. Several
        // servers use a list labelled with the default name, or the join label when that is null,
        // and start disabled. A null or empty array assigns nothing here.
        if(Settings2.servers != null)
	    {
            if(Settings2.servers.length == 1)
	        {
                secondaryCommand = new MenuItem(Settings2.servers[0].getDisplayName(), new OpenFirstItemAction(this));
            } else
            if(Settings2.servers.length > 1)
	        {
                String s;
                if((s = Settings2.defaultName) == null)
                    s = Strings.getInstance().joinLabel;
                secondaryCommand = new MenuItem(s, new ListMenuAction(this));
                secondaryCommand.enabled = false;
            }
        }
        // All six items must exist before initMenuItems and refreshCommands read them.
        playItem = new MenuItem(Strings.getInstance().yahooText, new ShowYahooListAction(this));
        exitItem = new MenuItem(Strings.getInstance().meLabel, new ShowMeScreenAction(this));
        profileItem = new MenuItem(Strings.getInstance().chatRoomText, new ResetAction2(this));
        friendsItem = new MenuItem(Strings.getInstance().settingsText, new ShowAboutAction(this));
        settingsItem = new MenuItem(Strings.getInstance().signOutText, new ShowConfirmAction(this));
        helpItem = new MenuItem(Strings.getInstance().moveText, new HelpAction(this));
        initMenuItems();
        refreshCommands();
    }

    /**
     * Clears and re-adds the open listeners in a fixed order, skipping a null secondaryCommand. Of
     * the six items created after secondaryCommand, only settingsItem is added here.
     */
    public final void refreshCommands()
    {
        clearOpenListeners();
        addOpenListener(primaryCommand);
        if(secondaryCommand != null)
            addOpenListener(secondaryCommand);
        addOpenListener(confirmCommand);
        addOpenListener(closeCommand);
        addOpenListener(selectCommand);
        addOpenListener(sendCommand);
        addOpenListener(settingsItem);
    }

    public final void activate()
    {
        // The current list screen is switched before the base class activates.
        MainCanvas.currentListScreen = MainCanvas.olaList;
        super.activate();
    }

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("ne");
	}

	/**
	 * Drops the static exitItem reference. The other items are per instance.
	 */
	public static void staticSuperCleaningRoutine()
	{
        exitItem = null;
	}

	/**
	 * Static accessors let other classes in the package read the private items.
	 */
	static MenuItem getPlayItem(MainMenuScreen3 screen)
	{
		return screen.playItem;
	}

	static MenuItem getProfileItem(MainMenuScreen3 screen)
	{
		return screen.profileItem;
	}

	static MenuItem getFriendsItem(MainMenuScreen3 screen)
	{
		return screen.friendsItem;
	}

}
