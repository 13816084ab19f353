/*
 * Action that rebuilds the owner's close-listener list and then opens its secondary menu with 13
 * and -1.
 */
package unnamed;

import calrarel.CalraRel;

final class BuildMenuAction
    implements Action
{
    static 
    {
        CalraRel.classLoaded("gi");
    }

    private ImageViewScreen owner;

    BuildMenuAction(ImageViewScreen imageviewscreen)
    {
        owner = imageviewscreen;
    }

    public final void execute()
    {
        // Clearing first stops listeners from earlier runs from piling up; the start action is
        // added only while Settings2.startDisabled is false.
        owner.clearCloseListeners();
        if(!Settings2.startDisabled)
        {
            owner.addCloseListener(MainMenuScreen2.startAction);
        }
        owner.addCloseListener(ImageViewScreen.openCommand);
        owner.addCloseListener(ImageViewScreen.backCommand);
        owner.openSecondaryMenu(13, -1);
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("gi");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
