/*
 * Mutable rectangle of position and size with a readable string form.
 */
package unnamed;

import calrarel.CalraRel;

public final class Rect {
	public int x;
	public int y;
	public int width;
	public int height;

	static {
		CalraRel.classLoaded("hl");
	}

	public Rect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public final String toString() {
		// For example, new Rect(1, 2, 3, 4) yields "[X]: 1 [Y]: 2 [W]: 3 [H]: 4".
		return "[X]: " + this.x + " [Y]: " + this.y + " [W]: " + this.width + " [H]: " + this.height;
	}

	/**
	 * Repeats the static initializer's call so it can be run again on demand.
	 */
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("hl");
	}

	public static void staticSuperCleaningRoutine() {}
}
