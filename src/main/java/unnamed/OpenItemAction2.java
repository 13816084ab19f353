/*
 * Action that shows the chat screen prompt, then asks Network to open the media id taken from the
 * item's style info.
 */
package unnamed;

import calrarel.CalraRel;

final class OpenItemAction2
    implements Action
{
    static 
    {
        CalraRel.classLoaded("gk");
    }

    private final ChatTextItem item;

    /**
     * Holds the item, not the id, so the media id is read when execute runs.
     */
    OpenItemAction2(ChatContent chat, ChatTextItem chattextitem)
    {
        item = chattextitem;
    }

    public final void execute()
    {
        MainCanvas.showChatScreenPrompt();
        Network.getInstance().openItem(item.getStyleInfo().getMediaId());
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("gk");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
