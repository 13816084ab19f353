/*
 * Closes the profile screen through MainCanvas.closeProfileScreenFinal. The ProfileScreen passed
 * to the constructor is not stored.
 */
package unnamed;

import calrarel.CalraRel;

/**
* Closes the profile screen.
*/
final class OpenMainAction implements Action
{

	/**
	 * Registers this class with CalraRel under "nv" at class initialization.
	 */
	static
	{
		CalraRel.classLoaded("nv");
	}
	
    OpenMainAction(ProfileScreen l)
    {
    }

    public final void execute()
    {
        MainCanvas.closeProfileScreenFinal();
    }

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("nv");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
