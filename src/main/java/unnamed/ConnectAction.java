/*
 * Action whose execute, given non-blank text in MainCanvas.reserved2, closes all dialogs, shows
 * the chat prompt and opens a message dialog carrying that text prefixed with "ME ".
 */
package unnamed;

final class ConnectAction implements Action
{
    static
    {
        calrarel.CalraRel.classLoaded("fw");
    }

    ConnectAction(MenuOpenAction menuOpenAction)
    {
    }

    public final void execute()
    {
        // The && short-circuits, so trimSpaces never receives null; null or blank text makes
        // execute do nothing.
        if(MainCanvas.reserved2.getText() != null && TextLayout.trimSpaces(MainCanvas.reserved2.getText()).length() > 0)
        {
            MainCanvas.closeAllDialogs();
            MainCanvas.showChatScreenPrompt();
            MainCanvas.showMessageDialog((new StringBuffer("ME ")).append(MainCanvas.reserved2.getText()).toString(), "8031", new ShowInfoAction(this));
        }
    }

    public static void staticClinitSuperClone()
    {
        calrarel.CalraRel.classLoaded("fw");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
