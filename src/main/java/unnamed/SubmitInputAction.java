/*
 * Sets or clears the alias of the item selected in the controller's content panel. When
 * Settings.primaryButton is checked, the alias is cleared. Otherwise a non-empty reserved2 text
 * becomes the alias. Each path first sends the server update, then changes the local Contact,
 * refreshes the menu list and pops the dialog.
 */
package unnamed;

import calrarel.CalraRel;

final class SubmitInputAction implements Action {

    private MessageSendAction controller;

    SubmitInputAction(MessageSendAction controller) {
        this.controller = controller;
    }

    public final void execute() {
        // If the box is unchecked and the text is empty, nothing happens and the dialog stays
        // open.
        if (Settings.primaryButton.checked || MainCanvas.reserved2.getText() == null || MainCanvas.reserved2.getText().length() <= 0) {
            if (Settings.primaryButton.checked) {
                MessageSendAction controller = this.controller;
                Network.getInstance().updateAlias(controller.view.contentPanel.getCurrentItem().getId(), null, controller.view.mode);
                // findAlias may return null, which skips the local update, but by then the network
                // update has already been sent.
                Contact contact = (Contact) controller.view.contentPanel.findAlias(controller.view.contentPanel.getCurrentItem().getId());
                if (contact != null) {
                    contact.setAlias(null);
                    contact.refresh();
                    controller.view.menuList.update();
                }
                MainCanvas.popDialog();
                return;
            }
            return;
        }
        MessageSendAction controller;
        controller = this.controller;
        // The text is not trimmed, so text made only of spaces is saved as the alias.
        Network.getInstance().updateAlias(controller.view.contentPanel.getCurrentItem().getId(), MainCanvas.reserved2.getText(), controller.view.mode);
        Contact contact = (Contact) controller.view.contentPanel.findAlias(controller.view.contentPanel.getCurrentItem().getId());
        if (contact != null) {
            contact.setAlias(MainCanvas.reserved2.getText());
            contact.refresh();
            controller.view.menuList.update();
        }
        MainCanvas.popDialog();
    }

    static {
        CalraRel.classLoaded("fe");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("fe");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
