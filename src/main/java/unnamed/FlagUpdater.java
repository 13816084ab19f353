/*
 * Opens the contact-flags choice dialog for the menu's current contact and preloads the four
 * shared Settings check options from that contact's stored flags. The FlagSubmitter passed as the
 * OK action keeps a reference to this updater and reaches the same contact through its menu field.
 * When OK is chosen, it reads those options back and sends the new value.
 */
package unnamed;

import calrarel.CalraRel;

final class FlagUpdater implements Action {

    final ChessGameCanvas menu;

    FlagUpdater(ChessGameCanvas menu) {
        this.menu = menu;
    }

    public final void execute() {
        String[] strArr = new String[]{Strings.getInstance().okLabel, Strings.getInstance().backLabel};
        // Labels and actions pair by position: the OK label runs a new FlagSubmitter bound to this
        // updater, and the Back label runs MainCanvas.defaultAction.
        Action[] actionArr = new Action[]{new FlagSubmitter(this), MainCanvas.defaultAction};
        MainCanvas.showChoiceDialog(new StringBuffer(String.valueOf(Strings.getInstance().contactFlagsTitle)).append(" ").append(this.menu.currentContact.getDisplayName()).toString(), strArr, actionArr, 12);
        // An option is checked while its flag bit is clear
        short k = this.menu.currentContact.getFlags();
        if ((k & 2) == 0) {
            Settings.primaryButton.checked = true;
        } else {
            Settings.primaryButton.checked = false;
        }
        if ((k & 4) == 0) {
            Settings.secondaryButton.checked = true;
        } else {
            Settings.secondaryButton.checked = false;
        }
        if ((k & 8) == 0) {
            Settings.tertiaryButton.checked = true;
        } else {
            Settings.tertiaryButton.checked = false;
        }
        // quaternaryButton is checked only when all three bits 2, 4 and 8 are set, for example
        // flags 14.
        if (Settings.primaryButton.checked || Settings.secondaryButton.checked || Settings.tertiaryButton.checked) {
            Settings.quaternaryButton.checked = false;
        } else {
            Settings.quaternaryButton.checked = true;
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ln");
    }

    public static void staticSuperCleaningRoutine() {
    }

    static {
        CalraRel.classLoaded("ln");
    }
}
