/*
 * Action that replaces the owner's close listeners with the cancel, panel and help commands, in
 * that order, and then opens the same secondary menu with 13 and -1.
 */
package unnamed;

import calrarel.CalraRel;

final class BuildOptionsMenuAction
    implements Action
{
    static 
    {
        CalraRel.classLoaded("gm");
    }

    private ImageViewScreen owner;

    BuildOptionsMenuAction(ImageViewScreen imageviewscreen)
    {
        owner = imageviewscreen;
    }

    public final void execute()
    {
        // Cleared first so each run starts from exactly these three listeners.
        owner.clearCloseListeners();
        owner.addCloseListener(ImageViewScreen.cancelCommand);
        owner.addCloseListener(ImageViewScreen.getPanelCommand());
        owner.addCloseListener(ImageViewScreen.getHelpCommand());
        owner.openSecondaryMenu(13, -1);
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("gm");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
