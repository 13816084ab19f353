package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;

/** Charged links in a message: the price is asked first, and the premium SMS fails (unpaid). */
public class PaidLinkTest {

    static MIDlet midlet;

    @BeforeClass
    public static void started() throws Exception {
        MessengerEmulator.useFreshHome();
        midlet = MessengerEmulator.start(true, null);
        MessengerEmulator.waitForScreen(midlet, "unnamed.TermsScreen", 15000);
        MessengerEmulator.press(midlet, -5);
        MessengerEmulator.waitForScreen(midlet, "unnamed.LoginScreen", 5000);
    }

    /**
     * A message's sms links, as Network reads them (TextUtil.parseActionList), picked from the
     * message's menu (OpenFileCopyAction): a priced one shows "confirmPrefix price" and sends
     * nothing until OK, whose SMS then fails; a FREE one sends at once.
     */
    @Test
    public void pricedSmsLinkAsksFirstAndFreeOneDoesNot() throws Exception {
        Attachment[] links = TextUtil.parseActionList("sms:15.000d:8785 OLA VIP|VIP^sms:FREE:8785 OLA HELP|Help");
        String failed = Strings.getInstance().smsFailedText;
        new OpenFileCopyAction(null, links, 0).execute();
        assertEquals(MediaJobsTest.squeeze(Strings.getInstance().confirmPrefix + " 15.000d"), MediaJobsTest.squeeze(MessengerEmulator.dialogText()));
        Thread.sleep(1000);
        assertFalse("sent before OK", Display.getDisplay(midlet).getCurrent() instanceof Alert);
        MessengerEmulator.press(midlet, -6);
        MediaAndChargesTest.waitForAlert(midlet, failed, 10000);

        Display.getDisplay(midlet).setCurrent(MainCanvas.getInstance());
        for (int t = 0; t < 100 && Display.getDisplay(midlet).getCurrent() != MainCanvas.getInstance(); t++) {
            Thread.sleep(50);
        }
        new OpenFileCopyAction(null, links, 1).execute();
        String shown = MessengerEmulator.dialogText();
        assertTrue(shown, shown == null || shown.indexOf(Strings.getInstance().confirmPrefix) < 0);
        MediaAndChargesTest.waitForAlert(midlet, failed, 10000);
    }
}
