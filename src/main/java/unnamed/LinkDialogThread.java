/*
 * A thread that opens url in the platform, first putting MainCanvas on screen so its dialogs can
 * show. Setting 21 picks the route: "1" opens the link at once; "0" shows a confirm dialog whose
 * OK action is OpenUrlAction2; any other value shows an ask dialog whose OK action is
 * OpenUrlWithFlagAction, which then stores "0" or "1" in setting 21. Each Cancel action receives
 * returnFlag and the previous screen so it can switch back.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Displayable;

import calrarel.CalraRel;

final class LinkDialogThread extends Thread {
    private final String url;

    LinkDialogThread(String url) {
        this.url = url;
    }

    public final void run() {
        Displayable prevScreen = null;
        boolean returnFlag = false;
        // When MainCanvas is already current, prevScreen stays null and returnFlag stays false, so
        // the dialog actions leave the display alone.
        if (!OlaMEMIDlet.display.getCurrent().equals(MainCanvas.getInstance())) {
            prevScreen = OlaMEMIDlet.display.getCurrent();
            OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
            returnFlag = true;
        }
        // setting 21: "1" opens links directly, "0" and any other value ask first
        if (SettingsStore.values[21].equals("1")) {
            try {
                MainCanvas.popDialog();
                OlaMEMIDlet.midlet.platformRequest(url);
            } catch (Throwable t) {
                MainCanvas.popDialog();
                MainCanvas.showSimpleMessage(Strings.getInstance().errorMessage);
            }
            return;
        } else if (SettingsStore.values[21].equals("0")) {
            String[] choices = { Strings.getInstance().okLabel, Strings.getInstance().cancelLabel };
            Action[] actions = { new OpenUrlAction2(this, url, returnFlag, prevScreen), new ResumeScreenFallbackAction(
                    this, returnFlag, prevScreen) };
            MainCanvas.showChoiceDialog(Strings.getInstance().confirmOpenTitle, choices, actions, 1);
        } else {
            String[] choices = { Strings.getInstance().okLabel, Strings.getInstance().cancelLabel };
            Action[] actions = { new OpenUrlWithFlagAction(this, url, returnFlag, prevScreen), new ResumeScreenAction(
                    this, returnFlag, prevScreen) };
            MainCanvas.showChoiceDialog(Strings.getInstance().askOpenTitle, choices, actions, 1);
        }
    }

    public static void staticSuperCleaningRoutine() {
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("qh");
    }

    static {
        staticClinitSuperClone();
    }
}
