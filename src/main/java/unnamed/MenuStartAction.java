/*
 * Shows a choice dialog titled with the start title. Select runs a new SelectFileAction and Cancel
 * runs the shared MainCanvas.defaultAction, matched to the labels by index.
 */
package unnamed;

import calrarel.CalraRel;

/**
* Shows a select/cancel button menu.
*/
final class MenuStartAction implements Action
{

	static
	{
		CalraRel.classLoaded("nb");
	}
	
    MenuStartAction() { }

    public final void execute()
    {
        String [] menuLabels = { Strings.getInstance().selectText, Strings.getInstance().cancelLabel };
        Action [] menuActions = { new SelectFileAction(this), MainCanvas.defaultAction };
        MainCanvas.showChoiceDialog(Strings.getInstance().startTitle, menuLabels, menuActions, 4);
        // MainCanvas.reserved2 is limited to 140 characters only after the dialog has been shown.
        MainCanvas.reserved2.setMaxLength(140);
    }

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("nb");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
