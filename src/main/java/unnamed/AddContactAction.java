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

    public final void perform() {
        // The name is trimmed for the empty and duplicate checks. The untrimmed text is what gets
        // sent and stored.
        if (App.reserved2.getText() == null || TextUtil.trimSpaces(App.reserved2.getText()).length() <= 0) {
            App.pushNotification(Strings.get().emptyNameText, 5);
        } else if (this.owner.screen.contentPanel.contains(TextUtil.trimSpaces(App.reserved2.getText()))) {
            App.showSimpleMessage(Strings.get().duplicateText);
        } else {
            // The request goes out first; the focused entry's contact name and display name are
            // then updated locally and the panel is refreshed.
            GameController.getNetwork().addContact(this.owner.screen.contentPanel.getFocused().getId(), App.reserved2.getText(), this.owner.screen.accountId);
            this.owner.screen.contentPanel.getFocused().setContactName(App.reserved2.getText());
            this.owner.screen.contentPanel.getFocused().setName(App.reserved2.getText());
            this.owner.screen.contentPanel.refresh();
            App.popDialog();
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ct");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
