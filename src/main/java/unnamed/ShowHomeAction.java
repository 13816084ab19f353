/*
 * Action that closes all dialogs and then shows the alert message with code 13; the record form
 * passed in is ignored.
 */
package unnamed;

import calrarel.CalraRel;

final class ShowHomeAction implements Action {

    static
    {
        CalraRel.classLoaded("du");
    }

    ShowHomeAction(RecordForm recordscreen)
    {
    }

    public final void execute()
    {
        MainCanvas.closeAllDialogs();
        MainCanvas.showAlertMessage((short)13);
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("du");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
