/*
 * Action with two behaviours chosen by mode: mode 0 shows an exiting message and starts a
 * ShutdownThread, while any other mode only closes the list.
 */
package unnamed;

import calrarel.CalraRel;

final class ExitAppAction implements Action {
    private final byte mode;

    static
    {
        CalraRel.classLoaded("dz");
    }

    /**
     * The login screen argument is not stored; only mode decides what execute does.
     */
    ExitAppAction(LoginScreen loginscreen, byte mode)
    {
        this.mode = mode;
    }

    public final void execute()
    {
        if (mode == 0)
        {
            MainCanvas.popDialog();
            MainCanvas.showDialogMessage(Strings.getInstance().exiting);
            // Shutdown runs on its own thread, so execute returns before storage is closed.
            MainCanvas.showExitProgress();
            (new ShutdownThread(this)).start();
        } else
        {
            MainCanvas.closeYahooList();
        }
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("dz");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

}
