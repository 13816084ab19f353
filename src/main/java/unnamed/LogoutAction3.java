/*
 * Logs out through the Network singleton, then closes every open dialog. The NetworkListener
 * passed to the constructor is not stored.
 */
package unnamed;

import calrarel.CalraRel;

/**
* Logs out and closes all dialogs.
*/
final class LogoutAction3 implements Action
{

	static
	{
		// Registers this class with CalraRel under "nn" at class initialization.
		CalraRel.classLoaded("nn");
	}
	
    LogoutAction3(NetworkListener l) { }

    public final void execute()
    {
        Network.getInstance().logout();
        MainCanvas.closeAllDialogs();
    }

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("nn");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
