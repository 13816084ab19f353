/*
 * Action that builds an invite prompt for the room under the cursor and opens an OK/cancel dialog
 * whose OK runs an InviteAction for that room.
 */
package unnamed;

import calrarel.CalraRel;

final class ShowRoomInfoAction implements Action {
    final MenuScreen game;

    static
    {
        CalraRel.classLoaded("ef");
    }

    ShowRoomInfoAction(MenuScreen game)
    {
        this.game = game;
    }

    public final void execute()
    {
        // The room is captured here and handed to InviteAction, so the invite uses this room even
        // if the cursor moves before OK.
        ChatGroup roomunit = game.contentPanel.getCurrentParent();
        String labels[] = new String[2];
        labels[0] = Strings.getInstance().okLabel;
        labels[1] = Strings.getInstance().cancelLabel;
        Action actions[] = new Action[2];
        actions[0] = new InviteAction(this, roomunit);
        actions[1] = MainCanvas.defaultAction;
        // The prompt is the prefix, a space, the room text, a space and the tail.
        MainCanvas.showChoiceDialog((new StringBuffer()).append(Strings.getInstance().invitePrefix).append(" ").append(roomunit.getText()).append(" ").append(Strings.getInstance().inviteTail).toString(), labels, actions, 4);
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("ef");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

}
