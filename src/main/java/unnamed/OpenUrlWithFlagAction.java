/*
 * The OK action of LinkDialogThread's ask dialog. It closes the dialog, opens url through
 * platformRequest and records the result in setting 21, so later links skip this dialog. A true
 * result, meaning the MIDlet must exit first, stores "0" and exits; a false result stores "1". A
 * setting is saved only when its value changes.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Displayable;

import calrarel.CalraRel;

final class OpenUrlWithFlagAction implements Action {
    private final String url;
    private final boolean returnFlag;
    private final Displayable returnScreen;

    OpenUrlWithFlagAction(LinkDialogThread owner, String url, boolean returnFlag,
            Displayable returnScreen) {
        this.url = url;
        this.returnFlag = returnFlag;
        this.returnScreen = returnScreen;
    }

    public final void execute() {
        boolean popped = false;
        try {
            MainCanvas.popDialog();
            // popped stops the catch block from closing a second dialog when platformRequest or a
            // save is what threw.
            popped = true;
            boolean opened = OlaMEMIDlet.midlet.platformRequest(url);
            if (opened) {
                // With "0" stored, LinkDialogThread next uses the confirm dialog; with "1" stored,
                // it opens links without any dialog.
                if (!SettingsStore.values[21].equals("0")) {
                    SettingsStore.values[21] = "0";
                    SettingsStore.getInstance().save();
                }
                OlaMEMIDlet.midlet.notifyDestroyed();
            } else if (!SettingsStore.values[21].equals("1")) {
                SettingsStore.values[21] = "1";
                SettingsStore.getInstance().save();
            }
        } catch (Throwable t) {
            if (!popped)
                MainCanvas.popDialog();
            MainCanvas.showSimpleMessage(Strings.getInstance().errorMessage);
        }
        // This runs whether or not the request succeeded or threw.
        if (returnFlag)
            OlaMEMIDlet.display.setCurrent(returnScreen);
    }

    public static void staticSuperCleaningRoutine() {
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("qe");
    }

    static {
        staticClinitSuperClone();
    }
}
