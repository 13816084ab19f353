package unnamed;

import calrarel.CalraRel;

/** Final Action that handles a link: opens it, then for media links sets
 * the matching (photoOpened/videoOpened/audioOpened) flag. */
final class MediaOpenTask
  implements Action
{

  private final Link[] links;
  private final int index;

  /**
   * The item argument is not stored.
   */
  MediaOpenTask(MessageItem item, Link[] links, int index) {
    this.links = links;
    this.index = index;
  }

  /** Opens the link through App.handleLink, then flips the matching
   * {@code *Opened} static flag for photo, video and audio links. */
  public final void execute() {
    App.handleLink(links[index], App.getInstance(), false);
    if (links[index].getType().equals("openphoto")) {
      GameState.photoOpened = true;
      return;
    }
    if (links[index].getType().equals("openvideo")) {
      GameState.videoOpened = true;
      return;
    }
    if (links[index].getType().equals("openaudio"))
      GameState.audioOpened = true;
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
