/*
 * Action that accepts the text in MainCanvas.reserved2 as a path, marks the RecordForm as pending,
 * returns to the main canvas and sends the recorded voice data.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import calrarel.CalraRel;

final class ConfirmRecordAction implements Action {
    private RecordForm recordScreen;

    static
    {
        CalraRel.classLoaded("dm");
    }

    ConfirmRecordAction(RecordForm screen)
    {
        recordScreen = screen;
    }

    public final void execute()
    {
        // Only text that is non-empty after trimSpaces is accepted; otherwise nothing happens and
        // the dialog stays open.
        if (TextLayout.trimSpaces(MainCanvas.reserved2.getText()) != null && TextLayout.trimSpaces(MainCanvas.reserved2.getText()).length() > 0)
        {
            // The untrimmed text is stored, not the trimmed copy used for the check.
            RecordForm.tempPath = MainCanvas.reserved2.getText();
            MainCanvas.popDialog();
            RecordForm.pending = true;
            OlaMEMIDlet.a.setCurrent(MainCanvas.getInstance());
            MainCanvas.showChatScreenPrompt();
            MainCanvas.setShortTimeout();
            // sendVoice runs last, after pending is set and the canvas and prompt are shown.
            Network.getInstance().sendVoice(recordScreen.data, false);
        }
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("dm");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
