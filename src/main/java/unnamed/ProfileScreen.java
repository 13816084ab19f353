/*
 * Builds a profile screen from a username, full name, bio, expiry, avatar bytes and an access
 * flag. It stacks a photo item, two text bars and a date panel vertically. The text bars stay
 * editable, and the submit and secondary buttons are added, only when the profile belongs to
 * MainCanvas.currentUser; the close button is always added. Static accessors and validateInputs
 * let action classes read the fields and reject empty text.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

public final class ProfileScreen extends ScrollScreen {

  private MessageBar nameField;
  private MessageBar subtitleField;
  private DateFieldPanel statusItem;
  private ImageItem imageItem;
  private Image image;
  private MenuItem primaryButton;
  private MenuItem closeButton;
  private byte[] imageBytes;
  private MenuItem secondaryButton;
  private int itemWidth;
	
  public boolean modified = false;

  private String screenName;

  static {
    CalraRel.classLoaded("at");
  }

  public ProfileScreen(String username, String fullName, String bio,
                       long expiry, byte[] avatar, byte access) {
    // Null arguments get defaults: the username becomes the current user, the full name becomes
    // the username, and the bio becomes a fixed string.
    if (username == null) username = MainCanvas.currentUser;
    if (fullName == null) fullName = username;
    if (bio == null) bio = "09";
    this.screenName = username;
    this.imageBytes = avatar;
    if (imageBytes != null) {
      // Image.createImage throws IllegalArgumentException if the bytes cannot be decoded as an
      // image.
      image = Image.createImage(imageBytes, 0, imageBytes.length);
    } else {
      image = null;
    }
    menuHeight = 76;
    // The text items are 5/6 of the screen width and centred. Example: width 240 gives itemWidth
    // 200 and a left offset of 20.
    itemWidth = width * 5 / 6;
    if (image != null) {
      imageItem = new ImageItem(image, (width - image.getWidth()) / 2,
                                0);
    } else {
      imageItem = new ImageItem(image,
                                (width - ImageItem.defaultSize) /
                                2, 0);
    }
    imageItem.caption = Strings.getInstance().photoCaption;
    imageItem.colorIndex = menuHeight;
    addChild(imageItem);
    imageItem.focusable = true;

    nameField =
        new MessageBar(Strings.getInstance().nameLabel, fullName,
                          (width - itemWidth) / 2, 0, itemWidth, 0);
    nameField.setMaxLength(127);
    nameField.colorIndex = menuHeight;
    addChild(nameField);
    nameField.setFocused(true);

    String caption = Strings.getInstance().phoneLabel;
    // This check is case-sensitive, while the button check below compares lower-cased names.
    if (username.equals(MainCanvas.currentUser)) {
      if (access == 0)
        caption += " (" + Strings.getInstance().statusSuffixA + ")";
      else
        caption += " (" + Strings.getInstance().statusSuffixB + ")";
    }

    subtitleField = new MessageBar(caption, bio, (width - itemWidth) / 2, 0, itemWidth, 1);
    subtitleField.setMaxLength(20);
    subtitleField.colorIndex = menuHeight;
    addChild(subtitleField);
    statusItem = new DateFieldPanel(Strings.getInstance().dateTitle, (width - itemWidth) / 2, 0);
    statusItem.colorIndex = menuHeight;
    // An expiry of 0 restores the panel's defaults. The panel is added only when an expiry is set
    // or the profile is the user's own, although layoutItems positions it either way.
    if (expiry != 0)
      statusItem.setDate(expiry);
    else
      statusItem.restoreDefaults();
    if (expiry != 0 || username.equals(MainCanvas.currentUser))
      addChild(statusItem);

    // only the own profile can be edited
    if (!username.equals(MainCanvas.currentUser)) {
      nameField.enabled = false;
      subtitleField.enabled = false;
    }

    layoutItems();

    if (screenName == null ||
        screenName.toLowerCase().equals(MainCanvas.currentUser.toLowerCase())) {
      primaryButton =
          new MenuItem(Strings.getInstance().primaryButtonLabel,
                   new SubmitLoginAction(this));
      addOpenListener(primaryButton);
      secondaryButton =
          new MenuItem(Strings.getInstance().secondaryButtonLabel,
                    new ShowConfirmAction2(this));
      addOpenListener(secondaryButton);
    }
    closeButton =
        new MenuItem(Strings.getInstance().closeText, new OpenMainAction(this));
    addOpenListener(closeButton);
  }

  protected final void layoutItems() {
    // Stack the items vertically below the image
    imageItem.y = scrollPos + padding + 8;
    nameField.y = imageItem.y + imageItem.height + 25;
    subtitleField.y = nameField.y + padding + (TextLayout.renderer.getCount() * 2) + 4;
    
    statusItem.y = subtitleField.y + padding + (TextLayout.renderer.getCount() * 2) + 4;
    updateScrollBar();
  }

  public final String getScreenName() { return "profileScreen"; }

  static boolean validateInputs(ProfileScreen instance) {
    // Children are walked in order. The first MessageBar whose text is empty after trimming gets a
    // notification and the focus, and the method returns false. Disabled bars are checked as well.
    for (int j = 0; j < instance.children.length; j++) {
      if (instance.children[j] instanceof MessageBar && 
               TextLayout.trimSpaces(
                 ((MessageBar)instance.children[j]).getText()).length() == 0) {
          MainCanvas.pushNotification(Strings.getInstance().
                  emptyFieldText, 5);
          instance.clearFocus();
          instance.children[j].setFocused(true);
          instance.invalidate();
          return false;
      }
    }
    return true;
  }

  static MessageBar getNameField(ProfileScreen instance) { return instance.nameField; }


  static MessageBar getSubtitleField(ProfileScreen instance) { return instance.subtitleField; }


  static DateFieldPanel getStatusItem(ProfileScreen instance) { return instance.statusItem; }


  /**
   * The value argument is ignored; the image is always cleared to null.
   */
  static void clearImage(ProfileScreen instance, Image value) { instance.image = null; }


  static ImageItem getImageItem(ProfileScreen instance) { return instance.imageItem; }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("at");
  }

  public static void staticSuperCleaningRoutine() {}

}
