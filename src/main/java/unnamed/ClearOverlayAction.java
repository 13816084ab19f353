/*
 * Closes the topmost dialog through MainCanvas.popDialog when executed. The NetworkListener passed
 * to the constructor is ignored.
 */
package unnamed;

import calrarel.CalraRel;

/**
* Closes the top dialog.
*/
final class ClearOverlayAction implements Action
{

	/**
	 * Registers this class with CalraRel under the name "nl" when the class is initialized.
	 */
	static
	{
		CalraRel.classLoaded("nl");
	}
	
	ClearOverlayAction(NetworkListener l) { }

	public final void execute()
	{
		MainCanvas.popDialog();
	}

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("nl");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
