package unnamed;

import calrarel.CalraRel;

final class ResetConnectionAction2 implements Action
{
  private AppContext owner;

  static
  {
    CalraRel.classLoaded("pe");
  }

  ResetConnectionAction2(AppContext parent)
  {
    owner = parent;
  }

  /**
   * The flag is set on the owner before the photo box's albums are asked for, so it is already
   * true when they arrive.
   */
  public final void execute()
  {
    MainCanvas.showChatScreenPrompt();
    owner.resetRequested = true;
    Network.getInstance().openChat(0L, 0);
  }

  public static void staticClinitSuperClone()
  {
    CalraRel.classLoaded("pe");
  }

  public static void staticSuperCleaningRoutine()
  {
  }
}
