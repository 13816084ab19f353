/*
 * Closes the open dialog and then shows the sentMessage notice; InviteCommandListener uses it as
 * the callback of its message dialog.
 */
package unnamed;

import calrarel.CalraRel;

final class DismissAction2 implements Action
{

    public final void execute()
    {
        MainCanvas.closeDialog();
        MainCanvas.showSimpleMessage(Strings.getInstance().sentMessage);
    }


    static 
    {
        CalraRel.classLoaded("gp");
    }

    DismissAction2(InviteCommandListener invitecommandlistener)
    {
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("gp");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
