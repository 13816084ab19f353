package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget {
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean visible = true;
    public boolean focusable = true;
    public boolean drawAlways = false;
    public EntryVector menuItems;
    public BaseScreen screen;
    private boolean focused = false;

    public abstract void paint(Graphics g);

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setParent(BaseScreen screen) {
        this.screen = screen;
    }

    public String getName() {
        return "";
    }

    public void tick() {
    }

    public void update() {
    }

    public void dispose() {
    }

    public void keyPressed(int key) {
    }

    public void keyRepeated(int key) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }

    public void scrollVertical(int delta) {
    }

    public void scrollHorizontal(int delta) {
    }
}
