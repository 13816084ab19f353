/*
 * Action that asks the server to switch to slot 1 for the screen's mode and records slot 1 locally
 * for that mode.
 */
package unnamed;

import calrarel.CalraRel;

final class SelectSlotOneAction implements Action {
    private MenuScreen game;

    static {
        CalraRel.classLoaded("dk");
    }

    SelectSlotOneAction(MenuScreen game) {
        this.game = game;
    }

    public final void execute()
    {
        // The request is sent before the local value changes; mode 0 updates selectedSlotOne and
        // any other mode updates selectedSlotTwo.
        Network.getInstance().sendSlot((short)1, (short)0, null, game.mode);
        if (game.mode == 0)
            MainCanvas.selectedSlotOne = (short)1;
        else
            MainCanvas.selectedSlotTwo = (short)1;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("dk");
    }

    public static void staticSuperCleaningRoutine() {
    }

}
