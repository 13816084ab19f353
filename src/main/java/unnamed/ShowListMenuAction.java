/*
 * Action that opens a four-mode choice dialog for the status message, with OK running
 * ListMenuItems and cancel running the default action.
 */
package unnamed;

import calrarel.CalraRel;

final class ShowListMenuAction implements Action {
    final MenuScreen game;

    static
    {
        CalraRel.classLoaded("dr");
    }

    ShowListMenuAction(MenuScreen game)
    {
        this.game = game;
    }

    public final void execute()
    {
        
        String labels[] = {
            Strings.getInstance().okLabel, Strings.getInstance().cancelLabel
        };

        Action actions[] = new Action[2];
        actions[0] = new ListMenuItems(this);
        actions[1] = MainCanvas.defaultAction;
        MainCanvas.showChoiceDialog(Strings.getInstance().statusMessageText, labels, actions, 4);
        // The limit and the prefill are applied to the shared reserved2 field after the dialog
        // opens, so the last message appears as starting text capped at 140 characters.
        MainCanvas.reserved2.setMaxLength(140);
        if (MainCanvas.lastMessage != null)
            MainCanvas.reserved2.setText(MainCanvas.lastMessage);
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("dr");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

}
