/*
 * Runs for the selected row of a MenuScreen panel: when the panel reports isEmpty it offers to add
 * the current item as a contact, otherwise it opens the item through BuddyListScreen.
 */
package unnamed;

import calrarel.CalraRel;

final class CloseAction implements Action {
    /**
     * Package-visible so that AddContactAction can reach contentPanel and mode through its owner.
     */
    final MenuScreen screen;

    static {
        CalraRel.classLoaded("cz");
    }

    CloseAction(MenuScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        if (this.screen.contentPanel.isEmpty()) {
            String[] items = new String[]{Strings.getInstance().addText, Strings.getInstance().noLabel};
            Action[] actions = new Action[2];
            // AddContactAction receives this action, not the screen, and reads the screen through
            // it.
            actions[0] = new AddContactAction(this);
            actions[1] = MainCanvas.defaultAction;
            // The prompt is addThisNickText, a space, the current item's id, a space and
            // addPromptEnd.
            MainCanvas.showChoiceDialog(new StringBuffer(String.valueOf(Strings.getInstance().addThisNickText)).append(" ").append(this.screen.contentPanel.getCurrentItem().getId()).append(" ").append(Strings.getInstance().addPromptEnd).toString(), items, actions, 4);
            return;
        }
        // Reached only when isEmpty is false; true is passed as the second argument.
        BuddyListScreen.showEntry(this.screen.contentPanel.getCurrentItem(), true);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cz");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
