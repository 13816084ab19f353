package com.asao.ola.me.main;

import javax.microedition.midlet.MIDlet;

import calrarel.CalraRel;
import calrarel.FakeDisplay;

import unnamed.SplashCanvas;

/**
 * The Ola messenger MIDlet. It opens on the splash screen, which after its logo hands over to the
 * main canvas: the terms screen on the first run, else the login screen.
 *
 * The screens reach the display as display or a, and the MIDlet as midlet, instance or b: each
 * pair or triple is one object under several names.
 */
public class OlaMEMIDlet extends MIDlet {

    public static FakeDisplay display;
    public static FakeDisplay a;
    public static OlaMEMIDlet midlet;
    public static OlaMEMIDlet instance;
    public static OlaMEMIDlet b;
    /**
     * Compared with settings field 30 when the settings load: on a mismatch the saved login is
     * wiped. Null matches a new store's empty field.
     */
    public static String dataTag;

    static {
        CalraRel.classLoaded("com.asao.ola.me.main.OlaMEMIDlet");
    }

    /** A start in a VM that ran a MIDlet before begins with fresh statics. */
    public OlaMEMIDlet() {
        CalraRel.midletCreated();
    }

    /**
     * The first call shows the splash screen. A call after pauseApp leaves the current screen as
     * it is.
     */
    protected void startApp() {
        if (midlet == null) {
            midlet = this;
            instance = this;
            b = this;
            display = FakeDisplay.getDisplay(this);
            a = display;
            display.setCurrent(new SplashCanvas());
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("com.asao.ola.me.main.OlaMEMIDlet");
    }

    public static void staticSuperCleaningRoutine() {
        display = null;
        a = null;
        midlet = null;
        instance = null;
        b = null;
        dataTag = null;
    }
}
