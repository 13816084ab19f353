/*
 * Validates the profile screen's inputs. Only if they pass, it shows the chat screen prompt and
 * submits the name, subtitle and status date through the Network singleton.
 */
package unnamed;

import calrarel.CalraRel;

/**
* Validates the profile form and submits its values.
*/
final class SubmitLoginAction implements Action
{

	static
	{
		CalraRel.classLoaded("np");
	}
	
    private ProfileScreen screen;
    
    SubmitLoginAction(ProfileScreen p)
    {
        screen = p;
    }

    public final void execute()
    {
        if(ProfileScreen.validateInputs(screen))
	    {
            MainCanvas.showChatScreenPrompt();
            // The date is boxed as a Long and the fourth argument is always null. Nothing is sent
            // when validation fails.
            Network.getInstance().submit(ProfileScreen.getNameField(screen).getText(), ProfileScreen.getSubtitleField(screen).getText(), new Long(ProfileScreen.getStatusItem(screen).getDate()), null);
        }
    }

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("np");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
