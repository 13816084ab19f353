/*
 * Shows the chat-screen prompt first, then asks the Network singleton to refresh the list.
 */
package unnamed;

import calrarel.CalraRel;

final class RefreshListAction implements Action
{
  static
  {
    CalraRel.classLoaded("pc");
  }

  RefreshListAction(MenuScreen2 parent)
  {
  }

  public final void execute()
  {
    MainCanvas.showChatScreenPrompt();
    Network.getInstance().refreshList();
  }

  public static void staticClinitSuperClone()
  {
    CalraRel.classLoaded("pc");
  }

  public static void staticSuperCleaningRoutine()
  {
  }
}
