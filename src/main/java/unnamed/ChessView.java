/*
 * Abstract board widget that centres a Board in its area, paints it and routes key and pointer
 * input to a Renderer. paint has the board and the five draw hooks render at one shared offset,
 * then adds a blinking last-move line, at most one boxed status message and an optional move list.
 * setGame sizes the view around the board and places board.bounds over the cursor cell, and update
 * keeps those bounds inside the view. Input other than the two toggle keys reaches the Renderer
 * only when a handler is set and the board is ready.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public abstract class ChessView extends Widget {
	private int initialWidth;
	private int initialHeight;
	protected Board board;
	private Renderer listener;
	/**
	 * Paints left for the last-move line; starts at 30 and is refilled whenever lastMove is null.
	 */
	private int hintTimer = 0;

	static {
		CalraRel.classLoaded("lh");
	}

	/**
	 * Starts hidden; the given size is also kept so setGame can build a board's missing bounds
	 * from it.
	 */
	public ChessView(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.initialWidth = width;
		this.initialHeight = height;
		this.width = width;
		this.height = height;
		this.visible = false;
	}

	/**
	 * Layers are drawn in order, so later ones cover earlier ones: board and hooks, last-move
	 * line, status box, then the move list.
	 */
	public final void paint(Graphics g) {
		g.setColor(14540253);
		g.fillRect(this.x, this.y, this.width, this.height);

		if (this.board == null) {
			return;
		}

		int cachedColor = g.getColor();
		// Centres the board, then shifts it back by how far bounds has moved from the view corner;
		// e.g. width 200, boardWidth 160 and bounds.x = x + 10 give offX = 20 - 10 = 10.
		int offX = (this.width - this.board.boardWidth) / 2 - (this.board.bounds.x - this.x);
		int offY = (this.height - this.board.boardHeight) / 2 - (this.board.bounds.y - this.y);

		this.board.paint(g, offX, offY);
		drawMoves(g, offX, offY);
		drawBoard(g, offX, offY);
		drawOverlay(g, offX, offY);
		drawHighlights(g, offX, offY);
		drawLabels(g, offX, offY);

		// the last move line blinks until the timer runs out
		if (this.board.lastMove == null) {
			this.hintTimer = 30;
		} else if (this.hintTimer <= 0) {
			// Once the count reaches 0 the move is cleared, so the following paint refills the
			// timer.
			this.board.lastMove = null;
		} else {
			this.hintTimer--;
			int[] fromPos = this.board.toPixels(this.board.lastMove[0], this.board.lastMove[1]);
			int[] toPos = this.board.toPixels(this.board.lastMove[2], this.board.lastMove[3]);

			// The colour alternates per paint: at 29 the line uses highlightColor, at 28 the other
			// colour.
			if (this.hintTimer % 2 == 0)
				g.setColor(16777215);
			else {
				g.setColor(this.board.highlightColor);
			}

			g.drawLine(fromPos[0] + offX, fromPos[1] + offY, toPos[0] + offX, toPos[1] + offY);
		}

		// Only one box is drawn: player one losing takes precedence over player two losing, which
		// takes precedence over waiting for the opponent.
		if (this.board.playerOneLost) {
			// The box is the wider line plus 10 wide and three line heights tall, centred on
			// bounds' size but offset from this.x and this.y, not from bounds' corner.
			int w = Math.max(TextLayout.renderer.measure(Strings.getInstance().overlayText1),
					TextLayout.renderer.measure(Strings.getInstance().overlayText2));
			int h = TextLayout.renderer.getCount();

			g.setColor(12901487);
			g.fillRect(this.x + (this.board.bounds.width - w - 10) / 2,
					this.y + (this.board.bounds.height - h * 3) / 2, w + 10, h * 3);
			g.setColor(0);
			g.drawRect(this.x + (this.board.bounds.width - w - 10) / 2,
					this.y + (this.board.bounds.height - h * 3) / 2, w + 10, h * 3);
			g.drawRect(this.x + (this.board.bounds.width - w - 10) / 2 + 1,
					this.y + (this.board.bounds.height - h * 3) / 2 + 1, w + 10 - 2, h * 3 - 2);

			TextLayout.renderer.setState(0);
			// The second string goes one line height above the centre line, so it reads above the
			// first.
			TextLayout.renderer.drawText(g, Strings.getInstance().overlayText2, this.x + this.board.bounds.width / 2, this.y
					+ this.board.bounds.height / 2 - h, 1);
			TextLayout.renderer.drawText(g, Strings.getInstance().overlayText1, this.x + this.board.bounds.width / 2, this.y
					+ this.board.bounds.height / 2, 1);
		} else if (this.board.playerTwoLost) {
			int w = Math.max(TextLayout.renderer.measure(Strings.getInstance().overlayText3),
					TextLayout.renderer.measure(Strings.getInstance().overlayText4));
			int h = TextLayout.renderer.getCount();

			g.setColor(12901487);
			g.fillRect(this.x + (this.board.bounds.width - w - 10) / 2,
					this.y + (this.board.bounds.height - h * 3) / 2, w + 10, h * 3);
			g.setColor(0);
			g.drawRect(this.x + (this.board.bounds.width - w - 10) / 2,
					this.y + (this.board.bounds.height - h * 3) / 2, w + 10, h * 3);
			g.drawRect(this.x + (this.board.bounds.width - w - 10) / 2 + 1,
					this.y + (this.board.bounds.height - h * 3) / 2 + 1, w + 10 - 2, h * 3 - 2);

			TextLayout.renderer.setState(0);
			TextLayout.renderer.drawText(g, Strings.getInstance().overlayText4, this.x + this.board.bounds.width / 2, this.y
					+ this.board.bounds.height / 2 - h, 1);
			TextLayout.renderer.drawText(g, Strings.getInstance().overlayText3, this.x + this.board.bounds.width / 2, this.y
					+ this.board.bounds.height / 2, 1);
		} else if (!this.board.myTurn) {
			String tx1 = Strings.getInstance().opponentPrompt;
			String tx2 = "\"" + this.board.opponentName + "\"";
			int w = Math.max(TextLayout.renderer.measure(tx1), TextLayout.renderer.measure(tx2));
			int h = TextLayout.renderer.getCount();

			g.setColor(12901487);
			g.fillRect(this.x + (this.board.bounds.width - w - 10) / 2,
					this.y + (this.board.bounds.height - h * 3) / 2, w + 10, h * 3);
			g.setColor(0);
			g.drawRect(this.x + (this.board.bounds.width - w - 10) / 2,
					this.y + (this.board.bounds.height - h * 3) / 2, w + 10, h * 3);
			g.drawRect(this.x + (this.board.bounds.width - w - 10) / 2 + 1,
					this.y + (this.board.bounds.height - h * 3) / 2 + 1, w + 10 - 2, h * 3 - 2);

			TextLayout.renderer.setState(0);
			TextLayout.renderer.drawText(g, tx2, this.x + this.board.bounds.width / 2, this.y + this.board.bounds.height
					/ 2 - h, 1);
			TextLayout.renderer.drawText(g, tx1, this.x + this.board.bounds.width / 2, this.y + this.board.bounds.height
					/ 2, 1);
		}

		g.setColor(cachedColor);

		// Move lines are bottom-aligned: line i sits (num - i) line heights above the bottom, so
		// with 3 lines the first is 3 heights up and the last 1.
		if ((this.board.showLabels) && (this.board.moveList != null)) {
			int num = this.board.moveList.lines.length;
			for (int i = 0; i < this.board.moveList.lines.length; i++) {
				TextLayout.renderer.setState(0);
				TextLayout.renderer.drawText(g, this.board.moveList.lines[i], this.x + 3, this.y + this.height
						- (num - i) * TextLayout.renderer.getCount(), 0);
			}
		}
	}

	/**
	 * Key 42 toggles showLabels once a board is set, and key 35 resets through the listener; both
	 * run even when the board is not ready.
	 */
	public final void handleKey(int keyCode) {
		if ((keyCode == 42) && (this.board != null)) {
			this.board.showLabels = (!this.board.showLabels);
			if (this.board.showLabels)
				MainCanvas.pushNotification(Strings.getInstance().soundOnMsg, 0);
			else {
				MainCanvas.pushNotification(Strings.getInstance().soundOffMsg, 0);
			}
		} else if ((keyCode == 35) && (this.listener != null)) {
			this.listener.onReset();
		}

		// After the toggles, every key, 42 and 35 included, also goes to dispatchSet when input is
		// allowed.
		if ((this.listener == null) || (this.board == null) || (!this.board.isReady())) {
			return;
		}
		this.listener.dispatchSet(keyCode);
	}

	public final void pointerPressed(int x, int y) {
		if ((this.listener == null) || (this.board == null) || (!this.board.isReady())) {
			return;
		}
		// Undoes paint's offset, so the point passed on is x minus offX, in the same space
		// toPixels returns.
		int offsetX = this.board.bounds.x - this.x;
		int offsetY = this.board.bounds.y - this.y;
		this.listener.dispatchMove(x + offsetX - (this.width - this.board.boardWidth) / 2, y + offsetY
				- (this.height - this.board.boardHeight) / 2);
	}

	public final void handleDrag(int newX, int newY) {
		if ((this.listener == null) || (this.board == null) || (!this.board.isReady())) {
			return;
		}
	}

	/**
	 * Repeated keys go to shiftX and released keys to shiftY, under the same readiness guard.
	 */
	public final void keyRepeated(int keyCode) {
		if ((this.listener == null) || (this.board == null) || (!this.board.isReady())) {
			return;
		}
		this.listener.shiftX(keyCode);
	}

	public final void handleKeyRelease(int keyCode) {
		if ((this.listener == null) || (this.board == null) || (!this.board.isReady())) {
			return;
		}
		this.listener.shiftY(keyCode);
	}

	public final Board getGame() {
		return this.board;
	}

	/**
	 * A null argument is ignored and leaves the current board in place.
	 */
	public final void setGame(Board board) {
		if (board == null) {
			return;
		}
		this.board = board;
		// Bounds are built only when missing, so a board that already has bounds keeps them.
		if (this.board.bounds == null) {
			this.board.bounds = new Rect(this.x, this.y, this.initialWidth, this.initialHeight);
		}
		// The view only grows, to fit the board plus one cell of margin on each side; e.g.
		// boardWidth 160 and cellSize 20 need width 200.
		if (this.width < board.boardWidth + 2 * board.cellSize) {
			this.width = (board.boardWidth + 2 * board.cellSize);
		}
		if (this.height < board.boardHeight + 2 * board.cellSize) {
			this.height = (board.boardHeight + 2 * board.cellSize);
		}

		if (this.board != null) {
			int offX = (this.width - this.board.boardWidth) / 2;
			int offY = (this.height - this.board.boardHeight) / 2;
			// toPixels gives the cursor cell's corner in board space; adding offX/offY places it
			// in the view, and bounds is then centred on that cell.
			int[] o = this.board.toPixels(this.board.cursor[0], this.board.cursor[1]);
			Rect selectedRect = new Rect(o[0] + offX, o[1] + offY, this.board.cellSize, this.board.cellSize);
			this.board.bounds.x = (selectedRect.x + (selectedRect.width - this.board.bounds.width) / 2);
			this.board.bounds.y = (selectedRect.y + (selectedRect.height - this.board.bounds.height) / 2);
		}
	}

	protected abstract void drawBoard(Graphics paramGraphics, int paramInt1, int paramInt2);

	protected abstract void drawHighlights(Graphics paramGraphics, int paramInt1, int paramInt2);

	protected abstract void drawMoves(Graphics paramGraphics, int paramInt1, int paramInt2);

	protected abstract void drawLabels(Graphics paramGraphics, int paramInt1, int paramInt2);

	protected abstract void drawOverlay(Graphics paramGraphics, int paramInt1, int paramInt2);

	public final Renderer getHandler() {
		return this.listener;
	}

	public final void setHandler(Renderer listener) {
		this.listener = listener;
	}

	/**
	 * Passes the centring offset to the board, then clamps bounds to stay inside this view; does
	 * nothing while no board is set.
	 */
	public final void update() {
		super.update();
		if (this.board == null) {
			return;
		}
		// The origin given to the board is the plain centring offset, without the bounds shift
		// paint adds.
		int offX = (this.width - this.board.boardWidth) / 2;
		int offY = (this.height - this.board.boardHeight) / 2;
		this.board.setOrigin(offX, offY);

		if (this.board.bounds.x < this.x)
			this.board.bounds.x = this.x;
		// The right and bottom checks run last, so bounds larger than the view end up aligned to
		// the right or bottom edge.
		if (this.board.bounds.x + this.board.bounds.width > this.x + this.width) {
			this.board.bounds.x = (this.x + this.width - this.board.bounds.width);
		}
		if (this.board.bounds.y < this.y)
			this.board.bounds.y = this.y;
		if (this.board.bounds.y + this.board.bounds.height > this.y + this.height) {
			this.board.bounds.y = (this.y + this.height - this.board.bounds.height);
		}
		if (this.screen != null)
			this.screen.markChanged();
	}

	public final String getName() {
		return "chessView";
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("lh");
	}

	public static void staticSuperCleaningRoutine() {}
}
