/*
 * Action that shows the current contact's status message as a simple message, formatted as the
 * name, a colon and the quoted text.
 */
package unnamed;

import calrarel.CalraRel;

final class ShowErrorAction
    implements Action
{
    static 
    {
        CalraRel.classLoaded("gf");
    }

    private MenuScreen owner;

    ShowErrorAction(MenuScreen menuscreen)
    {
        owner = menuscreen;
    }

    public final void execute()
    {
        // The current item must be a Contact or the cast throws; a null or empty status shows
        // nothing. Example: name Ann and status away give Ann: "away"; a null name shows as
        // "null".
        Contact contact = (Contact)owner.contentPanel.getCurrentItem();
        if(contact.getStatusMsg() != null && contact.getStatusMsg().length() > 0)
        {
            MainCanvas.showSimpleMessage((new StringBuffer(String.valueOf(contact.getDisplayName()))).append(": \"").append(contact.getStatusMsg()).append("\"").toString());
        }
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("gf");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
