package unnamed;

import calrarel.CalraRel;

/**
* Closes the dialog, shows the chat screen prompt and refreshes the list.
*/
final class ReloadGameAction implements Action
{

	static
	{
		CalraRel.classLoaded("ng");
	}
	
    ReloadGameAction(NetworkListener l) { }

    public final void execute()
    {
	   // The dialog is popped before the prompt shows, and closeDialog runs last after the list
	   // refresh.
	   MainCanvas.popDialog();
	   MainCanvas.showChatScreenPrompt();
	   MainCanvas.curtChatsScreen.removeChatsOfType((short) 1);
	   MainCanvas.refreshYahooList();
	   MainCanvas.closeDialog();
    }

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("ng");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
