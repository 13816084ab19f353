/*
 * Closes the topmost dialog through MainCanvas.popDialog. The NetworkListener given to the
 * constructor is not stored.
 */
package unnamed;

import calrarel.CalraRel;

/**
* Closes the top dialog.
*/
final class DismissPanelAction implements Action
{

	/**
	 * Registers this class with CalraRel under "ny" at class initialization.
	 */
	static
	{
		CalraRel.classLoaded("ny");
	}
	
    DismissPanelAction(NetworkListener l) { }

    public final void execute()
    {
        MainCanvas.popDialog();
    }

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("ny");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
