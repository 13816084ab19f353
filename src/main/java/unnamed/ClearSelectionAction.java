/*
 * Action bound to a MenuScreen that closes every kind-2 item in the content panel's source list,
 * marks that list dirty, then moves the cursor to the top and refreshes the menu list.
 */
package unnamed;

import calrarel.CalraRel;

final class ClearSelectionAction implements Action {
    private MenuScreen game;

    static
    {
        CalraRel.classLoaded("ej");
    }

    ClearSelectionAction(MenuScreen game)
    {
        this.game = game;
    }

    public final void execute()
    {
        ItemList itemlist;
        if ((itemlist = game.contentPanel).sourceItems != null && itemlist.sourceItems.length != 0)
        {
            // Only items whose getKind() is 2 are cast to ChatGroup and closed, so the cast relies
            // on kind 2 items being ChatGroup instances; every other kind is left unchanged.
            for (int i = 0; i < itemlist.sourceItems.length; i++)
                if (itemlist.sourceItems[i].getKind() == 2)
                {
                    ((ChatGroup)itemlist.sourceItems[i]).setClosed(true);
                    itemlist.sourceItems[i].setStateCode(-7);
                }

            itemlist.markDirty();
        }
        // The cursor reset and menu refresh run even when the source list is null or empty.
        game.contentPanel.setCursor(0);
        game.menuList.refresh();
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("ej");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

}
