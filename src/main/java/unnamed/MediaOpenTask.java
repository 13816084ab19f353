package unnamed;

import calrarel.CalraRel;

/** Final Action that handles a link: opens it, then for media links sets
 * the matching (photoOpened/videoOpened/audioOpened) flag. */
final class MediaOpenTask
  implements Action
{

  private final Attachment[] links;
  private final int index;

  /**
   * The item argument is not stored.
   */
  MediaOpenTask(MessageItem item, Attachment[] links, int index) {
    this.links = links;
    this.index = index;
  }

  /** Opens the link through MainCanvas.handleLink, then flips the matching
   * {@code *Opened} static flag for photo, video and audio links. */
  public final void execute() {
    MainCanvas.handleLink(links[index], MainCanvas.getInstance(), false);
    if (links[index].getType().equals("openphoto")) {
      Settings2.photoOpened = true;
      return;
    }
    if (links[index].getType().equals("openvideo")) {
      Settings2.videoOpened = true;
      return;
    }
    if (links[index].getType().equals("openaudio"))
      Settings2.audioOpened = true;
  }
  public static void staticSuperCleaningRoutine() {
  }
  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("ja");
  }

  static  {
    CalraRel.classLoaded("ja");
  }
}
