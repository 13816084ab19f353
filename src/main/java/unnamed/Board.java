/*
 * Abstract base for a grid game board. The constructor stores the grid size and calls the
 * subclass's setupBoard, and subclasses supply pixel mapping, painting, reset and move checking.
 * The shared state is a set of flags (running, turn, dirty, side swap), the cursor and last-move
 * arrays, and a visible bounds rectangle. setOrigin pans that rectangle to keep the cursor cell in
 * view. Once scrollHorizontal or scrollVertical is called, that automatic panning stays off,
 * because only the constructor sets movable to true.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public abstract class Board {
	public boolean		enabled			= true;
	public ChatTextItem	moveList		= null;

	/**
	 * Scratch rectangle that setOrigin reuses on every call instead of allocating a new one.
	 */
	private Rect		hitBox			= new Rect(0, 0, 0, 0);

	public int			secondaryColor	= 0x00FF0000;
	public int			primaryColor	= 0x000000FF;
	public int			cursorColor		= 0x0000FF00;
	public int			highlightColor	= 0x00FFFF00;

	public int			cellSize;

	public int[]		cursor;

	public int[]		lastMove;

	public int[][][]	board;

	String				opponentName;
	protected int[]		lastTarget;
	protected int		boardWidth		= 1, boardHeight = 1;

	protected int		cellWidth		= 1, cellHeight = 1;

	protected int[]		selection		= null;

	protected int[]		captured;

	protected Rect		bounds;

	protected boolean	dirty, running, myTurn, swapSides, playerOneLost, playerTwoLost;

	public boolean		showLabels;

	boolean				movable;

	static {
		CalraRel.classLoaded("bh");
	}

	/**
	 * setupBoard() runs inside this constructor, before subclass field initializers, so it must
	 * not rely on them.
	 */
	public Board(int width, int height) {
		super();

		new Rect(0, 0, 0, 0);
		// Every state flag starts false, so a new board is not running, not dirty and does not
		// have the turn.
		dirty = running = myTurn = swapSides = playerOneLost = playerTwoLost = false;

		movable = true;
		this.boardWidth = width;
		this.boardHeight = height;
		// Runs after the size fields are stored, so setupBoard can size the grid from boardWidth
		// and boardHeight.
		setupBoard();
	}

	/**
	 * setEnabled writes running, and both isActive and isReady read it; the public enabled field
	 * is a separate value.
	 */
	public final boolean isActive() {
		return running;
	}

	public final void setEnabled(boolean active) {
		this.running = active;
	}

	public abstract int[] toPixels(int left, int top);

	protected abstract void paint(Graphics go, int idx, int ystart);

	protected abstract void setupBoard();

	public abstract void resetBoard();

	public abstract boolean movePieceOne(int[] coord, int[] offset);

	public abstract boolean isValidMove(int[] coord, int[] offset);

	public final boolean isDirty() {
		return dirty;
	}

	public final void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public final String getGameId() {
		return opponentName;
	}

	public final void setPeer(String name) {
		this.opponentName = name;
	}

	// Shifts the visible bounds by half the overshoot when the cursor box
	// comes too close to an edge; returns whether anything moved.
	final boolean setOrigin(int x, int y) {
		// cursor and bounds must be non-null here; neither is assigned in this class.
		if (movable) {

			int[] offset = toPixels(cursor[0], cursor[1]);
			hitBox.x = (offset[0] + x) - cellSize / 2;
			hitBox.y = (offset[1] + y) - cellSize / 2;
			hitBox.width = cellSize;
			hitBox.height = cellSize;

			int diffX = 0, diffY = 0;

			// The margin is three cells before the cell's left or top edge, and four cell widths
			// past it on the far side. Example: cellSize 10, hitBox.x 5, bounds.x 20 gives 5 - 30
			// = -25, which is below 20. So diffX = (-25 - 20) / 2 = -22 (integer division
			// truncates), and bounds.x becomes -2.
			if (hitBox.x - 3 * hitBox.width < bounds.x) {
				diffX = (hitBox.x - 3 * hitBox.width - bounds.x) / 2;
			} else if (hitBox.x + 4 * hitBox.width > bounds.x + bounds.width) {
				diffX = (hitBox.x + 4 * hitBox.width - (bounds.x + bounds.width)) / 2;
			}

			if (hitBox.y - 3 * hitBox.height < bounds.y) {
				diffY = (hitBox.y - 3 * hitBox.height - bounds.y) / 2;
			} else if (hitBox.y + 4 * hitBox.height > bounds.y + bounds.height) {
				diffY = (hitBox.y + 4 * hitBox.height - (bounds.y + bounds.height)) / 2;
			}

			int tmpY = diffY;
			int tmpX = diffX;
			Board self = this;
			self.bounds.x += tmpX;
			self.bounds.y += tmpY;

			// bounds has already been shifted at this point, and a zero shift leaves it unchanged.
			if (diffX == 0 && diffY == 0) return false;

			return true;
		}

		return false;
	}

	/**
	 * Manual scrolling turns off setOrigin, which then returns false without moving.
	 */
	public final void scrollHorizontal(int n) {
		movable = false;
		bounds.x += n;
	}

	public final void scrollVertical(int n) {
		movable = false;
		bounds.y += n;
	}

	/**
	 * myTurn is written by both setInputEnabled and setBlocked, the latter inverted.
	 */
	public final boolean canMove() {
		return myTurn;
	}

	public final void setInputEnabled(boolean focused) {
		this.myTurn = focused;
	}

	public final int[] getFlashCell() {
		return lastTarget;
	}

	public final void setFlashCell(int[] cachedPixels) {
		this.lastTarget = cachedPixels;
	}

	/**
	 * Returns the captured array, not the moveList field, and clearMoveList nulls that same array.
	 */
	public final int[] getMoveList() {
		return captured;
	}

	public final void clearMoveList() {
		captured = null;
	}

	/** Blocked means it is the other side's turn. */
	public final void setBlocked(boolean blocked) {
		myTurn = !blocked;
	}

	/** Whether this side starts the next game after a replay. */
	public final void setWaiting(boolean waiting) {
		swapSides = waiting;
	}

	public final boolean isReady() {
		return running;
	}

	/**
	 * Repeats the class's static initializer call.
	 */
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("bh");
	}
	public static void staticSuperCleaningRoutine() { }
}
