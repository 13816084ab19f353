/*
 * Models a 5x5 intersection board for two sides, draws it, and applies moves whose captures
 * recolour pieces rather than remove them. setupBoard and resetBoard build board: slot 0 of each
 * cell holds the occupant (0 empty, 1 or 2 a side), and slots 1 to 16 hold up to eight linked
 * (row, col) pairs, padded with -1. isAdjacent reads those pairs for every move and capture test.
 * Side 2 moves through isValidMove and side 1 through movePieceOne, which mirrors its coordinates
 * first. Each runs captureAdjacent, then captureLeaping once that side's jumped flag is set, then
 * checkLoss for the other side.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public final class PairBoard extends Board
{
    /**
     * Set by captureAdjacent when a side-2 mover converts pieces, and cleared only by setupBoard
     * and resetBoard. Once true, every later side-2 move in isValidMove also runs captureLeaping,
     * including the move that set it.
     */
    private boolean playerTwoJumped = false;
    /**
     * Side-1 counterpart of playerTwoJumped: set by captureAdjacent for a side-1 mover, cleared
     * only by setupBoard and resetBoard, and checked by movePieceOne before it calls
     * captureLeaping.
     */
    private boolean playerOneJumped = false;
    /**
     * Starts at 8. It drops by each piece a side-1 mover converts and rises by each piece a side-2
     * mover converts. Reaching zero or below marks playerTwoLost, so by the code it tracks side
     * 2's pieces.
     */
    private int oneCount;
    /**
     * Mirror of oneCount: starts at 8, drops with side-2 conversions and rises with side-1
     * conversions. At zero or below it marks playerOneLost, so it tracks side 1's pieces.
     */
    private int twoCount;

    /**
     * Makes the same CalraRel.classLoaded call, with the same argument, as staticClinitSuperClone,
     * once when the class is initialised.
     */
    static
    {
        CalraRel.classLoaded("lw");
    }

    /**
     * Hands 160 and 160 to the Board constructor. Cell sizes are not set here; setupBoard and
     * resetBoard derive them from boardWidth and boardHeight.
     */
    public PairBoard()
    {
        super(160, 160);
    }

    /**
     * Converts an intersection to a pixel offset from the board origin, returned as {x, y}, so the
     * column gives x and the row gives y. With 40-pixel cells, (row 1, col 3) gives {120, 40}.
     */
    public final int[] toPixels(final int row, final int col)
    {
        return new int[]{col * cellWidth, row * cellHeight};
    }

    /**
     * Draws the board at (x, y): a light grey square with a black border, the inner grid lines,
     * both full diagonals and the four sides of the diamond joining the edge midpoints. The links
     * setupBoard builds follow exactly these drawn lines, so a drawn segment between neighbouring
     * points is a step isAdjacent accepts.
     */
    protected final void paint(final Graphics graphics, final int x, final int y)
    {
        graphics.setColor(0xEEEEEE);
        graphics.fillRect(x, y, boardWidth, boardHeight);
        graphics.setColor(0);
        graphics.drawRect(x, y, boardWidth, boardHeight);
        // step runs only from 1 to 3 because drawRect already drew the outer edges; with 40-pixel
        // cells the inner rows fall at y+40, y+80 and y+120.
        for(int step = 1; step < 4; step++)
        {
            graphics.drawLine(x, y+cellHeight*step, x+boardWidth, y+cellHeight*step);
        }
        for(int step = 1; step < 4; step++)
        {
            graphics.drawLine(x+cellWidth*step, y, x+cellWidth*step, y+boardHeight);
        }
        // Corner-to-corner diagonals through the points (0,0) to (4,4) and (4,0) to (0,4),
        // matching the main and anti-diagonal links.
        graphics.drawLine(x, y, x+boardWidth, y+boardHeight);
        graphics.drawLine(x, y+boardHeight, x+boardWidth, y);
        // These four lines form the diamond through the edge midpoints, e.g. left midpoint (row 2,
        // col 0) to bottom midpoint (row 4, col 2); 2*cellWidth and 2*cellHeight place each
        // midpoint, at 80 pixels on a 160-pixel board.
        graphics.drawLine(x, y+2*cellHeight, x+2*cellWidth, y+boardHeight);
        graphics.drawLine(x+2*cellWidth, y, x+boardWidth, y+2*cellHeight);
        graphics.drawLine(x, y+2*cellHeight, x+2*cellWidth, y);
        graphics.drawLine(x+2*cellWidth, y+boardHeight, x+boardWidth, y+2*cellHeight);
    }

    /**
     * Fills in geometry, colours and the link graph, then places 8 pieces per side. Unlike
     * resetBoard it leaves playerOneLost, playerTwoLost and myTurn as they are. It always sets
     * primaryColor to blue and secondaryColor to red, whatever swapSides holds.
     */
    protected final void setupBoard()
    {
        oneCount = 8;
        twoCount = 8;
        primaryColor = 0x0000FF;
        secondaryColor = 0xFF0000;
        // Five intersections per side span four cells, so each cell is a quarter of the board.
        // Integer division truncates, e.g. a 170-pixel board gives 42-pixel cells and a last line
        // at 168.
        cellHeight = boardHeight/4;
        cellWidth = boardWidth/4;
        // Boards wider than 160 get a quarter of the cell width; others get a third of the cell
        // height. A 160-pixel board gives 40/3 = 13 and a 240-pixel board gives 60/4 = 15.
        if(boardWidth > 160)
        {
            cellSize = cellWidth/4;
        }
        else
        {
            cellSize = cellHeight/3;
        }
        playerTwoJumped = false;
        playerOneJumped = false;
        // Each cell gets 17 ints: slot 0 for the occupant and 16 slots for at most eight (row,
        // col) links. Eight is the most any cell receives, at (2,2), (1,1), (1,3), (3,1) and
        // (3,3), so the array is exactly full there.
        board = new int[5][5][17];
        cursor = new int[]{2, 2};
        for(int row = 0; row < board.length; row++)
        {
            for(int col = 0; col < board[row].length; col++)
            {
                // Cells start empty, and every link slot starts at -1 so that unused slots never
                // equal an on-board coordinate.
                board[row][col][0] = 0;
                int link = 1;
                for(int idx = 1; idx < board[row][col].length; idx++)
                {
                    board[row][col][idx] = -1;
                }
                // link is the next free slot and advances by two per pair. The first pair can go
                // straight into slots 1 and 2 because link is still 1 here. A corner such as (0,0)
                // ends this part with two orthogonal links and link at 5.
                if(row > 0)
                {
                    board[row][col][1] = row-1;
                    link++;
                    board[row][col][2] = col;
                    link++;
                }
                if(row < board.length-1)
                {
                    board[row][col][link] = row+1;
                    link++;
                    board[row][col][link] = col;
                    link++;
                }
                if(col > 0)
                {
                    board[row][col][link] = row;
                    link++;
                    board[row][col][link] = col-1;
                    link++;
                }
                if(col < board[0].length-1)
                {
                    board[row][col][link] = row;
                    link++;
                    board[row][col][link] = col+1;
                    link++;
                }
                //diamond through the edge midpoints
                if(row == 0 && col == 2)
                {
                    // Each of the eight diamond cells links to its two diamond neighbours, e.g.
                    // (0,2) to (1,1) and (1,3). A cell may match several blocks in these sections;
                    // each block appends at link, after whatever earlier blocks wrote.
                    board[row][col][link] = 1;
                    link++;
                    board[row][col][link] = 1;
                    link++;
                    board[row][col][link] = 1;
                    link++;
                    board[row][col][link] = 3;
                    link++;
                }
                if(row == 1 && col == 1)
                {
                    board[row][col][link] = 0;
                    link++;
                    board[row][col][link] = 2;
                    link++;
                    board[row][col][link] = 2;
                    link++;
                    board[row][col][link] = 0;
                    link++;
                }
                if(row == 2 && col == 0)
                {
                    board[row][col][link] = 1;
                    link++;
                    board[row][col][link] = 1;
                    link++;
                    board[row][col][link] = 3;
                    link++;
                    board[row][col][link] = 1;
                    link++;
                }
                if(row == 3 && col == 1)
                {
                    board[row][col][link] = 2;
                    link++;
                    board[row][col][link] = 0;
                    link++;
                    board[row][col][link] = 4;
                    link++;
                    board[row][col][link] = 2;
                    link++;
                }
                if(row == 4 && col == 2)
                {
                    board[row][col][link] = 3;
                    link++;
                    board[row][col][link] = 1;
                    link++;
                    board[row][col][link] = 3;
                    link++;
                    board[row][col][link] = 3;
                    link++;
                }
                if(row == 3 && col == 3)
                {
                    board[row][col][link] = 4;
                    link++;
                    board[row][col][link] = 2;
                    link++;
                    board[row][col][link] = 2;
                    link++;
                    board[row][col][link] = 4;
                    link++;
                }
                if(row == 2 && col == 4)
                {
                    board[row][col][link] = 1;
                    link++;
                    board[row][col][link] = 3;
                    link++;
                    board[row][col][link] = 3;
                    link++;
                    board[row][col][link] = 3;
                    link++;
                }
                if(row == 1 && col == 3)
                {
                    board[row][col][link] = 0;
                    link++;
                    board[row][col][link] = 2;
                    link++;
                    board[row][col][link] = 2;
                    link++;
                    board[row][col][link] = 4;
                    link++;
                }
                //main diagonal
                if(row == 0 && col == 0)
                {
                    board[row][col][link] = 1;
                    link++;
                    board[row][col][link] = 1;
                    link++;
                }
                // (1,1) already has four orthogonal and two diamond links, so this pair brings it
                // to eight and fills slot 16. The same happens for (3,3) here and for (2,2), (1,3)
                // and (3,1) after the anti-diagonal block. Any further link on these cells would
                // run past the 17-slot array.
                if(row == 1 && col == 1)
                {
                    board[row][col][link] = 0;
                    link++;
                    board[row][col][link] = 0;
                    link++;
                    board[row][col][link] = 2;
                    link++;
                    board[row][col][link] = 2;
                    link++;
                }
                if(row == 2 && col == 2)
                {
                    board[row][col][link] = 1;
                    link++;
                    board[row][col][link] = 1;
                    link++;
                    board[row][col][link] = 3;
                    link++;
                    board[row][col][link] = 3;
                    link++;
                }
                if(row == 3 && col == 3)
                {
                    board[row][col][link] = 2;
                    link++;
                    board[row][col][link] = 2;
                    link++;
                    board[row][col][link] = 4;
                    link++;
                    board[row][col][link] = 4;
                    link++;
                }
                if(row == 4 && col == 4)
                {
                    board[row][col][link] = 3;
                    link++;
                    board[row][col][link] = 3;
                    link++;
                }
                //anti-diagonal
                if(row == 0 && col == 4)
                {
                    board[row][col][link] = 1;
                    link++;
                    board[row][col][link] = 3;
                    link++;
                }
                if(row == 1 && col == 3)
                {
                    board[row][col][link] = 0;
                    link++;
                    board[row][col][link] = 4;
                    link++;
                    board[row][col][link] = 2;
                    link++;
                    board[row][col][link] = 2;
                    link++;
                }
                if(row == 2 && col == 2)
                {
                    board[row][col][link] = 1;
                    link++;
                    board[row][col][link] = 3;
                    link++;
                    board[row][col][link] = 3;
                    link++;
                    board[row][col][link] = 1;
                    link++;
                }
                if(row == 3 && col == 1)
                {
                    board[row][col][link] = 2;
                    link++;
                    board[row][col][link] = 2;
                    link++;
                    board[row][col][link] = 4;
                    link++;
                    board[row][col][link] = 0;
                    link++;
                }
                if(row == 4 && col == 0)
                {
                    board[row][col][link] = 3;
                    link++;
                    // The last write for (4,0) does not advance link because nothing else is
                    // appended to that cell.
                    board[row][col][link] = 1;
                }
            }
        }
        //player 1 and 2
        for(int row = 0; row < board[0].length; row++)
        {
            // Starting position: every point of row 0 belongs to side 1 and every point of row 4
            // to side 2.
            board[0][row][0] = 1;
        }
        for(int row = 0; row < board[4].length; row++)
        {
            board[4][row][0] = 2;
        }
        // Three extra pieces per side bring each side to 8, matching oneCount and twoCount: side 1
        // adds (1,0), (1,4) and (2,4), and side 2 adds (3,0), (2,0) and (3,4). The nine points of
        // rows 1 to 3, columns 1 to 3 stay empty.
        board[1][0][0] = 1;
        board[1][4][0] = 1;
        board[2][4][0] = 1;
        board[3][0][0] = 2;
        board[2][0][0] = 2;
        board[3][4][0] = 2;
    }

    /**
     * Applies a side-2 move if it is legal and reports whether it did: from must hold a 2, and to
     * must be linked to from and be empty. On success the board changes, captures run, and
     * checkLoss(1) tests whether side 1 can still move. Unlike movePieceOne, it neither mirrors
     * coordinates nor records lastMove or lastTarget, and it leaves myTurn alone. from must be on
     * the board, since isAdjacent indexes board with it.
     */
    public final boolean isValidMove(final int[] from, final int[] to)
    {
        if(isAdjacent(from, to))
        {
            final int fromType = board[from[0]][from[1]][0];
            final int toType = board[to[0]][to[1]][0];
            // toType != 2 && toType != 1 lets only empty points be entered. If from holds a side-1
            // piece, this test fails and the method returns false with no changes.
            if(fromType == 2 && toType != 2 && toType != 1)
            {
                board[from[0]][from[1]][0] = 0;
                board[to[0]][to[1]][0] = fromType;
                // captureAdjacent runs first because it can set playerTwoJumped. It also changes
                // cells that captureLeaping then inspects, so the leaping step already sees the
                // pieces this move just converted.
                captureAdjacent(to);
                if(playerTwoJumped)
                {
                    captureLeaping(to);
                }
                // This check runs after all captures, so side 1's mobility is judged on the final
                // position; it can set playerOneLost even when no capture happened.
                checkLoss(1);
                return true;
            }
        }
        return false;
    }

    /**
     * Applies a side-1 move given in a view turned 180 degrees. The coordinates are mirrored, then
     * the same checks and capture steps as isValidMove run for a type 1 piece, followed by
     * checkLoss(2). A successful move is recorded in board coordinates in lastMove and lastTarget.
     */
    public final boolean movePieceOne(final int[] from, final int[] to)
    {
        // mirror the coordinates through the board centre
        final int[] mirrorFrom = new int[2];
        // (r, c) maps to (4-r, 4-c), so (0,0) becomes (4,4), (1,2) becomes (3,2), and the centre
        // (2,2) maps to itself; applying the mapping twice gives back the original point.
        mirrorFrom[0] = 4-from[0];
        mirrorFrom[1] = 4-from[1];
        final int[] mirrorTo = new int[2];
        mirrorTo[0] = 4-to[0];
        mirrorTo[1] = 4-to[1];
        // myTurn is set before the move is validated, so it changes even when the method
        // returns false.
        myTurn = true;
        if(isAdjacent(mirrorFrom, mirrorTo))
        {
            final int fromType = board[mirrorFrom[0]][mirrorFrom[1]][0];
            final int toType = board[mirrorTo[0]][mirrorTo[1]][0];
            // The same legality test as isValidMove, but for a type 1 piece on the mirrored
            // points.
            if(fromType == 1 && toType != 2 && toType != 1)
            {
                board[mirrorFrom[0]][mirrorFrom[1]][0] = 0;
                board[mirrorTo[0]][mirrorTo[1]][0] = fromType;
                captureAdjacent(mirrorTo);
                if(playerOneJumped)
                {
                    captureLeaping(mirrorTo);
                }
                checkLoss(2);
                // lastMove holds {fromRow, fromCol, toRow, toCol} and lastTarget repeats the
                // destination, both in mirrored board coordinates. They are replaced only on a
                // successful move, so a rejected move leaves the previous values.
                lastMove = new int[4];
                lastMove[0] = mirrorFrom[0];
                lastMove[1] = mirrorFrom[1];
                lastMove[2] = mirrorTo[0];
                lastMove[3] = mirrorTo[1];
                lastTarget = new int[2];
                lastTarget[0] = mirrorTo[0];
                lastTarget[1] = mirrorTo[1];
                return true;
            }
        }
        return false;
    }

    /**
     * Intervention capture: on each of the four lines through pos, if both neighbours hold the
     * opponent and pos is linked to each, both become the mover's colour. Conversions are listed
     * in captured and moved between the counters. If the counter tracking the opponent reaches
     * zero, that side is marked lost and running is cleared.
     */
    private void captureAdjacent(final int[] pos)
    {
        int count = 0;
        // Room for 20 (side, row, col) triples; at most 8 pieces can convert here, two per line on
        // four lines, using 24 ints.
        final int[] captures = new int[60];
        final int row = pos[0];
        final int col = pos[1];
        final int[] end1 = {-1, -1};
        final int[] end2 = {-1, -1};
        // continue inside the switch skips to the next dir, so a line with an end off the board,
        // such as the horizontal line through a column-0 point, is never tested. Each case
        // overwrites both end1 and end2, so values from earlier directions never leak through.
        for(int dir = 0; dir < 4; dir++)
        {
            switch(dir)
            {
                //main diagonal
                case 0:
                 end1[0] = row-1;
                 end1[1] = col-1;
                 end2[0] = row+1;
                 end2[1] = col+1;
                 if(!isOnBoard(end1) || !isOnBoard(end2))
                 {
                     continue;
                 }
                 break;
                //horizontal
                case 1:
                 end1[0] = row;
                 end1[1] = col-1;
                 end2[0] = row;
                 end2[1] = col+1;
                 if(!isOnBoard(end1) || !isOnBoard(end2))
                 {
                     continue;
                 }
                 break;
                //anti-diagonal
                case 2:
                 end1[0] = row+1;
                 end1[1] = col-1;
                 end2[0] = row-1;
                 end2[1] = col+1;
                 if(!isOnBoard(end1) || !isOnBoard(end2))
                 {
                     continue;
                 }
                 break;
                //vertical
                case 3:
                 end1[0] = row+1;
                 end1[1] = col;
                 end2[0] = row-1;
                 end2[1] = col;
                 if(!isOnBoard(end1) || !isOnBoard(end2))
                 {
                     continue;
                 }
                 break;
            }
            // isSandwich(pos, end1, end2) needs end1 and end2 to share the side pos lacks and pos
            // to be linked to each. For diagonals the link test excludes points off the drawn
            // lines: (1,2) has no diagonal links, so its diagonal neighbours are never taken.
            if(isSandwich(pos, end1, end2))
            {
                if(board[pos[0]][pos[1]][0] == 2)
                {
                    // Both ends turn to side 2, and each is logged as a triple whose first value
                    // is the side it was taken from, 1 here. count rises once between the two
                    // triples and once after them, so each capture adds 2.
                    board[end1[0]][end1[1]][0] = 2;
                    board[end2[0]][end2[1]][0] = 2;
                    playerTwoJumped = true;

                    captures[count*3] = 1;
                    captures[count*3+1] = end1[0];
                    captures[count*3+2] = end1[1];
                    count++;
                    captures[count*3] = 1;
                    captures[count*3+1] = end2[0];
                    captures[count*3+2] = end2[1];
                }
                else
                {
                    board[end1[0]][end1[1]][0] = 1;
                    board[end2[0]][end2[1]][0] = 1;
                    playerOneJumped = true;

                    captures[count*3] = 2;
                    captures[count*3+1] = end1[0];
                    captures[count*3+2] = end1[1];
                    count++;
                    captures[count*3] = 2;
                    captures[count*3+1] = end2[0];
                    captures[count*3+2] = end2[1];
                }
                count++;
            }
        }
        // Example: a side-2 move converting 4 pieces takes twoCount from 8 to 4 and oneCount from
        // 8 to 12. pos still holds the mover here because only the end cells were changed.
        if(count > 0)
        {
            if(board[pos[0]][pos[1]][0] == 2)
            {
                twoCount -= count;
                oneCount += count;
                if(twoCount <= 0)
                {
                    playerOneLost = true;
                    running = false;
                }
            }
            else
            {
                oneCount -= count;
                twoCount += count;
                if(oneCount <= 0)
                {
                    playerTwoLost = true;
                    running = false;
                }
            }
            // captured is replaced only when something converted. A move with no intervention
            // capture leaves whatever captured held before, and captureLeaping appends to that.
            captured = new int[count*3];
            System.arraycopy(captures, 0, captured, 0, captured.length);
        }
    }

    /**
     * Custodial capture: in each of eight directions from pos, the neighbour far is converted when
     * it holds the opponent, the cell near beyond it holds the mover's side, and far is linked to
     * both pos and near. Results are appended to captured and moved between the counters.
     */
    private void captureLeaping(final int[] pos)
    {
        int count = 0;
        final int[] captures = new int[60];
        final int row = pos[0];
        final int col = pos[1];
        final int[] near = {-1, -1};
        final int[] far = {-1, -1};
        // The eight cases cover each compass direction once; near is two steps from pos and far is
        // one, and both must be on the board before isSandwich indexes them.
        for(int dir = 0; dir < 8; dir++)
        {
            switch(dir)
            {
                //main diagonal
                case 0:
                 near[0] = row-2;
                 near[1] = col-2;
                 far[0] = row-1;
                 far[1] = col-1;
                 if(!isOnBoard(near) || !isOnBoard(far))
                 {
                     continue;
                 }
                 break;
                //same row
                case 1:
                 near[0] = row;
                 near[1] = col-2;
                 far[0] = row;
                 far[1] = col-1;
                 if(!isOnBoard(near) || !isOnBoard(far))
                 {
                     continue;
                 }
                 break;
                //anti-diagonal
                case 2:
                 near[0] = row+2;
                 near[1] = col-2;
                 far[0] = row+1;
                 far[1] = col-1;
                 if(!isOnBoard(near) || !isOnBoard(far))
                 {
                     continue;
                 }
                 break;
                //same column
                case 3:
                 near[0] = row+2;
                 near[1] = col;
                 far[0] = row+1;
                 far[1] = col;
                 if(!isOnBoard(near) || !isOnBoard(far))
                 {
                     continue;
                 }
                 break;
                //main diagonal
                case 4:
                 near[0] = row+2;
                 near[1] = col+2;
                 far[0] = row+1;
                 far[1] = col+1;
                 if(!isOnBoard(near) || !isOnBoard(far))
                 {
                     continue;
                 }
                 break;
                //same row
                case 5:
                 near[0] = row;
                 near[1] = col+2;
                 far[0] = row;
                 far[1] = col+1;
                 if(!isOnBoard(near) || !isOnBoard(far))
                 {
                     continue;
                 }
                 break;
                //anti-diagonal
                case 6:
                 near[0] = row-2;
                 near[1] = col+2;
                 far[0] = row-1;
                 far[1] = col+1;
                 if(!isOnBoard(near) || !isOnBoard(far))
                 {
                     continue;
                 }
                 break;
                //same column
                case 7:
                 near[0] = row-2;
                 near[1] = col;
                 far[0] = row-1;
                 far[1] = col;
                 if(!isOnBoard(near) || !isOnBoard(far))
                 {
                     continue;
                 }
                 break;
            }
            // The argument order (far, near, pos) makes far the piece tested between two equal
            // ends. near and pos must share the side far lacks, and far must be linked to both, so
            // captures follow drawn lines only. Example: a side-2 mover at (4,2) with side 2 at
            // (2,2) converts a side-1 piece at (3,2).
            if(isSandwich(far, near, pos))
            {
                if(board[pos[0]][pos[1]][0] == 2)
                {
                    board[far[0]][far[1]][0] = 2;

                    captures[count*3] = 1;
                    captures[count*3+1] = far[0];
                    captures[count*3+2] = far[1];
                }
                else
                {
                    board[far[0]][far[1]][0] = 1;

                    captures[count*3] = 2;
                    captures[count*3+1] = far[0];
                    captures[count*3+2] = far[1];
                }
                count++;
            }
        }
        if(count > 0)
        {
            // Appends after any entries captureAdjacent just wrote, so both kinds of conversion
            // from one move end up in a single array; a new array is made only if captured is
            // still null.
            if(captured == null)
            {
                captured = new int[count*3];
                System.arraycopy(captures, 0, captured, 0, captured.length);
            }
            else
            {
                final int[] newCapturePatch = new int[captured.length+count*3];
                System.arraycopy(captured, 0, newCapturePatch, 0, captured.length);
                System.arraycopy(captures, 0, newCapturePatch, captured.length, count*3);
                captured = newCapturePatch;
            }
            // Example: a side-1 mover converting 3 pieces takes oneCount from 5 to 2 and twoCount
            // from 11 to 14; if oneCount reaches zero, side 2 is marked lost.
            if(board[pos[0]][pos[1]][0] == 1)
            {
                twoCount += count;
                oneCount -= count;
                if(oneCount <= 0)
                {
                    playerTwoLost = true;
                    running = false;
                    return;
                }
            }
            else
            {
                oneCount += count;
                twoCount -= count;
                if(twoCount <= 0)
                {
                    playerOneLost = true;
                    running = false;
                }
            }
        }
    }

    // the side loses when none of its pieces has a linked empty neighbour
    private void checkLoss(final int side)
    {
        // Scans every piece of side. As soon as one piece is linked to an empty point, the side
        // can move and the method returns. All links join points at most one step apart, so the
        // clamped 3x3 window sees every link. A side with no pieces left also falls through to the
        // loss marking.
        for(int row = 0; row < board.length; row++)
        {
            for(int col = 0; col < board[0].length; col++)
            {
                if(board[row][col][0] == side)
                {
                    // Clamp the window to rows and columns 0 to 4, so a corner piece at (0,0)
                    // checks only (0,1), (1,0) and (1,1).
                    int rowMin = row-1, rowMax = row+1;
                    int colMin = col-1, colMax = col+1;
                    if(rowMin < 0)
                    {
                        rowMin = 0;
                    }
                    if(rowMax > 4)
                    {
                        rowMax = 4;
                    }
                    if(colMin < 0)
                    {
                        colMin = 0;
                    }
                    if(colMax > 4)
                    {
                        colMax = 4;
                    }
                    for(int nr = rowMin; nr <= rowMax; nr++)
                    {
                        for(int nc = colMin; nc <= colMax; nc++)
                        {
                            if((nr != row || nc != col))
                            {
                                if(board[nr][nc][0] != 1 && board[nr][nc][0] != 2)
                                {
                                    // An empty neighbour only counts if a link joins it to the
                                    // piece: (1,2) next to an empty (2,1) cannot move there, since
                                    // (1,2) has no diagonal links.
                                    if(isAdjacent(new int[]{row, col}, new int[]{nr, nc}))
                                    {
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when no piece of side can move; a side value other than 1 or 2 changes
        // nothing.
        if(side == 1)
        {
            playerOneLost = true;
            running = false;
        }
        else if(side == 2)
        {
            playerTwoLost = true;
            running = false;
        }
    }

    /**
     * True when all three cells are occupied, from holds one side and both mid and to hold the
     * other, and from is linked to mid and to to. captureAdjacent passes the mover as from with
     * its two line neighbours. captureLeaping passes the piece under attack as from, with the
     * cells flanking it.
     */
    private boolean isSandwich(final int[] from, final int[] mid, final int[] to)
    {
        final int fromType = board[from[0]][from[1]][0];
        final int midType = board[mid[0]][mid[1]][0];
        final int toType = board[to[0]][to[1]][0];
        if(fromType != 2 && fromType != 1)
        {
            return false;
        }
        if(midType != 2 && midType != 1)
        {
            return false;
        }
        if(toType != 2 && toType != 1)
        {
            return false;
        }
        if(midType != toType)
        {
            return false;
        }
        if(fromType != midType && fromType != toType)
        {
            if(isAdjacent(from, mid))
            {
                if(isAdjacent(from, to))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Bounds test against board's 5 by 5 size; both capture methods call it first so that
     * neighbour cells off the edge are never indexed.
     */
    private boolean isOnBoard(final int[] pos)
    {
        if(pos[0] >= 0 && pos[0] < board.length)
        {
            if(pos[1] >= 0 && pos[1] < board[0].length)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear scan of the link pairs, with rows at odd slots 1 to 15 and columns at slots 2 to 16.
     * from must be on the board because it indexes board directly; to is only compared.
     */
    private boolean isAdjacent(final int[] from, final int[] to)
    {
        final int[] links = board[from[0]][from[1]];
        for(int k = 1; k < links.length; k += 2)
        {
            if(links[k] == to[0] && links[k+1] == to[1])
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds geometry, links and the starting position as setupBoard does, and also clears both
     * lost flags and both jumped flags. With swapSides set, the colours are exchanged and myTurn
     * becomes true; otherwise the colours match setupBoard and myTurn is false. running, captured,
     * lastMove and lastTarget are left unchanged.
     */
    public final void resetBoard()
    {
        oneCount = 8;
        twoCount = 8;
        playerTwoJumped = false;
        playerOneJumped = false;
        playerOneLost = false;
        playerTwoLost = false;
        if(swapSides)
        {
            primaryColor = 0xFF0000;
            secondaryColor = 0x0000FF;
            myTurn = true;
        }
        else
        {
            primaryColor = 0x0000FF;
            secondaryColor = 0xFF0000;
            myTurn = false;
        }
        cellHeight = boardHeight/4;
        cellWidth = boardWidth/4;
        if(boardWidth > 160)
        {
            cellSize = cellWidth/4;
        }
        else
        {
            cellSize = cellHeight/3;
        }
        // A fresh array replaces board, so no occupant or link from the finished game carries
        // over.
        board = new int[5][5][17];
        cursor = new int[]{2, 2};
        for(int row = 0; row < board.length; row++)
        {
            for(int col = 0; col < board[row].length; col++)
            {
                board[row][col][0] = 0;
                int link = 1;
                for(int idx = 1; idx < board[row][col].length; idx++)
                {
                    board[row][col][idx] = -1;
                }
                if(row > 0)
                {
                    board[row][col][1] = row-1;
                    link++;
                    board[row][col][2] = col;
                    link++;
                }
                if(row < board.length-1)
                {
                    board[row][col][link] = row+1;
                    link++;
                    board[row][col][link] = col;
                    link++;
                }
                if(col > 0)
                {
                    board[row][col][link] = row;
                    link++;
                    board[row][col][link] = col-1;
                    link++;
                }
                if(col < board[0].length-1)
                {
                    board[row][col][link] = row;
                    link++;
                    board[row][col][link] = col+1;
                    link++;
                }
                //diamond through the edge midpoints
                if(row == 0 && col == 2)
                {
                    board[row][col][link] = 1;
                    link++;
                    board[row][col][link] = 1;
                    link++;
                    board[row][col][link] = 1;
                    link++;
                    board[row][col][link] = 3;
                    link++;
                }
                if(row == 1 && col == 1)
                {
                    board[row][col][link] = 0;
                    link++;
                    board[row][col][link] = 2;
                    link++;
                    board[row][col][link] = 2;
                    link++;
                    board[row][col][link] = 0;
                    link++;
                }
                if(row == 2 && col == 0)
                {
                    board[row][col][link] = 1;
                    link++;
                    board[row][col][link] = 1;
                    link++;
                    board[row][col][link] = 3;
                    link++;
                    board[row][col][link] = 1;
                    link++;
                }
                if(row == 3 && col == 1)
                {
                    board[row][col][link] = 2;
                    link++;
                    board[row][col][link] = 0;
                    link++;
                    board[row][col][link] = 4;
                    link++;
                    board[row][col][link] = 2;
                    link++;
                }
                if(row == 4 && col == 2)
                {
                    board[row][col][link] = 3;
                    link++;
                    board[row][col][link] = 1;
                    link++;
                    board[row][col][link] = 3;
                    link++;
                    board[row][col][link] = 3;
                    link++;
                }
                if(row == 3 && col == 3)
                {
                    board[row][col][link] = 4;
                    link++;
                    board[row][col][link] = 2;
                    link++;
                    board[row][col][link] = 2;
                    link++;
                    board[row][col][link] = 4;
                    link++;
                }
                if(row == 2 && col == 4)
                {
                    board[row][col][link] = 1;
                    link++;
                    board[row][col][link] = 3;
                    link++;
                    board[row][col][link] = 3;
                    link++;
                    board[row][col][link] = 3;
                    link++;
                }
                if(row == 1 && col == 3)
                {
                    board[row][col][link] = 0;
                    link++;
                    board[row][col][link] = 2;
                    link++;
                    board[row][col][link] = 2;
                    link++;
                    board[row][col][link] = 4;
                    link++;
                }
                //main diagonal
                if(row == 0 && col == 0)
                {
                    board[row][col][link] = 1;
                    link++;
                    board[row][col][link] = 1;
                    link++;
                }
                if(row == 1 && col == 1)
                {
                    board[row][col][link] = 0;
                    link++;
                    board[row][col][link] = 0;
                    link++;
                    board[row][col][link] = 2;
                    link++;
                    board[row][col][link] = 2;
                    link++;
                }
                if(row == 2 && col == 2)
                {
                    board[row][col][link] = 1;
                    link++;
                    board[row][col][link] = 1;
                    link++;
                    board[row][col][link] = 3;
                    link++;
                    board[row][col][link] = 3;
                    link++;
                }
                if(row == 3 && col == 3)
                {
                    board[row][col][link] = 2;
                    link++;
                    board[row][col][link] = 2;
                    link++;
                    board[row][col][link] = 4;
                    link++;
                    board[row][col][link] = 4;
                    link++;
                }
                if(row == 4 && col == 4)
                {
                    board[row][col][link] = 3;
                    link++;
                    board[row][col][link] = 3;
                    link++;
                }
                //anti-diagonal
                if(row == 0 && col == 4)
                {
                    board[row][col][link] = 1;
                    link++;
                    board[row][col][link] = 3;
                    link++;
                }
                if(row == 1 && col == 3)
                {
                    board[row][col][link] = 0;
                    link++;
                    board[row][col][link] = 4;
                    link++;
                    board[row][col][link] = 2;
                    link++;
                    board[row][col][link] = 2;
                    link++;
                }
                if(row == 2 && col == 2)
                {
                    board[row][col][link] = 1;
                    link++;
                    board[row][col][link] = 3;
                    link++;
                    board[row][col][link] = 3;
                    link++;
                    board[row][col][link] = 1;
                    link++;
                }
                if(row == 3 && col == 1)
                {
                    board[row][col][link] = 2;
                    link++;
                    board[row][col][link] = 2;
                    link++;
                    board[row][col][link] = 4;
                    link++;
                    board[row][col][link] = 0;
                    link++;
                }
                if(row == 4 && col == 0)
                {
                    board[row][col][link] = 3;
                    link++;
                    board[row][col][link] = 1;
                }
            }
        }
        //player 1 and 2
        for(int row = 0; row < board[0].length; row++)
        {
            board[0][row][0] = 1;
        }
        for(int row = 0; row < board[4].length; row++)
        {
            board[4][row][0] = 2;
        }
        board[1][0][0] = 1;
        board[1][4][0] = 1;
        board[2][4][0] = 1;
        board[3][0][0] = 2;
        board[2][0][0] = 2;
        board[3][4][0] = 2;
    }

    /**
     * Repeats the static initializer's CalraRel.classLoaded call with the same argument, callable
     * at any time rather than only during class initialisation.
     */
    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("lw");
    }

    public static void staticSuperCleaningRoutine()
    {

    }

}
