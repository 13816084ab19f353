/*
 * An Action that dials number. It closes the top dialog and passes a "tel:" URI to the MIDlet's
 * platformRequest. If that call throws, it closes a dialog and shows the error message instead. In
 * either case it then shows screen again when returnToScreen is set.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Displayable;

import calrarel.CalraRel;

final class DialPhoneAction implements Action {
    private final String number;
    private final boolean returnToScreen;
    private final Displayable screen;

    DialPhoneAction(String number, boolean returnToScreen, Displayable screen) {
        this.number = number;
        this.returnToScreen = returnToScreen;
        this.screen = screen;
    }

    public final void execute() {
        try {
            MainCanvas.popDialog();
            // With number "5551234" the request is "tel:5551234". A true result means the platform
            // needs the MIDlet to exit before it can place the call, so the MIDlet destroys
            // itself.
            boolean handled = OlaMEMIDlet.midlet.platformRequest("tel:" + number);
            if (handled)
                OlaMEMIDlet.midlet.notifyDestroyed();
        } catch (Throwable t) {
            MainCanvas.popDialog();
            MainCanvas.showSimpleMessage(Strings.getInstance().errorMessage);
        }

        if (returnToScreen)
            OlaMEMIDlet.display.setCurrent(screen);
    }

    public static void staticSuperCleaningRoutine() {
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("qc");
    }

    static {
        staticClinitSuperClone();
    }
}
