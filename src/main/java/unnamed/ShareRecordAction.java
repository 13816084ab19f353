/*
 * Action that shares the pending recording using the text in MainCanvas.reserved2, opens the
 * matching message, closes the dialog and confirms that it was sent.
 */
package unnamed;

import calrarel.CalraRel;

final class ShareRecordAction implements Action {

    static
    {
        CalraRel.classLoaded("dq");
    }

    ShareRecordAction(RecordForm recordscreen)
    {
    }

    public final void execute()
    {
        // Runs only for input that is non-empty after trimming; the untrimmed text is passed to
        // both the share call and openMessage.
        if (TextLayout.trimSpaces(MainCanvas.reserved2.getText()) != null && TextLayout.trimSpaces(MainCanvas.reserved2.getText()).length() > 0)
        {
            Network.getInstance().shareRecording(MainCanvas.reserved2.getText(), RecordForm.pendingName);
            MainCanvas.openMessage(MainCanvas.reserved2.getText(), RecordForm.pendingName);
            MainCanvas.popDialog();
            MainCanvas.showSimpleMessage(Strings.getInstance().sentMessage);
        }
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("dq");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
