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

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Caro between ann's messenger (in the emulator) and bob over the stand-in server (GamePlayers). */
public class CaroOverServerTest implements ServerAddresses {

    /**
     * ann invites bob to Caro from the chat window's menu; bob accepts and moves first; each sees
     * the other's stones; ann's five in a row wins; bob asks for a replay, ann accepts and the board
     * starts again with ann to move; ann ends the game from the menu and bob is told.
     */
    @Test
    public void inviteAcceptWinReplayAndEnd() throws Exception {
        GamePlayers.Peer bob = GamePlayers.annChatsWithBob();
        ChessGameCanvas window = GamePlayers.window;
        ChatContent chat = window.getChatContent();

        key(-6);
        choose(window, "primaryMenu", Strings.getInstance().playVerbText);
        choose(window, "secondaryMenu", Strings.getInstance().caroText);
        assertEquals("[ann, 2]", args(bob.expect(SVC_GAME, GAME_INVITE)));
        final Board board = GamePlayers.boardOf(chat);
        assertTrue(board instanceof GomokuBoard);
        assertFalse("no move before bob accepts", board.isActive());
        assertEquals(Strings.getInstance().gameStartedText, dialogText());
        key(-6);

        bob.game(GAME_ACCEPT, "2");
        waitUntil("the game runs", new GamePlayers.Condition() {
            public boolean holds() {
                return board.isActive();
            }
        });
        assertFalse("bob moves first", board.canMove());
        // ann's stones on row 21, cols 21..25; bob's on row 23 at 21, 22, 23, 24 and 26 (no five)
        int[] bobCols = {21, 22, 23, 24, 26};
        for (int i = 0; i < 5; i++) {
            final int col = bobCols[i];
            bob.game(GAME_MOVE, "2", "", "", "23", String.valueOf(col));
            waitUntil("ann sees bob's stone", new GamePlayers.Condition() {
                public boolean holds() {
                    return board.board[23][col][0] == 1;
                }
            });
            assertTrue(board.canMove());
            moveTo(board, 21, 21 + i);
            key('5');
            assertEquals(2, board.board[21][21 + i][0]);
            assertEquals("[ann, 2, 21, " + (21 + i) + "]", args(bob.expect(SVC_GAME, GAME_MOVE)));
            assertFalse(board.canMove());
            assertEquals("won with the fifth stone only", i == 4, board.playerOneLost);
        }
        assertFalse(board.playerTwoLost);
        assertFalse(board.isActive());
        assertTrue("the result box is drawn", boxPixels(window) > 0);

        bob.game(GAME_REPLAY, "2");
        waitUntil("ann is asked", new GamePlayers.Condition() {
            public boolean holds() {
                return MainCanvas.dialog != null;
            }
        });
        assertTrue(dialogText().indexOf(Strings.getInstance().inviteReplayText) > 0);
        key(-6);
        assertEquals("[ann, 2]", args(bob.expect(SVC_GAME, GAME_REPLAY_ACCEPT)));
        assertTrue(board.isActive());
        assertEquals(0, board.board[21][21][0]);
        assertFalse(board.playerOneLost);
        assertTrue("the inviter starts the replay", board.canMove());
        assertEquals("no box on ann's turn", 0, boxPixels(window));

        key(-6);
        choose(window, "primaryMenu", Strings.getInstance().endText);
        assertEquals(Strings.getInstance().confirmTitle, dialogText());
        key(-6);
        assertEquals("[ann, 2]", args(bob.expect(SVC_GAME, GAME_END)));
        assertNull(chat.owner);
        assertFalse(chat.gameMode);
        assertEquals(0, chat.gameType);
    }

    /** Draws the chat window as the messenger does and counts the pixels of the board's status box. */
    private static int boxPixels(ChessGameCanvas window) {
        Image shot = Image.createImage(MainCanvas.canvasWidth, MainCanvas.canvasHeight);
        window.render(shot.getGraphics());
        int[] rgb = new int[shot.getWidth() * shot.getHeight()];
        shot.getRGB(rgb, 0, shot.getWidth(), 0, 0, shot.getWidth(), shot.getHeight());
        int n = 0;
        for (int i = 0; i < rgb.length; i++) {
            if ((rgb[i] & 0xFFFFFF) == 12901487) {
                n++;
            }
        }
        return n;
    }
}
