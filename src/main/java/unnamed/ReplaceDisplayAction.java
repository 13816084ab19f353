/*
 * Action that pops the current dialog and then passes the stored attachment and screen to
 * MainCanvas.handleLinkDirect; the pop always comes first. Its body is the same as
 * SwitchDisplayAction's.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

import calrarel.CalraRel;

final class ReplaceDisplayAction implements Action
{

	private final Attachment handler;
	private final Displayable screen;
	
	static
	{
		CalraRel.classLoaded("bv");
	}
	
	ReplaceDisplayAction(Attachment handler, Displayable screen)
	{
		this.handler = handler;
		this.screen = screen;
	}

	public void execute()
	{
		MainCanvas.popDialog();
		MainCanvas.handleLinkDirect(handler, screen);				
	}

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("bv");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
