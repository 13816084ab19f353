/*
 * Shows a Yes/Cancel choice dialog asking whether to remove the avatar.
 */
package unnamed;

import calrarel.CalraRel;

/**
* Asks for confirmation before clearing the profile image.
*/
final class ShowConfirmAction2 implements Action
{

	static
	{
		CalraRel.classLoaded("no");
	}
	
    /**
     * Package-visible so that ConfirmedAction can reach the screen through this object.
     */
    final ProfileScreen loginScreen;

    ShowConfirmAction2(ProfileScreen p)
    {
        loginScreen = p;
    }

    public final void execute()
    {
        // Actions and labels match by index. Yes runs a new ConfirmedAction and Cancel runs the
        // shared defaultAction.
        Action a[] = { new ConfirmedAction(this), MainCanvas.defaultAction };
        String as[] = { Strings.getInstance().yesLabel, Strings.getInstance().cancelLabel };
        MainCanvas.showChoiceDialog(Strings.getInstance().confirmRemoveAvatarText, as, a, 1);
    }

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("no");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
