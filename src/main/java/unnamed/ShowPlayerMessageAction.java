/*
 * Action that shows the current contact's status message in a dialog with a back button, and does
 * nothing when the contact has no status text.
 */
package unnamed;

import calrarel.CalraRel;

final class ShowPlayerMessageAction implements Action {
    private MenuScreen game;

    static
    {
        CalraRel.classLoaded("di");
    }

    ShowPlayerMessageAction(MenuScreen game)
    {
        this.game = game;
    }

    public final void execute()
    {
        Contact contact;

        // The current item is cast to Contact; with name X and status hi the dialog text is X:
        // "hi".
        if ((contact = (Contact) game.contentPanel.getCurrentItem()).getStatusMsg() == null
                || contact.getStatusMsg().length() <= 0)
            return;
        MainCanvas.showSimpleDialog(contact.getDisplayName() + ": " + "\"" + contact.getStatusMsg() + "\"" +
                "", Strings.getInstance().backLabel, MainCanvas.defaultAction, 1);
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("di");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
