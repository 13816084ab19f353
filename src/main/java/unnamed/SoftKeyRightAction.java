/*
 * Action that passes the fixed key code -5 to its owner's menu list, so executing it does exactly
 * what that list's handleKey does for -5.
 */
package unnamed;

final class SoftKeyRightAction implements Action
{
    private MenuScreen owner;

    static
    {
        calrarel.CalraRel.classLoaded("fz");
    }

    SoftKeyRightAction(MenuScreen owner)
    {
        this.owner = owner;
    }

    public final void execute()
    {
        owner.menuList.handleKey(-5);
    }

    public static void staticClinitSuperClone()
    {
        calrarel.CalraRel.classLoaded("fz");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
