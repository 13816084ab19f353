/*
 * The OK action of LinkDialogThread's confirm dialog, used when setting 21 is "0". It passes url
 * to platformRequest and then exits the MIDlet without checking the returned value. If the request
 * throws, it closes a dialog and shows the error message. It then shows returnScreen when openFlag
 * is set, and it does not keep the owner argument.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Displayable;

import calrarel.CalraRel;

final class OpenUrlAction2 implements Action {
    private final String url;
    private final boolean openFlag;
    private final Displayable returnScreen;

    OpenUrlAction2(LinkDialogThread owner, String url, boolean openFlag,
            Displayable returnScreen) {
        this.url = url;
        this.openFlag = openFlag;
        this.returnScreen = returnScreen;
    }

    public final void execute() {
        try {
            // Unlike the other open actions, this one closes no dialog before making the request.
            OlaMEMIDlet.midlet.platformRequest(url);
            OlaMEMIDlet.midlet.notifyDestroyed();
        } catch (Throwable t) {
            MainCanvas.popDialog();
            MainCanvas.showSimpleMessage(Strings.getInstance().errorMessage);
        }
        if (openFlag)
            OlaMEMIDlet.display.setCurrent(returnScreen);
    }

    public static void staticSuperCleaningRoutine() {
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("qg");
    }

    static {
        staticClinitSuperClone();
    }
}
