/*
 * Main menu screen. The constructor sets the starting position from the canvas height, adds a
 * disabled primary command, adds a secondary command that depends on how many saved games exist,
 * and registers a sign-out item. activate points the canvas's current list screen at its list
 * field before the base class activates.
 */
package unnamed;

import calrarel.CalraRel;

public final class MainMenuScreen extends MenuScreen {

  private MenuItem backButton;

  static {
    CalraRel.classLoaded("aw");
  }

  public MainMenuScreen() {
    // Computed in pixels from heights. Example: canvas height 320, bar height 20 and rowHeight 30
    // give 320 - 20 - 120 = 180.
    selectedIndex = MainCanvas.canvasHeight - BaseScreen.barHeight - 4 * rowHeight;
    mode = 1;
    initCommands();
    primaryCommand = new MenuItem(Strings.getInstance().featuresText, new LayoutButtonsAction(this));
    primaryCommand.enabled = false;
    if (Settings2.savedGames != null) {
      // One saved game gives an enabled command named after it. More than one gives a disabled
      // command titled defaultTitle or the fallback label. A null or empty array sets no secondary
      // command here.
      if (Settings2.savedGames.length == 1)
        secondaryCommand = new MenuItem(Settings2.savedGames[0].getName(), new OpenFirstItemAction2(this));
      else if (Settings2.savedGames.length > 1) {
        secondaryCommand =
            new MenuItem(Settings2.defaultTitle == null ? Strings.getInstance().extraLabel : Settings2.defaultTitle,
                      new BuildItemsAction(this));
        secondaryCommand.enabled = false;
      }
    }
    refreshCommands();
    backButton = new MenuItem(Strings.getInstance().signOutText, new ShowChoiceAction(this));
    addOpenListener(backButton);
  }

  public final void activate() {
    // The list screen is swapped before super.activate so that the base handling sees the new
    // screen.
    MainCanvas.currentListScreen = MainCanvas.yahooList;
    super.activate();
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("aw");
  }

  public static void staticSuperCleaningRoutine() {}

}
