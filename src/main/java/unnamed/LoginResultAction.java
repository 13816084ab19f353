/*
 * Applies a login reply in a fixed order: it closes the dialog, shows the chat screen prompt,
 * marks Settings2 as logged in, logs in with the reply token, and stores the user id as a string.
 */
package unnamed;

import calrarel.CalraRel;

/**
* Applies a login reply and logs in with its token.
*/
final class LoginResultAction implements Action
{

	static
	{
		CalraRel.classLoaded("nh");
	}
	
    private final CacheEntry reply;

    LoginResultAction(NetworkListener l, CacheEntry h)
    {
        reply = h;
    }

    public final void execute()
    {
        // Only status 1 stores the token and timestamp on CaptureScreen. The later steps run for
        // every status, so login is attempted even when the status is not 1.
        if(reply.getStatus() == 1)
	    {
            CaptureScreen.title2 = reply.getToken();
            CaptureScreen.timestamp = reply.getTimestamp();
        }
        MainCanvas.popDialog();
        MainCanvas.showChatScreenPrompt();
        Settings2.loggedIn = true;
        Network.getInstance().login(reply.getToken());
        ImageViewScreen.title3 = String.valueOf(reply.getUserId());
    }

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("nh");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
