/*
 * Action that shows the about screen through MainCanvas when run; the menu screen passed to the
 * constructor is ignored.
 */
package unnamed;

import calrarel.CalraRel;

final class ShowAboutAction implements Action {

    static
    {
        CalraRel.classLoaded("ek");
    }

    ShowAboutAction(MainMenuScreen3 mainmenuscreen3)
    {
    }

    public final void execute()
    {
        MainCanvas.showAboutScreen();
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("ek");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

}
