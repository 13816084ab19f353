/*
 * When the shared text field holds non-blank text, stores it as VoiceRecordForm.recordingPath,
 * closes the dialog, sets the playing flag, returns the display to the main canvas with the chat
 * prompt, shortens the timeout and then sends the owner's recorded audio. Blank text leaves
 * everything unchanged and sends nothing.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import calrarel.CalraRel;

final class NameConfirmListener implements Action {
    private VoiceRecordForm owner;

    static {
        CalraRel.classLoaded("ls");
    }

    NameConfirmListener(VoiceRecordForm form) {
        this.owner = form;
    }

    public final void execute() {
        if (TextLayout.trimSpaces(MainCanvas.reserved2.getText()) != null && TextLayout.trimSpaces(MainCanvas.reserved2.getText()).length() > 0) {
            VoiceRecordForm.recordingPath = MainCanvas.reserved2.getText();
            MainCanvas.popDialog();
            VoiceRecordForm.playing = true;
            OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
            MainCanvas.showChatScreenPrompt();
            MainCanvas.setShortTimeout();
            Network.getInstance().sendVoice(this.owner.audioData, false);
        }
    }

    public static void staticSuperCleaningRoutine() {
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ls");
    }
}
