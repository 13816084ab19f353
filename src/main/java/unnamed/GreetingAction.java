/*
 * Action that closes the current dialog and shows a simple message: the media-sent text, a space,
 * then MainCanvas.clientId, which PasswordSubmitAction sets from the typed code.
 */
package unnamed;

import calrarel.CalraRel;

final class GreetingAction implements Action
{

	static
	{
		CalraRel.classLoaded("br");
	}

	public void execute()
	{
		MainCanvas.closeDialog();
		MainCanvas.showSimpleMessage(
			Strings.getInstance().mediaSentBySmsText + " " + MainCanvas.clientId);
	}

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("br");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
