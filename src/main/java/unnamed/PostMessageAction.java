/*
 * Closes the dialog first, then sends the message to conversation recordId with its type. Finally
 * it adds the message to the current chats screen through notifyNewChat.
 */
package unnamed;

import calrarel.CalraRel;

/**
* Posts a message and adds it to the chats screen.
*/
final class PostMessageAction implements Action
{

	static
	{
		CalraRel.classLoaded("nx");
	}
	
    private final long recordId;
    private final String message;
    private final short type;

    PostMessageAction(NetworkListener l, long id, String s, short kind)
    {
        recordId = id;
        message = s;
        type = kind;
    }

    public final void execute()
    {
        // MainCanvas.curtChatsScreen must be non-null when this runs, or the last step throws
        // after the message has already been sent.
        MainCanvas.popDialog();
        Network.getInstance().sendToConversation(recordId, message, type);
        MainCanvas.curtChatsScreen.notifyNewChat(message, recordId, type);
    }

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("nx");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
