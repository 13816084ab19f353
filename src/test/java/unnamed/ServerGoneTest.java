/*
 * Runs the Ola server as a separate JVM on a free port, registers alice through an OlaPeer, then
 * drives the emulated messenger past the terms screen and logs in to the main menu. It then kills
 * the server process and polls for the lost-connection dialog, dismisses it, and expects the login
 * screen with the Ola list cleared. The finally block destroys the process again, so a failed
 * assertion does not leave it running.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

/** The stand-in Ola server ends while alice is logged in: the retry finds no server, and the messenger says so. */
public class ServerGoneTest implements ServerAddresses {

    @Test
    public void serverGoneForGoodEndsTheSession() throws Exception {
        MessengerEmulator.useFreshHome();
        // Binding port 0 picks a free port, and it is closed again so the child server can bind
        // that number.
        java.net.ServerSocket probe = new java.net.ServerSocket(0);
        int port = probe.getLocalPort();
        probe.close();
        // The same captcha value goes to this JVM and, through -D, to the child process.
        System.setProperty("ola.captcha", "4321");
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dola.captcha=4321", "-cp",
                "target/classes", "olaserver.OlaServer", String.valueOf(port)).inheritIO().start();
        try {
            OlaPeer alice = null;
            // The child may not be listening yet: up to 100 tries 50 ms apart, about five seconds;
            // if none connects, alice stays null and the next call fails.
            for (int t = 0; t < 100 && alice == null; t++) {
                try {
                    alice = new OlaPeer(port);
                } catch (java.io.IOException notYet) {
                    Thread.sleep(50);
                }
            }
            assertEquals(0, Network.number(alice.registerAndLogin("alice", "secret1"), TAG_RESULT));
            alice.close();
            MIDlet midlet = MessengerEmulator.start(true, OlaPeer.writeJad(port));
            MessengerEmulator.waitForScreen(midlet, "unnamed.TermsScreen", 15000);
            MessengerEmulator.press(midlet, -5);
            NetworkJobsTest.midlet = midlet;
            NetworkJobsTest.logIn("alice", "secret1");
            MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen3", 5000);

            server.destroy();
            String lost = Strings.getInstance().lostConnectionText;
            // Polls up to 200 times 50 ms, about ten seconds, for the lost-connection text.
            for (int t = 0; t < 200 && !lost.equals(MessengerEmulator.dialogText()); t++) {
                Thread.sleep(50);
            }
            assertEquals(lost, MessengerEmulator.dialogText());
            MessengerEmulator.press(midlet, -6);
            MessengerEmulator.waitForScreen(midlet, "unnamed.LoginScreen", 5000);
            assertNull(MainCanvas.olaList);
        } finally {
            server.destroy();
        }
    }
}
