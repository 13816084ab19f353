/*
 * Action that passes the chosen attachment to MainCanvas.handleLink with false as the last
 * argument.
 */
package unnamed;

import calrarel.CalraRel;

final class OpenFileAction
    implements Action
{
    static 
    {
        CalraRel.classLoaded("gl");
    }

    private final Attachment[] items;
    private final int index;

    /**
     * i must be a valid index into files, or execute throws ArrayIndexOutOfBoundsException.
     */
    OpenFileAction(ChatContent chat, Attachment[] files, int i)
    {
        items = files;
        index = i;
    }

    public final void execute()
    {
        MainCanvas.handleLink(items[index], MainCanvas.getInstance(), false);
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("gl");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
