/*
 * Action that opens a yes/cancel dialog with the logout confirmation text, where yes runs a
 * ReloadAction4 built from this action.
 */
package unnamed;

import calrarel.CalraRel;

final class ShowConfirmAction implements Action {
    final MainMenuScreen3 owner;

    static
    {
        CalraRel.classLoaded("ei");
    }

    ShowConfirmAction(MainMenuScreen3 mainmenuscreen3)
    {
        owner = mainmenuscreen3;
    }

    public final void execute()
    {
        String labels[] = new String[2];
        labels[0] = Strings.getInstance().yesLabel;
        labels[1] = Strings.getInstance().cancelLabel;
        Action actions[] = new Action[2];
        // Index 0 pairs the yes label with ReloadAction4, and index 1 pairs cancel with the shared
        // default action.
        actions[0] = new ReloadAction4(this);
        actions[1] = MainCanvas.defaultAction;
        MainCanvas.showChoiceDialog(Strings.getInstance().confirmLogoutText, labels, actions, 1);
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("ei");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

}
