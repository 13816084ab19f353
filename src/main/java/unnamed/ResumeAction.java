package unnamed;

import calrarel.CalraRel;

/**
 * Shows the wait prompt, then asks the server for the register screen's captcha.
 */
final class ResumeAction implements Action {
    ResumeAction(LoginScreen loginScreen) {
    }

    public final void execute() {
        MainCanvas.showChatScreenPrompt();
        Network.getInstance().requestCaptcha();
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
