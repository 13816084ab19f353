/*
 * An Action that reloads the UI strings in the language picked on the owning settings screen's
 * history toggle, then shows the settings notice.
 */
package unnamed;

import calrarel.CalraRel;

final class DataRefreshTask
        implements Action {

    private SettingsScreen owner;

    DataRefreshTask(SettingsScreen screen) {
        this.owner = screen;
    }

    public final void execute() {
        Strings.getInstance();
        // The selected index picks the language: 0 is Vietnamese, 1 is English.
        Strings.loadLanguage(SettingsScreen.getHistoryToggle(this.owner).getSelectedIndex());
        // The notice is read after loadLanguage, so it comes from the newly loaded strings.
        MainCanvas.showSimpleMessage(Strings.getInstance().settingsNotice);
    }

    static {
        CalraRel.classLoaded("ha");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ha");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
