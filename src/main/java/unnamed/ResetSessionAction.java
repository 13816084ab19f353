/*
 * Action that pops a dialog, shows the chat screen prompt and resets the Network singleton, in
 * that order. It runs the same steps as ResetConnectionAction.
 */
package unnamed;

import calrarel.CalraRel;

final class ResetSessionAction implements Action
{
	static
	{
		CalraRel.classLoaded("bp");
	}

	public void execute()
	{
		MainCanvas.popDialog();
		MainCanvas.showChatScreenPrompt();
		Network.getInstance().reset();
	}

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("bp");
	}

	public static void staticSuperCleaningRoutine()
	{
	}
}
