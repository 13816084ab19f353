/*
 * Turns select-key presses and pointer taps into piece selection and move requests on the target
 * board game. Both handlers do nothing without a target, and first pass the event to the
 * superclass. Each board cell's first element classifies it: 2 is a piece that can be selected and
 * 0 is an empty destination. A move is sent only when a selection exists, the destination cell is
 * empty and isValidMove accepts it. Input is then disabled and the selection cleared.
 */
package unnamed;

import calrarel.CalraRel;

public final class BoardInputHandler extends ListNavigator {
	static {
		CalraRel.classLoaded("ju");
	}

	public final void onChange(int keyCode) {
		if (this.target != null) {
			super.onChange(keyCode);
			if (this.target.canMove()) {
				int[][][] board = this.target.board;
				switch (keyCode) {
					// -5 and 53 both act as select; 53 is the character code of the '5' digit key.
					case -5:
					case 53:
						// With nothing selected, only a cell of kind 2 can become the selection;
						// pressing select again on the same cell deselects it.
						if (this.target.selection == null) {
							if (board[this.target.cursor[0]][this.target.cursor[1]][0] == 2) {
								this.target.selection = new int[]{this.target.cursor[0], this.target.cursor[1]};
							}
						} else if (this.target.selection[0] == this.target.cursor[0] && this.target.selection[1] == this.target.cursor[1]) {
							this.target.selection = null;
						} else if (board[this.target.cursor[0]][this.target.cursor[1]][0] == 0 && this.target.isValidMove(this.target.selection, this.target.cursor)) {
							this.target.setInputEnabled(false);
							Network.getInstance().sendMove(this.target.getGameId(), (short) 1, this.target.selection, this.target.cursor);
							this.target.selection = null;
						}
						break;
				}
			}
		}
	}

	public final void onMove(int x, int y) {
		if (this.target != null) {
			super.onMove(x, y);

			final int[][][] board = this.target.board;
			for (int i = 0; i < board.length; i++) {
				for (int j = 0; j < board[i].length; j++) {
					final int[] pix = this.target.toPixels(i, j);
					// The hit box is a cellSize square centred on the cell's pixel centre, with
					// inclusive edges: cellSize 20 and centre (100,50) accept x 90..110 and y
					// 40..60. Shared edges match both cells, and the first match in row-major
					// order wins.
					if (x >= pix[0] - this.target.cellSize / 2 && x <= pix[0] + this.target.cellSize / 2 && y >= pix[1] - this.target.cellSize / 2 && y <= pix[1] + this.target.cellSize / 2) {
						this.target.cursor[0] = i;
						this.target.cursor[1] = j;
						// Tapping any piece clears an existing selection, even one on a different
						// piece, or selects it if none exists. Unlike onChange, this path does not
						// check canMove.
						if (board[i][j][0] == 2) {
							if (this.target.selection != null) {
								this.target.selection = null;
								return;
							}
							this.target.selection = new int[]{i, j};
							return;
						}
						// A tap on an empty cell sends a move only when play is allowed, a
						// selection exists and the move is valid; taps on other cells only move
						// the cursor.
						if (board[i][j][0] == 0 && this.target.canMove()) {
							if (this.target.selection != null && this.target.isValidMove(this.target.selection, this.target.cursor)) {
								this.target.setInputEnabled(false);
								Network.getInstance().sendMove(this.target.getGameId(), (short) 1, this.target.selection, this.target.cursor);
								this.target.selection = null;
							}
							return;
						}
						return;
					}
				}
			}

		}
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("ju");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
