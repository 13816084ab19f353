package unnamed;

import calrarel.CalraRel;

public final class BoardInputHandler extends ListNavigator {
	static {
		CalraRel.classLoaded("ju");
	}

	public final void onChange(int keyCode) {
		if (this.game != null) {
			super.onChange(keyCode);
			if (this.game.isInputEnabled()) {
				int[][][] board = this.game.board;
				switch (keyCode) {
					// Fire key and '5' select a cell holding 2, clear the selection when pressed
					// on it again, or send a valid move to an empty cell.
					case -5:
					case 53:
						if (this.game.selection == null) {
							if (board[this.game.cursor[0]][this.game.cursor[1]][0] == 2) {
								this.game.selection = new int[]{this.game.cursor[0], this.game.cursor[1]};
							}
						} else if (this.game.selection[0] == this.game.cursor[0] && this.game.selection[1] == this.game.cursor[1]) {
							this.game.selection = null;
						} else if (board[this.game.cursor[0]][this.game.cursor[1]][0] == 0 && this.game.isValidMove(this.game.selection, this.game.cursor)) {
							// Input is turned off before sending so a second move cannot go out
							// while this one is pending.
							this.game.setInputEnabled(false);
							Network.getInstance().sendMove(this.game.getGameId(), (short) 1, this.game.selection, this.game.cursor);
							this.game.selection = null;
						}
						break;
				}
			}
		}
	}

	public final void onMove(int x, int y) {
		if (this.game != null) {
			super.onMove(x, y);

			final int[][][] board = this.game.board;
			for (int i = 0; i < board.length; i++) {
				for (int j = 0; j < board[i].length; j++) {
					final int[] pix = this.game.getCellPosition(i, j);
					// A tap hits a cell within half a cell size of its centre; the first match
					// wins and the search ends.
					if (x >= pix[0] - this.game.cellSize / 2 && x <= pix[0] + this.game.cellSize / 2 && y >= pix[1] - this.game.cellSize / 2 && y <= pix[1] + this.game.cellSize / 2) {
						this.game.cursor[0] = i;
						this.game.cursor[1] = j;
						// Tapping a piece cell toggles: it clears an existing selection instead of
						// moving it to this cell.
						if (board[i][j][0] == 2) {
							if (this.game.selection != null) {
								this.game.selection = null;
								return;
							}
							this.game.selection = new int[]{i, j};
							return;
						}
						if (board[i][j][0] == 0 && this.game.isInputEnabled()) {
							if (this.game.selection != null && this.game.isValidMove(this.game.selection, this.game.cursor)) {
								this.game.setInputEnabled(false);
								Network.getInstance().sendMove(this.game.getGameId(), (short) 1, this.game.selection, this.game.cursor);
								this.game.selection = null;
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
