/*
 * Action that takes the name typed in MainCanvas.reserved2, finds the matching contact on the
 * holder's screen or builds a new one, shows that contact's entry and closes the dialog.
 */
package unnamed;

import calrarel.CalraRel;

final class SaveProfileAction implements Action {
    private ProfileHolder holder;

    static
    {
        CalraRel.classLoaded("dp");
    }

    SaveProfileAction(ProfileHolder profileholder)
    {
        holder = profileholder;
    }

    public final void execute()
    {
        // A blank or whitespace-only name shows a notification and leaves the dialog open.
        if (TextLayout.trimSpaces(MainCanvas.reserved2.getText()) == null || TextLayout.trimSpaces(MainCanvas.reserved2.getText()).length() <= 0) {
            MainCanvas.pushNotification(Strings.getInstance().emptyNameMessage, 5);
            return;
        }
        Contact contact;
        // The lookup uses the lowercased name. Only when no alias matches is a new Contact built,
        // with that name as its text, display name, alias and id, device type -11 and the screen's
        // mode as provider.
        if((contact = (Contact) holder.screen.contentPanel.findAlias(MainCanvas.reserved2.getText().toLowerCase()))== null)
        {
            (contact = new Contact()).setText(MainCanvas.reserved2.getText().toLowerCase());
            contact.setDisplayName(contact.getText());
            contact.setAlias(contact.getText());
            contact.setId(contact.getText());
            contact.setDeviceType(-11);
            contact.setProvider(holder.screen.mode);
        }
        // Found or new, the contact is shown before the dialog is popped.
        BuddyListScreen.showEntry(contact, true);
        MainCanvas.popDialog();
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("dp");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
