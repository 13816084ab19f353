/*
 * Copies the text typed into the TextBox held as MainCanvas.alertScreen into a MessageBar. For
 * input type 2 it also rebuilds the bar's masked text as one asterisk per character, then repaints
 * the bar.
 */
package unnamed;

import javax.microedition.lcdui.TextBox;

import calrarel.CalraRel;

final class MaskingTextListener implements Action {
    private MessageBar messageBar;
    
    MaskingTextListener(MessageBar mb) {
        messageBar = mb;
    }
    
    public final void execute() {
        messageBar.setText(((TextBox) MainCanvas.alertScreen).getString());
        if (MessageBar.inputTypeOf(messageBar) == 2) {
            // The masked text is reset first and grows by one character per loop, so "abc" becomes
            // "***" whatever it held before.
            MessageBar.setMaskedText(messageBar, "");
            for(int i = 0; i < MessageBar.textOf(messageBar).length(); i++) {
                MessageBar mb = messageBar;
                String s = MessageBar.maskedTextOf(mb);               
                MessageBar.setMaskedText(mb, (new StringBuffer()).append(s).append("*").toString());
            }
        }
        messageBar.refresh();
    }

    static {
        CalraRel.classLoaded("iv");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("iv");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
