/*
 * An Action that turns status icons on or off from the owning screen's notify toggle, then shows a
 * message from the loaded strings.
 */
package unnamed;

import calrarel.CalraRel;

final class OptionApplyTask
        implements Action {

    private SettingsScreen owner;

    OptionApplyTask(SettingsScreen screen) {
        this.owner = screen;
    }

    public final void execute() {
        // Index 0 means on; any other index, including -1, turns the icons off.
        MainCanvas.showStatusIcons = SettingsScreen.getNotifyToggle(this.owner).getSelectedIndex() == 0;
        MainCanvas.showSimpleMessage(Strings.getInstance().openFirstItemAction);
    }

    static {
        CalraRel.classLoaded("gz");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("gz");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
