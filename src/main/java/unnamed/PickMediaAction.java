package unnamed;

import calrarel.CalraRel;

/**
 * Starts the send flow. When the chat list has no item array it shows emptyListText; otherwise it
 * offers sendPrompt with OK, which runs OpenMediaAction, and Cancel, which runs
 * MainCanvas.defaultAction.
 */
final class PickMediaAction implements Action {
    static {
        CalraRel.classLoaded("cm");
    }

    public final void execute() {
        // Only a null item array stops the flow here; a non-null empty array goes on to the
        // dialog.
        if (MainCanvas.curtChatsScreen.chatList.getItems() == null) {
            MainCanvas.showSimpleMessage(Strings.getInstance().emptyListText);
            return;
        }
        Action[] actions = new Action[2];
        actions[0] = new OpenMediaAction(this);
        actions[1] = MainCanvas.defaultAction;
        MainCanvas.showChoiceDialog(Strings.getInstance().sendPrompt, new String[]{Strings.getInstance().okLabel, Strings.getInstance().cancelLabel}, actions, 10);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cm");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
