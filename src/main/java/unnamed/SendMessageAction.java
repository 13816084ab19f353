/*
 * Sends the stored message to conversation recordId with its type, then closes the top dialog.
 * Unlike PostMessageAction, it sends before closing and does not notify the chats screen.
 */
package unnamed;

import calrarel.CalraRel;

/**
* Sends a message and closes the top dialog.
*/
final class SendMessageAction implements Action
{

	static
	{
		// Registers this class with CalraRel under "nw" at class initialization.
		CalraRel.classLoaded("nw");
	}
	
    private final long recordId;
    private final String message;
    private final short type;

    SendMessageAction(NetworkListener l, long id, String s, short kind)
    {
        recordId = id;
        message = s;
        type = kind;
    }

    public final void execute()
    {
        Network.getInstance().sendToConversation(recordId, message, type);
        MainCanvas.popDialog();
    }

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("nw");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
