/*
 * An Action that copies the choice on the owning settings screen's size selector into the shared
 * Settings2.sizeMode.
 */
package unnamed;

import calrarel.CalraRel;

final class ModeUpdateTask
        implements Action {

    private SettingsScreen owner;

    ModeUpdateTask(SettingsScreen screen) {
        this.owner = screen;
    }

    public final void execute() {
        switch (SettingsScreen.getSizeSelector(this.owner).getSelectedIndex()) {
            case 0:
                Settings2.sizeMode = 0;
                break;
            case 1:
                Settings2.sizeMode = 1;
                break;
            // Any other index, such as 2 or -1, maps to mode 2, so sizeMode only ever takes 0, 1
            // or 2.
            default:
                Settings2.sizeMode = 2;
                break;
        }
    }

    static {
        CalraRel.classLoaded("gy");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("gy");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
