/*
 * Shows a day-month-year date as three zero-padded digit strings that the user edits one character
 * at a time, with a caret drawn over the current character. Digit keys overwrite the character at
 * charIndex in field fieldIndex and then advance. Moving into another field clamps all three
 * fields to their bounds. Key -5 or a tap opens a lazily built LCDUI form holding a DateField, and
 * commandAction copies the picked date back into the strings. setDate and getDate convert between
 * the strings and milliseconds through Calendar.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public final class DateFieldPanel extends Widget implements CommandListener {
   /**
    * Maps a digit from 0 to 9 to its character; both the static initializer and
    * staticClinitSuperClone fill it.
    */
   private static char[] DIGITS;
   /**
    * Day, month and year, in that order. Day and month keep two characters and the year four,
    * because typing edits each string in place by position.
    */
   private String[] values = new String[]{"28", "11", "1989"};
   /**
    * Lower bounds used by clampValues, compared as integers; the upper bounds below cap day at 31,
    * month at 12 and year at 2008.
    */
   private String[] minValues = new String[]{"01", "01", "1900"};
   private String[] maxValues = new String[]{"31", "12", "2008"};
   /**
    * Character count per field; advanceCursor leaves a field after index 1 for day and month and
    * after index 3 for the year.
    */
   private int[] fieldLengths = new int[]{2, 2, 4};
   /**
    * Field holding the caret, from 0 to 2.
    */
   private int fieldIndex = 0;
   /**
    * Caret position inside the current field's string.
    */
   private int charIndex = 0;
   private String label = "";
   private int caretOffset = 0;
   private Form editForm = null;
   private DateField dateField = null;
   /**
    * When false, digit keys, key -5 and taps are ignored, but the caret can still move.
    */
   private boolean editable = true;

   static {
      CalraRel.classLoaded("eq");
      DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
   }

   public DateFieldPanel(String label, int x, int reserved) {
      this.label = label;
      this.x = x;
      this.y = 0;
      // Width is the measured width of a fixed template string and height is the renderer's
      // getCount() plus 6; getCount() serves as the text height throughout this class.
      this.width = TextLayout.renderer.measure("000 - 00 - 00000");
      this.height = TextLayout.renderer.getCount() + 6;
   }

   public final void paint(Graphics graphics) {
      if(this.isFocused()) {
         // When a label is shown, the focus box grows by half a text height so it also covers the
         // label drawn above the field.
         int boxHeight;
         if(this.label != null && this.label.length() > 0) {
            boxHeight = this.height + TextLayout.renderer.getCount() / 2;
         } else {
            boxHeight = this.height;
         }

         graphics.setColor(MainCanvas.gradientColors[2 * this.colorIndex / 3]);
         graphics.fillRect(this.x - 3, this.y - TextLayout.renderer.getCount() / 2, this.width + 6, boxHeight + 3);
         MainCanvas.drawShadowFrame(graphics, this.colorIndex, this.x - 3, this.y - TextLayout.renderer.getCount() / 2, this.width + 6, boxHeight + 3, 0);
         graphics.setColor(16777215);
      }

      if(this.label != null && this.label.length() > 0) {
         TextLayout.measureRenderer.setIndex(0);
         if(this.isFocused()) {
            TextLayout.measureRenderer.setState(1);
            // The label sits one text height above the field's top edge.
            TextLayout.measureRenderer.drawText(graphics, this.label, this.x, this.y - TextLayout.renderer.getCount(), 0);
            TextLayout.measureRenderer.update();
         } else {
            TextLayout.measureRenderer.drawText(graphics, this.label, this.x, this.y - TextLayout.renderer.getCount(), 0);
         }
      }

      if(this.isFocused()) {
         graphics.setColor(MainCanvas.gradientColors[this.colorIndex]);
         graphics.fillRect(this.x + 1, this.y + 1, this.width - 2, this.height - 2);
         MainCanvas.drawBorderFrame(graphics, 2 * this.colorIndex / 3, this.x, this.y, this.width, this.height, 1);
      } else {
         graphics.setColor(MainCanvas.gradientColors[2 * this.colorIndex / 3]);
         graphics.fillRect(this.x + 1, this.y + 1, this.width - 2, this.height - 2);
         MainCanvas.drawBorderFrame(graphics, this.colorIndex, this.x, this.y, this.width, this.height, 1);
      }

      TextLayout.renderer.setIndex(0);
      // The date text is drawn at the field's horizontal middle with anchor 1, which is why the
      // caret offset below adds half the unused width.
      TextLayout.renderer.drawText(graphics, (new StringBuffer(String.valueOf(this.values[0]))).append(" - ").append(this.values[1]).append(" - ").append(this.values[2]).toString(), this.width / 2 + this.x, this.y + (this.height - TextLayout.renderer.getCount()) / 2, 1);
      if(this.isFocused()) {
         // compute the x offset of the caret within the centered date text
         this.caretOffset = 0;
         for(int i = 0; i < this.fieldIndex; ++i) {
            this.caretOffset += TextLayout.renderer.measure(this.values[i]);
            this.caretOffset += TextLayout.renderer.measure(" - ");
         }

         if(this.charIndex > 0) {
            this.caretOffset += TextLayout.renderer.measure(this.values[this.fieldIndex].substring(0, this.charIndex));
         }

         // Adds half the space the centered text leaves free; width 100 and text width 60 shift
         // the caret right by 20 pixels.
         this.caretOffset = this.caretOffset + (this.width - TextLayout.renderer.measure((new StringBuffer(String.valueOf(this.values[0]))).append(" - ").append(this.values[1]).append(" - ").append(this.values[2]).toString())) / 2;
         graphics.setColor(0);
         // A black box one pixel wider than the current character, with that character redrawn on
         // top through fallbackRenderer, marks the caret.
         graphics.fillRect(this.x + this.caretOffset - 1, this.y + (this.height - TextLayout.renderer.getCount()) / 2, TextLayout.renderer.charWidth(this.values[this.fieldIndex].charAt(this.charIndex)) + 1, TextLayout.renderer.getCount());
         TextLayout.fallbackRenderer.setIndex(16777215);
         TextLayout.fallbackRenderer.drawText(graphics, (new StringBuffer()).append(this.values[this.fieldIndex].charAt(this.charIndex)).toString(), this.x + this.caretOffset, this.y + (this.height - TextLayout.renderer.getCount()) / 2, 0);
      }

   }

   public final String getName() {
      return "dateField";
   }

   /**
    * Calendar field 5 is the day of month, 2 the zero-based month (hence the +1) and 1 the year.
    * Day and month get a leading zero so each keeps two characters.
    */
   public final void setDate(long time) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(new Date(time));
      String day = String.valueOf(calendar.get(5));
      if(day.length() == 1) {
         day = (new StringBuffer("0")).append(day).toString();
      }

      this.values[0] = day;
      String month = String.valueOf(calendar.get(2) + 1);
      if(month.length() == 1) {
         month = (new StringBuffer("0")).append(month).toString();
      }

      this.values[1] = month;
      this.values[2] = String.valueOf(calendar.get(1));
      // A year outside 1900 to 2008 is pulled to the nearest bound here.
      this.clampValues();
   }

   /**
    * Sets day, month and year on a Calendar that starts at the current moment, so the time of day
    * comes from when this is called.
    */
   public final long getDate() {
      Calendar calendar = Calendar.getInstance();
      calendar.set(5, Integer.parseInt(this.values[0]));
      calendar.set(2, Integer.parseInt(this.values[1]) - 1);
      calendar.set(1, Integer.parseInt(this.values[2]));
      return calendar.getTime().getTime();
   }

   public final void handleKey(int keyCode) {
      // Key -4 advances the caret as if a digit had been typed, without changing any character.
      if(keyCode == -4) {
         this.advanceCursor();
         this.screen.markChanged();
      } else if(keyCode == -3) {
         DateFieldPanel panel = this;
         // At the start of a field the caret jumps to the first character of the previous field,
         // wrapping from day to year, and all fields are clamped; inside a field it just moves one
         // character left.
         if(this.charIndex == 0) {
            if(panel.fieldIndex > 0) {
               panel.fieldIndex--;
            } else {
               panel.fieldIndex = 2;
            }

            panel.charIndex = 0;
            panel.clampValues();
         } else {
            panel.charIndex--;
         }

         this.screen.markChanged();
      } else if(keyCode >= 48 && keyCode <= 57) {
         if(!this.editable) {
            return ;
         }

         char[] chars;
         (chars = this.values[this.fieldIndex].toCharArray())[this.charIndex] = DIGITS[keyCode - 48];
         this.values[this.fieldIndex] = new String(chars);
         this.advanceCursor();
         this.screen.markChanged();
      } else if(keyCode == -5) {
         if(!this.editable) {
            return ;
         }

         this.openEditor();
      }

   }

   /**
    * Each field is compared with its bounds as integers and replaced by the bound string when
    * outside them; a typed year 2099 becomes 2008 and 0123 becomes 1900.
    */
   private void clampValues() {
      for(int i = 0; i < 3; ++i) {
         if(Integer.parseInt(this.values[i]) < Integer.parseInt(this.minValues[i])) {
            this.values[i] = String.valueOf(this.minValues[i]);
         }

         if(Integer.parseInt(this.values[i]) > Integer.parseInt(this.maxValues[i])) {
            this.values[i] = String.valueOf(this.maxValues[i]);
         }
      }

   }

   private void advanceCursor() {
      // On a field's last character the caret moves to the next field, wrapping from year back to
      // day, and everything is clamped; otherwise it moves one character right.
      if(this.charIndex == this.fieldLengths[this.fieldIndex] - 1) {
         if(this.fieldIndex < 2) {
            ++this.fieldIndex;
         } else {
            this.fieldIndex = 0;
         }

         this.charIndex = 0;
         this.clampValues();
      } else {
         ++this.charIndex;
      }
   }

   public final void setFocused(boolean focused) {
      super.setFocused(focused);
      // Clamping on every focus change brings a value left half-typed back within bounds.
      this.clampValues();
   }

   public final void pointerPressed(int pointerX, int pointerY) {
      if(!this.editable) {
         return ;
      } else {
         this.openEditor();
      }
   }

   public final void onPointerMove(int pointerX, int pointerY) {
   }

   private void openEditor() {
      // The form, its DateField and the OK and Back commands (Command types 4 and 2) are built
      // once and reused, so the DateField keeps the last date picked in it.
      if(this.editForm == null) {
         this.editForm = new Form(Strings.getInstance().dateTitle);
         this.dateField = new DateField(Strings.getInstance().dateTitle, 1);
         this.editForm.append(this.dateField);
         this.editForm.addCommand(new Command(Strings.getInstance().okLabel, 4, 1));
         this.editForm.addCommand(new Command(Strings.getInstance().backLabel, 2, 1));
         this.editForm.setCommandListener(this);
      }

      OlaMEMIDlet.a.setCurrent(this.editForm);
   }

   public final void commandAction(Command command, Displayable displayable) {
      // When previewCommandAction returns true, the command is not handled here.
      if(CalraRel.previewCommandAction(this, command, displayable)) {
         return ;
      }

      // Commands are told apart by label. Back returns to MainCanvas without copying anything, and
      // any other command is treated as confirmation.
      if(command.getLabel().equals(Strings.getInstance().backLabel)) {
         OlaMEMIDlet.a.setCurrent(MainCanvas.getInstance());
         this.screen.invalidate();
         return ;
      }

      // A null date from the DateField leaves the strings unchanged, though the canvas is still
      // shown again below.
      if(this.dateField.getDate() != null) {
         Calendar calendar = Calendar.getInstance();
         calendar.setTime(this.dateField.getDate());
         int day = calendar.get(5);
         int month = calendar.get(2) + 1;
         int year = calendar.get(1);
         this.values[0] = String.valueOf(day);
         if(day < 10) {
            this.values[0] = (new StringBuffer("0")).append(this.values[0]).toString();
         }

         this.values[1] = String.valueOf(month);
         if(month < 10) {
            this.values[1] = (new StringBuffer("0")).append(this.values[1]).toString();
         }

         // Small years are padded with leading zeros toward four characters, so the year field
         // stays positional for digit editing.
         this.values[2] = String.valueOf(year);
         if(year < 10) {
            this.values[2] = (new StringBuffer("000")).append(this.values[2]).toString();
         } else if(year < 99) {
            this.values[2] = (new StringBuffer("00")).append(this.values[2]).toString();
         } else if(year < 999) {
            this.values[2] = (new StringBuffer("0")).append(this.values[2]).toString();
         }
      }

      OlaMEMIDlet.a.setCurrent(MainCanvas.getInstance());
      // Clamping after the copy turns a picked year such as 2015 into 2008.
      this.clampValues();
      this.screen.invalidate();
   }

   public final boolean isAtStart() {
      return this.fieldIndex == 0 && this.charIndex == 0;
   }

   public final boolean isAtEnd() {
      // The last position is the fourth character of the year, index 3.
      return this.fieldIndex == 2 && this.charIndex == 3;
   }

   /**
    * Dropping editForm and dateField makes the next openEditor build a fresh form.
    */
   public final void dispose() {
      super.dispose();
      if(this.editForm != null) {
         this.editForm = null;
      }

      if(this.dateField != null) {
         this.dateField = null;
      }

   }

   public final void restoreDefaults() {
      // copy so later edits do not overwrite the minimum bounds
      this.values = new String[]{this.minValues[0], this.minValues[1], this.minValues[2]};
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("eq");
      DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
   }

   public static void staticSuperCleaningRoutine() {
   }
}
