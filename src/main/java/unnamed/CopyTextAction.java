/*
 * Copies a chat item's text into MainCanvas.clipboardText. The stored lines are joined with
 * nothing between them, and when the item has style info a media marker is appended. An item with
 * no lines leaves the clipboard untouched.
 */
package unnamed;

import calrarel.CalraRel;

final class CopyTextAction implements Action
{

    public final void execute()
    {
        if (item.lines != null && item.lines.length > 0)
        {
            MainCanvas.clipboardText = "";
            for (int i = 0; i < item.lines.length - 1; i++)
            {
                MainCanvas.clipboardText = new StringBuffer(String.valueOf(MainCanvas.clipboardText)).append(item.lines[i]).toString();
            }

            // The last stored line is appended without its final character. For example, lines
            // {"ab", "cd!"} give "abcd".
            MainCanvas.clipboardText = new StringBuffer(String.valueOf(MainCanvas.clipboardText)).append(item.lines[item.lines.length - 1].substring(0, item.lines[item.lines.length - 1].length() - 1)).toString();
            if (item.getStyleInfo() != null)
            {
                // The marker is " #", then the ESC character (code 27), then the media id, then
                // "#".
                MainCanvas.clipboardText = new StringBuffer(String.valueOf(MainCanvas.clipboardText)).append(" #").append('\033').append(item.getStyleInfo().getMediaId()).append("#").toString();
            }
        }
    }

    static 
    {
        CalraRel.classLoaded("gs");
    }

    CopyTextAction(ChatContent chatcontent, ChatTextItem chattextitem)
    {
        item = chattextitem;
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("gs");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

    private final ChatTextItem item;
}
