/*
 * Draws a titled column of checkboxes and lets at most one of them be checked, like a radio group.
 * Arrow keys move a highlight through the items, and a tap or the confirm key calls selectItem,
 * which clears every checkbox, checks the chosen one and may notify listener. selectedIndex marks
 * the highlighted item, while the checked flags hold the choice that getSelectedIndex reports.
 * Item positions come from the widget's x and y, so layoutItems has to run after the widget moves.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public class ComponentList extends Widget {
    /**
     * Cached Class object used as the log tag in paint; it is null until the first paint and again
     * after staticSuperCleaningRoutine.
     */
    private static Class classRef;
    private String[] itemNames;
    private CheckBox[] items;
    public Action listener = null;
    /**
     * Index of the highlighted item, kept between 0 and length-1 by wrapping in handleKey.
     */
    private int selectedIndex = 0;
    private String title;

    static {
        CalraRel.classLoaded("lr");
    }

    /**
     * itemList must hold at least one entry, because the first item is focused at the end; the
     * width is the widest of the title and the item labels.
     */
    public ComponentList(String title2, String[] itemList, int spacing, int nodeY) {
        this.x = 10;
        this.y = nodeY;
        this.title = title2;
        this.itemNames = itemList;
        this.items = new CheckBox[itemList.length];
        int maxWidth = TextLayout.measureRenderer.measure(title2);
        for (int i = 0; i < this.items.length; i++) {
            this.items[i] = new CheckBox(itemList[i]);
            this.items[i].focusable = false;
            this.items[i].x = 10;
            // Row i+1 below the title: with a text height of 12 and nodeY 20, item 0 sits at 34
            // and item 1 at 48.
            this.items[i].y = nodeY + ((i + 1) * (TextLayout.measureRenderer.getHeight() + 2));
            if (this.items[i].width > maxWidth) {
                maxWidth = this.items[i].width;
            }
        }
        this.items[0].setFocused(true);
        this.width = maxWidth;
        // One row for the title plus one per item, so three items with a text height of 12 give 4
        // * 14 = 56.
        this.height = (itemList.length + 1) * (TextLayout.measureRenderer.getHeight() + 2);
    }

    /**
     * Repeats the constructor's row placement from the current x and y.
     */
    public final void layoutItems() {
        for (int i = 0; i < this.items.length; i++) {
            this.items[i].x = this.x;
            this.items[i].y = this.y + ((i + 1) * (TextLayout.measureRenderer.getHeight() + 2));
        }
    }

    public final void paint(Graphics canvas) {
        canvas.setColor(16777215);
        canvas.fillRect(this.x + 1, this.y + 1, this.width - 2, this.height - 2);
        // Only a focused list draws its title in renderer state 1 and paints a gradient behind the
        // highlighted item.
        if (isFocused()) {
            TextLayout.measureRenderer.setState(0);
            TextLayout.measureRenderer.setState(1);
            TextLayout.measureRenderer.drawText(canvas, this.title, this.x, this.y, 0);
            TextLayout.measureRenderer.update();
            MainCanvas.drawHighlightedGradient(canvas, this.items[this.selectedIndex].x - 1, this.items[this.selectedIndex].y - 1, this.items[this.selectedIndex].width + 2, this.items[this.selectedIndex].height, 40, 75);
        } else {
            TextLayout.measureRenderer.setState(0);
            TextLayout.measureRenderer.drawText(canvas, this.title, this.x, this.y, 0);
        }
        for (int i = 0; i < this.items.length; i++) {
            this.items[i].paint(canvas);
        }
        // class reference used as log tag, resolved lazily by name
        Class logClass = classRef;
        if (logClass == null) {
            try {
                logClass = Class.forName("unnamed.ComponentList");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            classRef = logClass;
        }
        // Logs the title and highlighted index on every repaint.
        LogForm.logMessage(logClass, new StringBuffer(String.valueOf(this.title)).append(" - selected index: ").append(this.selectedIndex).toString());
    }

    public final String getName() {
        return "compoList";
    }

    public final void handleKey(int keyCode) {
        if (keyCode == -1) {
            // At the first item with inputMode 0, focus leaves for the previous widget instead of
            // wrapping.
            if (this.selectedIndex == 0 && this.screen.inputMode == 0) {
                this.screen.focusPrevious();
            } else {
                this.items[this.selectedIndex].setFocused(false);
                // Adding the length before subtracting keeps the value non-negative, so index 0 of
                // 3 wraps to 2.
                this.selectedIndex = (this.selectedIndex + this.itemNames.length) - 1;
                this.selectedIndex %= this.itemNames.length;
                this.items[this.selectedIndex].setFocused(true);
            }
        } else if (keyCode == -2) {
            // At the last item with inputMode 0, focus moves to the next widget; otherwise the
            // index wraps to 0.
            if (this.selectedIndex == this.itemNames.length - 1 && this.screen.inputMode == 0) {
                this.screen.focusNext();
            } else {
                this.items[this.selectedIndex].setFocused(false);
                this.selectedIndex++;
                this.selectedIndex %= this.itemNames.length;
                this.items[this.selectedIndex].setFocused(true);
            }
        } else if (keyCode == -5) {
            selectItem(this.selectedIndex, true);
        }
        this.screen.invalidate();
    }

    /**
     * A tap inside the list bounds selects each item whose box contains the point, edges included.
     */
    public final void pointerPressed(int screenX, int screenY) {
        if (screenX >= this.x && screenX <= this.x + this.width && screenY >= this.y && screenY <= this.y + this.height) {
            for (int i = 0; i < this.items.length; i++) {
                if (screenX >= this.items[i].x && screenX <= this.items[i].x + this.items[i].width && screenY >= this.items[i].y && screenY <= this.items[i].y + this.items[i].height) {
                    selectItem(i, true);
                }
            }
        }
        this.screen.invalidate();
    }

    public final void pointerReleased(int screenX, int screenY) {
    }

    /**
     * An already checked item is left alone and fires no event, so repeating a selection does not
     * call listener again.
     */
    public final void selectItem(int itemIndex, boolean fireEvent) {
        if (this.items[itemIndex].checked) {
            return;
        }
        this.selectedIndex = itemIndex;
        // All items are cleared first so at most one stays checked and focused.
        if (itemIndex >= 0 && itemIndex < this.items.length) {
            for (int i = 0; i < this.items.length; i++) {
                this.items[i].checked = false;
                this.items[i].setFocused(false);
            }
            this.items[itemIndex].checked = true;
            this.items[itemIndex].setFocused(true);
        }
        if (fireEvent && this.listener != null) {
            this.listener.execute();
        }
    }

    public final void dispose() {
        for (int i = 0; i < this.items.length; i++) {
            this.items[i].onUnfocus();
            this.items[i] = null;
        }
        this.items = null;
        super.dispose();
    }

    /**
     * Returns the first checked item, or 0 when none is checked, so it can differ from
     * selectedIndex while only the highlight moves.
     */
    public final int getSelectedIndex() {
        for (int i = 0; i < this.items.length; i++) {
            if (this.items[i].checked) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Clears the cached log class so the next paint looks it up by name again.
     */
    public static void staticSuperCleaningRoutine() {
        classRef = null;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("lr");
    }
}
