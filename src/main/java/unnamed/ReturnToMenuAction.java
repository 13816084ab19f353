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
        // The list is reset before the system commands are re-added, so they are not added on top
        // of stale entries.
        owner.menuList.reset();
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
