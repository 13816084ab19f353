/*
 * Closes the open dialog and then shows the sentMessage notice.
 */
package unnamed;

import calrarel.CalraRel;

final class ResetAction3 implements Action
{

    public final void execute()
    {
        MainCanvas.closeDialog();
        MainCanvas.showSimpleMessage(Strings.getInstance().sentMessage);
    }

    static 
    {
        CalraRel.classLoaded("gr");
    }

    ResetAction3(SubmitForm inviteForm)
    {
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("gr");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
