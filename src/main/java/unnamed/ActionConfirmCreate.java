/*
 * Asks the user to confirm adding a contact with a yes/no dialog. Yes runs an ActionCreateGroup
 * that reaches back through this object to the owning MenuScreen. No runs the canvas's default
 * action.
 */
package unnamed;

import calrarel.CalraRel;

final class ActionConfirmCreate implements Action {

    final MenuScreen parent;

    ActionConfirmCreate(MenuScreen parent) {
        this.parent = parent;
    }

    public final void execute() {
        // options and executors are parallel arrays, so the label at each index selects the action
        // at the same index.
        String[] options = new String[2];
        options[0] = Strings.getInstance().yesLabel;
        options[1] = Strings.getInstance().noLabel;
        Action[] executors = new Action[2];
        // The ActionCreateGroup keeps this object so it can later reach parent.contentPanel for
        // the duplicate check.
        executors[0] = new ActionCreateGroup(this);
        executors[1] = MainCanvas.defaultAction;
        MainCanvas.showChoiceDialog(Strings.getInstance().addFriendEmpty, options, executors, 3);
    }

    static {
        CalraRel.classLoaded("jh");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("jh");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
