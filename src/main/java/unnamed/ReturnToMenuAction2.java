/*
 * Action that, when Settings.advanced is set, sends settings and status through Network before
 * closing all dialogs; without that flag it only closes the dialogs.
 */
package unnamed;

import calrarel.CalraRel;

final class ReturnToMenuAction2 implements Action {
    private Settings settings;

    static {
        CalraRel.classLoaded("ie");
    }

    ReturnToMenuAction2(Settings settings) {
        this.settings = settings;
    }

    public final void execute() {
        if (Settings.advanced) {
            // Both branches make the same two sync calls and differ in order, settings first when
            // the title equals the default text; only the other branch also deactivates an active
            // media screen.
            if (settings.title.equals(Strings.getInstance().defaultText)) {
                Network.getInstance().syncSettings();
                Network.getInstance().syncStatus();
            } else {
                Network.getInstance().syncStatus();
                Network.getInstance().syncSettings();
                if (MainCanvas.mediaScreen != null && ((BaseScreen) MainCanvas.mediaScreen).active) {
                    MainCanvas.mediaScreen.deactivate();
                }
            }
        }
        MainCanvas.closeAllDialogs();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ie");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
