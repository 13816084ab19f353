/*
 * Action that opens the settings screen through MainCanvas when run; the login screen passed to
 * the constructor is ignored.
 */
package unnamed;

import calrarel.CalraRel;

final class ShowDataAction implements Action
{

    static
    {
        CalraRel.classLoaded("eb");
    }

    ShowDataAction(LoginScreen loginscreen)
    {
    }

    public final void execute()
    {
        MainCanvas.showSettingsScreen();
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("eb");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

}
