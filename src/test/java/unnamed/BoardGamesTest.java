package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The board games' rules through the program's own classes, joined as the chat window joins them
 * (ChessGameCanvas.prepareGame/startGame): the board view gets the board and the input handler,
 * keys reach the handler through the view, the other player's moves reach the board's remote-move
 * method. No server runs here, so the moves the handler sends go nowhere.
 */
public class BoardGamesTest {

    /** The board as the invited player has it after accepting (startGame): its turn, running. */
    private static ChessView view(Board game, Renderer handler) {
        ChessView view = new SelectionOverlay(0, 0, 240, 300);
        view.setGame(game);
        view.setHandler(handler);
        view.getHandler().setGame(view.getGame());
        game.setPeer("bob");
        game.setWaiting(false);
        game.setBlocked(false);
        game.setEnabled(true);
        return view;
    }

    /** Walks the cursor with the keypad's 2/8/4/6. */
    private static void moveTo(ChessView view, Board game, int row, int col) {
        while (game.cursor[0] != row) {
            keys(view, game.cursor[0] < row ? "8" : "2");
        }
        while (game.cursor[1] != col) {
            keys(view, game.cursor[1] < col ? "6" : "4");
        }
    }

    private static void keys(ChessView view, String keys) {
        for (int i = 0; i < keys.length(); i++) {
            view.handleKey(keys.charAt(i));
        }
    }

    /**
     * Caro: the cursor starts at (21,21); '5' places a stone there, '6' moves right. A stone is
     * placed only on this side's turn and only on a free cell; the other player's stone gives the
     * turn back. Five of this side's stones in a row win and stop the game.
     */
    @Test
    public void caroFiveInARowWinsForTheSideThatMadeIt() {
        GomokuBoard game = new GomokuBoard();
        ChessView view = view(game, new BoardCanvas());
        int[][][] cells = game.board;

        keys(view, "5");
        assertEquals(2, cells[21][21][0]);
        assertFalse("one stone a turn", game.canMove());
        keys(view, "65");
        assertEquals("not this side's turn", 0, cells[21][22][0]);

        // the other player answers at (22,22); it is this side's turn again
        assertTrue(game.movePieceOne(null, new int[] {22, 22}));
        assertEquals(1, cells[22][22][0]);
        assertTrue(game.canMove());
        // the cursor follows the other player's stone; a taken cell is refused and keeps the turn
        keys(view, "5");
        assertEquals(1, cells[22][22][0]);
        assertTrue(game.canMove());

        for (int col = 22; col <= 24; col++) {
            moveTo(view, game, 21, col);
            keys(view, "5");
            assertEquals(2, cells[21][col][0]);
            assertTrue(game.isActive());
            assertTrue(game.movePieceOne(null, new int[] {23, col}));
        }
        assertFalse(game.playerOneLost);
        // four in a row (21,21..24); the fifth at (21,25) wins
        moveTo(view, game, 21, 25);
        keys(view, "5");
        assertEquals(2, cells[21][25][0]);
        assertTrue("this side won", game.playerOneLost);
        assertFalse(game.playerTwoLost);
        assertFalse("the game stops", game.isActive());
    }

    /**
     * Caro: the other player's five in a row, diagonally, is that player's win; four with a gap
     * are not. Once the game is over, no key places a stone.
     */
    @Test
    public void caroOtherPlayersDiagonalFiveWinsForThem() {
        GomokuBoard game = new GomokuBoard();
        ChessView view = view(game, new BoardCanvas());
        int[][] stones = {{10, 10}, {11, 11}, {12, 12}, {14, 14}, {13, 13}};
        for (int i = 0; i < stones.length; i++) {
            assertFalse(game.playerTwoLost);
            game.movePieceOne(null, stones[i]);
        }
        assertTrue("the other player won", game.playerTwoLost);
        assertFalse(game.playerOneLost);
        assertFalse(game.isActive());
        // the game is over: no more stones, although the last move gave the turn back
        keys(view, "65");
        assertEquals(0, game.board[13][14][0]);
    }

