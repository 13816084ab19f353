package unnamed;

import calrarel.CalraRel;

final class RefreshAction implements Action {
    private Screen screen;

    static {
        CalraRel.classLoaded("cx");
    }

    RefreshAction(Screen screen) {
        this.screen = screen;
    }

    /**
     * Restores both soft keys, then posts key 13 at the current scroll offset.
     */
    public final void execute() {
        this.screen.clearInput();
        this.screen.addCommand(Screen.softKeyLeft);
        this.screen.addCommand(Screen.softKeyRight);
        this.screen.postKey(13, this.screen.scrollOffset);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cx");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
