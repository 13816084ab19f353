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
   * The flag is set on the owner before connect is called, so it is already true when the
   * connection starts.
   */
  public final void execute()
  {
    MainCanvas.showChatScreenPrompt();
    owner.resetRequested = true;
    Network.getInstance().connect(0, false);
  }

  public static void staticClinitSuperClone()
  {
    CalraRel.classLoaded("pe");
  }

  public static void staticSuperCleaningRoutine()
  {
  }
}
