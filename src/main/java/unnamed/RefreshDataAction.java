/*
 * An action that calls MainCanvas.closeMeScreen when it is executed.
 */
package unnamed;

import calrarel.CalraRel;

final class RefreshDataAction implements Action
{
  static
  {
    CalraRel.classLoaded("pg");
  }

  RefreshDataAction(AppContext parent)
  {
  }

  public final void execute()
  {
    MainCanvas.closeMeScreen();
  }

  public static void staticClinitSuperClone()
  {
    CalraRel.classLoaded("pg");
  }

  public static void staticSuperCleaningRoutine()
  {
  }
}
