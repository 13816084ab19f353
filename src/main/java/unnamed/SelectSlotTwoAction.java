/*
 * Action that asks the server to switch to slot 2 for the screen's mode and records slot 2 locally
 * for that mode.
 */
package unnamed;

import calrarel.CalraRel;

final class SelectSlotTwoAction implements Action {
    private MenuScreen game;

    static
    {
        CalraRel.classLoaded("dl");
    }

    SelectSlotTwoAction(MenuScreen game)
    {
        this.game = game;
    }

    public final void execute()
    {
        // The request is sent before the local value changes; mode 0 updates selectedSlotOne and
        // any other mode updates selectedSlotTwo.
        Network.getInstance().sendSlot((short)2, (short)0, null, game.mode);
        if (game.mode == 0)
            MainCanvas.selectedSlotOne = (short)2;
        else
            MainCanvas.selectedSlotTwo = (short)2;
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("dl");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

}
