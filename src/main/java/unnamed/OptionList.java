/*
 * Horizontal list widget that shows one label at a time between left and right arrow areas and
 * cycles through the labels with wraparound. Keys start a short countdown in leftScrollTimer or
 * rightScrollTimer; tick counts it down, repainting on each step, and moves the selection when it
 * reaches 1, while paint slides the text 10 pixels per remaining step. A pointer press on an arrow
 * area sets pressState, and a release over either arrow area moves the selection.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public final class OptionList extends Widget {
    /**
     * 0 for none, 1 for the left arrow held, 2 for the right; set by pointerPressed and cleared by
     * every pointerReleased.
     */
    private int pressState = 0;
    private int leftScrollTimer = 0;
    private int rightScrollTimer = 0;

    /**
     * Must stay within 0..labels.length-1, because paint and getSelectedLabel index with it
     * directly.
     */
    public int selectedIndex = 0;
    private String[] labels;
    /**
     * When non-null it runs parallel to labels and decides the text paint shows.
     */
    public Item3[] items = null;
    private String hint = "";
    /**
     * Width in pixels of each arrow area at the two ends; the divider lines are drawn at this
     * inset.
     */
    public static int ARROW_INSET;

    static {
        CalraRel.classLoaded("if");
    }

    /**
     * Scans every label, so with duplicates the last match wins, and a target that matches nothing
     * leaves the selection unchanged.
     */
    public final void selectByLabel(String target) {
        if (target == null)
            return;
        for (int i = 0; i < labels.length; i++) {
            if (target.equals(labels[i])) {
                selectedIndex = i;
            }
        }
    }

    public OptionList(String[] arr, String hint, int x, int y, int width) {
        labels = arr;
        this.hint = hint;
        this.x = x;
        this.y = y;
        this.width = width;
        // One line of the renderer's font plus 6 pixels of padding.
        height = TextLayout.renderer.getHeight() + 6;
        colorIndex = 40;
    }

    public OptionList(Item3[] items, String hint, int x, int y, int width) {
        this.items = items;
        if (items != null)
            labels = new String[items.length];
        // Each label is the item's getName, in the same order as items.
        for (int i = 0; i < items.length; i++) {
            labels[i] = items[i].getName();
        }
        this.hint = hint;
        this.x = x;
        this.y = y;
        this.width = width;
        height = TextLayout.renderer.getHeight() + 6;
        colorIndex = 40;
    }

    public final String getSelectedLabel() {
        return labels[selectedIndex];
    }

    public final void onLeave() {
    }

    public final void paint(Graphics g) {
        MainCanvas.drawVerticalGradient(g, x, y, width, height, 4);
        g.setColor(MainCanvas.gradientColors[10]);
        g.fillRect(x + ARROW_INSET, y + 1, 1, height - 2);
        g.fillRect(x + width - ARROW_INSET, y + 1, 1, height - 2);
        if (hint != null && hint.length() > 0) {
            TextLayout.measureRenderer.setIndex(0);
            TextLayout.measureRenderer.setState(1);
            TextLayout.measureRenderer.drawText(g, hint, x + width / 2, y - TextLayout.measureRenderer.getCount(), 1);
        }
        // Text comes from labels unless an item exists at the index: kind 1 items show the Contact
        // display name, others show getText, and a null display name also falls back to getText.
        String label = labels[selectedIndex];
        if (items != null && items[selectedIndex] != null) {
            label = items[selectedIndex].getKind() == 1 ? ((Contact) items[selectedIndex]).getDisplayName() : items[selectedIndex].getText();
            if (label == null)
                label = items[selectedIndex].getText();
        }
        if (isFocused()) {
            TextLayout.fallbackRenderer.setIndex(16777215);
            g.setClip(x + ARROW_INSET + 2, y, width - 2 * ARROW_INSET - 4, height);
            int xOffset = 0;
            // The right offset is assigned second, so it wins when both sides are active;
            // leftScrollTimer 2 gives -20, moving the text 20 pixels left.
            if (leftScrollTimer > 0 || pressState == 1) {
                xOffset = -10 * leftScrollTimer;
            }
            if (rightScrollTimer > 0 || pressState == 2) {
                xOffset = 10 * rightScrollTimer;
            }
            // Labels narrower than width minus 30 are drawn from the widget's middle x with anchor
            // 1; longer ones start just right of the left arrow with anchor 0 and are cut by the
            // clip.
            if (width - 30 > TextLayout.fallbackRenderer.measure(label)) {
                TextLayout.fallbackRenderer.drawText(g, label, x + width / 2 + xOffset, y + (height - TextLayout.fallbackRenderer.getHeight()) / 2, 1);
            } else {
                TextLayout.fallbackRenderer.drawText(g, label, x + 2 + ARROW_INSET + xOffset, y + (height - TextLayout.fallbackRenderer.getHeight()) / 2, 0);
            }
            // Restores a full-canvas clip so later drawing is not limited to this widget.
            g.setClip(0, 0, MainCanvas.canvasWidth, MainCanvas.canvasHeight);
        } else {
            TextLayout.renderer.setIndex(0);
            if (width - 30 > TextLayout.renderer.measure(label)) {
                TextLayout.renderer.drawText(g, label, x + width / 2, y + (height - TextLayout.renderer.getHeight()) / 2, 1);
            } else {
                g.setClip(x + ARROW_INSET + 2, y, width - 2 * ARROW_INSET - 4, height);
                TextLayout.renderer.drawText(g, label, x + 2 + ARROW_INSET, y + (height - TextLayout.renderer.getHeight()) / 2, 0);
                g.setClip(0, 0, MainCanvas.canvasWidth, MainCanvas.canvasHeight);
            }
        }
        g.setColor(MainCanvas.gradientColors[10]);
        // Each arrow moves 1 pixel while its side is pressed or its timer is running.
        int leftArrowX = (leftScrollTimer > 0 || pressState == 1) ? 1 : 0;
        int rightArrowX = (rightScrollTimer > 0 || pressState == 2) ? width - ARROW_INSET + 1 : width - ARROW_INSET;
        g.fillTriangle(x + 4 + leftArrowX, y + height / 2, x + 4 + leftArrowX + 7, y + height / 2 - 3, x + 4 + leftArrowX + 7, y + height / 2 + 4);
        g.fillTriangle(x + 1 + 4 + rightArrowX, y + height / 2 - 3, x + 1 + 4 + rightArrowX, y + height / 2 + 4, x + 1 + 4 + rightArrowX + 7, y + height / 2);
        // Focused widgets get a shadow frame and return early; others get a rounded frame one
        // pixel taller.
        if (isFocused()) {
            g.setColor(MainCanvas.gradientColors[60]);
            MainCanvas.drawShadowFrame(g, colorIndex, x, y, width, height, 1);
            return;
        }
        MainCanvas.drawRoundedFrame(g, MainCanvas.gradientColors[70], x, y, width, height + 1, 1);
    }

    public final String getName() {
        return "horizontalList";
    }

    public final void handleKey(int keyCode) {
        // Key codes -3 and -4 only start a 3-tick countdown; the selection itself changes later in
        // tick.
        if (keyCode == -3) {
            leftScrollTimer = 3;
            return;
        }
        if (keyCode == -4) {
            rightScrollTimer = 3;
        }
    }

    public final void pointerPressed(int pointerX, int pointerY) {
        // The left hit area is the ARROW_INSET-wide strip at the left edge, edges included.
        if (pointerX >= x && pointerX <= x + ARROW_INSET && pointerY >= y && pointerY <= y + height) {
            pressState = 1;
            return;
        }
        if (pointerX >= x + width - ARROW_INSET && pointerX <= x + width && pointerY >= y && pointerY <= y + height) {
            pressState = 2;
        }
    }

    public final void pointerReleased(int pointerX, int pointerY) {
        if (pointerX >= x && pointerX <= x + ARROW_INSET && pointerY >= y && pointerY <= y + height) {
            // Adding labels.length before the modulo keeps the result non-negative: with 4 labels,
            // index 0 becomes (0+4-1)%4 = 3.
            selectedIndex = (selectedIndex + labels.length - 1) % labels.length;
        } else {
            // A release outside both arrow areas only clears pressState, so sliding off an arrow
            // cancels the move.
            if (!(pointerX >= x + width - ARROW_INSET && pointerX <= x + width && pointerY >= y && pointerY <= y + height)) {
                pressState = 0;
                return;
            }
            selectedIndex = (selectedIndex + 1) % labels.length;
        }
        pressState = 0;
    }

    /**
     * Call once per frame. A timer of 3 becomes 2, then 1, which moves the selection, then 0; so a
     * key press moves the selection once, on the second tick, and a repeat press before then only
     * restarts the count.
     */
    public final void tick() {
        if (leftScrollTimer > 0) {
            leftScrollTimer--;
            MainCanvas.requestRepaint();
        }
        if (leftScrollTimer == 1) {
            selectedIndex = (selectedIndex + labels.length - 1) % labels.length;
        }
        if (rightScrollTimer > 0) {
            rightScrollTimer--;
            MainCanvas.requestRepaint();
        }
        if (rightScrollTimer == 1) {
            selectedIndex = (selectedIndex + 1) % labels.length;
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("if");
    }

    public static void staticSuperCleaningRoutine() {
        // Arrow areas then have zero width until something assigns ARROW_INSET again.
        ARROW_INSET = 0;
    }
}
