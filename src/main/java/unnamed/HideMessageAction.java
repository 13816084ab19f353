/*
 * Closes the topmost dialog through MainCanvas.popDialog. The constructor's NetworkListener
 * argument is not stored.
 */
package unnamed;

import calrarel.CalraRel;

/**
* Closes the top dialog.
*/
final class HideMessageAction implements Action
{

	/**
	 * Registers this class with CalraRel under "nz" at class initialization.
	 */
	static
	{
		CalraRel.classLoaded("nz");
	}
	
    HideMessageAction(NetworkListener l) { }

    public final void execute()
    {
        MainCanvas.popDialog();
    }

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("nz");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
