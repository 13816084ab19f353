package unnamed;

import calrarel.CalraRel;

final class PickMediaAction implements Action {
    static {
        CalraRel.classLoaded("cm");
    }

    public final void perform() {
        // A null contacts list shows a message instead of the send prompt. An empty but non-null
        // list still shows the prompt.
        if (App.screenStack.contacts.getItems() == null) {
            App.showSimpleMessage(Strings.get().emptyListText);
            return;
        }
        Action[] actions = new Action[2];
        actions[0] = new OpenMediaAction(this);
        actions[1] = App.defaultAction;
        // Index 0 (confirm) sends via OpenMediaAction; index 1 (cancel) uses the default action.
        App.showMessageDialog(Strings.get().sendPrompt, new String[]{Strings.get().confirmText, Strings.get().cancelText}, actions, 10);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cm");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
