package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the controls a BaseScreen holds in its children array. The screen paints them, passes
 * keys and pointer events to the focused or hit one, ticks every child on each frame and updates
 * the focused, visible one, and collects the focused child's menuItems into its primary menu.
 */
public abstract class Widget {
    public int x;
    public int y;
    public int width;
    public int height;
    /**
     * Resting position of a pinned widget: each tick moves x and y halfway toward it, so a widget
     * placed off screen slides into place.
     */
    public int anchorX;
    public int anchorY;
    public boolean pinned = false;
    public boolean visible = true;
    public boolean focusable = true;
    /**
     * Painted even when the widget lies outside the canvas height.
     */
    public boolean drawAlways = false;
    public boolean disabled = false;
    /**
     * The focus flag behind isFocused and setFocused.
     */
    public boolean active = false;
    /**
     * Shade index into MainCanvas.gradientColors (0..78); 40 is the theme colour itself.
     */
    public int colorIndex = 40;
    /**
     * MenuItem entries the screen adds to its primary menu while this widget has focus.
     */
    public EntryVector menuItems;
    /**
     * The screen this widget was added to.
     */
    public BaseScreen screen;

    public abstract void paint(Graphics g);

    public String getName() {
        return "";
    }

    public boolean isFocused() {
        return this.active;
    }

    public void setFocused(boolean focused) {
        this.active = focused;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setParent(BaseScreen parent) {
        this.screen = parent;
    }

    /**
     * Called on every frame for every child. A pinned widget away from its anchor moves halfway
     * toward it and snaps when within one pixel.
     */
    public void tick() {
        if (this.pinned && (this.x != this.anchorX || this.y != this.anchorY)) {
            if (this.anchorX - this.x >= -1 && this.anchorX - this.x <= 1) {
                this.x = this.anchorX;
            } else {
                this.x += (this.anchorX - this.x) / 2;
            }
            if (this.anchorY - this.y >= -1 && this.anchorY - this.y <= 1) {
                this.y = this.anchorY;
            } else {
                this.y += (this.anchorY - this.y) / 2;
            }
            if (this.screen != null) {
                this.screen.invalidate();
            }
        }
    }

    /**
     * Called on every frame while the widget is focused and visible.
     */
    public void update() {
    }

    public void dispose() {
        this.menuItems = null;
    }

    public void handleKey(int keyCode) {
    }

    public void keyRepeated(int keyCode) {
    }

    public void pointerPressed(int pointerX, int pointerY) {
    }

    public void pointerReleased(int pointerX, int pointerY) {
    }

    public void scrollVertical(int delta) {
    }

    public void scrollHorizontal(int delta) {
    }
}
