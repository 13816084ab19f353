package unnamed;

import calrarel.CalraRel;

final class ReloadAction implements Action {
    static {
        CalraRel.classLoaded("cy");
    }

    public final void execute() {
        // Closes the dialog before requesting a reload of CaptureScreen.title2 with argument 0.
        MainCanvas.closeDialog();
        Network.getInstance().reload(CaptureScreen.title2, (short) 0);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cy");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
