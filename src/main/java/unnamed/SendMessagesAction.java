/*
 * With names from MainCanvas.collectChatNames, execute shows the chat prompt, sends them to the
 * current contact's confId through Network.send, adds one chat line each, clears the menu
 * selection and closes the dialog; null shows a notice instead.
 */
package unnamed;

final class SendMessagesAction implements Action
{
    private MenuScreen owner;

    static
    {
        calrarel.CalraRel.classLoaded("fy");
    }

    SendMessagesAction(MenuScreen owner)
    {
        this.owner = owner;
    }

    public final void execute()
    {
        String strs[];
        // Assigning inside the test calls collectChatNames once; only null is refused, so an empty
        // array is still sent and adds no lines.
        if((strs = MainCanvas.collectChatNames()) != null)
        {
            MainCanvas.showChatScreenPrompt();
            Network.getInstance().send(MainCanvas.chatWindowScreen.currentContact.confId, strs, (short) 0);
            // Counts down, so lines appear in reverse array order.
            for(int i = strs.length - 1; i >= 0; i--)
            {
                MainCanvas.chatWindowScreen.getChatContent().addMessage((new StringBuffer(String.valueOf(Strings.getInstance().invitePrefix))).append(" ").append(strs[i]).append(" ").append(Strings.getInstance().inviteTail).toString(), 6, "");
            }

            owner.menuList.clearSelection();
            MainCanvas.closeDialog();
        } else
        {
            MainCanvas.showSimpleMessage(Strings.getInstance().noSelectionText);
        }
    }

    public static void staticClinitSuperClone()
    {
        calrarel.CalraRel.classLoaded("fy");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
