/*
 * Same as OpenFileAction except that it passes true to MainCanvas.handleLink for the chosen
 * attachment.
 */
package unnamed;

import calrarel.CalraRel;

final class OpenFileCopyAction
    implements Action
{
    static 
    {
        CalraRel.classLoaded("gn");
    }

    private final Attachment[] items;
    private final int index;

    /**
     * The array is kept by reference, so later changes to it alter which attachment execute opens.
     */
    OpenFileCopyAction(ChatContent chat, Attachment[] files, int i)
    {
        items = files;
        index = i;
    }

    public final void execute()
    {
        MainCanvas.handleLink(items[index], MainCanvas.getInstance(), true);
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("gn");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
