/*
 * Runs after the user confirms removing the avatar. It clears the image on the owner's
 * ProfileScreen and nulls that screen's image item, sends an all-zero one-byte array with short
 * argument 0, then closes the dialog.
 */
package unnamed;

import calrarel.CalraRel;

/**
* Clears the profile image and sends an empty one.
*/
final class ConfirmedAction implements Action
{

	static
	{
		CalraRel.classLoaded("nu");
	}
	
    private ShowConfirmAction2 owner;
    
    ConfirmedAction(ShowConfirmAction2 l)
    {
        // The owner is read at execute time, so execute uses its current loginScreen.
        owner = l;
    }

    public final void execute()
    {
        ProfileScreen.clearImage(owner.loginScreen, null);
        ProfileScreen.getImageItem(owner.loginScreen).image = null;
        Network.getInstance().send(new byte[1], (short) 0);
        MainCanvas.popDialog();
    }

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("nu");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
