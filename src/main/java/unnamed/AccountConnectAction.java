/*
 * Action that connects the stored account through the Network singleton with the given protocol.
 * It then starts that protocol's game in the chat window and closes all open dialogs, in that
 * order.
 */
package unnamed;

import calrarel.CalraRel;

final class AccountConnectAction implements Action
{

	private final String accountName;
	private final int protocolId;
	
	static
	{
		CalraRel.classLoaded("bn");
	}
	
	AccountConnectAction(String accountName, int protocolId)
	{
		this.accountName = accountName;
		this.protocolId = protocolId;
	}

	public void execute()
	{
		// protocolId is narrowed to short here and on the next line, so values outside the short
		// range wrap.
		Network.getInstance().connect(accountName, (short)protocolId);
		MainCanvas.chatWindowScreen.startGame((short)protocolId);
		MainCanvas.closeAllDialogs();
	}

	/**
	 * Repeats the static initializer's CalraRel.classLoaded call with the same tag.
	 */
	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("bn");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
