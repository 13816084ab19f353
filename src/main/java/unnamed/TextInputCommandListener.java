/*
 * CommandListener for a TextBox opened from a GameScreen. It dispatches on each command's label
 * text rather than on the Command object, matching the back, OK, copy and paste labels from
 * Strings. OK with text shows a sent alert returning to the game screen and asks Network to create
 * a room with that name and the screen's media id; OK with empty text shows an error alert
 * returning to the text box. Copy and paste go through the shared MainCanvas.clipboardText.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import calrarel.CalraRel;

final class TextInputCommandListener implements CommandListener {

    static
    {
        CalraRel.classLoaded("ea");
    }

    TextInputCommandListener(GameScreen gamescreen, TextBox textbox)
    {
        screen = gamescreen;
        input = textbox;
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        // If this preview call returns true, the command counts as handled and nothing below runs.
        if (CalraRel.previewCommandAction(this, command, displayable))
            return;
        // Labels are compared in the order back, OK, copy, paste, and the first match returns, so
        // commands that share a label always take the earlier branch.
        if (command.getLabel().equals(Strings.getInstance().backLabel))
        {
            OlaMEMIDlet.a.setCurrent(screen);
            return;
        }
        if (command.getLabel().equals(Strings.getInstance().okLabel))
        {
            String s;
            if ((s = input.getString()) != null && s.length() > 0)
            {
                Alert alert1;
                (alert1 = new Alert(Strings.getInstance().alertTitle)).setString(Strings.getInstance().sentMessage);
                alert1.setType(AlertType.INFO);
                OlaMEMIDlet.a.setCurrent(alert1, screen);
                // The alert is shown before createRoom, and the request is sent without waiting
                // for any result.
                Network.getInstance().createRoom(s, GameScreen.getMedia(screen).getId());
                return;
            }
            Alert alert;
            (alert = new Alert(Strings.getInstance().alertTitle)).setString(Strings.getInstance().emptyFieldText);
            alert.setType(AlertType.ERROR);
            OlaMEMIDlet.a.setCurrent(alert, input);
            return;
        }
        if (command.getLabel().equals(Strings.getInstance().copyLabel))
        {
            String s1;
            // Copy with an empty box leaves the clipboard unchanged.
            if ((s1 = input.getString()) != null && s1.length() > 0)
                MainCanvas.clipboardText = s1;
            return;
        }
        // Paste needs a non-empty clipboard; when the raw clipboard text is longer than the box's
        // maximum size, the decoded text is cut to that size.
        if (command.getLabel().equals(Strings.getInstance().paste) && MainCanvas.clipboardText != null && MainCanvas.clipboardText.length() > 0)
            if (MainCanvas.clipboardText.length() > input.getMaxSize()) {
                String s1 = TextUtil.decodeEmoticons(MainCanvas.clipboardText);
                input.setString(s1.substring(0, input.getMaxSize()));
            } else
            {
                // Within the limit, the full decoded text replaces the whole contents of the box.
                input.setString(TextUtil.decodeEmoticons(MainCanvas.clipboardText));
            }
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("ea");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

    /**
     * The game screen is both the return target for alerts and the source of the media id.
     */
    private GameScreen screen;
    private final TextBox input;
}
