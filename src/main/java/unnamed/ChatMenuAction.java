/*
 * Asks with a sharePrompt choice dialog whether to share; shareLabel runs ShareMessageAction and
 * noLabel runs MainCanvas.defaultAction.
 */
package unnamed;

import calrarel.CalraRel;

final class ChatMenuAction implements Action {
    static {
        CalraRel.classLoaded("cu");
    }

    public final void execute() {
        String[] items = new String[]{Strings.getInstance().shareLabel, Strings.getInstance().noLabel};
        // actions[i] pairs with items[i], so both arrays must keep the same order.
        Action[] actions = new Action[2];
        actions[0] = new ShareMessageAction(this);
        actions[1] = MainCanvas.defaultAction;
        MainCanvas.showChoiceDialog(Strings.getInstance().sharePrompt, items, actions, 1);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cu");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
