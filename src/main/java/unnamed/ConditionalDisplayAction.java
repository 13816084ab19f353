/*
 * Action that pops the current dialog and, only when built with showScreen true, makes nextScreen
 * the MIDlet's current display.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Displayable;

import calrarel.CalraRel;

final class ConditionalDisplayAction implements Action
{

	private final boolean showScreen;
	private final Displayable nextScreen;
	
	static
	{
		CalraRel.classLoaded("bw");
	}
	
	ConditionalDisplayAction(boolean showScreen, Displayable nextScreen)
	{
		this.showScreen = showScreen;
		this.nextScreen = nextScreen;
	}

	public void execute()
	{
		// The pop runs in both cases, so with a false flag the action only dismisses the dialog.
		MainCanvas.popDialog();
		if (showScreen)
			OlaMEMIDlet.display.setCurrent(nextScreen);
	}

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("bw");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
