/*
 * Action that shows an info alert with the sent message and then returns to the owner of the
 * stored SendCommandListener.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

import calrarel.CalraRel;

final class ShowInfoAlertAction implements Action
{

    static
    {
        CalraRel.classLoaded("dv");
    }

    ShowInfoAlertAction(SendCommandListener screen)
    {
        screen1 = screen;
    }

    public final void execute()
    {
        Alert alert;
        (alert = new Alert(Strings.getInstance().alertTitle)).setString(Strings.getInstance().sentMessage);
        alert.setType(AlertType.INFO);
        // The alert shows first, and the display switches to screen1.owner once the alert is
        // dismissed or times out.
        OlaMEMIDlet.a.setCurrent(alert, screen1.owner);
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("dv");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

    private SendCommandListener screen1;
}
