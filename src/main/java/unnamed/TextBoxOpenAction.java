/*
 * Builds the code input box with empty starting text and sets OlaSubmitAction as its listener. It
 * then pops the confirmation dialog and makes the box the current display.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import calrarel.CalraRel;

final class TextBoxOpenAction implements Action {
    TextBoxOpenAction(ConfirmMenuAction confirmMenuAction) {
    }

    public final void execute() {
        MainCanvas.createInputBox(Strings.getInstance().codeInputTitle, "", 20, 3);
        // The listener is attached before the box is shown, so the box's commands reach
        // OlaSubmitAction.
        MainCanvas.alertScreen.setListener(new OlaSubmitAction(this));
        MainCanvas.popDialog();
        OlaMEMIDlet.display.setCurrent(MainCanvas.alertScreen);
    }

    static {
        CalraRel.classLoaded("fm");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("fm");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
