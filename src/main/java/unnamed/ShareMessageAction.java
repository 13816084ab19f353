package unnamed;

import calrarel.CalraRel;

final class ShareMessageAction implements Action {
    static {
        CalraRel.classLoaded("cs");
    }

    ShareMessageAction(ChatMenuAction chatMenuAction) {
    }

    /**
     * Pops a dialog, closes a dialog, and later pops again. The order matters for which dialogs
     * remain.
     */
    public final void perform() {
        App.popDialog();
        App.closeDialog();
        // The photo box list is only updated when it exists; the share request is sent either way.
        if (App.photoBoxList != null) {
            App.photoBoxList.add(String.valueOf(CaptureScreen.senderId), ImageViewScreen.title3);
        }
        App.closeMeScreen();
        App.popDialog();
        GameController.getNetwork().shareMessage(CaptureScreen.senderId);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cs");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
