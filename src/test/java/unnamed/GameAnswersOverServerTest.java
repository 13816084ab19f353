package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.GamePlayers.args;
import static unnamed.GamePlayers.choose;
import static unnamed.MessengerEmulator.dialogText;
import static unnamed.GamePlayers.key;
import static unnamed.GamePlayers.waitUntil;

import org.junit.Test;

/**
 * The answers to an invitation and a replay request, both ways, between ann's messenger (in the
 * emulator) and bob over the stand-in server (GamePlayers).
 */
public class GameAnswersOverServerTest implements ServerAddresses {

    /**
     * bob refuses ann's invitation: her board goes and she is told. ann refuses bob's: he is told
     * and her chat has no game. After an accepted game, ann asks for a replay from the chat menu
     * (with the board hidden) and bob's yes restarts her board.
     */
    @Test
    public void refusedInvitesBothWaysThenReplayAskedByAnn() throws Exception {
        GamePlayers.Peer bob = GamePlayers.annChatsWithBob();
        final ChessGameCanvas window = GamePlayers.window;
        final ChatContent chat = window.getChatContent();

        key(-6);
        choose(window, "primaryMenu", Strings.getInstance().playVerbText);
        choose(window, "secondaryMenu", Strings.getInstance().pairGameText);
        assertEquals("[ann, 1]", args(bob.expect(SVC_GAME, GAME_INVITE)));
        assertEquals(Strings.getInstance().gameStartedText, dialogText());
        key(-6);
        assertNull(MainCanvas.dialog);
        bob.game(GAME_REFUSE, "1");
        waitUntil("ann is told", new GamePlayers.Condition() {
            public boolean holds() {
                return MainCanvas.dialog != null;
            }
        });
        assertNull(chat.owner);
        assertEquals(0, chat.gameType);
        assertFalse(chat.gameMode);
        assertEquals("bob " + Strings.getInstance().denyPlayGameText, dialogText());
        key(-6);

        bob.game(GAME_INVITE, "2");
        waitUntil("ann is asked", new GamePlayers.Condition() {
            public boolean holds() {
                return MainCanvas.dialog != null;
            }
        });
        key(-7);
        assertEquals("[ann, 2]", args(bob.expect(SVC_GAME, GAME_REFUSE)));
        assertNull(MainCanvas.dialog);
        assertNull(chat.owner);
        assertEquals(0, chat.gameType);

        // a game ann accepts; she hides the board and asks for a replay
        bob.game(GAME_INVITE, "2");
        waitUntil("ann is asked", new GamePlayers.Condition() {
            public boolean holds() {
                return MainCanvas.dialog != null;
            }
        });
        key(-6);
        assertEquals("[ann, 2]", args(bob.expect(SVC_GAME, GAME_ACCEPT)));
        final Board board = GamePlayers.boardOf(chat);
        key('5');
        assertEquals(2, board.board[21][21][0]);
        assertEquals("[ann, 2, 21, 21]", args(bob.expect(SVC_GAME, GAME_MOVE)));
        key(-6);
        choose(window, "primaryMenu", Strings.getInstance().backLabel);
        assertFalse(chat.gameMode);
        key(-6);
        choose(window, "primaryMenu", Strings.getInstance().replayAltText);
        assertEquals("[ann, 2]", args(bob.expect(SVC_GAME, GAME_REPLAY)));
        assertEquals(Strings.getInstance().replayRequestSentText, dialogText());
        key(-6);
        bob.game(GAME_REPLAY_ACCEPT, "2");
        waitUntil("ann is told", new GamePlayers.Condition() {
            public boolean holds() {
                return MainCanvas.dialog != null;
            }
        });
        assertEquals("the board starts again", 0, board.board[21][21][0]);
        assertTrue(chat.gameMode);
        assertTrue(board.isActive());
        assertEquals(Strings.getInstance().replayAcceptedText, dialogText());
    }
}
