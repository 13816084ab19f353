/*
 * Validates the name typed into MainCanvas.reserved2 and, when it is non-blank and not already an
 * alias, sends an add-contact request for the panel's current item and then renames that item
 * locally.
 */
package unnamed;

import calrarel.CalraRel;

final class AddContactAction implements Action {
    private CloseAction owner;

    static {
        CalraRel.classLoaded("ct");
    }

    AddContactAction(CloseAction closeAction) {
        this.owner = closeAction;
    }

    public final void execute() {
        // Null input or input of only spaces shows the userEmpty notification and stops here; the
        // 5 is passed through to pushNotification unchanged.
        if (MainCanvas.reserved2.getText() == null || TextLayout.trimSpaces(MainCanvas.reserved2.getText()).length() <= 0) {
            MainCanvas.pushNotification(Strings.getInstance().userEmpty, 5);
        } else if (this.owner.screen.contentPanel.hasAlias(TextLayout.trimSpaces(MainCanvas.reserved2.getText()))) {
            // The duplicate check is given the trimmed text, so surrounding spaces cannot get a
            // name past it.
            MainCanvas.showSimpleMessage(Strings.getInstance().nameExistsMsg);
        } else {
            // The request and both local updates use the untrimmed text, while validation used the
            // trimmed form.
            Network.getInstance().addContact(this.owner.screen.contentPanel.getCurrentItem().getId(), MainCanvas.reserved2.getText(), this.owner.screen.mode);
            ((Contact) this.owner.screen.contentPanel.getCurrentItem()).setAlias(MainCanvas.reserved2.getText());
            this.owner.screen.contentPanel.getCurrentItem().setText(MainCanvas.reserved2.getText());
            // markDirty is called only after both the alias and the row text have changed.
            this.owner.screen.contentPanel.markDirty();
            MainCanvas.popDialog();
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ct");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
