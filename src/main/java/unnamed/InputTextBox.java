/*
 * A system text box for full-screen editing of a field, with back, OK and, when the shared
 * clipboard has text, paste commands. commandAction lets CalraRel claim a command first. Paste
 * appends the decoded clipboard and leaves the box open; OK runs the listener, then both OK and
 * back return to the main canvas.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import calrarel.CalraRel;

public final class InputTextBox extends TextBox implements CommandListener {
   private Action listener;

   static {
      CalraRel.classLoaded("mm");
   }

   public InputTextBox(String title, String text, int maxSize, int constraints) {
      super(title, text, maxSize, constraints);
      this.addCommand(new Command(Strings.getInstance().backLabel, 2, 1));
      this.addCommand(new Command(Strings.getInstance().okLabel, 8, 0));
      if (MainCanvas.clipboardText != null && MainCanvas.clipboardText.length() > 0) {
         this.addCommand(new Command(Strings.getInstance().paste, 8, 2));
      }

      this.setCommandListener(this);
   }

   public final void setListener(Action listener) {
      this.listener = listener;
   }

   public final void commandAction(Command command, Displayable displayable) {
      if (!CalraRel.previewCommandAction(this, command, displayable)) {
         if (!command.getLabel().equals(Strings.getInstance().backLabel)) {
            if (command.getLabel().equals(Strings.getInstance().paste)) {
               // The return keeps the box on screen after pasting; setString below trims the
               // combined text to the maximum size.
               this.setString(this.getString() + TextUtil.decodeEmoticons(MainCanvas.clipboardText));
               return;
            }

            if (this.listener != null) {
               this.listener.execute();
            }
         }

         OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
      }
   }

   public final void setString(String value) {
      int maxSize;
      String trimmed = value;
      // A maximum size of 0 or less skips trimming.
      if ((maxSize = this.getMaxSize()) > 0 && trimmed.length() > maxSize) {
         trimmed = trimmed.substring(0, maxSize);
      }

      super.setString(trimmed);
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("mm");
   }

   public static void staticSuperCleaningRoutine() {}
}
