package unnamed;

import calrarel.CalraRel;

/**
 * Sends CaptureScreen.title to the buddy currently selected in App.itemList.
 */
final class OpenMediaAction implements Action {
    static {
        CalraRel.classLoaded("cg");
    }

    OpenMediaAction(PickMediaAction pickMediaAction) {
    }

    public final void perform() {
        App.popDialog();
        App.showDialogMessage(Strings.get().waitText);
        // Assumes the selected list item is a Buddy; any other type throws ClassCastException.
        Buddy buddy = (Buddy) App.itemList.items[App.itemList.selected];
        if (!GameState.showIcons) {
            App.sendToChat(buddy, CaptureScreen.title, false);
            return;
        }
        App.sendToChat(buddy, CaptureScreen.title, true);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cg");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
