/*
 * A modal dialog that lays out wrapped message text, a set of child controls chosen by its mode,
 * and a row of action buttons, sizing everything from the measuring font's line height. The
 * constructor takes msgType as mode; the mode sets the extra height and decides which shared
 * MainCanvas controls are created (optionList, inputOne to inputThree, rememberBox, the static
 * check boxes). onRender, dispatchKey, handlePointerPress and handleKey then branch on the same
 * mode. In mode 0, onUpdate counts countdown down, adds an OK or Back button when it reaches zero,
 * and then lets closeTimer pop the dialog and show a closing message. The static fields are shared
 * by every dialog and are reset by the static initializer, the constructor or the two static
 * routines at the end.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

// Defines class Settings.
// Base class: BaseScreen
public class Settings extends BaseScreen {
  /**
   * Width of every action button: a third of the canvas width, recomputed by each constructor.
   * Because it is static, the button that onUpdate adds later uses the value from the most
   * recently built dialog.
   */
  private static int nr_buttonwidth;
  /**
   * Button height: one line of the measuring font plus 6 pixels.
   */
  private static int buttonHeight;
  private static int[] waveOffsets;
  private static int[] waveHeights;
  private static int waveCount;
  /**
   * Derived from waveHeights in the static initializer, one entry per offset.
   */
  private static int[] waveSizes;
  // Horizontal slide offset of the palette picker animation
  private int slideOffset = 0;
  /**
   * The message wrapped to dialogWidth - 10 pixels; its length drives most vertical positions in
   * the layout.
   */
  public String[] lines;
  /**
   * The msgType passed to the constructor; it selects the layout, the drawing path and the key
   * handling.
   */
  public int mode;
  private int dialogWidth;
  private int dialogHeight;
  private int dialogX;
  private int dialogY;
  private ActionButton[] buttons;
  private int buttonCount;
  /**
   * True once a mode-specific child has taken focus, which stops the first action button from also
   * taking it.
   */
  private boolean inputFocused = false;
  /**
   * Set at the end of construction and cleared on the first render, except in mode 9.
   */
  private boolean firstFrame;
  /**
   * Number of onUpdate ticks before the automatic button is added; a mode-0 constructor sets it to
   * 300 and all other modes set it to 0.
   */
  public static int countdown;
  private static int tickCount;
  /**
   * Ticks until the dialog closes itself; 600 in mode 0, so it fires 300 ticks after countdown has
   * added its button.
   */
  public int closeTimer = 0;
  /**
   * Mode 12 fills all four check boxes and mode 13 fills only primaryButton; they are static and
   * are cleared by staticSuperCleaningRoutine.
   */
  public static CheckBox primaryButton;
  public static CheckBox secondaryButton;
  public static CheckBox tertiaryButton;
  public static CheckBox quaternaryButton;
  /**
   * When true, the end of countdown adds a button, provided the dialog has no children yet.
   */
  public boolean autoFocus = true;
  /**
   * Shown after editPrefix in the label of the mode-13 check box.
   */
  public static String playerName;
  /**
   * When above zero, mode 0 adds it as "N%" to the last message line.
   */
  public static int progressPercent;
  /**
   * Chooses the Back button over the OK button when countdown ends, and makes the dialog one line
   * plus 10 pixels taller.
   */
  public static boolean advanced;
  /**
   * Caches the Class found by name in handleKey, so the lookup runs at most once until the
   * cleaning routine clears it.
   */
  private static Class dialogClass;

  static {
    CalraRel.classLoaded("am");
    waveOffsets = new int[]{53, 49, 45, 41, 37, 33, 29, 25, 21, 17, 13, 9, 5, 5, 9, 13, 17, 21, 25, 29, 33, 37, 41, 45, 49, 53};
    waveHeights = new int[]{5, 8, 9, 11, 12, 13, 14, 15, 15, 16, 16, 16, 16, 11, 9, 8, 6, 5, 4, 3, 2, 2, 1, 1, 1, 1};
    waveCount = waveOffsets.length;
    // Every weight in waveHeights lies between 1 and 16, so each size comes out as 6, 7 or 8.
    waveSizes = new int[waveCount];
    for (int i = 0; i < waveOffsets.length; i++) {
      int weight = waveHeights[i];
      // Integer math: a weight of 16 gives 6 + 32/16 = 8, a weight of 8 gives 6 + 1 = 7, and a
      // weight of 5 gives 6 + 10/16 = 6.
      waveSizes[i] = 6 + 2 * weight / 16;
    }
    countdown = 0;
    tickCount = 0;
    playerName = "";
    progressPercent = 0;
    advanced = false;
  }

  // Constructor
  public Settings(String message, String[] buttonLabels, Action[] buttonActions, int msgType) {
    // These statics are reset first so that a progress value or an advanced flag from an earlier
    // dialog does not carry over into this one.
    advanced = false;
    progressPercent = 0;
    active = true;
    chatEnabled = false;
    nr_buttonwidth = MainCanvas.canvasWidth / 3;
    buttonHeight = TextLayout.measureRenderer.getCount() + 6;
    mode = msgType;
    menuHeight = 40;
    // Leaves a margin of width/30 on each side; for example, a 240-pixel canvas gives 240 - 480/30
    // = 224.
    dialogWidth = MainCanvas.canvasWidth - 2 * MainCanvas.canvasWidth / 30;
    lines = TextLayout.wrapText(message, dialogWidth - 10, TextLayout.measureRenderer);
    // The base height is three button rows of (line + 6) plus one line per wrapped message line; a
    // 12-pixel font with 2 lines gives 18*3 + 24 = 78.
    dialogHeight = (TextLayout.measureRenderer.getCount() + 6) * 3 + lines.length * (TextLayout.measureRenderer.getCount());
    int groupInset = 0;
    if (msgType == 2 || msgType == 14 || msgType == 4 || msgType == 5 || msgType == 10) {
      // The shift binds more loosely than the addition, so this is (line + 1) * 2; a 12-pixel line
      // gives 26.
      groupInset = TextLayout.measureRenderer.getCount() + 1 << 1;
    } else if (msgType == 3) {
      groupInset = (TextLayout.measureRenderer.getCount() + 6) * 3;
    } else if (msgType == 6 || msgType == 7) {
      groupInset = (TextLayout.measureRenderer.getCount() + 1) * 5;
    } else if (msgType == 8) {
      groupInset = TextLayout.measureRenderer.getCount() * 7;
    } else if (msgType == 9) {
      groupInset = (TextLayout.measureRenderer.getCount() + 1) * 3 + 5;
    } else if (msgType == 12) {
      groupInset = TextLayout.measureRenderer.getCount() * 6;
    } else if (msgType == 13) {
      groupInset = (TextLayout.measureRenderer.getCount() + 1) * 3 + TextLayout.measureRenderer.getCount();
    }
    dialogHeight += groupInset;
    // The dialog is centred on the screen using the width and height inherited from BaseScreen.
    dialogX = (width - dialogWidth) / 2;
    dialogY = (height - dialogHeight) / 2;
    autoFocus = true;

    // Modes 2 and 3 list the names of the non-group items (type other than 1) from the current
    // list screen. The first pass counts the groups so the second pass can fill an array of
    // exactly the right size.
    if (msgType == 2) {
      int contactCount = MainCanvas.currentListScreen.getContactList().getItems().length;
      int groupCount = 0;
      for (int index = 0; index < contactCount; index++) {
        if (MainCanvas.currentListScreen.getContactList().getItems()[index].getType() == 1) {
          groupCount++;
        }
      }
      String[] entries = new String[contactCount - groupCount];
      int entryIndex = 0;
      for (int index = 0; index < contactCount; index++) {
        if (MainCanvas.currentListScreen.getContactList().getItems()[index].getType() != 1) {
          entries[entryIndex] = MainCanvas.currentListScreen.getContactList().getItems()[index].getName();
          entryIndex++;
        }
      }
      // Like the other controls, the list starts dialogWidth/8 from the left edge and spans three
      // quarters of the dialog width.
      MainCanvas.optionList = new OptionList(entries, Strings.getInstance().listTitle, dialogX + dialogWidth / 8, dialogY + TextLayout.measureRenderer.getCount() + TextLayout.measureRenderer.getCount() + lines.length * (TextLayout.measureRenderer.getCount()), dialogWidth * 3 / 4);
      addChild(MainCanvas.optionList);
      inputFocused = true;
      MainCanvas.optionList.setFocused(true);
    } else if (msgType == 10) {
      Item3[] chats = MainCanvas.curtChatsScreen.chatList.getItems();
      // With no chats the option list is skipped, and the button row and timers are still set up.
      if (chats != null && chats.length != 0) {
        MainCanvas.optionList = new OptionList(chats, "", dialogX + dialogWidth / 8, dialogY + TextLayout.measureRenderer.getCount() + 6 + lines.length * (TextLayout.measureRenderer.getCount()), dialogWidth * 3 / 4);
        addChild(MainCanvas.optionList);
        inputFocused = true;
        MainCanvas.optionList.setFocused(true);
      }
    } else if (msgType == 3) {
      // The input bar is created hidden but focused, and it comes before the picker list.
      MainCanvas.reserved2 = new MessageBar("", "", dialogX + dialogWidth / 8, dialogY + (lines.length + 1) * (TextLayout.measureRenderer.getCount()), dialogWidth * 3 / 4, 0);
      MainCanvas.reserved2.visible = false;
      addChild(MainCanvas.reserved2);
      MainCanvas.reserved2.setFocused(true);
      inputFocused = true;

      // This assignment switches the shared currentListScreen to olaListScreen as a side effect,
      // and then reads its items.
      int contactCount = (MainCanvas.currentListScreen = MainCanvas.olaList).getContactList().getItems().length;
      int groupCount = 0;
      for (int index = 0; index < contactCount; index++) {
        if (MainCanvas.currentListScreen.getContactList().getItems()[index].getType() == 1) {
          groupCount++;
        }
      }
      String[] entries = new String[contactCount - groupCount];
      int entryIndex = 0;
      for (int index = 0; index < contactCount; index++) {
        if (MainCanvas.currentListScreen.getContactList().getItems()[index].getType() != 1) {
          entries[entryIndex] = MainCanvas.currentListScreen.getContactList().getItems()[index].getName();
          entryIndex++;
        }
      }
      MainCanvas.optionList = new OptionList(entries, Strings.getInstance().selectTitle, dialogX + dialogWidth / 8, dialogY + (TextLayout.measureRenderer.getCount() + 1) * 3 + 10 + lines.length * (TextLayout.measureRenderer.getCount()), dialogWidth * 3 / 4);
      // Preselects, by name, the entry that is already selected in the list screen, if there is
      // one.
      if (MainCanvas.currentListScreen.getContactList().getCurrentItem() != null) {
        MainCanvas.optionList.selectByLabel(MainCanvas.currentListScreen.getContactList().getCurrentItem().getName());
      }
      addChild(MainCanvas.optionList);
    } else if (msgType == 4 || msgType == 5) {
      // Modes 4 and 5 differ only in the last MessageBar argument, which is 0 for mode 4 and 1 for
      // mode 5.
      if (msgType == 4) {
        MainCanvas.reserved2 = new MessageBar("", "", dialogX + dialogWidth / 8, dialogY + (lines.length + 1) * (TextLayout.measureRenderer.getCount()) + 5, dialogWidth * 3 / 4, 0);
      } else {
        MainCanvas.reserved2 = new MessageBar("", "", dialogX + dialogWidth / 8, dialogY + (lines.length + 1) * (TextLayout.measureRenderer.getCount()) + 5, dialogWidth * 3 / 4, 1);
      }
      MainCanvas.reserved2.visible = false;
      addChild(MainCanvas.reserved2);
      MainCanvas.reserved2.setFocused(true);
      MainCanvas.reserved2.showCount = true;
      inputFocused = true;
    } else if (msgType == 14) {
      MainCanvas.reserved2 = new MessageBar("", "", dialogX + dialogWidth / 8, dialogY + (lines.length + 1) * (TextLayout.measureRenderer.getCount()) + 5, dialogWidth * 3 / 4, 0);
      MainCanvas.reserved2.visible = false;
      addChild(MainCanvas.reserved2);
      // Mode 14 is mode 4 with input capped at 140 characters.
      MainCanvas.reserved2.setMaxLength(140);
      MainCanvas.reserved2.setFocused(true);
      MainCanvas.reserved2.showCount = true;
      inputFocused = true;
    } else if (msgType == 6) {
      SettingsStore.getInstance();
      // The returned fields hold the prefill for the first bar in [0] and the password prefill in
      // [1]; a value of "1" in [2] pre-checks the remember box.
      String[] accountFields = SettingsStore.getAccountFields(MainCanvas.currentUser);
      MainCanvas.reserved2 = new MessageBar("", accountFields[0], dialogX + dialogWidth / 8, dialogY + TextLayout.measureRenderer.getCount() + lines.length * (TextLayout.measureRenderer.getCount()), dialogWidth * 3 / 4, 0);
      MainCanvas.reserved2.visible = false;
      MainCanvas.inputTwo = new MessageBar(Strings.getInstance().passwordLabel, accountFields[1], dialogX + dialogWidth / 8, dialogY + (TextLayout.measureRenderer.getCount() + 1) * 3 + TextLayout.measureRenderer.getCount() / 2 + lines.length * (TextLayout.measureRenderer.getCount()), dialogWidth * 3 / 4, 2);
      MainCanvas.inputTwo.visible = false;
      MainCanvas.rememberBox = new CheckBox(Strings.getInstance().rememberPasswordText);
      // Other check boxes here use a literal shade of 40; this one uses menuHeight, which the
      // constructor also sets to 40.
      MainCanvas.rememberBox.colorIndex = menuHeight;
      MainCanvas.rememberBox.x = dialogX + dialogWidth / 8;
      MainCanvas.rememberBox.y = dialogY + (TextLayout.measureRenderer.getCount() + 1) * 5 + 3 + lines.length * (TextLayout.measureRenderer.getCount());
      if (accountFields[2].equals("1")) {
        MainCanvas.rememberBox.checked = true;
      }
      addChild(MainCanvas.reserved2);
      addChild(MainCanvas.inputTwo);
      addChild(MainCanvas.rememberBox);
      MainCanvas.reserved2.setFocused(true);
      inputFocused = true;
    } else if (msgType != 7) {
      if (msgType == 8) {
        // Mode 8 stacks three hidden input bars, each with its own hint, and focuses the first.
        MainCanvas.reserved2 = new MessageBar("", "", dialogX + dialogWidth / 8, dialogY + (lines.length + 1) * (TextLayout.measureRenderer.getCount()), dialogWidth * 3 / 4, 2);
        MainCanvas.reserved2.setHint(Strings.getInstance().hintFirst);
        MainCanvas.reserved2.visible = false;
        MainCanvas.inputTwo = new MessageBar(Strings.getInstance().labelFirst, "", dialogX + dialogWidth / 8, dialogY + (TextLayout.measureRenderer.getCount() + 4) * 3 + lines.length * (TextLayout.measureRenderer.getCount()), dialogWidth * 3 / 4, 2);
        MainCanvas.inputTwo.setHint(Strings.getInstance().hintSecond);
        MainCanvas.inputTwo.visible = false;
        MainCanvas.inputThree = new MessageBar(Strings.getInstance().labelSecond, "", dialogX + dialogWidth / 8, dialogY + (TextLayout.measureRenderer.getCount() + 4) * 5 + 5 + lines.length * (TextLayout.measureRenderer.getCount()), dialogWidth * 3 / 4, 2);
        MainCanvas.inputThree.setHint(Strings.getInstance().hintThird);
        MainCanvas.inputThree.visible = false;
        addChild(MainCanvas.reserved2);
        addChild(MainCanvas.inputTwo);
        addChild(MainCanvas.inputThree);
        MainCanvas.reserved2.setFocused(true);
        inputFocused = true;
      } else if (msgType == 12) {
        // Mode 12 stacks four check boxes one line + 5 pixels apart, each with an action bound to
        // this dialog; only the first takes focus.
        primaryButton = new CheckBox(Strings.getInstance().labelOne);
        primaryButton.x = dialogX + 5;
        primaryButton.y = dialogY + (lines.length + 1) * (TextLayout.measureRenderer.getCount()) + 9;
        primaryButton.colorIndex = 40;
        addChild(primaryButton);
        primaryButton.setFocused(true);
        primaryButton.onSelect = new BackAction(this);
        secondaryButton = new CheckBox(Strings.getInstance().labelTwo);
        secondaryButton.x = dialogX + 5;
        secondaryButton.y = dialogY + (lines.length + 1) * (TextLayout.measureRenderer.getCount()) + 9 + 1 * (TextLayout.measureRenderer.getCount() + 5);
        secondaryButton.colorIndex = 40;
        addChild(secondaryButton);
        secondaryButton.onSelect = new CloseAction4(this);
        tertiaryButton = new CheckBox(Strings.getInstance().labelThree);
        tertiaryButton.x = dialogX + 5;
        tertiaryButton.y = dialogY + (lines.length + 1) * (TextLayout.measureRenderer.getCount()) + 9 + 2 * (TextLayout.measureRenderer.getCount() + 5);
        tertiaryButton.colorIndex = 40;
        addChild(tertiaryButton);
        tertiaryButton.onSelect = new ExitAction2(this);
        quaternaryButton = new CheckBox(Strings.getInstance().labelFour);
        quaternaryButton.x = dialogX + 5;
        quaternaryButton.y = dialogY + (lines.length + 1) * (TextLayout.measureRenderer.getCount()) + 9 + 3 * (TextLayout.measureRenderer.getCount() + 5);
        quaternaryButton.colorIndex = 40;
        addChild(quaternaryButton);
        inputFocused = true;
        quaternaryButton.onSelect = new ResetFlagsAction(this);
      } else if (msgType == 13) {
        // Mode 13 places an input bar above a check box whose select and deselect actions switch a
        // flag through this dialog.
        primaryButton = new CheckBox(Strings.getInstance().editPrefix + " " + playerName);
        primaryButton.x = dialogX + dialogWidth / 8;
        primaryButton.y = dialogY + (lines.length + 3) * (TextLayout.measureRenderer.getCount()) + 15 + TextLayout.measureRenderer.getCount() / 2;
        primaryButton.colorIndex = 40;
        primaryButton.onSelect = new DisableFlagAction(this);
        primaryButton.onDeselect = new EnableFlagAction(this);
        MainCanvas.reserved2 = new MessageBar(Strings.getInstance().inputLabel, "", dialogX + dialogWidth / 8, dialogY + (lines.length + 1) * (TextLayout.measureRenderer.getCount()) + 20, dialogWidth * 3 / 4, 0);
        MainCanvas.reserved2.visible = false;
        addChild(MainCanvas.reserved2);
        MainCanvas.reserved2.setFocused(true);
        addChild(primaryButton);
        MainCanvas.reserved2.showCount = true;
        inputFocused = true;
      }
    }
    // The buttons are spread over a span that reaches width/10 past each side of the screen.
    // Button i is centred at -margin + (i+1)*(width + 2*margin)/(n+1); for width 240 and n = 2 the
    // centres are 72 and 168, so with an 80-pixel button the x positions are 32 and 128.
    if (buttonLabels != null && buttonActions != null) {
      buttonCount = buttonLabels.length;
      buttons = new ActionButton[buttonLabels.length];
      int margin = width / 10;
      for (int index = 0; index < buttonActions.length; index++) {
        buttons[index] = new ActionButton(buttonLabels[index], buttonActions[index], -margin + (index + 1) * (width + margin * 2) / (buttonCount + 1) - nr_buttonwidth / 2, dialogY + dialogHeight - 2 * (TextLayout.measureRenderer.getCount() + 3), nr_buttonwidth, buttonHeight);
        buttons[index].colorIndex = 40;
        addChild(buttons[index]);
      }
      // The first button takes focus only when no mode control has done so.
      if (!inputFocused) {
        buttons[0].setFocused(true);
      }
    }
    firstFrame = true;
    // Only mode 0 starts both timers; every other mode clears the shared countdown so a value left
    // over from an earlier dialog cannot fire.
    if (msgType == 0) {
      countdown = 300;
      closeTimer = 600;
    } else {
      countdown = 0;
    }
  }

  protected final void onRender(Graphics graphics) {
    if (mode != 9 && firstFrame) {
      firstFrame = false;
    }
    if (mode == 0) {
      drawDialog(graphics);
      TextLayout.fallbackRenderer.setIndex(16777215);
      int yOffset = 0;
      for (int i = 0; i < lines.length; i++) {
        if (i == lines.length - 1 && progressPercent > 0) {
          TextLayout.fallbackRenderer.drawText(graphics, lines[i] + " " + String.valueOf(progressPercent) + "%", dialogX + dialogWidth / 2, dialogY + 55 + i * (TextLayout.fallbackRenderer.getCount()) - 10, 1);
        } else {
          TextLayout.fallbackRenderer.drawText(graphics, lines[i], dialogX + dialogWidth / 2, dialogY + 55 + i * (TextLayout.fallbackRenderer.getCount()) - 10, 1);
        }
      }
      // When any child is present, the spinner moves up 5 pixels.
      if (children != null && children.length != 0) {
        yOffset = 5;
      }
      drawSpinner(graphics, dialogX + dialogWidth / 2, dialogY + 15 + 12 - yOffset);
      if (Settings2.showMemory) {
        // Used and total memory in kilobytes, centred and clamped to x ≥ 0, drawn on a black strip
        // at the top.
        String memoryLabel = Settings2.usedMemory / 1024 + "/" + Settings2.totalMemory / 1024 + "KB";
        int labelWidth = TextLayout.renderer.measure(memoryLabel);
        int labelX = originX + (width - labelWidth) / 2;
        if (labelX < 0) {
          labelX = 0;
        }
        graphics.setColor(0);
        graphics.fillRect(labelX - 2, 0, labelWidth + 4, TextLayout.renderer.getCount() + 3);
        MainCanvas.drawRoundedFrame(graphics, MainCanvas.gradientColors[60], labelX - 3, originY, labelWidth + 6, TextLayout.renderer.getCount() + 4, 1);
        TextLayout.fallbackRenderer.drawText(graphics, memoryLabel, originX + width / 2, originY + 2, 1);
      }
    } else {
      drawDialog(graphics);
      TextLayout.fallbackRenderer.setIndex(16777215);
      for (int i = 0; i < lines.length; i++) {
        TextLayout.fallbackRenderer.drawText(graphics, lines[i], dialogX + dialogWidth / 2, dialogY + (i + 1) * (TextLayout.measureRenderer.getCount()), 1);
      }
    }
    // Five swatches show palette entries textSize-2 to textSize+2, with wraparound. At rest the
    // middle swatch shows a gradient; while sliding, every swatch is shifted by slideOffset.
    if (mode == 9) {
      graphics.setColor(MainCanvas.gradientColors[70]);
      graphics.fillRect(dialogX + (dialogWidth - 40 - 30 - 24) / 2 + 1, dialogY + 15 + lines.length * 15, 3 * 30 + 2, 30 + 10 - 2);
      MainCanvas.drawRoundedFrame(graphics, MainCanvas.gradientColors[60], dialogX + (dialogWidth - 40 - 30 - 24) / 2, dialogY + 15 + lines.length * 15 - 1, 3 * 30 + 4, 30 + 10, 1);
      // Clipping to the strip keeps swatches that slide out of it from being drawn; the
      // full-screen clip is restored at the end.
      graphics.setClip(dialogX + (dialogWidth - 40 - 30 - 24) / 2 + 1, dialogY + 15 + lines.length * 15, 3 * 30 + 2, 30 + 10 - 2);
      graphics.setColor(MainCanvas.palette[MainCanvas.textSize]);
      if (slideOffset != 0) {
        graphics.fillRect(dialogX + (dialogWidth - 20) / 2 + slideOffset + 1, dialogY + 15 + lines.length * 15 + 10, 20 - 2, 20 - 2);
        MainCanvas.drawRoundedFrame(graphics, MainCanvas.gradientColors[60], dialogX + (dialogWidth - 20) / 2 + slideOffset, dialogY + 15 + lines.length * 15 - 1 + 10, 20, 20, 1);
      } else {
        MainCanvas.drawVerticalGradient(graphics, dialogX + (dialogWidth - 30) / 2 + slideOffset, dialogY + 15 + lines.length * 15 - 1 + 5, 30, 30, 3);
      }
      // Adding palette.length before the modulo keeps the index non-negative: with 5 colours and
      // textSize 0, this gives (0+5-1)%5 = 4.
      graphics.setColor(MainCanvas.palette[(MainCanvas.textSize + MainCanvas.palette.length - 1) % MainCanvas.palette.length]);
      graphics.fillRect(dialogX + (dialogWidth - 30) / 2 - 20 - 4 + slideOffset, dialogY + 15 + lines.length * 15 + 10, 20 - 2, 20 - 2);
      MainCanvas.drawRoundedFrame(graphics, MainCanvas.gradientColors[60], dialogX + (dialogWidth - 30) / 2 - 20 - 5 + slideOffset, dialogY + 15 + lines.length * 15 - 1 + 10, 20, 20, 1);
      graphics.setColor(MainCanvas.palette[(MainCanvas.textSize + MainCanvas.palette.length - 2) % MainCanvas.palette.length]);
      graphics.fillRect(dialogX + (dialogWidth - 30) / 2 - 40 - 9 + slideOffset, dialogY + 15 + lines.length * 15 + 10, 20 - 2, 20 - 2);
      MainCanvas.drawRoundedFrame(graphics, MainCanvas.gradientColors[60], dialogX + (dialogWidth - 30) / 2 - 40 - 10 + slideOffset, dialogY + 15 + lines.length * 15 - 1 + 10, 20, 20, 1);
      graphics.setColor(MainCanvas.palette[(MainCanvas.textSize + 1) % MainCanvas.palette.length]);
      graphics.fillRect(dialogX + (dialogWidth - 30) / 2 + 30 + 6 + slideOffset, dialogY + 15 + lines.length * 15 + 10, 20 - 2, 20 - 2);
      MainCanvas.drawRoundedFrame(graphics, MainCanvas.gradientColors[60], dialogX + (dialogWidth - 30) / 2 + 30 + 5 + slideOffset, dialogY + 15 + lines.length * 15 - 1 + 10, 20, 20, 1);
      graphics.setColor(MainCanvas.palette[(MainCanvas.textSize + 2) % MainCanvas.palette.length]);
      graphics.fillRect(dialogX + (dialogWidth - 30) / 2 + 30 + 20 + 11 + slideOffset, dialogY + 15 + lines.length * 15 + 10, 20 - 2, 20 - 2);
      MainCanvas.drawRoundedFrame(graphics, MainCanvas.gradientColors[60], dialogX + (dialogWidth - 30) / 2 + 30 + 20 + 10 + slideOffset, dialogY + 15 + lines.length * 15 - 1 + 10, 20, 20, 1);
      // A step of 30 takes six frames. The chosen colour is applied only when the offset lands
      // exactly on zero, which works because 30 is a multiple of 5.
      if (slideOffset > 0) {
        slideOffset -= 5;
        if (slideOffset == 0) {
          MainCanvas.setPaletteColor(MainCanvas.palette[MainCanvas.textSize]);
        }
      } else if (slideOffset < 0) {
        slideOffset += 5;
        if (slideOffset == 0) {
          MainCanvas.setPaletteColor(MainCanvas.palette[MainCanvas.textSize]);
        }
      }
      graphics.setClip(0, 0, MainCanvas.canvasWidth, MainCanvas.canvasHeight);
    }
  }

  /**
   * Fills a gradient inset by 3 pixels and draws two inner frames and one outer frame around the
   * dialog rectangle.
   */
  private void drawDialog(Graphics graphics) {
    MainCanvas.drawHighlightedGradient(graphics, dialogX + 3, dialogY + 3, dialogWidth - 7, dialogHeight - 7, 50, 40);
    MainCanvas.drawRoundedFrame(graphics, MainCanvas.gradientColors[70], dialogX + 2, dialogY + 2, dialogWidth - 4, dialogHeight - 4, 0);
    MainCanvas.drawRoundedFrame(graphics, MainCanvas.gradientColors[70], dialogX + 1, dialogY + 1, dialogWidth - 2, dialogHeight - 2, 0);
    MainCanvas.drawRoundedFrame(graphics, MainCanvas.gradientColors[40], dialogX, dialogY, dialogWidth, dialogHeight, 1);
  }

  /**
   * Modes 0 and 1 send every key to handleMenuKey. In the input modes, -1 and -2 go to
   * handleNavigationKey. -3 and -4 go first to an open option list; when no input bar is open,
   * they step the palette in mode 9 and go to handleMenuKey in the other modes. Every key is then
   * forwarded to the children.
   */
  protected final void dispatchKey(int keyCode) {
    if (mode == 0 || mode == 1) {
      handleMenuKey(keyCode);
    } else if (mode == 14 || mode == 13 || mode == 12 || mode == 3 || mode == 2 || mode == 4 || mode == 5 || mode == 6 || mode == 7 || mode == 8 || mode == 9 || mode == 10) {
      if (keyCode != -1 && keyCode != -2) {
        if (keyCode == -3 || keyCode == -4) {
          if (MainCanvas.optionList != null && MainCanvas.optionList.isFocused()) {
            MainCanvas.optionList.handleKey(keyCode);
          } else if ((MainCanvas.reserved2 == null || !MainCanvas.reserved2.isFocused()) && (MainCanvas.inputTwo == null || !MainCanvas.inputTwo.isFocused())) {
            if (mode == 9) {
              if (keyCode == -3) {
                // -3 steps the palette index back and -4 steps it forward, and the slide offset is
                // set to match the direction.
                MainCanvas.textSize = (MainCanvas.textSize + MainCanvas.palette.length - 1) % MainCanvas.palette.length;
                slideOffset = -30;
              } else {
                MainCanvas.textSize = (MainCanvas.textSize + 1) % MainCanvas.palette.length;
                slideOffset = 30;
              }
            } else {
              handleMenuKey(keyCode);
            }
          }
        }
      } else {
        handleNavigationKey(keyCode);
      }
    }
    forwardKey(keyCode);
  }

  public final void handlePointerPress(int localX, int localY) {
    super.handlePointerPress(localX, localY);
    if (mode == 9) {
      // A tap inside the strip's height that falls left of centre - 20 acts as -3, and one right
      // of centre + 20 acts as -4; the 40-pixel middle band does nothing.
      if (localY > dialogY + 15 + lines.length * 15 && localY < dialogY + 15 + lines.length * 15 + 30 + 10 - 2) {
        if (localX > dialogX + (dialogWidth - 40 - 30 - 24) / 2 + 1 && localX < width / 2 - 20) {
          handleKey(-3);
        } else if (localX > width / 2 + 20) {
          handleKey(-4);
        }
      }
    }
  }

  protected final void onUpdate() {
    super.onUpdate();
    // tickCount grows on every update.
    tickCount++;
    if (countdown > 0) {
      countdown--;
      invalidate();
      // The button is added only on the tick that takes countdown to zero, and only when autoFocus
      // is set and the dialog has no children.
      if (countdown == 0 && autoFocus && (children == null || children.length == 0)) {
        ActionButton okButton;
        if (!advanced) {
          okButton = new ActionButton(Strings.getInstance().okLabel, new ResetAction4(this), (MainCanvas.canvasWidth - nr_buttonwidth) / 2, dialogY + dialogHeight - 2 * TextLayout.measureRenderer.getCount(), nr_buttonwidth, buttonHeight);
        } else {
          // The dialog is grown before the button is placed, so the Back button sits below the
          // existing text.
          dialogHeight += TextLayout.measureRenderer.getCount() + 10;
          okButton = new ActionButton(Strings.getInstance().backLabel, new ReturnToMenuAction2(this), (MainCanvas.canvasWidth - nr_buttonwidth) / 2, dialogY + dialogHeight - 2 * TextLayout.measureRenderer.getCount(), nr_buttonwidth, buttonHeight);
        }
        okButton.colorIndex = 40;
        addChild(okButton);
        okButton.setFocused(true);
      }
    }
    // Mode 0 repaints on every tick, not only while countdown runs.
    if (mode == 0) {
      invalidate();
    }
    // closeTimer is independent of countdown. When it hits zero, the dialog pops itself and shows
    // the closing message.
    if (closeTimer > 0) {
      closeTimer--;
      if (closeTimer == 0) {
        MainCanvas.popDialog();
        MainCanvas.showSimpleMessage(Strings.getInstance().closeMessage);
      }
    }
  }

  /**
   * -6 activates the first button by focusing it and sending -5, and it never reaches
   * super.handleKey. -11 does the same for the last button when there are several; with one button
   * it pops the dialog and then still falls through to super.handleKey. -7 behaves like -11 only
   * while no input bar is open.
   */
  public final void handleKey(int keyCode) {
    if (keyCode == -6 && buttons != null && buttons.length > 0) {
      clearFocus();
      buttons[0].setFocused(true);
      buttons[0].handleKey(-5);
      return;
    } else if (keyCode == -11) {
      if (buttons != null && buttons.length > 1) {
        clearFocus();
        buttons[buttons.length - 1].setFocused(true);
        buttons[buttons.length - 1].handleKey(-5);
        return;
      } else if (buttons != null && buttons.length == 1) {
        MainCanvas.popDialog();
      }
    }
    if (keyCode == -7) {
      if ((MainCanvas.reserved2 == null || !MainCanvas.reserved2.isFocused()) && (MainCanvas.inputTwo == null || !MainCanvas.inputTwo.isFocused()) && (MainCanvas.inputThree == null || !MainCanvas.inputThree.isFocused())) {
        if (buttons != null && buttons.length > 1) {
          clearFocus();
          buttons[buttons.length - 1].setFocused(true);
          buttons[buttons.length - 1].handleKey(-5);
          return;
        } else if (buttons != null && buttons.length == 1) {
          MainCanvas.popDialog();
        }
      } else {
        // Looks up the class by name once and caches it; a missing class is rethrown as
        // NoClassDefFoundError.
        Class targetClass = dialogClass;
        if (targetClass == null) {
          try {
            targetClass = Class.forName("unnamed.Settings");
          } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
          }
          dialogClass = targetClass;
        }
        LogForm.logMessage(targetClass, "Do nothing");
      }
    }
    if (keyCode != -6) {
      super.handleKey(keyCode);
    }
  }

  /**
   * Clone of the static initializer.
   */
  public static void staticClinitSuperClone() {
    // Running this after staticSuperCleaningRoutine restores the size table and the defaults that
    // the routine clears.
    CalraRel.classLoaded("am");
    waveOffsets = new int[]{53, 49, 45, 41, 37, 33, 29, 25, 21, 17, 13, 9, 5, 5, 9, 13, 17, 21, 25, 29, 33, 37, 41, 45, 49, 53};
    waveHeights = new int[]{5, 8, 9, 11, 12, 13, 14, 15, 15, 16, 16, 16, 16, 11, 9, 8, 6, 5, 4, 3, 2, 2, 1, 1, 1, 1};
    waveCount = waveOffsets.length;
    waveSizes = new int[waveCount];
    for (int i = 0; i < waveOffsets.length; i++) {
      int weight = waveHeights[i];
      waveSizes[i] = 6 + 2 * weight / 16;
    }
    countdown = 0;
    tickCount = 0;
    playerName = "";
    progressPercent = 0;
    advanced = false;
  }

  /**
   * Cleans up static resources.
   */
  public static void staticSuperCleaningRoutine() {
    // Zeroes or nulls the shared statics. waveOffsets and waveHeights are kept, and
    // staticClinitSuperClone rebuilds the rest.
    nr_buttonwidth = 0;
    buttonHeight = 0;
    waveCount = 0;
    waveSizes = null;
    countdown = 0;
    tickCount = 0;
    primaryButton = null;
    secondaryButton = null;
    tertiaryButton = null;
    quaternaryButton = null;
    playerName = null;
    progressPercent = 0;
    advanced = false;
    dialogClass = null;
  }

}
