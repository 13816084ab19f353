/*
 * Action that returns to the main view: in tabs mode it reselects the current tab, otherwise it
 * shows the main screen, and in both cases it then closes the settings screen.
 */
package unnamed;

import calrarel.CalraRel;

final class PlayAction implements Action {
    static {
        CalraRel.classLoaded("il");
    }

    PlayAction(AboutScreen aboutScreen) {
    }

    public final void execute() {
        if (!MainCanvas.tabsMode) {
            MainCanvas.showMainScreen(true);
        } else {
            MainCanvas.tabs.selectCurrentTab();
        }
        MainCanvas.closeSettingsScreen();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("il");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
