package unnamed;

import calrarel.CalraRel;

/**
 * Shows the chat prompt before the network resumes.
 */
final class ResumeAction implements Action {
    ResumeAction(LoginScreen loginScreen) {
    }

    public final void execute() {
        MainCanvas.showChatScreenPrompt();
        Network.getInstance().resume();
    }

    static {
        CalraRel.classLoaded("ft");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ft");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
