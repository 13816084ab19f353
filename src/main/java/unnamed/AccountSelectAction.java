/*
 * Action that selects an account on the network, sets the game type of that account's type-0 chat
 * to 0, and then pops one dialog.
 */
package unnamed;

import calrarel.CalraRel;

final class AccountSelectAction implements Action
{

	private final String accountName;
	private final int protocolId;
	
	static
	{
		CalraRel.classLoaded("bo");
	}
	
	AccountSelectAction(String accountName, int protocolId)
	{
		this.accountName = accountName;
		this.protocolId = protocolId;
	}

	public void execute()
	{
		Network.getInstance().selectAccount(accountName, (short)protocolId);
    	
    	// The result is used without a null check, so a type-0 chat for accountName must already
    	// exist when execute runs.
    	ChatContent chat = MainCanvas.curtChatsScreen.findChat(accountName, (short)0);
    	chat.gameType = 0;
    	
    	MainCanvas.popDialog();		
	}

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("bo");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
