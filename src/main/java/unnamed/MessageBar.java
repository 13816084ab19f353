/*
 * A single-line text field that turns phone keypad presses into text by multi-tap, scrolls that
 * text sideways inside a fixed box, and can hand editing over to a full-screen text box. handleKey
 * and handleRepeatKey change text and cursor and arm commitTimer. tick, called once per frame,
 * counts that timer down to commit the pending letter, blinks the caret through the Graphics that
 * paintField saved, and ages the mode bubble. paintField redraws the whole field from text,
 * maskedText, scrollX and the mode and popup state. The static key maps and sizes are shared by
 * all instances, and each labelled construction overwrites bubbleHeight and fontHeight.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public final class MessageBar extends Widget {
   static {
      CalraRel.classLoaded("ml");
   }

   /**
    * Ticks a new multi-tap letter stays open for more presses before tick commits it: 20 in letter
    * modes and 1 in "123" mode.
    */
   private int charTimeout = 20;
   private static int fontHeight = 16;
   /**
    * Indexed by inputType and passed to MainCanvas.createInputBox as its last argument, so type 2
    * selects 65536.
    */
   private static int[] modeFlags = new int[]{0, 2, 65536};
   private static int bubbleHeight = 17;
   /**
    * Key maps indexed by digit: entry n lists the characters that pressing key n cycles through,
    * so key 2 in lower case gives a, b, c, then 2.
    */
   private static String[] upperKeys = new String[]{" 0", ".,?!'1-()#@/:*+<=>;_$%&\"", "ABC2", "DEF3", "GHI4", "JKL5", "MNO6", "PQRS7", "TUV8", "WXYZ9"};
   private static String[] lowerKeys = new String[]{" 0", ".,?!'1-()#@/:*+<=>;_$%&\"", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
   private static String[] digitKeys = new String[]{"0+", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
   /**
    * Active key map, one of the three static arrays, picked by the current input mode.
    */
   private String[] keys;
   /**
    * One of "abc", "Abc", "ABC" or "123"; it picks the key map and is the text drawn in the mode
    * bubble.
    */
   private String inputMode;
   /**
    * Counts down by 2 per tick from 60 after a mode change, and the mode bubble is drawn while it
    * is positive.
    */
   private int bubbleTimer;
   private String text;
   private String hint;
   /**
    * For inputType 2, a '*' per character of text, except that the letter just typed shows until
    * it is committed.
    */
   private String maskedText;
   /**
    * Whatever paintField last drew and the caret is measured against: maskedText for type 2,
    * otherwise text.
    */
   private String displayText;
   public int cursor;
   private int ticks;
   private int maxLength;
   /**
    * Horizontal text offset in pixels, never positive; negative values scroll the start of the
    * text off the left edge.
    */
   private int scrollX;
   /**
    * Digit key code of the letter still open for cycling, or the sentinel -1983 when no letter is
    * pending.
    */
   private int lastKey;
   /**
    * Ticks left before the pending multi-tap letter commits; 0 means none is pending.
    */
   public int commitTimer;
   /**
    * Position of the current character inside keys[lastKey - 48] while cycling.
    */
   private int keyIndex;
   /**
    * While positive, tick draws the caret solid, so it stays visible right after cursor moves.
    */
   private int blinkTimer;
   /**
    * 0 is multi-tap text, 1 takes digits only with no cycling, 2 is multi-tap text drawn masked.
    */
   private int inputType;
   public boolean visible;
   private String label;
   private String defaultTitle;
   private Action listener;
   public Action edgeListener;
   public Action selectListener;
   private boolean pressed;
   /**
    * Counts repeat events of a held digit; handleKey resets it on every ordinary key press.
    */
   private int digitCount;
   /**
    * When true, the next new letter in "Abc" mode falls back to lower case unless shiftPending
    * asks for one more capital.
    */
   private boolean autoCase;
   /**
    * First Graphics given to paintField, kept so tick can draw the caret without a full repaint.
    */
   private Graphics graphics;
   public boolean showCount;
   public boolean multiTapActive;
   /**
    * Digit of the last key pressed, used by paintField to choose which key's letters the popup
    * shows.
    */
   private int keyValue;
   public boolean enabled;
   /** Set by the chat window; the field itself scrolls one line sideways. */
   public boolean wrapText;
   /**
    * Set at a sentence start so the first new letter stays upper case instead of being dropped to
    * lower case.
    */
   private boolean shiftPending;

   /**
    * Leaves position and size at the Widget defaults, so this field needs them set before it can
    * be drawn.
    */
   public MessageBar() {
      super();
      this.keys = lowerKeys;
      this.inputMode = "abc";
      this.bubbleTimer = 0;
      this.text = "";
      this.hint = null;
      this.maskedText = "";
      this.displayText = "";
      this.cursor = 0;
      this.ticks = 0;
      this.maxLength = 255;
      this.scrollX = 0;
      this.lastKey = -1983;
      this.commitTimer = 0;
      this.keyIndex = 0;
      this.blinkTimer = 10;
      this.inputType = 0;
      this.visible = true;
      this.label = "";
      this.defaultTitle = "";
      this.listener = null;
      this.edgeListener = null;
      this.selectListener = null;
      this.pressed = false;
      this.digitCount = 0;
      this.autoCase = true;
      this.graphics = null;
      this.showCount = false;
      this.multiTapActive = false;
      this.keyValue = 0;
      this.enabled = true;
      this.shiftPending = false;
      this.text = "";
   }

   public MessageBar(String label, String text, int x, int y, int width, int type) {
      this.keys = lowerKeys;
      this.inputMode = "abc";
      this.bubbleTimer = 0;
      this.text = "";
      this.hint = null;
      this.maskedText = "";
      this.displayText = "";
      this.cursor = 0;
      this.ticks = 0;
      this.maxLength = 255;
      this.scrollX = 0;
      this.lastKey = -1983;
      this.commitTimer = 0;
      this.keyIndex = 0;
      this.blinkTimer = 10;
      this.inputType = 0;
      this.visible = true;
      this.label = "";
      this.defaultTitle = "";
      this.listener = null;
      this.edgeListener = null;
      this.selectListener = null;
      this.pressed = false;
      this.digitCount = 0;
      this.autoCase = true;
      this.graphics = null;
      this.showCount = false;
      this.multiTapActive = false;
      this.keyValue = 0;
      this.enabled = true;
      this.shiftPending = false;
      this.label = label;
      this.text = text;
      // Starts with the caret after the initial text, so text must not be null here.
      this.cursor = text.length();
      this.x = x;
      this.y = y;
      this.width = width;
      // The box is one text line high plus 6 pixels of padding.
      this.height = TextLayout.renderer.getCount() + 6;
      // Both statics are shared, so every labelled field built here changes bubble and caret sizes
      // for all fields.
      bubbleHeight = this.height - 3;
      fontHeight = TextLayout.renderer.getCount();
      this.inputType = type;
      // Numeric fields start in "123" mode with a one-tick commit, so every digit is final at
      // once.
      if (this.inputType != 1) {
         this.inputMode = "abc";
         this.charTimeout = 20;
      } else {
         this.inputMode = "123";
         this.charTimeout = 1;
      }

      // Masked fields start with one '*' per character of the initial text.
      if (type == 2 && text != null) {
         this.maskedText = "";

         for(int i = 0; i < text.length(); ++i) {
            this.maskedText = this.maskedText + "*";
         }

      }
   }

   /**
    * Removes the character before the cursor, so nothing happens with the cursor at 0. It also
    * closes any letter popup.
    */
   private void deleteChar() {
      if (this.cursor > 0 && this.text.length() > 0) {
         this.text = this.text.substring(0, this.cursor - 1) + this.text.substring(this.cursor, this.text.length());
         --this.cursor;
         this.updateScroll();
         this.rebuildMask();
         if (this.multiTapActive) {
            this.multiTapActive = false;
         }

         MainCanvas.requestRepaint();
      }

   }

   /**
    * Without a screen a full canvas repaint is requested. With a screen only the field is
    * repainted, unless the remaining count is shown.
    */
   final void refresh() {
      if (this.screen == null) {
         MainCanvas.requestRepaint();
      } else if (!this.showCount) {
         this.screen.markChanged();
      } else {
         this.screen.invalidate();
      }
   }

   /**
    * Keeps the caret inside the visible box by adjusting scrollX. Any exception, for example from
    * a cursor past the end of displayText, leaves scrollX as it was.
    */
   public final void updateScroll() {
      try {
         if (this.inputType == 2) {
            this.displayText = this.maskedText;
         } else {
            this.displayText = this.text;
         }

         // When scrolled and the whole text now ends short of the right edge, as after deleting,
         // it is shifted right again; the clamp below stops it at 0.
         if (this.scrollX < 0 && this.scrollX + TextLayout.renderer.measure(this.displayText) < this.width - 4 - 3) {
            this.scrollX = this.width - TextLayout.renderer.measure(this.displayText);
         }

         // Caret at or left of the box edge: scroll so the caret lands 40 pixels in, which shows
         // some text before it.
         if (this.scrollX + TextLayout.renderer.measure(this.displayText.substring(0, this.cursor)) <= 0) {
            this.scrollX = -TextLayout.renderer.measure(this.displayText.substring(0, this.cursor));
            this.scrollX += 40;
         } else if (this.scrollX + TextLayout.renderer.measure(this.displayText.substring(0, this.cursor)) >= this.width - 2) {
            this.scrollX = this.width - TextLayout.renderer.measure(this.displayText.substring(0, this.cursor)) - 8;
         }

         if (this.scrollX > 0) {
            this.scrollX = 0;
         }
      } catch (Throwable e) {
      }

   }

   // Switches to capitalised input at the start of a sentence.
   private void checkSentenceStart() {
      // Fires only in multi-tap text fields in "abc" mode, when the cursor is at 0 or follows ".
      // ", "! " or "? "; e.g. in "Hi. " with cursor 4, charAt(2) is '.' and charAt(3) is ' '.
      if (this.inputType == 0 && this.inputMode.equals("abc") && (this.cursor == 0 || this.cursor > 1 && (this.text.charAt(this.cursor - 2) == '.' || this.text.charAt(this.cursor - 2) == '!' || this.text.charAt(this.cursor - 2) == '?') && this.text.charAt(this.cursor - 1) == ' ')) {
         this.setUpperMode();
         this.autoCase = true;
         // Shows the mode bubble for the full 60 ticks, so the automatic switch to "Abc" is
         // visible.
         this.bubbleTimer = 60;
         this.shiftPending = true;
      }

   }

   /**
    * Handles one key press. When MainCanvas.hasAlternateKeyMapping is set, codes are already characters;
    * otherwise digits are cycled by multi-tap, '*' types a space and '#' changes mode.
    */
   public final void handleKey(int keyCode) {
      if (this.enabled) {
         String newText;
         if (MainCanvas.hasAlternateKeyMapping) {
            if (keyCode >= 32 && keyCode < 127) {
               // Maps codes 32 to 126 onto the printable ASCII characters in order, so code 65
               // gives 'A'. The character is inserted at the cursor only while under maxLength.
               char ch = " !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~".charAt(keyCode - 32);
               if (this.text.length() < this.maxLength) {
                  newText = this.text.substring(0, this.cursor) + ch;
                  if (this.cursor < this.text.length()) {
                     newText = newText + this.text.substring(this.cursor, this.text.length());
                  }

                  this.text = newText;
                  this.rebuildMask();
                  ++this.cursor;
                  this.updateScroll();
               }
            }

            // With a letter still pending, moving left only shortens commitTimer to 1, so the
            // letter commits on the next tick before the cursor can move.
            if (keyCode == -3) {
               if (this.commitTimer > 1) {
                  this.commitTimer = 1;
               } else if (this.cursor > 0) {
                  --this.cursor;
                  this.updateScroll();
                  this.blinkTimer = 10;
               }
            } else if (keyCode == -4) {
               if (this.commitTimer > 1) {
                  this.commitTimer = 1;
               } else if (this.cursor < this.text.length()) {
                  ++this.cursor;
                  this.updateScroll();
                  this.blinkTimer = 10;
               } else if (this.edgeListener != null) {
                  this.edgeListener.execute();
               }
            } else if (keyCode == -8) {
               this.commitTimer = 0;
               this.deleteChar();
            } else if (keyCode == -5) {
               if (this.text != null && this.text.length() != 0) {
                  if (this.selectListener != null) {
                     this.selectListener.execute();
                  } else {
                     this.showTextBox();
                  }
               } else {
                  this.showTextBox();
               }
            }

            this.refresh();
         } else {
            this.digitCount = 0;
            // On platforms other than type 0 the codes for '*' and '#' are swapped before
            // handling.
            if (MainCanvas.platformType != 0) {
               if (keyCode == 42) {
                  keyCode = 35;
               } else if (keyCode == 35) {
                  keyCode = 42;
               }
            }

            if (keyCode >= 48 && keyCode <= 57) {
               this.keyValue = keyCode - 48;
               // Type 1 inserts the digit at the cursor at once with no cycling, as long as the
               // text is under maxLength.
               if (this.inputType != 0 && this.inputType != 2) {
                  if (this.inputType == 1 && this.text.length() < this.maxLength) {
                     newText = this.text.substring(0, this.cursor) + String.valueOf(keyCode - 48);
                     if (this.cursor < this.text.length()) {
                        newText = newText + this.text.substring(this.cursor, this.text.length());
                     }

                     this.text = newText;
                     ++this.cursor;
                     this.updateScroll();
                  }
               } else if (keyCode == this.lastKey) {
                  // Repeated press of the same key cycles through its letters.
                  this.multiTapActive = true;
                  this.bubbleTimer = 0;
                  // Wraps around the key's characters: with "abc2", the fourth press gives '2' and
                  // the fifth gives 'a' again.
                  this.keyIndex = (this.keyIndex + 1) % this.keys[keyCode - 48].length();
                  // The letter being cycled is the one just before the cursor, so it is replaced
                  // and the cursor stays put.
                  newText = this.text.substring(0, this.cursor - 1) + this.keys[keyCode - 48].charAt(this.keyIndex);
                  if (this.cursor < this.text.length()) {
                     newText = newText + this.text.substring(this.cursor, this.text.length());
                  }

                  this.text = newText;
                  // Each cycle restarts the commit countdown.
                  this.commitTimer = this.charTimeout;
                  this.rebuildMask();
               } else {
                  // A new letter in "Abc" mode keeps the capital only once after a sentence start;
                  // otherwise it drops to lower case first.
                  if (this.inputMode.equals("Abc") && this.autoCase) {
                     if (this.shiftPending) {
                        this.shiftPending = false;
                        CalraRel.out.println("jumb to uper case false");
                     } else {
                        this.setLowerMode();
                     }
                  } else {
                     this.autoCase = true;
                  }

                  if (this.text.length() < this.maxLength) {
                     // When a popup is already up, a full repaint is requested; otherwise the
                     // popup is turned on.
                     if (this.multiTapActive) {
                        MainCanvas.requestRepaint();
                     } else {
                        this.multiTapActive = true;
                     }

                     this.bubbleTimer = 0;
                     this.keyIndex = 0;
                     newText = this.text.substring(0, this.cursor) + this.keys[keyCode - 48].charAt(this.keyIndex);
                     if (this.cursor < this.text.length()) {
                        newText = newText + this.text.substring(this.cursor, this.text.length());
                     }

                     this.text = newText;
                     this.commitTimer = this.charTimeout;
                     ++this.cursor;
                     // Typing can end a sentence start, for example the space from key 0 after a
                     // '.', so the case is checked again here.
                     this.checkSentenceStart();
                     this.rebuildMask();
                     this.updateScroll();
                     this.lastKey = keyCode;
                  }
               }
            } else {
               String withSpace;
               if (keyCode == 42) {
                  this.keyIndex = 0;
                  this.multiTapActive = false;
                  // '*' inserts a space and commits at once by setting commitTimer to 1 and
                  // closing the popup.
                  if (this.text.length() < this.maxLength) {
                     withSpace = this.text.substring(0, this.cursor) + " ";
                     if (this.cursor < this.text.length()) {
                        withSpace = withSpace + this.text.substring(this.cursor, this.text.length());
                     }

                     this.text = withSpace;
                     this.commitTimer = 1;
                     ++this.cursor;
                     this.rebuildMask();
                     this.updateScroll();
                  }
               } else {
                  this.keyIndex = 0;
                  this.multiTapActive = false;
                  // Any other key ends multi-tap, so the next digit press starts a new letter.
                  this.lastKey = -1983;
                  if (keyCode == -3) {
                     if (this.commitTimer > 1) {
                        this.commitTimer = 1;
                     } else if (this.cursor > 0) {
                        --this.cursor;
                        this.updateScroll();
                        this.blinkTimer = 10;
                     }
                  } else if (keyCode == -4) {
                     if (this.commitTimer > 1) {
                        this.commitTimer = 1;
                     } else if (this.cursor < this.text.length()) {
                        ++this.cursor;
                        this.updateScroll();
                        this.blinkTimer = 10;
                     } else if (this.edgeListener != null) {
                        this.edgeListener.execute();
                     }
                  } else if (keyCode != -8 && keyCode != -7) {
                     this.lastKey = keyCode;
                     if (keyCode == -5) {
                        if (this.text != null && this.text.length() != 0) {
                           if (this.selectListener != null) {
                              this.selectListener.execute();
                           } else {
                              this.showTextBox();
                           }
                        } else {
                           this.showTextBox();
                        }
                     } else if (keyCode == 35) {
                        if (this.inputType != 1) {
                           if (this.inputMode.equals("abc")) {
                              this.setUpperMode();
                           } else if (this.inputMode.equals("Abc")) {
                              if (this.shiftPending) {
                                 this.setLowerMode();
                              } else {
                                 this.inputMode = "ABC";
                                 this.charTimeout = 20;
                                 this.keys = upperKeys;
                              }
                           } else if (this.inputMode.equals("ABC")) {
                              this.inputMode = "123";
                              this.charTimeout = 1;
                              this.keys = digitKeys;
                           } else if (this.inputMode.equals("123")) {
                              this.setLowerMode();
                           }
                        }

                        this.bubbleTimer = 60;
                     }
                  } else {
                     this.commitTimer = 0;
                     this.deleteChar();
                  }
               }
            }

            this.refresh();
         }
      }
   }

   /**
    * Also clears autoCase, so the next new letter does not drop back to lower case, as it would at
    * a sentence start.
    */
   private void setUpperMode() {
      this.inputMode = "Abc";
      this.charTimeout = 20;
      this.keys = upperKeys;
      this.autoCase = false;
   }

   private void setLowerMode() {
      this.inputMode = "abc";
      this.charTimeout = 20;
      this.keys = lowerKeys;
      CalraRel.out.println("Set abc");
   }

   /**
    * Moves focus to this field, then opens the shared text box with the field's label, or
    * defaultTitle when the label is empty. The box is made current with a MaskingTextListener
    * bound to this field.
    */
   private void showTextBox() {
      MainCanvas.resetHeldKey();
      if (this.screen != null) {
         this.screen.clearFocus();
         this.setFocused(true);
      }

      if (this.label != null && this.label.length() > 0) {
         MainCanvas.createInputBox(this.label, this.text, this.maxLength, modeFlags[this.inputType]);
      } else {
         MainCanvas.createInputBox(this.defaultTitle, this.text, this.maxLength, modeFlags[this.inputType]);
      }

      MainCanvas.alertScreen.setListener(new MaskingTextListener(this));
      OlaMEMIDlet.display.setCurrent(MainCanvas.alertScreen);
      if (this.screen != null) {
         this.screen.invalidate();
      }
   }

   public final void moveCursorToEnd() {
      this.cursor = 0;
      if (this.text != null && this.text.length() > 0) {
         this.cursor = this.text.length();
         this.updateScroll();
      }

   }

   /**
    * Draws the focus background and label, the box with its text or hint, and then at most one
    * overlay: the mode bubble, the multi-tap popup or the remaining count.
    */
   public final void paint(Graphics g) {
      if (this.graphics == null) {
         // Only the first Graphics is kept; tick draws the caret with it later.
         this.graphics = g;
      }

      g.setClip(0, 0, MainCanvas.canvasWidth, MainCanvas.canvasHeight);
      if (this.inputType == 2) {
         this.displayText = this.maskedText;
      } else {
         this.displayText = this.text;
      }

      int extent;
      if (this.isFocused() && this.visible) {
         TextLayout.renderer.setState(7);
         extent = this.height;
         if (this.label != null && this.label.length() > 0) {
            // A label adds half a text line to the highlighted area so the area also covers the
            // label above the box.
            extent += TextLayout.renderer.getCount() / 2;
         }

         MainCanvas.drawHorizontalGradient(g, this.x - 3, this.y - TextLayout.renderer.getCount() - 5, this.width + 6, extent + 3 + TextLayout.renderer.getCount() / 2 + 5, 40, 75);
         g.setColor(MainCanvas.gradientColors[60]);
         MainCanvas.drawRoundedFrame(g, MainCanvas.gradientColors[50], this.x - 3 - 1, this.y - TextLayout.renderer.getCount() - 1 - 5, this.width + 6 + 3, extent + 3 + TextLayout.renderer.getCount() / 2 + 8, 1);
         g.setColor(16777215);
         TextLayout.renderer.update();
      } else {
         g.setColor(15658734);
      }

      if (this.label != null && this.label.length() > 0) {
         Item2 labelFont;
         if (this.isFocused()) {
            if (MainCanvas.screenMode == 2) {
               (labelFont = TextLayout.measureRenderer).setIndex(16777215);
            } else {
               labelFont = TextLayout.fallbackRenderer;
            }

            labelFont.drawText(g, this.label, this.x, this.y - labelFont.getCount(), 0);
            labelFont.update();
         } else {
            TextLayout.measureRenderer.setIndex(0);
            TextLayout.measureRenderer.setState(1);
            TextLayout.measureRenderer.drawText(g, this.label, this.x, this.y - TextLayout.measureRenderer.getCount(), 0);
            TextLayout.measureRenderer.update();
         }
      }

      if (this.isFocused() && this.enabled) {
         g.setColor(16777215);
      } else if (this.enabled) {
         g.setColor(MainCanvas.gradientColors[70]);
      } else {
         g.setColor(MainCanvas.gradientColors[50]);
      }

      g.fillRect(this.x + 1, this.y + 1, this.width - 2, this.height - 2);
      MainCanvas.drawRoundedFrame(g, 2 * this.colorIndex / 3, this.x, this.y, this.width, this.height, 1);
      g.setClip(this.x + 1, this.y, this.width - 1, this.height);
      // The grey hint shows only when the field is unfocused and has no text to display.
      if (!this.isFocused() && (this.displayText == null || this.displayText.length() == 0) && this.hint != null) {
         this.displayText = this.hint;
         TextLayout.renderer.setIndex(8947848);
         TextLayout.renderer.setState(2);
         TextLayout.renderer.drawText(g, this.displayText, 4 + this.scrollX + this.x, this.y + (this.height - TextLayout.renderer.getCount()) / 2, 0);
         TextLayout.renderer.update();
      } else {
         TextLayout.renderer.setIndex(0);
         TextLayout.renderer.drawText(g, this.displayText, 4 + this.scrollX + this.x, this.y + (this.height - TextLayout.renderer.getCount()) / 2, 0);
      }

      g.setClip(0, 0, MainCanvas.canvasWidth, MainCanvas.canvasHeight);
      if (this.bubbleTimer > 0) {
         // Input mode indicator
         extent = bubbleHeight;
         // In its last ticks, once bubbleTimer is under bubbleHeight, the bubble width drops to 0.
         if (this.bubbleTimer < bubbleHeight) {
            extent = 0;
         }

         g.setColor(16777215);
         int bubbleX = this.x + this.width - extent * 2;
         int bubbleY = this.y - bubbleHeight + 1;
         g.fillRect(bubbleX + 1, bubbleY + 1, 2 * bubbleHeight - 2, bubbleHeight - 4);
         MainCanvas.drawFrame(g, 0, bubbleX, bubbleY, extent << 1, bubbleHeight - 2);
         g.setClip(bubbleX + 2, bubbleY, (extent << 1) - 4, bubbleHeight);
         TextLayout.renderer.setIndex(0);
         TextLayout.renderer.drawText(g, this.inputMode, bubbleX + extent, bubbleY + 2, 1);
         g.setClip(0, 0, MainCanvas.canvasWidth, MainCanvas.canvasHeight);
      } else if (this.multiTapActive && !this.inputMode.equals("123")) {
         // Letters of the pressed key with the current one highlighted
         extent = TextLayout.renderer.measure(this.keys[this.keyValue]);
         int popupX = this.x + this.width - extent;
         int popupY = this.y - bubbleHeight + 1;
         // Pixel offset of the selected character inside the row of the key's letters, so the
         // black highlight sits under it.
         int selectedOffset = TextLayout.renderer.measure(this.keys[this.keyValue].substring(0, this.keyIndex));
         g.setColor(16777215);
         g.fillRect(popupX - 1, popupY, extent + 2, bubbleHeight - 2);
         g.setColor(0);
         g.fillRect(popupX + selectedOffset - 1, popupY - 1, TextLayout.renderer.charWidth(this.keys[this.keyValue].charAt(this.keyIndex)), bubbleHeight);
         MainCanvas.drawFrame(g, 0, popupX - 2, popupY - 1, extent + 4, bubbleHeight);
         TextLayout.renderer.setIndex(0);
         TextLayout.renderer.drawText(g, this.keys[this.keyValue], popupX, popupY + 1, 0);
         Item2 highlightFont;
         (highlightFont = TextLayout.fallbackRenderer).setIndex(16777215);
         highlightFont.drawText(g, String.valueOf(this.keys[this.keyValue].charAt(this.keyIndex)), popupX + selectedOffset, popupY + 1, 0);
      } else if (this.showCount) {
         // Remaining characters
         extent = this.x + this.width;
         int countY = this.y - bubbleHeight + 1;
         TextLayout.renderer.setIndex(0);
         // Shows maxLength minus the current length, placed at the right edge of the box.
         TextLayout.renderer.drawText(g, String.valueOf(this.maxLength - this.text.length()), extent, countY + 2, 2);
      }

   }

   /**
    * Only acts for masked fields. It rebuilds the stars, then shows the letter before the cursor
    * while a commit is pending; e.g. text "abc", cursor 3 and commitTimer 20 give "**c".
    */
   private void rebuildMask() {
      if (this.inputType == 2) {
         this.maskedText = "";

         for(int i = 0; i < this.text.length(); ++i) {
            this.maskedText = this.maskedText + "*";
         }

         // The character just typed stays visible until it is committed.
         if (this.commitTimer > 0 && this.cursor > 0) {
            this.maskedText = this.maskedText.substring(0, this.cursor - 1) + this.text.charAt(this.cursor - 1) + this.maskedText.substring(this.cursor, this.maskedText.length());
         }

         this.refresh();
      }

   }

   public final void tick() {
      super.tick();
      ++this.ticks;
      // When the countdown reaches 0 the pending letter is committed: cycling state is reset, the
      // mask hides the letter again, "Abc" falls back to "abc", and a new sentence start may
      // switch it back to upper case.
      if (this.commitTimer > 0) {
         --this.commitTimer;
         if (this.commitTimer == 0) {
            this.keyIndex = 0;
            if (this.multiTapActive) {
               this.multiTapActive = false;
            }

            MainCanvas.requestRepaint();
            this.lastKey = -1983;
            this.rebuildMask();
            if (this.inputMode.equals("Abc")) {
               this.setLowerMode();
            }

            this.checkSentenceStart();
         }
      }

      if (this.blinkTimer > 0) {
         --this.blinkTimer;
      }

      if (this.isFocused()) {
         Graphics g = this.graphics;
         MessageBar self = this;
         // Blinking caret
         if (this.enabled && !self.screen.isWaiting() && self.screen.active && g != null && self.screen.state == 0 && (self.ticks % 10 == 0 || self.commitTimer > 0 || self.blinkTimer > 0)) {
            // With nothing pending the caret shows for 10 ticks and is drawn over in white for the
            // next 10; during a commit or after a move it stays red.
            if (self.commitTimer <= 0 && self.blinkTimer <= 0 && self.ticks / 10 % 2 != 0) {
               g.setColor(16777215);
            } else {
               g.setColor(16711680);
            }

            // A one-pixel line at the caret position, measured like the text: 4-pixel inset plus
            // scrollX plus the width of displayText up to the cursor.
            g.fillRect(4 + self.scrollX + self.x + TextLayout.renderer.measure(self.displayText.substring(0, self.cursor)) - 1, self.y + (self.height - fontHeight) / 2, 1, fontHeight);
            MainCanvas.needsRepaint = true;
         }

         // The first tick after a mode change repaints so the new bubble appears.
         if (this.bubbleTimer == 60) {
            this.refresh();
         }
      }

      if (this.bubbleTimer > 0) {
         this.bubbleTimer -= 2;
         if (this.bubbleTimer <= 0) {
            MainCanvas.requestRepaint();
         }
      }

   }

   public final String getText() {
      return this.text;
   }

   /**
    * value must not be null. For type 2 the mask is rebuilt with no letter shown, and the cursor
    * goes to the end.
    */
   public final void setText(String value) {
      this.text = value;
      if (this.inputType == 2) {
         this.maskedText = "";

         for(int i = 0; i < value.length(); ++i) {
            this.maskedText = this.maskedText + "*";
         }
      }

      this.moveCursorToEnd();
   }

   public final void setMaxLength(int maxLength) {
      this.maxLength = maxLength;
   }

   public final String getName() {
      return "olaTextField";
   }

   // A long-held digit key replaces the last letter with the digit itself.
   public final void keyRepeated(int keyCode) {
      if (keyCode >= 48 && keyCode <= 57) {
         ++this.digitCount;
         if (this.digitCount == 3 && this.text.length() < this.maxLength) {
            String newText = this.text.substring(0, this.cursor - 1) + String.valueOf(keyCode - 48);
            if (this.cursor < this.text.length()) {
               newText = newText + this.text.substring(this.cursor, this.text.length());
            }

            this.text = newText;
            this.commitTimer = 1;
            this.rebuildMask();
            this.refresh();
         }
      } else if (keyCode == -8 || keyCode == -7 || keyCode == -3 || keyCode == -4) {
         this.handleKey(keyCode);
      }

   }

   public final void pointerPressed(int px, int py) {
      if (this.enabled) {
         // Bounds are inclusive on all four edges.
         if (px >= this.x && px <= this.x + this.width && py >= this.y && py <= this.y + this.height) {
            this.pressed = true;
            this.refresh();
         }

      }
   }

   public final void pointerReleased(int px, int py) {
      if (this.enabled) {
         // Opens the text box only when press and release both fall inside the box.
         if (px >= this.x && px <= this.x + this.width && py >= this.y && py <= this.y + this.height && this.pressed) {
            this.showTextBox();
         }

         this.pressed = false;
         this.refresh();
      }
   }

   public final void setLabel(String label) {
      this.label = label;
   }

   /**
    * Resets text, caret, scroll and any pending letter; mode and popup flags are left as they are.
    */
   public final void clear() {
      this.text = "";
      this.cursor = 0;
      this.maskedText = "";
      this.displayText = "";
      this.scrollX = 0;
      this.lastKey = -1983;
      this.commitTimer = 0;
   }

   public final void setFocused(boolean focused) {
      super.setFocused(focused);
      if (focused) {
         this.updateScroll();
         // Focusing an empty unmasked field starts it in "Abc" so the first letter is a capital.
         if ((this.text == null || this.text.length() == 0) && this.inputType != 2) {
            this.setUpperMode();
         }
      } else {
         this.multiTapActive = false;
      }

      // Any focus change drops the letter being cycled, so the next press starts a new one.
      this.keyIndex = 0;
      this.lastKey = -1983;
   }

   /**
    * Inserts at the cursor without moving it; clampText then trims to maxLength and pulls the
    * cursor back inside the text.
    */
   public final void insertText(String value) {
      if (this.text != null && this.text.length() != 0) {
         value = this.text.substring(0, this.cursor) + value;
         if (this.cursor < this.text.length()) {
            value = value + this.text.substring(this.cursor, this.text.length());
         }

         this.text = value;
         this.clampText();
      } else {
         this.text = new String(value);
         this.clampText();
      }

   }

   private void clampText() {
      if (this.text.length() > this.maxLength) {
         this.text = this.text.substring(0, this.maxLength);
      }

      if (this.cursor > this.text.length()) {
         this.cursor = this.text.length();
      }

   }

   public final void setHint(String hint) {
      this.hint = hint;
   }

   // Accessors used by MaskingTextListener.
   static int inputTypeOf(MessageBar field) {
      return field.inputType;
   }

   static void setMaskedText(MessageBar field, String value) {
      field.maskedText = value;
   }

   static String textOf(MessageBar field) {
      return field.text;
   }

   static String maskedTextOf(MessageBar field) {
      return field.maskedText;
   }

   // CalraRel hooks that redo and undo the static initialisation.
   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("ml");
      fontHeight = 16;
      // Rebuilds the same values as the static initialiser {0, 2, 65536}.
      int[] flags = new int[3];
      flags[1] = 2;
      flags[2] = 65536;
      modeFlags = flags;
      bubbleHeight = 17;
      upperKeys = new String[]{" 0", ".,?!'1-()#@/:*+<=>;_$%&\"", "ABC2", "DEF3", "GHI4", "JKL5", "MNO6", "PQRS7", "TUV8", "WXYZ9"};
      lowerKeys = new String[]{" 0", ".,?!'1-()#@/:*+<=>;_$%&\"", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
      digitKeys = new String[]{"0+", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
   }

   /**
    * Nulls the shared key maps; fields built earlier keep their own reference in keys.
    */
   public static void staticSuperCleaningRoutine() {
      fontHeight = 0;
      bubbleHeight = 0;
      upperKeys = null;
      lowerKeys = null;
      digitKeys = null;
   }

}
