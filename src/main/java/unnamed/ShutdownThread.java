/*
 * Thread started by ExitAppAction that closes the record store cache and then tells the MIDlet it
 * has been destroyed.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import calrarel.CalraRel;

final class ShutdownThread extends Thread {

    static
    {
        CalraRel.classLoaded("ed");
    }

    ShutdownThread(ExitAppAction exitappaction)
    {
    }

    public final void run()
    {
        // The cache is closed before notifyDestroyed, so stored data is released before the MIDlet
        // reports that it is done.
        RecordStoreCache.getInstance().close();
        OlaMEMIDlet.b.notifyDestroyed();
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("ed");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
