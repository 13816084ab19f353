/*
 * Handles commands on a text entry form tied to a GameScreen. A send command with non-empty text
 * shows a busy alert, then sends an "olam" message built from the text, the current user and the
 * owner's media id, with one action for the info result and one for the error result. An empty
 * send shows an error alert over the form. Any other command returns the display to the owning
 * GameScreen.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import calrarel.CalraRel;

final class SendCommandListener implements CommandListener {

    /**
     * Unlike the other two fields, this one is package-visible. It is the screen shown for
     * non-send commands and the source of the media id.
     */
    final GameScreen owner;
    private final TextField textField;
    private final Form form;

    SendCommandListener(GameScreen owner, TextField textField, Form form) {
        this.owner = owner;
        this.textField = textField;
        this.form = form;
    }

    public final void commandAction(Command command, Displayable displayable) {
        // CalraRel gets first look at every command; when it reports the command handled, nothing
        // here runs.
        if (!CalraRel.previewCommandAction(this, command, displayable)) {
            Displayable shown;
            // Commands are matched by label text, so the send command's label must equal Strings
            // sendLabel.
            if (command.getLabel().equals(Strings.getInstance().sendLabel)) {
                String str = this.textField.getString();
                // Only null or empty text is rejected; text made of spaces passes.
                if (str == null || str.length() <= 0) {
                    Alert errorAlert = new Alert(Strings.getInstance().alertTitle);
                    shown = errorAlert;
                    errorAlert.setString(Strings.getInstance().emptyInputMessage);
                    ((Alert) shown).setType(AlertType.ERROR);
                    // Passing the form as the next displayable returns the display to it once the
                    // alert is dismissed.
                    OlaMEMIDlet.display.setCurrent((Alert) shown, this.form);
                    return;
                }
                Alert infoAlert = new Alert(Strings.getInstance().alertTitle);
                shown = infoAlert;
                infoAlert.setString(Strings.getInstance().busyMessage);
                ((Alert) shown).setType(AlertType.INFO);
                // -2 is Alert.FOREVER: the alert stays until dismissed
                ((Alert) shown).setTimeout(-2);
                OlaMEMIDlet.display.setCurrent((Alert) shown);
                // For example, text "hi", user "u1" and media id 5 give "olam 39 4 hi 7 u1 24 5".
                MainCanvas.showTwoButtonDialog("olam 39 4 " + str + " 7 " + MainCanvas.currentUser + " 24 " + GameScreen.getMedia(this.owner).getMediaId(), "8231", new ShowInfoAlertAction(this), new ShowErrorAlertAction(this, this.form));
                return;
            }
            // Any command whose label is not the send label ends here.
            OlaMEMIDlet.display.setCurrent(this.owner);
        }
    }

    static {
        CalraRel.classLoaded("fb");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("fb");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
