/*
 * The Cancel action of LinkDialogThread's confirm dialog, used when setting 21 is "0". Like
 * ResumeScreenAction, it closes the dialog and puts back screen only when returnToScreen is set.
 * The owner argument is not kept.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Displayable;

import calrarel.CalraRel;

final class ResumeScreenFallbackAction implements Action {
    private final boolean returnToScreen;
    private final Displayable screen;

    ResumeScreenFallbackAction(LinkDialogThread owner, boolean returnToScreen,
            Displayable screen) {
        this.returnToScreen = returnToScreen;
        this.screen = screen;
    }

    public final void execute() {
        MainCanvas.popDialog();
        if (returnToScreen)
            OlaMEMIDlet.display.setCurrent(screen);
    }

    public static void staticSuperCleaningRoutine() {
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("qf");
    }

    static {
        staticClinitSuperClone();
    }
}
