/*
 * Action that closes all open dialogs through MainCanvas when run; the record form passed to the
 * constructor is not kept.
 */
package unnamed;

import calrarel.CalraRel;

final class OpenMainMenuAction implements Action {

    static
    {
        CalraRel.classLoaded("dn");
    }

    OpenMainMenuAction(RecordForm recordscreen)
    {
    }

    public final void execute()
    {
        MainCanvas.closeAllDialogs();
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("dn");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
