/*
 * Closes the topmost dialog through MainCanvas.popDialog when executed. The constructor accepts a
 * NetworkListener but does not keep it.
 */
package unnamed;

import calrarel.CalraRel;

/**
* Closes the top dialog.
*/
final class CloseWindowAction implements Action
{

	/**
	 * Registers this class with CalraRel under "ni" at class initialization.
	 */
	static
	{
		CalraRel.classLoaded("ni");
	}
	
    CloseWindowAction(NetworkListener l) { }

    public final void execute()
    {
        MainCanvas.popDialog();
    }

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("ni");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
