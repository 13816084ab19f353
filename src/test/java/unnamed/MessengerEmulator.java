package unnamed;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the messenger MIDlet in headless MicroEmulator, in this JVM, and drives it
 * as a person would, by keys on the main canvas.
 */
final class MessengerEmulator {

    private MessengerEmulator() {
    }

    /** Gives this JVM an empty home folder, so that the file record stores start empty. */
    static void useFreshHome() throws Exception {
        java.io.File home = java.io.File.createTempFile("messenger", "home");
        home.delete();
        home.mkdirs();
        home.deleteOnExit();
        System.setProperty("user.home", home.getPath());
    }

    /**
     * Starts the messenger. With the system class loader the test sees the MIDlet's own statics;
     * with the emulator's own loader every start gets fresh statics, as on a phone.
     */
    static MIDlet start(boolean systemLoader, String jad) throws Exception {
        return start(systemLoader, jad, "com.asao.ola.me.main.OlaMEMIDlet");
    }

    /** Starts the MIDlet of the given class as start(boolean, String) does. */
    static MIDlet start(boolean systemLoader, String jad, String midletClass) throws Exception {
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        String[] loader = systemLoader ? new String[] {"--appclassloader", "system"}
                : new String[] {"--appclasspath", "target/classes"};
        String[] args = new String[loader.length + 8 + (jad == null ? 0 : 2)];
        int i = 0;
        args[i++] = "--rms";
        args[i++] = "file";
        for (int j = 0; j < loader.length; j++) {
            args[i++] = loader[j];
        }
        args[i++] = "--resizableDevice";
        args[i++] = "240";
        args[i++] = "320";
        args[i++] = "--logCallLocation";
        args[i++] = "false";
        args[i++] = midletClass;
        if (jad != null) {
            args[i++] = "--propertiesjad";
            args[i++] = jad;
        }
        Headless.main(args);
        for (int t = 0; t < 200; t++) {
            MIDlet current = MIDletBridge.getCurrentMIDlet();
            if (current != null && current != before) {
                return current;
            }
            Thread.sleep(50);
        }
        fail("the emulator did not start " + midletClass);
        return null;
    }

    /** The screen the main canvas shows now, or null before the canvas is set up. */
    static Object activeScreen(MIDlet midlet) throws Exception {
        Class canvas = midlet.getClass().getClassLoader().loadClass("unnamed.MainCanvas");
        Field field = canvas.getDeclaredField("activeScreen");
        field.setAccessible(true);
        return field.get(null);
    }

    static Object waitForScreen(MIDlet midlet, String className, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        Object screen = null;
        while (System.currentTimeMillis() < end) {
            screen = activeScreen(midlet);
            Displayable shown = Display.getDisplay(midlet).getCurrent();
            if (screen != null && screen.getClass().getName().equals(className) && shown != null
                    && shown.getClass().getName().equals("unnamed.MainCanvas")) {
                return screen;
            }
            Thread.sleep(50);
        }
        fail("expected " + className + " but the screen is " + (screen == null ? null : screen.getClass().getName()));
        return null;
    }

    /** Chooses Exit, the last item of the login screen's menu, and waits for the MIDlet to end. */
    static void exit(MIDlet midlet) throws Exception {
        press(midlet, -6);
        Thread.sleep(300);
        press(midlet, '5');
        for (int t = 0; t < 100 && MIDletBridge.getMIDletContext(midlet) != null; t++) {
            Thread.sleep(50);
        }
        if (MIDletBridge.getMIDletContext(midlet) != null) {
            fail("the MIDlet did not end");
        }
    }

    /** The text of the messenger's dialog on top, its lines trimmed and joined by spaces; null when none is shown. */
    static String dialogText() {
        Settings dialog = MainCanvas.dialog;
        if (dialog == null || dialog.lines == null) {
            return null;
        }
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < dialog.lines.length; i++) {
            text.append(i == 0 ? "" : " ").append(dialog.lines[i].trim());
        }
        return text.toString().trim();
    }

    /**
     * Chooses the command with that label of the form or text box shown, as its soft keys do,
     * once it offers one (a recorder's thread adds its commands when it is done).
     */
    static void command(MIDlet midlet, String label) throws Exception {
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Displayable shown = null;
        String offered = null;
        for (int t = 0; t < 100; t++) {
            shown = Display.getDisplay(midlet).getCurrent();
            java.util.Vector all = (java.util.Vector) commands.invoke(shown);
            offered = "";
            for (int i = 0; i < all.size(); i++) {
                Command command = (Command) all.elementAt(i);
                if (label.equals(command.getLabel())) {
                    MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(command, shown);
                    return;
                }
                offered += command.getLabel() + "|";
            }
            Thread.sleep(50);
        }
        fail(shown + " offers no " + label + " but " + offered);
    }

    /** Presses and releases a key on the displayed canvas. */
    static void press(MIDlet midlet, int keyCode) throws Exception {
        Displayable current = Display.getDisplay(midlet).getCurrent();
        if (!(current instanceof Canvas)) {
            fail("no canvas is displayed: " + current);
        }
        invoke(current, "keyPressed", keyCode);
        Thread.sleep(150);
        invoke(current, "keyReleased", keyCode);
        Thread.sleep(150);
    }

    /** Types the text as a full keyboard does, each character by its own key code. */
    static void type(MIDlet midlet, String text) throws Exception {
        for (int i = 0; i < text.length(); i++) {
            press(midlet, text.charAt(i));
        }
    }

    static void invoke(Object canvas, String name, int keyCode) throws Exception {
        for (Class c = canvas.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, new Class[] {int.class});
                method.setAccessible(true);
                method.invoke(canvas, new Object[] {new Integer(keyCode)});
                return;
            } catch (NoSuchMethodException e) {
            }
        }
        fail(canvas + " has no " + name);
    }
}
