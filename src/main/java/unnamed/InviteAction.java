/*
 * Action that sends an invitation for a room, using the room's child names and the message typed
 * in MainCanvas.reserved2, then closes the dialog.
 */
package unnamed;

import calrarel.CalraRel;

final class InviteAction implements Action {
    private ShowRoomInfoAction owner;
    private final ChatGroup unit;

    static
    {
        CalraRel.classLoaded("eh");
    }

    InviteAction(ShowRoomInfoAction showroominfoaction, ChatGroup roomunit)
    {
        owner = showroominfoaction;
        unit = roomunit;
    }

    public final void execute()
    {
        // The request is sent only when reserved2 holds text and the room has at least one child;
        // the dialog is popped in every case.
        if (MainCanvas.reserved2.getText() != null && MainCanvas.reserved2.getText().length() > 0 && unit.getChildren() != null && unit.getChildren().length > 0)
        {
            // The names array holds one entry per child, taken from that child's getText in child
            // order.
            String names[] = new String[unit.getChildren().length];
            for (int i = 0; i < names.length; i++)
                names[i] = unit.getChildren()[i].getText();

            ShowRoomInfoAction showroominfoaction;
            // The mode is read from the MenuScreen of the owning ShowRoomInfoAction.
            Network.getInstance().inviteMembers(names, MainCanvas.reserved2.getText(), (showroominfoaction = owner).game.mode);
        }
        MainCanvas.popDialog();
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("eh");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
