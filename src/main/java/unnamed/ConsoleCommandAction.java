/*
 * Runs a command from the chess game canvas against its current chat session, which is looked up
 * through ChessGameCanvas on every use. Normally it sends a fixed "<in>" message to the session's
 * contact; in query mode it sends a query to that contact instead.
 */
package unnamed;

import calrarel.CalraRel;

final class ConsoleCommandAction implements Action {
    private ChessGameCanvas owner;

    static {
        CalraRel.classLoaded("kd");
    }

    ConsoleCommandAction(ChessGameCanvas owner) {
        this.owner = owner;
    }

    public final void execute() {
        if (!Settings2.queryMode) {
            // Send the message to the contact of the current chat session.
            String[] who = new String[1];
            who[0] = ChessGameCanvas.getChatSessionOf(owner).contact.getName();
            // The message is shown locally as sent by "me" before it goes over the network.
            ChessGameCanvas.getChatSessionOf(owner).addMessage("<in>", 0, "me");
            Network.getInstance().sendMessage(who, "<in>", ChessGameCanvas.getChatSessionOf(owner).contact.getProvider());
            owner.messageBar.clear();
            ChessGameCanvas.getChatSessionOf(owner).scrollToLast();
        } else {
            ChatContent viewed = ChessGameCanvas.getChatSessionOf(owner);
            if (viewed.contact.getKind() == 1) {
                // Only contacts of kind 1 are handled; status 2 gets an unavailable notice and no
                // query is sent.
                if (viewed.contact.getStatus() == 2) {
                    viewed.addMessage(viewed.contact.getDisplayName() + " " + Strings.getInstance().unavailableText, 9, "");
                } else {
                    viewed.addMessage("...", 0, "");
                    Network.getInstance().sendQuery(viewed.contact.getName());
                    // Records on the session when this query was sent.
                    viewed.idleSince = System.currentTimeMillis();
                }
            }
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("kd");
    }

    public static void staticSuperCleaningRoutine() {}
}
