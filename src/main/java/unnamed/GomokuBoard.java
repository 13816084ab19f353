package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public final class GomokuBoard extends Board {

    public GomokuBoard() {
        super(600, 600);
    }

    /**
     * Maps a cell to the pixel centre of that cell. With the 15-pixel cell from setup, row 2, col
     * 3 gives x = 3*15+7 = 52 and y = 2*15+7 = 37.
     */
    public final int[] toPixels(int row, int col) {
        int[] pos = new int[2];
        pos[0] = col * cellWidth + cellWidth / 2;
        pos[1] = row * cellHeight + cellHeight / 2;
        return pos;
    }

    protected final void setupBoard() {
        // Width 600 over 40 columns gives board of 15 pixels and stones of 13, leaving a pixel of
        // grid on each side.
        primaryColor = 0xFF;
        secondaryColor = 0xFF0000;
        cellWidth = boardWidth / 40;
        cellHeight = cellWidth;
        cellSize = cellWidth - 2;
        // A cell holds 0 when empty and 1 or 2 when taken. The trailing dimension of one keeps the
        // layout shared with other boards.
        board = new int[40][40][1];
        cursor = new int[2];
        // The cursor starts near the middle of the 40x40 grid.
        cursor[0] = 21;
        cursor[1] = 21;

        for (int x = 0; x < board.length; x++) {

            for (int y = 0; y < board[x].length; y++) {
                board[x][y][0] = 0;
            }
        }
    }

    /**
     * Local move: stores color[0] and, on five in a row, credits side A and stops the game.
     * Returns false without change when the cell is taken. Indexes outside 0..39 throw.
     */
    public final boolean isValidMove(int[] color, int[] pos) {
        if ((board[pos[0]][pos[1]][0] != 2) && (board[pos[0]][pos[1]][0] != 1)) {
            board[pos[0]][pos[1]][0] = color[0];
            boolean gameOver = checkWin(pos);

            if (gameOver) {
                playerOneLost = true;
                running = false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Remote move: the turn passes back, and lastTarget and the cursor follow pos even when the cell
     * is already taken. The stone is always stored as 1, and a win is credited to side B.
     */
    public final boolean movePieceOne(int[] color, int[] pos) {
        myTurn = true;
        lastTarget = new int[2];
        lastTarget[0] = pos[0];
        lastTarget[1] = pos[1];
        cursor[0] = pos[0];
        cursor[1] = pos[1];

        if ((board[pos[0]][pos[1]][0] != 2) && (board[pos[0]][pos[1]][0] != 1)) {
            board[pos[0]][pos[1]][0] = 1;
            boolean gameOver = checkWin(pos);

            if (gameOver) {
                playerTwoLost = true;
                running = false;
            }
            return true;
        } else {
            return false;
        }
    }

    // Looks for five stones of the same colour in a row through pos, along both axes and both diagonals.
    private boolean checkWin(int[] pos) {
        // Each of the four scans walks the 9 board centred on pos. The counter resets on any gap,
        // so only 5 adjacent stones win. Cells off the board are skipped without breaking the run.
        int[][][] board = this.board;
        int col = board[pos[0]][pos[1]][0];
        if ((col != 2) && (col != 1)) {
            return false;
        } else {
            int cnt = 0;

            int y;
            for (y = pos[0] - 4; y <= pos[0] + 4; ++y) {
                if ((y >= 0) && (y < board.length)) {
                    if (board[y][pos[1]][0] == col) {
                        ++cnt;
                        if (cnt >= 5) {
                            return true;
                        }
                    } else {
                        cnt = 0;
                    }
                }
            }

            cnt = 0;
            for (y = pos[1] - 4; y <= pos[1] + 4; ++y) {
                if ((y >= 0) && (y < board[0].length)) {
                    if (board[pos[0]][y][0] == col) {
                        ++cnt;
                        if (cnt >= 5) {
                            return true;
                        }
                    } else {
                        cnt = 0;
                    }
                }
            }

            cnt = 0;
            // Row and column rise together here, so this scan follows the diagonal running down to
            // the right.
            int diag = pos[1] - 4;
            for (y = pos[0] - 4; y <= pos[0] + 4; ++y) {
                if ((y >= 0) && (diag >= 0) && (y < board.length) && (diag < board[0].length)) {
                    if (board[y][diag][0] == col) {
                        ++cnt;
                        if (cnt >= 5) {
                            return true;
                        }
                    } else {
                        cnt = 0;
                    }
                }
                ++diag;
            }

            cnt = 0;
            // The column falls as the row rises, so this scan follows the anti-diagonal.
            diag = pos[1] + 4;
            for (y = pos[0] - 4; y <= pos[0] + 4; ++y) {
                if ((y >= 0) && (diag >= 0) && (y < board.length) && (diag < board[0].length)) {
                    if (board[y][diag][0] == col) {
                        ++cnt;
                        if (cnt >= 5) {
                            return true;
                        }
                    } else {
                        cnt = 0;
                    }
                }
                --diag;
            }

            return false;
        }
    }

    protected final void paint(Graphics g, int offsetX, int offsetY) {
        int x;

        g.setColor(0xFFFFFF);
        g.fillRect(offsetX, offsetY, boardWidth, boardHeight);
        g.setColor(0);

        // Uses <= 40 to draw 41 lines, so the far right and bottom edges of the last board are
        // closed too.
        for (x = 0; x <= 40; ++x) {
            g.drawLine(offsetX, offsetY + x * cellHeight, offsetX + boardWidth, offsetY + x * cellHeight);
            g.drawLine(offsetX + x * cellWidth, offsetY, offsetX + x * cellWidth, offsetY + boardHeight);
        }

    }

    public final void resetBoard() {
        primaryColor = 0xFF;
        secondaryColor = 0xFF0000;
        playerOneLost = false;
        playerTwoLost = false;
        if (swapSides) {
            myTurn = true;
        } else {
            myTurn = false;
        }

        cellWidth = boardWidth / 40;
        cellHeight = cellWidth;
        cellSize = cellWidth - 2;
        board = new int[40][40][1];
        cursor = new int[2];
        cursor[0] = 21;
        cursor[1] = 21;

        for (int x = 0; x < board.length; x++) {

            for (int y = 0; y < board[x].length; y++) {
                board[x][y][0] = 0;
            }
        }
    }

    static {
        CalraRel.classLoaded("jb");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("jb");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
