package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

/**
 * Base for a paintable area with movable visible bounds; subclasses supply offsets, painting and
 * input handling.
 */
public abstract class Board {
	public boolean		enabled			= true;
	public ChatTextItem	parent			= null;

	private Rect		hitBox			= new Rect(0, 0, 0, 0);

	public int			colorRed		= 0x00FF0000;
	public int			colorBlue		= 0x000000FF;
	public int			colorGreen		= 0x0000FF00;
	public int			colorYellow		= 0x00FFFF00;

	public int			size;

	public int[]		position;

	public int[]		pivot;

	public int[][][]	grid;

	String				name;
	protected int[]		cachedPixels;
	protected int		width			= 1, height = 1;

	protected int		scaleX			= 1, scaleY = 1;

	protected int[]		mask			= null;

	protected int[]		cache;

	protected Rect		bounds;

	protected boolean	dirty, active, focused, locked, hidden, wrapped;

	boolean				movable;

	static {
		CalraRel.classLoaded("bh");
	}

	/**
	 * initialize() runs inside this constructor, before subclass field initializers, so it must
	 * not rely on them.
	 */
	public Board(int width, int height) {
		super();

		new Rect(0, 0, 0, 0);
		dirty = active = focused = locked = hidden = wrapped = false;

		movable = true;
		this.width = width;
		this.height = height;
		initialize();
	}

	public final boolean isActive() {
		return active;
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	public abstract int[] computeOffsets(int left, int top);

	protected abstract void paint(Graphics go, int idx, int ystart);

	protected abstract void initialize();

	public abstract void update();

	public abstract boolean handleDrag(int[] coord, int[] offset);

	public abstract boolean handlePress(int[] coord, int[] offset);

	public final boolean isDirty() {
		return dirty;
	}

	public final void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	// Shifts the visible bounds by half the overshoot when the cursor box
	// comes too close to an edge; returns whether anything moved.
	final boolean clampToBounds(int x, int y) {
		if (movable) {

			int[] offset = computeOffsets(position[0], position[1]);
			hitBox.x = (offset[0] + x) - size / 2;
			hitBox.y = (offset[1] + y) - size / 2;
			hitBox.width = size;
			hitBox.height = size;

			int diffX = 0, diffY = 0;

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

			if (diffX == 0 && diffY == 0) return false;

			return true;
		}

		return false;
	}

	/**
	 * Manual scrolling turns off clampToBounds, which then returns false without moving.
	 */
	public final void scrollHorizontal(int n) {
		movable = false;
		bounds.x += n;
	}

	public final void scrollVertical(int n) {
		movable = false;
		bounds.y += n;
	}

	public final boolean isFocused() {
		return focused;
	}

	public final void setFocused(boolean focused) {
		this.focused = focused;
	}

	public final int[] getPixels() {
		return cachedPixels;
	}

	public final void setPixels(int[] cachedPixels) {
		this.cachedPixels = null;
	}

	public final int[] getCache() {
		return cache;
	}

	public final void clearCache() {
		cache = null;
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("bh");
	}
	public static void staticSuperCleaningRoutine() { }
}
