/*
 * Action that shows the wait text as a dialog message and asks Network to reload the owner panel's
 * current item by name.
 */
package unnamed;

import calrarel.CalraRel;

final class ReloadAction3
    implements Action
{
    static 
    {
        CalraRel.classLoaded("ge");
    }

    private MenuScreen owner;

    ReloadAction3(MenuScreen menuscreen)
    {
        owner = menuscreen;
    }

    public final void execute()
    {
        MainCanvas.showDialogMessage(Strings.getInstance().waitText);
        // The current item is read at execute time, so whatever is selected then is reloaded.
        Network.getInstance().reload(owner.contentPanel.getCurrentItem().getName());
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("ge");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
