/*
 * Action that pops a dialog, shows the chat screen prompt and resets the Network singleton, in
 * that order. It runs the same steps as ResetSessionAction.
 */
package unnamed;

import calrarel.CalraRel;

final class ResetConnectionAction implements Action
{
	static
	{
		CalraRel.classLoaded("bt");
	}

	public void execute()
	{
		MainCanvas.popDialog();
		MainCanvas.showChatScreenPrompt();
		Network.getInstance().reset();
	}

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("bt");
	}

	public static void staticSuperCleaningRoutine()
	{
	}
}
