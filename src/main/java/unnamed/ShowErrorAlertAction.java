/*
 * Action that shows an error alert with the generic error message and returns to the stored form
 * afterwards.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Form;

import calrarel.CalraRel;

final class ShowErrorAlertAction implements Action
{

    static
    {
        CalraRel.classLoaded("dy");
    }

    ShowErrorAlertAction(SendCommandListener screen, Form form1)
    {
        form = form1;
    }

    public final void execute()
    {
        Alert alert;
        (alert = new Alert(Strings.getInstance().alertTitle)).setString(Strings.getInstance().errorMessage);
        alert.setType(AlertType.ERROR);
        // setCurrent with a next displayable shows the alert and then switches to form once the
        // alert is dismissed or times out.
        OlaMEMIDlet.a.setCurrent(alert, form);
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("dy");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

    private final Form form;
}
