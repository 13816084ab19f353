/*
 * Validates the name typed into reserved2 and adds it as a contact. A blank name or an alias
 * already in the owner's content panel gets a notification instead. Otherwise the contact is
 * added, the dialog is closed and a done message is shown.
 */
package unnamed;

import calrarel.CalraRel;

final class ActionCreateGroup implements Action {

    private ActionConfirmCreate parent;

    ActionCreateGroup(ActionConfirmCreate owner) {
        this.parent = owner;
    }

    public final void execute() {
        // A null result or one that is empty after trimming counts as blank, so "   " is rejected
        // with the addFriendEmpty notice.
        if ((TextLayout.trimSpaces(MainCanvas.reserved2.getText()) != null) && (TextLayout.trimSpaces(MainCanvas.reserved2.getText()).length() > 0)) {
            ActionConfirmCreate owner = this.parent;

            // The lowercased text is checked untrimmed, so "Bob" and "bob" collide.
            if (owner.parent.contentPanel.hasAlias((MainCanvas.reserved2.getText()).toLowerCase())) {
                MainCanvas.pushNotification(Strings.getInstance().nameExistsMsg, 5);
            } else {
                // The contact gets the lowercased name, the label selected in optionList, and type
                // 0.
                Network.getInstance().addContact((MainCanvas.reserved2.getText()).toLowerCase(), MainCanvas.optionList.getSelectedLabel(), (short) 0);
                MainCanvas.popDialog();
                MainCanvas.showDialogMessage(Strings.getInstance().doneMessage);
            }
        } else {
            MainCanvas.pushNotification(Strings.getInstance().addFriendEmpty, 5);
        }

    }

    static {
        CalraRel.classLoaded("jf");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("jf");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
