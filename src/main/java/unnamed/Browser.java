package unnamed;

import javax.microedition.midlet.MIDlet;

import calrarel.CalraRel;
import calrarel.FakeDisplay;

/**
 * The browser's MIDlet. The first start creates the canvas, makes it the live instance and queues
 * it on the display, so that its run() takes the start-up steps one call at a time and then makes
 * itself current. A later startApp (after a pause) shows the canvas again.
 */
public class Browser extends MIDlet {

    public FakeDisplay display;

    static {
        CalraRel.classLoaded("Browser");
    }

    /**
     * A start in a VM that ran a MIDlet before begins with fresh statics. AppState tags itself ""
     * (no ClassManager branch), so its statics, the start-up step among them, are reset here.
     */
    public Browser() {
        if (CalraRel.midletCreated()) {
            AppState.staticSuperCleaningRoutine();
            AppState.staticClinitSuperClone();
        }
    }

    protected void startApp() {
        if (display == null) {
            display = FakeDisplay.getDisplay(this);
            BrowserCanvas canvas = new BrowserCanvas(this);
            BrowserCanvas.activeInstance = canvas;
            BrowserCanvas.appInstance = canvas;
            display.callSerially(canvas);
        } else if (display.getCurrent() == null) {
            display.setCurrent(BrowserCanvas.activeInstance);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("Browser");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
