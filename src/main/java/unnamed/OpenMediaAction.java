/*
 * Closes the top dialog, shows the wait message and sends CaptureScreen.title2 to the Contact
 * selected in MainCanvas.optionList.
 */
package unnamed;

import calrarel.CalraRel;

/**
 * Sends CaptureScreen.title to the buddy currently selected in MainCanvas.optionList.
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
        // The selected entry is cast to Contact, so optionList must hold a Contact at
        // selectedIndex.
        Contact buddy = (Contact) MainCanvas.optionList.items[MainCanvas.optionList.selectedIndex];
        // Both branches pass the current value of Settings2.showIcons as the third argument;
        // DismissAction sets it to false.
        if (!Settings2.showIcons) {
            MainCanvas.sendToChat(buddy, CaptureScreen.title2, false);
            return;
        }
        MainCanvas.sendToChat(buddy, CaptureScreen.title2, true);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cg");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
