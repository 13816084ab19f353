package unnamed;

final class ReturnToMenuAction implements Action
{
    private MenuScreen owner;

    static
    {
        calrarel.CalraRel.classLoaded("fx");
    }

    ReturnToMenuAction(MenuScreen owner)
    {
        this.owner = owner;
    }

    public final void execute()
    {
        // The list enters edit mode, where selecting a row marks it, before the system commands
        // are re-added.
        owner.menuList.enableEditMode();
        owner.addSystemCommands();
        // The dialog is popped before the notice is pushed.
        MainCanvas.popDialog();
        MainCanvas.pushNotification(Strings.getInstance().menuReturnNotice, 3);
    }

    public static void staticClinitSuperClone()
    {
        calrarel.CalraRel.classLoaded("fx");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
