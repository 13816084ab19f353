package unnamed;

import calrarel.CalraRel;

/**
* Closes the chat window if its room has the given name, then closes all dialogs.
*/
final class DisconnectIfCurrentAction implements Action
{

	static
	{
		CalraRel.classLoaded("nk");
	}
	
    private final String targetName;

    DisconnectIfCurrentAction(NetworkListener l, String s)
    {
        targetName = s;
    }

    public final void execute()
    {
        // Only a chat window whose room name exactly matches is closed. Dialogs are closed either
        // way.
        if(MainCanvas.chatWindowScreen != null && MainCanvas.chatWindowScreen.currentContact.getName().equals(targetName))
	    {
            MainCanvas.chatWindowScreen.close();
        }
        MainCanvas.closeAllDialogs();
    }

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("nk");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
