/*
 * Moves the current contact to the group chosen in MainCanvas.optionList: Network.moveContact
 * sends the change, the local group tree is then updated to match, and the dialog is popped.
 */
package unnamed;

import calrarel.CalraRel;

final class RenameAction
    implements Action
{
    static 
    {
        CalraRel.classLoaded("gg");
    }

    private MenuScreen owner;

    RenameAction(MenuScreen menuscreen)
    {
        owner = menuscreen;
    }

    public final void execute()
    {
        // Choosing the item's own id as the target only closes all dialogs, with no network call
        // and no popDialog.
        if((owner.contentPanel.getCurrentItem()).getId().equals(MainCanvas.optionList.getSelectedLabel()))
        {
            MainCanvas.closeAllDialogs();
            return;
        }
        Network.getInstance().moveContact((owner.contentPanel.getCurrentItem()).getId(), MainCanvas.optionList.getSelectedLabel(), owner.mode);
        ItemList list = owner.contentPanel;
        String srcString = (owner.contentPanel.getCurrentItem()).getId();
        String dstString = MainCanvas.optionList.getSelectedLabel();
        String nameStr = srcString;
        ItemList grp = list;
        Item3 item = null;
        // Detach the item from every group that holds it
        for(int i = grp.sourceItems.length - 1; i >= 0; i--)
        {
            if(grp.sourceItems[i].getChildren() == null)
            {
                continue;
            }
            // Backward scans keep indexes valid while removeChild shrinks a group; if several
            // groups hold the id, it is removed from each and item keeps the one found last.
            for(int j = grp.sourceItems[i].getChildren().length - 1; j >= 0; j--)
            {
                if(grp.sourceItems[i].getChildren()[j].getId().equals(nameStr))
                {
                    item = grp.sourceItems[i].getChildren()[j];
                    grp.sourceItems[i].removeChild(nameStr);
                }
            }

        }

        // Added only to the first group, scanning from the end, whose id equals the target label;
        // markDirty follows that add.
        if(item != null)
        {
            for(int i = grp.sourceItems.length - 1; i >= 0; i--)
            {
                if(grp.sourceItems[i].getId().equals(dstString))
                {
                    grp.sourceItems[i].addChild(item);
                    grp.markDirty();
                    break;
                }
            }

        }
        MainCanvas.popDialog();
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("gg");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
