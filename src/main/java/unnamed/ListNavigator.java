/*
 * Moves a two-dimensional cursor over target.board in response to keypad character codes. Codes
 * '2', '4', '6' and '8' move up, left, right and down, and '1', '3', '7' and '9' move diagonally
 * by combining two moves. '#' (35) closes the chat window. cursor[0] is the row and cursor[1] the
 * column, and every move wraps to the opposite edge.
 */
package unnamed;

import calrarel.CalraRel;

public class ListNavigator extends Renderer {
	static {
		CalraRel.classLoaded("ps");
	}
	
	public void onChange(int keyCode) {
		// With no target every key is ignored, including '#'.
		if(target == null)
			return;
			
		switch(keyCode) {
		case 49:
			moveUp();
			moveLeft();
			return;
		case 50:
			moveUp();
			return;
		case 51:
			moveUp();
			moveRight();
			return;
		case 52:
			moveLeft();
			return;
		case 54:
			moveRight();
			return;
		case 55:
			moveDown();
			moveLeft();
			return;
		case 56:
			moveDown();
			return;
		case 57:
			moveDown();
			moveRight();
			return;
		case 35:
			MainCanvas.chatWindowScreen.close();
			break;
		default:
			break;
		}
	}
	
	public void onMove(int x, int y) {
		
	}
	
	private void moveLeft() {
		// Columns wrap, so on a 5-column board moving left from column 0 lands on column 4.
		if (target.cursor[1] == 0) {
			target.cursor[1] = target.board[0].length - 1;
			return;
		}
		target.cursor[1]--;
	}
	
	private void moveRight() {
		if (target.cursor[1] == target.board[0].length - 1) {
			target.cursor[1] = 0;
			return;
		}
		target.cursor[1]++;
	}
	
	private void moveUp() {
		if (target.cursor[0] == 0) {
			target.cursor[0] = target.board.length - 1;
			return;
		}
		target.cursor[0]--;
	}
	
	/**
	 * Rows are counted from board.length and columns from board[0].length, so every row is treated
	 * as having the same width as the first.
	 */
	private void moveDown() {
		if (target.cursor[0] == target.board.length - 1) {
			target.cursor[0] = 0;
			return;
		}
		target.cursor[0]++;
	}
	
	public final void onReset() {
		// Resetting closes the chat window, the same as pressing '#'.
		MainCanvas.chatWindowScreen.close();
	}
	
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("ps");
	}
	
	public static void staticSuperCleaningRoutine() {
	}
}
