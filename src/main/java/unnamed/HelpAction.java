/*
 * Action that opens the about screen of the main menu screen it was created with, and holds no
 * state besides that owner.
 */
package unnamed;

import calrarel.CalraRel;

final class HelpAction implements Action {
    private MainMenuScreen3 owner;

    static {
        CalraRel.classLoaded("kc");
    }

    HelpAction(MainMenuScreen3 owner) {
        this.owner = owner;
    }

    public final void execute() {
        owner.showAbout();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("kc");
    }

    public static void staticSuperCleaningRoutine() {}
}
