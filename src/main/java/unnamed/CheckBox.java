/*
 * A checkbox widget that draws a 13-pixel box with a text label, flips its checked state on the
 * fire key or a tap inside its bounds, and then runs onSelect or onDeselect to match the new
 * state. Its size comes from the shared TextLayout.renderer line height plus the measured label.
 * The row height is a static field, so each constructor call resets it for every instance, and
 * paint centres the box and text against that shared value.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public final class CheckBox extends Widget {

    private static int rowHeight;
    public boolean checked = false;
    private String label = "";

    public Action onSelect;
    public Action onDeselect;
    private int highlightWidth;
    public boolean focusable = true;

    static {
        CalraRel.classLoaded("aq");
        rowHeight = 14;
    }

    public CheckBox(String text) {
        this.rowHeight = TextLayout.renderer.getCount();
        label = text;
        height = rowHeight;
        // Box column plus a 5-pixel gap plus the label, e.g. a row height of 14 and a 40-pixel
        // label give a width of 59.
        width = rowHeight + 5 + TextLayout.renderer.measure(text);
        highlightWidth = width;
    }

    public String getHint() {
        return null;
    }

    public void onUnfocus() {
    }

    public void paint(Graphics g) {
        if (isFocused() && focusable) {
            // The highlight extends 2 pixels past the widget on every side and takes its height
            // from the current renderer line height.
            MainCanvas.drawHighlightedGradient(g, x - 2, y - 2, highlightWidth + 4, TextLayout.renderer.getCount() + 3, 40, 75);
        }
        g.setColor(MainCanvas.gradientColors[colorIndex]);
        // (rowHeight - 13) / 2 centres the 13-pixel frame vertically, e.g. a row height of 17
        // gives an offset of 2, and the 9x9 fill sits 2 pixels inside the frame.
        g.fillRect(x + 5, y + ((rowHeight - 13) / 2) + 2, 9, 9);

        if (checked) {
            MainCanvas.drawRoundedFrame(g, MainCanvas.gradientColors[20], x + 3, y + ((rowHeight - 13) / 2), 13, 13, 1);
            g.setColor(0);
            g.fillRect(x + 5, y + ((rowHeight - 13) / 2) + 2, 9, 9);
        } else {
            MainCanvas.drawRoundedFrame(g, MainCanvas.gradientColors[20], x + 3, y + ((rowHeight - 13) / 2), 13, 13, 1);
        }

        // Only a focused, focusable box uses fallbackRenderer for its label; an unfocused or
        // non-focusable one uses renderer.
        if (!isFocused()) {
            TextLayout.renderer.setIndex(0);
            TextLayout.renderer.drawText(g, label, x + 13 + 5, y + ((rowHeight - TextLayout.renderer.getCount()) / 2), 0);
        } else if (focusable) {
            TextLayout.fallbackRenderer.setIndex(16777215);
            TextLayout.fallbackRenderer.drawText(g, label, x + 13 + 5, y + ((rowHeight - TextLayout.fallbackRenderer.getCount()) / 2), 0);
            TextLayout.fallbackRenderer.update();
        } else {
            TextLayout.renderer.setIndex(0);
            TextLayout.renderer.drawText(g, label, x + 13 + 5, y + ((rowHeight - TextLayout.renderer.getCount()) / 2), 0);
            TextLayout.renderer.update();
        }
    }

    public void handleKey(int keyCode) {
        // -5 is the fire/select key
        if (isFocused() && keyCode == -5) {
            checked = !checked;
            MainCanvas.requestRepaint();
            // The callbacks run after the toggle and the repaint request, so they see the new
            // value of checked.
            if (onSelect != null && checked) {
                onSelect.execute();
            } else if (onDeselect != null && !checked) {
                onDeselect.execute();
            }
        }
    }

    public void pointerPressed(int x, int y) {
        // Both edges count as inside, so a tap at x + width still toggles the box.
        if (x >= this.x && x <= this.x + width && y >= this.y && y <= this.y + height) {
            handleKey(-5);
        }
    }

    public void pointerReleased(int x, int y) {
    }

    // Repeats the static initialization for CalraRel
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("aq");
        rowHeight = 14;
    }

    // Resets static state for CalraRel
    public static void staticSuperCleaningRoutine() {
        rowHeight = 0;
    }
}
