package unnamed;

import calrarel.CalraRel;

/**
 * Rebuilds the login screen with just the two fixed items, then switches it to mode 13.
 */
final class ConfigureBoardAction implements Action {

    private LoginScreen screen;

    ConfigureBoardAction(LoginScreen loginScreen) {
        this.screen = loginScreen;
    }

    public final void execute() {
        this.screen.clearItems();
        this.screen.addItem(LoginScreen.primaryItem);
        this.screen.addItem(LoginScreen.secondaryItem);
        // The second argument -1 is passed unchanged to setMode.
        this.screen.setMode(13, -1);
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