    /**
     * Pair game: this side's pieces start on rows 4..2 (value 2), the other side's on rows 0..2
     * (value 1), and the other player's moves arrive in that player's view, turned 180 degrees.
     * A piece moves one step along a drawn line to a free point; anything else is refused and
     * keeps the turn. Moving between two of the other side's pieces on a line takes both.
     */
    @Test
    public void pairGameMovesAlongLinesAndTakesASandwichedPair() {
        PairBoard game = new PairBoard();
        ChessView view = view(game, new BoardInputHandler());
        int[][][] cells = game.board;

        // (3,0) has no diagonal: (2,1) is not linked to it
        moveTo(view, game, 3, 0);
        keys(view, "5");
        moveTo(view, game, 2, 1);
        keys(view, "5");
        assertEquals(2, cells[3][0][0]);
        assertEquals(0, cells[2][1][0]);
        assertTrue(game.canMove());
        // pressed again on the selected piece, the selection is dropped
        moveTo(view, game, 3, 0);
        keys(view, "5");
        assertNull(game.selection);
        // two steps at once are refused
        moveTo(view, game, 4, 1);
        keys(view, "5");
        moveTo(view, game, 2, 1);
        keys(view, "5");
        assertEquals(0, cells[2][1][0]);
        assertTrue(game.canMove());
        // one step up is a move, and the turn passes
        moveTo(view, game, 3, 1);
        keys(view, "5");
        assertEquals(0, cells[4][1][0]);
        assertEquals(2, cells[3][1][0]);
        assertFalse(game.canMove());

        // the other player: (1,0) -> (1,1), sent as (3,4) -> (3,3)
        assertTrue(game.movePieceOne(new int[] {3, 4}, new int[] {3, 3}));
        assertEquals(0, cells[1][0][0]);
        assertEquals(1, cells[1][1][0]);
        assertTrue(game.canMove());
        // (3,1) -> (2,2) along the diagonal
        moveTo(view, game, 3, 1);
        keys(view, "5");
        moveTo(view, game, 2, 2);
        keys(view, "5");
        assertEquals(2, cells[2][2][0]);
        // the other player may not move onto a taken point or along no line
        assertFalse(game.movePieceOne(new int[] {4, 3}, new int[] {3, 3}));
        assertFalse(game.movePieceOne(new int[] {3, 0}, new int[] {2, 1}));
        assertEquals(1, cells[1][4][0]);
        // (1,4) -> (1,3)
        assertTrue(game.movePieceOne(new int[] {3, 0}, new int[] {3, 1}));
        assertEquals(1, cells[1][3][0]);
        assertNull(game.getMoveList());

        // (2,2) -> (1,2) between (1,1) and (1,3): both become this side's
        moveTo(view, game, 2, 2);
        keys(view, "5");
        moveTo(view, game, 1, 2);
        keys(view, "5");
        assertEquals(2, cells[1][2][0]);
        assertEquals(2, cells[1][1][0]);
        assertEquals(2, cells[1][3][0]);
        // (0,1)-(2,3) is no line through (1,2): (0,1) stays the other side's
        assertEquals(1, cells[0][1][0]);
        int[] taken = game.getMoveList();
        assertEquals(6, taken.length);
        assertEquals(1, taken[0]);
        assertEquals(1, taken[1]);
        assertEquals(1, taken[2]);
        assertEquals(1, taken[4]);
        assertEquals(3, taken[5]);
        assertTrue(game.isActive());
        assertFalse(game.playerOneLost);
    }

    /**
     * Pair game: a side that has no free linked point to move to has lost, whichever side it is.
     */
    @Test
    public void pairGameSideWithNoMoveLoses() {
        PairBoard game = new PairBoard();
        ChessView view = view(game, new BoardInputHandler());
        int[][][] cells = game.board;
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < 5; col++) {
                cells[row][col][0] = 0;
            }
        }
        // the other side's last piece in the corner (0,0), whose only links are (0,1), (1,0), (1,1)
        cells[0][0][0] = 1;
        cells[0][1][0] = 2;
        cells[1][0][0] = 2;
        cells[2][2][0] = 2;
        cells[4][4][0] = 2;
        moveTo(view, game, 2, 2);
        keys(view, "5");
        moveTo(view, game, 1, 1);
        keys(view, "5");
        assertEquals(2, cells[1][1][0]);
        assertTrue("the other side cannot move: this side won", game.playerOneLost);
        assertFalse(game.playerTwoLost);
        assertFalse(game.isActive());

        // the same for this side, by the other player's move: (4,4) walled in by (3,4), (4,3), (3,3)
        PairBoard other = new PairBoard();
        view(other, new BoardInputHandler());
        cells = other.board;
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < 5; col++) {
                cells[row][col][0] = 0;
            }
        }
        cells[4][4][0] = 2;
        cells[3][4][0] = 1;
        cells[4][3][0] = 1;
        cells[2][2][0] = 1;
        // (2,2) -> (3,3), sent in the other player's view as (2,2) -> (1,1)
        assertTrue(other.movePieceOne(new int[] {2, 2}, new int[] {1, 1}));
        assertEquals(1, cells[3][3][0]);
        assertTrue("this side cannot move: the other player won", other.playerTwoLost);
        assertFalse(other.isActive());
    }

    /** Taps the point where the view draws cell (row, col), as paint places it. */
    private static void tap(ChessView view, Board game, int row, int col) {
        int[] p = game.toPixels(row, col);
        int offX = (view.width - game.boardWidth) / 2 - (game.bounds.x - view.x);
        int offY = (view.height - game.boardHeight) / 2 - (game.bounds.y - view.y);
        view.pointerPressed(p[0] + offX, p[1] + offY);
    }

    /**
     * On a touch screen a tap lands on the cell drawn under it. Caro: the first tap on a cell
     * moves the cursor there, a second one places the stone. Pair game: a tap on one's own piece
     * selects it, a tap on a linked free point moves it there, a tap on another point does not.
     */
    @Test
    public void tapsOnTheDrawnBoardPlayOnTheCellUnderThem() {
        GomokuBoard caro = new GomokuBoard();
        ChessView view = view(caro, new BoardCanvas());
        tap(view, caro, 18, 25);
        assertEquals(18, caro.cursor[0]);
        assertEquals(25, caro.cursor[1]);
        assertEquals(0, caro.board[18][25][0]);
        tap(view, caro, 18, 25);
        assertEquals(2, caro.board[18][25][0]);
        assertFalse(caro.canMove());

        PairBoard pair = new PairBoard();
        view = view(pair, new BoardInputHandler());
        tap(view, pair, 4, 1);
        assertEquals(4, pair.selection[0]);
        assertEquals(1, pair.selection[1]);
        tap(view, pair, 2, 1);
        assertEquals(0, pair.board[2][1][0]);
        assertEquals(2, pair.board[4][1][0]);
        tap(view, pair, 3, 1);
        assertEquals(0, pair.board[4][1][0]);
        assertEquals(2, pair.board[3][1][0]);
        assertNull(pair.selection);
        assertFalse(pair.canMove());
    }
}
