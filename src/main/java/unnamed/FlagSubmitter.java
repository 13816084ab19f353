/*
 * Reads the three shared Settings check options back into a flag value, sends it for the current
 * contact of the owning FlagUpdater's menu, stores the same value on that contact and then pops
 * the dialog.
 */
package unnamed;

import calrarel.CalraRel;

final class FlagSubmitter implements Action {

    private FlagUpdater owner;

    FlagSubmitter(FlagUpdater flagUpdater) {
        this.owner = flagUpdater;
    }

    public final void execute() {
        // Each unchecked option sets its flag bit
        int i = 0;
        if (!Settings.primaryButton.checked) {
            i = 2;
        }
        if (!Settings.secondaryButton.checked) {
            i |= 4;
        }
        if (!Settings.tertiaryButton.checked) {
            i |= 8;
        }
        // Only bits 2, 4 and 8 can be set, so i ranges from 0 to 14; for example, primary and
        // tertiary unchecked give 2 | 8 = 10, which is sent here and also stored on the contact.
        Network.getInstance().sendContactFlags(new String[]{this.owner.menu.currentContact.getId()}, (short) i, (byte) 0);
        this.owner.menu.currentContact.setFlags((short) i);
        MainCanvas.popDialog();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("lo");
    }

    public static void staticSuperCleaningRoutine() {
    }

    static {
        CalraRel.classLoaded("lo");
    }
}
