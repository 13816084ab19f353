/*
 * Ends the application: executing it calls notifyDestroyed on the shared OlaMEMIDlet instance,
 * which tells the MIDP runtime the MIDlet has finished.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import calrarel.CalraRel;

final class ExitAppAction2 implements Action
{

    public final void execute()
    {
        OlaMEMIDlet.instance.notifyDestroyed();
    }


    static 
    {
        CalraRel.classLoaded("gv");
    }

    ExitAppAction2(TermsScreen termsscreen)
    {
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("gv");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
