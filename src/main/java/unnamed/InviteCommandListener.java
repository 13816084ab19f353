/*
 * Handles the commands of a SubmitForm. OK builds the text from the selection's base text and each
 * field's value, separated by spaces. When SubmitForm.isOnline holds, the text opens a message
 * dialog to the recipient with DismissAction2 as its callback. Otherwise Network sends it straight
 * to that one recipient with type 0, and the sent notice is shown. Either way the display returns
 * to MainCanvas and linkForm is emptied and dropped; any other command shows the form again.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import calrarel.CalraRel;

final class InviteCommandListener implements CommandListener
{

    InviteCommandListener(SubmitForm inviteForm)
    {
        form = inviteForm;
    }

    public final void commandAction(Command c, Displayable d)
    {
        // CalraRel.previewCommandAction can consume the command before this listener looks at it.
        if (CalraRel.previewCommandAction(this, c, d))
        {
            return;
        }
        if (c.getLabel().equals(Strings.getInstance().okLabel))
        {
            String s = form.selection.getBaseText();
            if (form.selection.getFields() != null)
            {
                for (int i = 0; i < form.selection.getFields().length; i++)
                {
                    // For example, base text "Hi" with field values "a" and "b" gives "Hi a b".
                    s = new StringBuffer(String.valueOf(s)).append(" ").append(form.selection.getFields()[i].getValue()).toString();
                }

            }
            if (SubmitForm.isOnline(form))
            {
                MainCanvas.showChatScreenPrompt();
                OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
                MainCanvas.showMessageDialog(s, form.selection.getRecipient(), new DismissAction2(this));
            }
            else
            {
                Network.getInstance().sendMessage(new String[] {
                    form.selection.getRecipient()
                }, s, (short)0);
                OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
                MainCanvas.showSimpleMessage(Strings.getInstance().sentMessage);
            }
            ((Form)MainCanvas.linkForm).deleteAll();
            MainCanvas.linkForm = null;
        }
        else
        {
            OlaMEMIDlet.display.setCurrent(form);
        }
    }


    static 
    {
        CalraRel.classLoaded("gq");
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("gq");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

    private SubmitForm form;
}
