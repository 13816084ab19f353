/*
 * An action that calls AppContext.startReply with an empty string and 0L when it is executed.
 */
package unnamed;

import calrarel.CalraRel;

final class ClearCacheAction implements Action
{
  static
  {
    CalraRel.classLoaded("pf");
  }

  ClearCacheAction(AppContext parent)
  {
  }

  public final void execute()
  {
    AppContext.startReply("", 0L);
  }

  public static void staticClinitSuperClone()
  {
    CalraRel.classLoaded("pf");
  }

  public static void staticSuperCleaningRoutine()
  {
  }
}
