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
        Network.getInstance().confirmPin(Long.parseLong(context.owner.contentPanel.getCurrentItem().getText()));
        if (MainCanvas.photoBox != null)
            MainCanvas.photoBox.removeMessage(context.owner.contentPanel.getCurrentItem().getText(), context.owner.contentPanel.getCurrentParent().getText());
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
