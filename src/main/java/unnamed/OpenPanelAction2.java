/*
 * An action that closes the game box through MainCanvas when it is executed.
 */
package unnamed;

import calrarel.CalraRel;

final class OpenPanelAction2 implements Action
{
  static
  {
    CalraRel.classLoaded("pd");
  }

  OpenPanelAction2(MenuScreen2 parent)
  {
  }

  public final void execute()
  {
    MainCanvas.closeGameBox();
  }

  public static void staticClinitSuperClone()
  {
    CalraRel.classLoaded("pd");
  }

  public static void staticSuperCleaningRoutine()
  {
  }
}
