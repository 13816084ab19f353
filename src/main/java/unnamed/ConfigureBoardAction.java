/*
 * Sets the login screen's close listeners to just the signup and forgot buttons, then opens
 * secondary menu 13 on that screen.
 */
package unnamed;

import calrarel.CalraRel;

final class ConfigureBoardAction implements Action {

    private LoginScreen screen;

    ConfigureBoardAction(LoginScreen loginScreen) {
        this.screen = loginScreen;
    }

    public final void execute() {
        // Clearing first keeps listeners added by earlier runs from piling up as duplicates.
        this.screen.clearCloseListeners();
        this.screen.addCloseListener(LoginScreen.olaSignupButton);
        this.screen.addCloseListener(LoginScreen.forgotButton);
        // The second argument -1 is passed unchanged to openSecondaryMenu.
        this.screen.openSecondaryMenu(13, -1);
    }

    static {
        CalraRel.classLoaded("fg");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("fg");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
