package unnamed;

import calrarel.CalraRel;

/**
 * Sends CaptureScreen.title to the buddy currently selected in MainCanvas.itemList.
 */
final class OpenMediaAction implements Action {
    static {
        CalraRel.classLoaded("cg");
    }

    OpenMediaAction(PickMediaAction pickMediaAction) {
    }

    public final void execute() {
        MainCanvas.popDialog();
        MainCanvas.showDialogMessage(Strings.getInstance().waitText);
        // Assumes the selected list item is a Buddy; any other type throws ClassCastException.
        Buddy buddy = (Buddy) MainCanvas.itemList.items[MainCanvas.itemList.selected];
        if (!Settings2.showIcons) {
            MainCanvas.sendToChat(buddy, CaptureScreen.title, false);
            return;
        }
        MainCanvas.sendToChat(buddy, CaptureScreen.title, true);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cg");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
