package unnamed;

import calrarel.CalraRel;

/**
 * Sets CaptureScreen.closing, then asks a yes/no question using olaWillCloseText.
 */
final class PermissionPromptAction implements Action {
    static {
        CalraRel.classLoaded("ch");
    }

    public final void execute() {
        // This is set before the dialog is shown, so it stays true whichever answer follows.
        CaptureScreen.closing = true;
        String[] items = new String[]{Strings.getInstance().yesLabel, Strings.getInstance().noLabel};
        Action[] actions = new Action[2];
        // actions is indexed like items: 0 is yes and runs ExitAction, 1 is no and runs
        // ExitPromptAction.
        actions[1] = new ExitPromptAction(this);
        actions[0] = new ExitAction(this);
        MainCanvas.showChoiceDialog(Strings.getInstance().olaWillCloseText, items, actions, 1);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ch");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
