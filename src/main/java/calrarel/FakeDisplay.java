package calrarel;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The display as the suite sees it. The MIDP Display cannot be subclassed, so each call hands on to
 * the MIDlet's real Display.
 */
public final class FakeDisplay {

    private final Display display;

    private FakeDisplay(Display display) {
        this.display = display;
    }

    public static FakeDisplay getDisplay(MIDlet midlet) {
        return new FakeDisplay(Display.getDisplay(midlet));
    }

    public int numColors() {
        return display.numColors();
    }

    public int numAlphaLevels() {
        return display.numAlphaLevels();
    }

    public void setCurrent(Displayable next) {
        display.setCurrent(next);
    }

    public void setCurrent(Alert alert, Displayable next) {
        display.setCurrent(alert, next);
    }

    public Displayable getCurrent() {
        return display.getCurrent();
    }

    public void callSerially(Runnable runnable) {
        display.callSerially(runnable);
    }

    public boolean vibrate(int duration) {
        return display.vibrate(duration);
    }
}
