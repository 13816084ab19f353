package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.GamePlayers.args;
import static unnamed.GamePlayers.choose;
import static unnamed.MessengerEmulator.dialogText;
import static unnamed.GamePlayers.key;
import static unnamed.GamePlayers.moveTo;
import static unnamed.GamePlayers.waitUntil;

import org.junit.Test;

/**
 * The Pair game between ann's messenger (in the emulator) and bob over the stand-in server
 * (GamePlayers). bob's messenger sends its moves as bob sees the board, turned 180 degrees.
 */
public class PairGameOverServerTest implements ServerAddresses {

    /**
     * bob invites ann after she has closed her chat with him; the invite starts a new chat, which
     * asks her once she opens it; she accepts and moves first. Her illegal
     * move is refused and not sent; each sees the other's moves; her move between two of bob's
     * pieces takes both; bob leaves and ann's chat window ends the game.
     */
    @Test
    public void invitedAcceptMoveByMoveCaptureAndOpponentLeaves() throws Exception {
        GamePlayers.Peer bob = GamePlayers.annChatsWithBob();

        // ann closes the chat in her recent chats (their menu's first entry); bob's invite starts
        // a new chat with him and waits there until she opens it from her list
        MainCanvas.tabs.selectTab("curtChats");
        MessengerEmulator.waitForScreen(GamePlayers.midlet, "unnamed.ChatScreen", 5000);
        key(-6);
        choose(MainCanvas.curtChatsScreen, "primaryMenu", Strings.getInstance().closeText);
        assertNull(MainCanvas.curtChatsScreen.findChat("bob", (short) 0));
        MainCanvas.tabs.selectTab("olaList");
        bob.game(GAME_INVITE, "1");
        waitUntil("the invite is kept", new GamePlayers.Condition() {
            public boolean holds() {
                ChatContent started = MainCanvas.curtChatsScreen.findChat("bob", (short) 0);
                return started != null && started.pendingInvite;
            }
        });
        final ChatContent chat = MainCanvas.curtChatsScreen.findChat("bob", (short) 0);
        assertNull(MainCanvas.dialog);
        BuddyListScreen.showEntry(MainCanvas.olaList.getContactList().findAlias("bob"), true);
        waitUntil("ann is asked", new GamePlayers.Condition() {
            public boolean holds() {
                return MainCanvas.dialog != null;
            }
        });
        assertEquals("bob " + Strings.getInstance().inviteToPlayText + " " + Strings.getInstance().gameNames[1], dialogText());
        key(-6);
        assertEquals("[ann, 1]", args(bob.expect(SVC_GAME, GAME_ACCEPT)));
        assertNull(MainCanvas.dialog);
        assertFalse(chat.pendingInvite);
        final Board board = GamePlayers.boardOf(chat);
        assertTrue(board instanceof PairBoard);
        assertTrue(chat.gameMode);
        assertTrue("the invited player moves first", board.canMove());
        final int[][][] cells = board.board;

        // (3,0) -> (2,1) follows no line: refused, nothing sent, still ann's turn
        move(board, 3, 0, 2, 1);
        assertEquals(2, cells[3][0][0]);
        assertTrue(board.canMove());
        move(board, 3, 0, 3, 0);
        move(board, 4, 1, 3, 1);
        assertEquals("[ann, 1, 4, 1, 3, 1]", args(bob.expect(SVC_GAME, GAME_MOVE)));
        assertFalse(board.canMove());

        // bob: (1,0) -> (1,1), which he sees as (3,4) -> (3,3)
        bob.game(GAME_MOVE, "1", "3", "4", "3", "3");
        waitUntil("ann sees bob's move", new GamePlayers.Condition() {
            public boolean holds() {
                return cells[1][1][0] == 1;
            }
        });
        assertEquals(0, cells[1][0][0]);
        assertTrue(board.canMove());
        move(board, 3, 1, 2, 2);
        assertEquals("[ann, 1, 3, 1, 2, 2]", args(bob.expect(SVC_GAME, GAME_MOVE)));
        // bob: (1,4) -> (1,3), seen as (3,0) -> (3,1)
        bob.game(GAME_MOVE, "1", "3", "0", "3", "1");
        waitUntil("ann sees bob's move", new GamePlayers.Condition() {
            public boolean holds() {
                return cells[1][3][0] == 1;
            }
        });
        assertEquals(0, cells[1][4][0]);
        assertTrue(board.canMove());
        // (2,2) -> (1,2), between (1,1) and (1,3): both become ann's
        move(board, 2, 2, 1, 2);
        assertEquals("[ann, 1, 2, 2, 1, 2]", args(bob.expect(SVC_GAME, GAME_MOVE)));
        assertEquals(2, cells[1][1][0]);
        assertEquals(2, cells[1][3][0]);

        bob.game(GAME_END, "1");
        // endGame clears gameType last, after gameMode and owner
        waitUntil("the game ends", new GamePlayers.Condition() {
            public boolean holds() {
                return chat.gameType == 0;
            }
        });
        assertNull(chat.owner);
        assertFalse(chat.gameMode);
    }

    /** Selects the piece at (fromRow, fromCol) with 5, then 5 again at (toRow, toCol). */
    private static void move(Board board, int fromRow, int fromCol, int toRow, int toCol) throws Exception {
        moveTo(board, fromRow, fromCol);
        key('5');
        if (fromRow != toRow || fromCol != toCol) {
            moveTo(board, toRow, toCol);
            key('5');
        }
    }
}
