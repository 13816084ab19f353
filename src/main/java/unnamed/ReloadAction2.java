/*
 * Action that opens the settings screen through MainCanvas when run; the menu screen passed to the
 * constructor is ignored.
 */
package unnamed;

import calrarel.CalraRel;

final class ReloadAction2 implements Action {

    static
    {
        CalraRel.classLoaded("el");
    }

    ReloadAction2(MenuScreen menuscreen)
    {
    }

    public final void execute()
    {
        MainCanvas.showSettingsScreen();
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("el");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

}
