/*
 * Action that marks the me screen active, shows the chat screen prompt and asks Network to open a
 * chat named after the owner panel's current item, passing 0 and false.
 */
package unnamed;

import calrarel.CalraRel;

final class SaveAndExitAction
    implements Action
{
    static 
    {
        CalraRel.classLoaded("gd");
    }

    private MenuScreen owner;

    SaveAndExitAction(MenuScreen menuscreen)
    {
        owner = menuscreen;
    }

    public final void execute()
    {
        MainCanvas.markMeScreenActive();
        MainCanvas.showChatScreenPrompt();
        Network.getInstance().openChat(owner.contentPanel.getCurrentItem().getName(), 0, false);
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("gd");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
