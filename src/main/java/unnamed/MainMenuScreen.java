package unnamed;

import calrarel.CalraRel;

public final class MainMenuScreen extends MenuScreen {

  private MenuItem backButton;

  static {
    CalraRel.classLoaded("aw");
  }

  public MainMenuScreen() {
    // selectedIndex is set to the y just above four rows over the bottom bar.
    selectedIndex = MainCanvas.canvasHeight - BaseScreen.barHeight - 4 * rowHeight;
    mode = 1;
    initCommands();
    closeMenuCommand = new MenuItem(Strings.getInstance().continueLabel, new LayoutButtonsAction(this));
    closeMenuCommand.enabled = false;
    // One entry gets a direct command named after it. Several entries get a shared command that
    // starts disabled.
    if (SessionState.entries != null) {
      if (SessionState.entries.length == 1)
        extraMenuCommand = new MenuItem(SessionState.entries[0].getName(), new OpenFirstItemAction2(this));
      else if (SessionState.entries.length > 1) {
        extraMenuCommand =
            new MenuItem(SessionState.defaultTitle == null ? Strings.getInstance().extraLabel : SessionState.defaultTitle,
                      new BuildItemsAction(this));
        extraMenuCommand.enabled = false;
      }
    }
    refreshCommands();
    backButton = new MenuItem(Strings.getInstance().backLabel, new ShowChoiceAction(this));
    addOpenListener(backButton);
  }

  public final void deactivate() {
    // The list screen is swapped before super.deactivate so that the base handling sees the new
    // screen.
    MainCanvas.currentListScreen = MainCanvas.yahooListScreenNext;
    super.deactivate();
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("aw");
  }

  public static void staticSuperCleaningRoutine() {}

}
