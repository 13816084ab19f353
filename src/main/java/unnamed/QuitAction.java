package unnamed;

import calrarel.CalraRel;

final class QuitAction implements Action {
    private Screen screen;

    static {
        CalraRel.classLoaded("cr");
    }

    QuitAction(Screen screen) {
        this.screen = screen;
    }

    /**
     * The same sequence as SendAction, except cancel() replaces submit().
     */
    public final void execute() {
        this.screen.clearInput();
        this.screen.cancel();
        this.screen.postKey(13, -1);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cr");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
