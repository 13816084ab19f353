/*
 * An Action that sets Settings2.smileysHidden from the owning screen's font toggle: index 0 hides
 * smileys and any other index shows them.
 */
package unnamed;

import calrarel.CalraRel;

final class ScreenFlagTask
        implements Action {

    private SettingsScreen owner;

    ScreenFlagTask(SettingsScreen screen) {
        this.owner = screen;
    }

    public final void execute() {
        if (SettingsScreen.getFontToggle(this.owner).getSelectedIndex() == 0) {
            Settings2.smileysHidden = true;
        } else {
            Settings2.smileysHidden = false;
        }
    }

    static {
        CalraRel.classLoaded("gw");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("gw");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
