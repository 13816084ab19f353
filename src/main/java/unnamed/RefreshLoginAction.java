package unnamed;

import calrarel.CalraRel;

/**
* Closes all dialogs, shows the chat screen prompt and refreshes the network state.
*/
final class RefreshLoginAction implements Action
{

	static
	{
		CalraRel.classLoaded("nj");
	}
	
    RefreshLoginAction(NetworkListener l) { }

    public final void execute()
    {
        // Every dialog is closed so that the prompt shows on a clear stack.
        MainCanvas.closeAllDialogs();
        MainCanvas.showChatScreenPrompt();
        MainCanvas.setLongTimeout();
        Network.getInstance().refresh();
    }

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("nj");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
