/*
 * Action that sends the text typed into a chat canvas's message bar and then clears it. Without a
 * conference id the text goes to the chat contact, by room id for provider 11 or by name
 * otherwise; with one it goes to that conversation. Either way the text is added to the chat
 * session as a message from "me", and the session is updated.
 */
package unnamed;

import calrarel.CalraRel;

final class SubmitAction implements Action {
    private ChessGameCanvas canvas;

    static {
        CalraRel.classLoaded("ii");
    }

    SubmitAction(ChessGameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void execute() {
        // Multi-tap input is switched off before the text is read, whether or not anything is
        // sent.
        canvas.messageBar.multiTapActive = false;
        if (canvas.messageBar.getText() != null && canvas.messageBar.getText().length() > 0) {
            String[] recipients = new String[1];
            recipients[0] = ChessGameCanvas.getChatSessionOf(canvas).contact.getName();
            // With confId 0 the message goes to the contact; a provider 11 contact is addressed by
            // roomId parsed as a long, which throws NumberFormatException if roomId is not
            // numeric.
            if (canvas.currentContact.confId == 0L) {
                if (ChessGameCanvas.getChatSessionOf(canvas).contact.getProvider() == 11) {
                    Network.getInstance().sendMessageById(Long.parseLong(ChessGameCanvas.getChatSessionOf(canvas).contact.roomId), canvas.messageBar.getText(), (short) 0);
                } else {
                    Network.getInstance().sendMessage(recipients, canvas.messageBar.getText(), ChessGameCanvas.getChatSessionOf(canvas).contact.getProvider());
                }
                ChessGameCanvas.getChatSessionOf(canvas).addMessage(canvas.messageBar.getText(), 0, "me");
            } else {
                // Here the message is added to the session before it is sent, the reverse of the
                // branch above.
                ChessGameCanvas.getChatSessionOf(canvas).addMessage(canvas.messageBar.getText(), 0, "me");
                Network.getInstance().sendToConversation(canvas.currentContact.confId, canvas.messageBar.getText(), (short) 0);
            }
            canvas.messageBar.clear();
            canvas.messageBar.setFocused(true);
            ChessGameCanvas.getChatSessionOf(canvas).update();
        }
        // The menu bar, if present, is hidden and focus is returned to the message bar even when
        // nothing was sent.
        if (canvas.menuBar != null) {
            canvas.menuBar.setVisible(false);
            canvas.messageBar.setFocused(true);
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ii");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
