/*
 * Draws a board game's pieces and markers for ChessView: placed pieces, the cursor box, a selected
 * cell, a blinking flash cell and a blinking move list. In board.board, a cell whose first value
 * is 1 or 2 holds that side's piece; other values draw nothing. A GomokuBoard draws side 1 as a
 * thick cross and side 2 as a double ring; any other board draws filled discs. cursorTimer and
 * pathTimer give the two blinking markers a lifetime of 30 draw calls, after which the marker is
 * cleared on the board.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public final class SelectionOverlay extends ChessView {
	/**
	 * Draw calls left for the flash cell; reset to 30 while no flash cell is set.
	 */
	private int cursorTimer = 0;
	/**
	 * Draw calls left for the move list; reset to 30 while the list is null.
	 */
	private int pathTimer = 0;

	static {
		CalraRel.classLoaded("hx");
	}

	/**
	 * x and y are ignored; the view is always placed at 0,0.
	 */
	public SelectionOverlay(int x, int y, int w, int h) {
		super(0, 0, w, h);
	}

	protected final void drawBoard(Graphics g, int offx, int offy) {
		int[][][] ct = board.board;
		// board.board is read one line above, before this null check.
		if (board != null) {
			for (int a = 0; a < board.board.length; a++)
				for (int b = 0; b < ct[a].length; b++) {
					if (ct[a][b][0] == 1 || ct[a][b][0] == 2) {
						// pos is used as the cell centre, so subtracting cellSize/2 gives the
						// top-left corner. Example: centre (40,60) with cellSize 10 spans (35,55)
						// to (45,65).
						int[] pos = board.toPixels(a, b);
						if (ct[a][b][0] == 1)
							g.setColor(board.primaryColor);
						else if (ct[a][b][0] == 2)
							g.setColor(board.secondaryColor);
						if (board instanceof GomokuBoard) {
							if (ct[a][b][0] == 2) {
								g.drawArc((pos[0] + offx) - board.cellSize / 2, (pos[1] + offy)
										- board.cellSize / 2, board.cellSize, board.cellSize, 0, 360);
								// The inner ring is inset one pixel on each side, which makes the
								// outline two pixels thick.
								g.drawArc(((pos[0] + offx) - board.cellSize / 2) + 1, ((pos[1] + offy)
										- board.cellSize / 2) + 1, board.cellSize - 2, board.cellSize - 2, 0,
										360);

							} else if (ct[a][b][0] == 1) {
								// Three lines one pixel apart thicken the diagonal from top-left
								// to bottom-right.
								g.drawLine((pos[0] + offx) - board.cellSize / 2, (pos[1] + offy)
										- board.cellSize / 2, ((pos[0] + offx) - board.cellSize / 2)
										+ board.cellSize, ((pos[1] + offy) - board.cellSize / 2)
										+ board.cellSize);
								g.drawLine((pos[0] + offx) - board.cellSize / 2, ((pos[1] + offy)
										- board.cellSize / 2) + 1, (((pos[0] + offx) - board.cellSize / 2)
										+ board.cellSize) - 1, ((pos[1] + offy) - board.cellSize / 2)
										+ board.cellSize);
								g.drawLine(((pos[0] + offx) - board.cellSize / 2) + 1, (pos[1] + offy)
										- board.cellSize / 2, ((pos[0] + offx) - board.cellSize / 2)
										+ board.cellSize, (((pos[1] + offy) - board.cellSize / 2) + board.cellSize)
										- 1);

								// The same three lines, for the diagonal from bottom-left to
								// top-right.
								g.drawLine((pos[0] + offx) - board.cellSize / 2, ((pos[1] + offy)
										- board.cellSize / 2) + board.cellSize,
										((pos[0] + offx) - board.cellSize / 2) + board.cellSize, (pos[1] + offy)
												- board.cellSize / 2);
								g.drawLine((pos[0] + offx) - board.cellSize / 2, (((pos[1] + offy)
										- board.cellSize / 2) + board.cellSize) - 1, (((pos[0] + offx)
										- board.cellSize / 2) + board.cellSize) - 1, (pos[1] + offy)
										- board.cellSize / 2);
								g.drawLine(((pos[0] + offx) - board.cellSize / 2) + 1, ((pos[1] + offy)
										- board.cellSize / 2) + board.cellSize,
										((pos[0] + offx) - board.cellSize / 2) + board.cellSize, (pos[1] + offy)
												- board.cellSize / 2 + 1);
							}
						} else
							g.fillArc((pos[0] + offx) - board.cellSize / 2, (pos[1] + offy)
									- board.cellSize / 2, board.cellSize, board.cellSize, 0, 360);
					}
				}
		}
	}

	/**
	 * The box sits one pixel outside the cell on every side, so its size is cellSize + 2.
	 */
	protected final void drawOverlay(Graphics g, int offx, int offy) {
		int[] pos = board.toPixels(board.cursor[0], board.cursor[1]);
		g.setColor(board.cursorColor);
		g.drawRect((pos[0] + offx) - board.cellSize / 2 - 1,
				(pos[1] + offy) - board.cellSize / 2 - 1, board.cellSize + 2, board.cellSize + 2);
	}

	/**
	 * While a flash cell is set, each call spends one tick and fills the cell black on even counts
	 * and white on odd ones, starting white at 29. After 30 draws, the next call clears the flash
	 * cell. Gomoku cells flash as squares; other boards flash as discs one pixel wider than a
	 * piece.
	 */
	protected final void drawMoves(Graphics g, int offx, int offy) {
		if (board.getFlashCell() == null) {
			cursorTimer = 30;
			return;
		}
		if (cursorTimer <= 0) {
			board.setFlashCell((int[]) null);
			return;
		}
		cursorTimer--;
		int[] cell = board.getFlashCell();
		int[] pos = board.toPixels(cell[0], cell[1]);
		// alternate black and white to make the cell blink
		if (cursorTimer % 2 == 0)
			g.setColor(0x000000);
		else
			g.setColor(0xFFFFFF);
		if (board instanceof GomokuBoard) {
			g.fillRect((pos[0] + offx) - board.cellSize / 2, (pos[1] + offy) - board.cellSize / 2,
					board.cellSize, board.cellSize);

		} else
			g.fillArc((pos[0] + offx) - board.cellSize / 2 - 1, (pos[1] + offy) - board.cellSize / 2 - 1,
					board.cellSize + 2, board.cellSize + 2, 0, 360);
	}

	/**
	 * Does nothing without a selection; otherwise it outlines the cell like the cursor, in
	 * highlightColor.
	 */
	protected final void drawHighlights(Graphics g, int offx, int offy) {
		if (board.selection == null)
			return;
		int[] pos = board.toPixels(board.selection[0], board.selection[1]);
		g.setColor(board.highlightColor);
		g.drawRect((pos[0] + offx) - board.cellSize / 2 - 1,
				(pos[1] + offy) - board.cellSize / 2 - 1, board.cellSize + 2, board.cellSize + 2);
	}

	/**
	 * Counts down like drawMoves, but skips drawing on even counts. The moves therefore show at
	 * 29, 27, down to 1, fifteen times, before clearMoveList runs.
	 */
	protected final void drawLabels(Graphics g, int offx, int offy) {
		if (board.getMoveList() == null) {
			pathTimer = 30;
			return;
		}
		if (pathTimer <= 0) {
			board.clearMoveList();
			return;
		}
		pathTimer--;
		if (pathTimer % 2 == 0)
			return;
		int[] moves = board.getMoveList();
		// each move is stored as (side, column, row)
		for (int i = 0; i < moves.length; i += 3) {
			// A side other than 1 or 2 keeps the previous colour. On a GomokuBoard such a move
			// then draws nothing.
			if (moves[i] == 1)
				g.setColor(board.primaryColor);
			else if (moves[i] == 2)
				g.setColor(board.secondaryColor);
			// moves.length must be a multiple of 3, or reading i+1 and i+2 runs past the end.
			int[] p = board.toPixels(moves[i + 1], moves[i + 2]);
			if (board instanceof GomokuBoard) {

				if (moves[i] == 2) {
					g.drawArc((p[0] + offx) - board.cellSize / 2, (p[1] + offy) - board.cellSize / 2,
							board.cellSize, board.cellSize, 0, 360);
					g.drawArc(((p[0] + offx) - board.cellSize / 2) + 1, ((p[1] + offy) - board.cellSize
							/ 2) + 1, board.cellSize - 2, board.cellSize - 2, 0, 360);
				} else if (moves[i] == 1) {
					g.drawLine((p[0] + offx) - board.cellSize / 2, (p[1] + offy) - board.cellSize / 2,
							((p[0] + offx) - board.cellSize / 2) + board.cellSize, ((p[1] + offy)
									- board.cellSize / 2) + board.cellSize);
					g.drawLine((p[0] + offx) - board.cellSize / 2, ((p[1] + offy) - board.cellSize / 2)
							+ 1, (((p[0] + offx) - board.cellSize / 2) + board.cellSize) - 1, ((p[1] + offy)
							- board.cellSize / 2)
							+ board.cellSize);

					g.drawLine(((p[0] + offx) - board.cellSize / 2) + 1, (p[1] + offy) - board.cellSize
							/ 2, ((p[0] + offx) - board.cellSize / 2) + board.cellSize, (((p[1] + offy)
							- board.cellSize / 2) + board.cellSize)
							- 1);
					g.drawLine((p[0] + offx) - board.cellSize / 2, ((p[1] + offy) - board.cellSize / 2)
							+ board.cellSize, ((p[0] + offx) - board.cellSize / 2) + board.cellSize, (p[1] + offy)
							- board.cellSize / 2);

					g.drawLine((p[0] + offx) - board.cellSize / 2, (((p[1] + offy) - board.cellSize / 2)
							+ board.cellSize)
							- 1, (((p[0] + offx) - board.cellSize / 2) + board.cellSize) - 1, (p[1] + offy)
							- board.cellSize / 2);
					g.drawLine(((p[0] + offx) - board.cellSize / 2) + 1, ((p[1] + offy) - board.cellSize / 2)
							+ board.cellSize, ((p[0] + offx) - board.cellSize / 2) + board.cellSize, (p[1] + offy)
							- board.cellSize / 2 + 1);
				}

			} else
				g.fillArc((p[0] + offx) - board.cellSize / 2, (p[1] + offy) - board.cellSize / 2,
						board.cellSize, board.cellSize, 0, 360);
		}
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("hx");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
