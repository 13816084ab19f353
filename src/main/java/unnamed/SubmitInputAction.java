package unnamed;

import calrarel.CalraRel;

/**
 * Sets or clears the alias of the contact selected in the controller's list.
 */
final class SubmitInputAction implements Action {

    private Controller controller;

    SubmitInputAction(Controller controller) {
        this.controller = controller;
    }

    public final void execute() {
        // Clearing takes priority; with clearing off, an empty or null alias entry does nothing
        // and leaves the dialog open.
        if (Settings.current.clearAlias || MainCanvas.reserved2.getText() == null || MainCanvas.reserved2.getText().length() <= 0) {
            if (Settings.current.clearAlias) {
                Controller controller = this.controller;
                // A null alias asks the network to clear it.
                Network.getInstance().updateAlias(controller.view.list.getSelected().getId(), null, controller.view.session);
                MainCanvas.popDialog();
                return;
            }
            return;
        }
        Controller controller;
        controller = this.controller;
        Network.getInstance().updateAlias(controller.view.list.getSelected().getId(), MainCanvas.reserved2.getText(), controller.view.session);
        Contact contact = (Contact) controller.view.list.getSelected().getValue();
        // The local contact is updated only when the selected entry holds one; the network update
        // is sent either way.
        if (contact != null) {
            contact.setAlias(MainCanvas.reserved2.getText());
            contact.refresh();
            controller.view.contactView.update();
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
