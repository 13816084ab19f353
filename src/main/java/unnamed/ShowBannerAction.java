/*
 * Closes the profile screen, then pops the top dialog, in that order. The NetworkListener argument
 * is not stored.
 */
package unnamed;

import calrarel.CalraRel;

/**
* Closes the profile screen and the top dialog.
*/
final class ShowBannerAction implements Action
{

	static
	{
		// Registers this class with CalraRel under "ns".
		CalraRel.classLoaded("ns");
	}
	
    ShowBannerAction(NetworkListener l) { }

    public final void execute()
    {
        MainCanvas.closeProfileScreenFinal();
        MainCanvas.popDialog();
    }

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("ns");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
