/*
 * Action that closes the current dialog and shows the localized sentMessage text as a simple
 * message.
 */
package unnamed;

import calrarel.CalraRel;

final class ShowMessageAction implements Action
{

	static
	{
		CalraRel.classLoaded("bs");
	}

	public void execute()
	{
		MainCanvas.closeDialog();
		MainCanvas.showSimpleMessage(
				Strings.getInstance().sentMessage);
	}

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("bs");
	}

	public static void staticSuperCleaningRoutine()
	{
	}
}
