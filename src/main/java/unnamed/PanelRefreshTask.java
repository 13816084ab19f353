/*
 * An Action that passes the owning terms screen's term URL to MainCanvas.openWapLink.
 */
package unnamed;

import calrarel.CalraRel;

final class PanelRefreshTask
        implements Action {

    /**
     * The screen whose URL is opened; set once by the constructor.
     */
    private TermsScreen owner;

    PanelRefreshTask(TermsScreen screen) {
        this.owner = screen;
    }

    public final void execute() {
        MainCanvas.openWapLink(TermsScreen.getTermUrl(this.owner));
    }

    static {
        CalraRel.classLoaded("gx");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("gx");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
