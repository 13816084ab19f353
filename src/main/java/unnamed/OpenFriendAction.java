/*
 * Action that opens a view for the current content item when that item is a CacheEntry with type
 * code 9, and otherwise shows the record-failed message.
 */
package unnamed;

import calrarel.CalraRel;

final class OpenFriendAction implements Action {
    private MainMenuScreen2 screen;

    static
    {
        CalraRel.classLoaded("ec");
    }

    OpenFriendAction(MainMenuScreen2 mainmenuscreen2)
    {
        screen = mainmenuscreen2;
    }

    public final void execute()
    {
        CacheEntry cacheentry;
        // The current item is cast to CacheEntry; only type code 9 shows the prompt and opens
        // CaptureScreen.title2 with argument 0.
        if ((cacheentry = (CacheEntry) screen.contentPanel.getCurrentItem()).getTypeCode() == 9)
        {
            MainCanvas.showChatScreenPrompt();
            Network.getInstance().openView(CaptureScreen.title2, (short)0);
            return;
        } else
        {
            MainCanvas.showSimpleMessage(Strings.getInstance().recordFailedMsg);
            return;
        }
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("ec");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
