/*
 * Forwards board events to abstract hooks that subclasses implement, and only while a target Board
 * is attached through setGame. Value changes need just a non-null target, while moves and scrolls
 * also need the board to be active. Each forwarded change or move marks the board dirty before its
 * hook runs, and the shift methods scroll by the negated amount.
 */
package unnamed;

public abstract class Renderer {
    protected Board target;

    static {
        calrarel.CalraRel.classLoaded("cd");
    }

    public Renderer() {
    }

    final void dispatchSet(int idx) {
        if (target == null) {
        } else {
            target.dirty = true;
            onChange(idx);
        }
    }

    public abstract void onChange(int paramInt);

    public abstract void onReset();

    final void dispatchMove(int x, int y) {
        if ((target == null) || (!target.isActive())) {
        } else {
            target.dirty = true;
            onMove(x, y);
        }
    }

    public abstract void onMove(int paramInt1, int paramInt2);

    final void shiftX(int x) {
        if ((target == null) || (!target.isActive())) {
        } else {
            // The shift is applied negated: shiftX(4) scrolls the board by -4.
            target.scrollHorizontal(-x);
        }
    }

    final void shiftY(int y) {
        if ((target == null) || (!target.isActive())) {
        } else {
            target.scrollVertical(-y);
        }
    }

    public final Board getGame() {
        return target;
    }

    public final void setGame(Board b) {
        target = b;
    }

    public static void staticClinitSuperClone() {
        calrarel.CalraRel.classLoaded("cd");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
