/*
 * Action run from a confirm dialog that closes the dialog, shows the chat prompt, sends a PIN
 * confirmation for the current item's index and removes that message from the photo box if one
 * exists.
 */
package unnamed;

import calrarel.CalraRel;

final class ConfirmPinAction implements Action {
    private ConfirmDialogAction context;

    static
    {
        CalraRel.classLoaded("dx");
    }

    ConfirmPinAction(ConfirmDialogAction confirmdialogaction)
    {
        context = confirmdialogaction;
    }

    public final void execute()
    {
        MainCanvas.popDialog();
        MainCanvas.showChatScreenPrompt();
        // Long.parseLong throws NumberFormatException if the index is not a decimal number, and
        // the first pop and prompt have already run by then.
        Network.getInstance().confirmPin(Long.parseLong(context.owner.contentPanel.getCurrentItem().getIndex()));
        if (MainCanvas.photoBox != null)
            MainCanvas.photoBox.removeMessage(context.owner.contentPanel.getCurrentItem().getIndex(), context.owner.contentPanel.getCurrentParent().getId());
        // Pops one more dialog layer after the network call and the photo box update.
        MainCanvas.popDialog();
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("dx");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
