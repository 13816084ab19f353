/*
 * Draws a strip of tab icons and switches MainCanvas between the screens registered as tabs.
 * addTab keeps tabs ordered by their order value, handleKey and handlePointerPress move
 * selectedIndex, and adjustScroll and scrollHorizontal set targetScrollX, which onUpdate eases
 * scrollX toward on each tick. After a move between tabs, autoSelectTicks counts down and then
 * sends key -5 to open the highlighted tab, while redrawTicks arms one render of the selected
 * screen beneath the strip. selectTab performs the actual switch and records previousIndex, which
 * goBack uses.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public final class TabPanel extends BaseScreen {
    /**
     * TabEntry list kept ascending by order. The first tab, and any tab with a negative order, is
     * appended at the end instead of being sorted in.
     */
    private EntryVector tabs = new EntryVector();

    /**
     * Number of update ticks before the highlighted tab opens by itself. The static initializer
     * sets it to 20 and the cleanup routine sets it to 0.
     */
    public static int IPHONE_THEME_MODE;

    /**
     * Index held before the last selectTab or refreshTabs change; goBack returns to it.
     */
    private int previousIndex = 0;

    private int selectedIndex = 0;

    private int iconY;

    private int autoSelectTicks = 0;

    private int redrawTicks = 0;

    private boolean redrawPending = false;

    /**
     * Current x of the first tab's slot; targetScrollX is the x it eases toward.
     */
    private int scrollX;

    private int targetScrollX;

    /**
     * Each slot is one large icon wide, so tab i starts at scrollX + i * tabSpacing.
     */
    private int tabSpacing;

    private int smallIconOffset;

    public static int tabHeight;

    static {
        CalraRel.classLoaded("al");
        TabPanel.IPHONE_THEME_MODE = 20;
    }

    public TabPanel(final int x, final int y, final int width, final int height) {
        this.originX = 0;
        this.originY = y;
        this.width = width;
        this.height = height;
        this.iconY = y + 5;
        this.tabSpacing = MainCanvas.largeIconSize;
        // Centers a small icon inside a large slot; for example, sizes 32 and 24 give an offset of
        // 4.
        this.smallIconOffset = (MainCanvas.largeIconSize - MainCanvas.smallIconSize) / 2;
    }

    public final void addTab(final BaseScreen baseScreen, final String key, final String title, final int largeIcon, final int smallIcon, final int order) {
        if (this.tabs.size() == 0 || order < 0) {
            this.tabs.add(new TabEntry(this, baseScreen, key, title, largeIcon, smallIcon, order));
        } else {
            // insert before the first tab with an equal or higher order
            int position = 0;
            for (int i = 0; i < this.tabs.size(); ++i) {
                // Ties go before the existing tab. For example, orders [1, 3, 5] plus a new order
                // 3 give position 1.
                if (order <= ((TabEntry) this.tabs.get(i)).order) {
                    break;
                }
                ++position;
            }
            this.tabs.insert(new TabEntry(this, baseScreen, key, title, largeIcon, smallIcon, order), position);
        }
        baseScreen.setOwner(this);
        // Centers the row. For example, a width of 240 with 5 tabs of 32 gives (240 - 160) / 2 =
        // 40; a negative result means the row overflows, and adjustScroll corrects it later.
        this.targetScrollX = (this.width - this.tabs.size() * this.tabSpacing) / 2;
    }

    public final void removeTab(final String key) {
        // Searches from the end. selectedIndex moves down when the removed tab was at or before
        // it, so the same tab stays selected.
        for (int i = this.tabs.size() - 1; i >= 0; --i) {
            if (((TabEntry) this.tabs.get(i)).key.equals(key)) {
                this.tabs.removeAt(i);
                if (this.selectedIndex >= i) {
                    --this.selectedIndex;
                }
                // Stops right after removing, so only one matching tab is removed before the
                // centring below.
                break;
            }
        }
        this.targetScrollX = (this.width - this.tabs.size() * this.tabSpacing) / 2;
    }

    @Override
    protected final void onUpdate() {
        if (this.scrollX != this.targetScrollX) {
            // With showStatusIcons the scroll covers half the remaining gap per tick and snaps
            // within 1 pixel. For example, moving from 0 to 40 goes 20, 30, 35, 37, 38, 39, 40.
            // Without it, the scroll jumps straight to the target.
            if (MainCanvas.showStatusIcons && this.targetScrollX - this.scrollX < -1) {
                this.scrollX += (this.targetScrollX - this.scrollX) / 2;
            } else if (MainCanvas.showStatusIcons && this.targetScrollX - this.scrollX > 1) {
                this.scrollX += (this.targetScrollX - this.scrollX) / 2;
            } else {
                this.scrollX = this.targetScrollX;
            }
            this.invalidate();
        }
        if (this.autoSelectTicks > 0) {
            --this.autoSelectTicks;
            if (this.autoSelectTicks == 0) {
                // Key -5 reaches openSelectedTab, switching to the highlighted tab's screen.
                this.handleKey(-5);
            }
        }
        if (this.redrawTicks > 0) {
            --this.redrawTicks;
            if (this.redrawTicks == 0) {
                this.redrawPending = true;
                this.invalidate();
            }
        }
        ((TabEntry) this.tabs.get(this.selectedIndex)).screen.tick();
    }

    @Override
    protected final void onRender(final Graphics graphics) {
        if (this.tabs.size() == 0) {
            return;
        }
        final TabEntry current = (TabEntry) this.tabs.get(this.selectedIndex);
        // The selected screen is rendered once under the strip, armed by redrawTicks.
        if (this.redrawPending) {
            current.screen.render(graphics);
            this.redrawPending = false;
        }
        graphics.setColor(0);
        graphics.fillRect(this.originX, this.originY, this.width, this.height);
        for (int i = 0; i < this.tabs.size(); ++i) {
            final TabEntry entry = (TabEntry) this.tabs.get(i);
            if (i == this.selectedIndex) {
                graphics.setClip(this.scrollX + i * this.tabSpacing, this.originY, MainCanvas.largeIconSize, this.height);
                // Icons come from one horizontal sprite image; shifting it left by index * size
                // shows only that frame through the clip. For example, index 3 at size 32 draws
                // the image 96 px left of the slot.
                graphics.drawImage(MainCanvas.largeIcons, this.scrollX + i * this.tabSpacing - entry.largeIconIndex * MainCanvas.largeIconSize, this.iconY, 0);
            } else {
                graphics.setClip(this.scrollX + i * this.tabSpacing + this.smallIconOffset, this.originY, MainCanvas.smallIconSize, this.height);
                graphics.drawImage(MainCanvas.smallIcons, this.scrollX + i * this.tabSpacing + this.smallIconOffset - entry.smallIconIndex * MainCanvas.smallIconSize, this.iconY + this.smallIconOffset, 0);
            }
        }
        graphics.setClip(0, 0, MainCanvas.canvasWidth, MainCanvas.canvasHeight);
        TextLayout.fallbackRenderer.setIndex(16777215);
        // A positive order prefixes the title, as in "2. " followed by the title; the text is
        // centred near the bottom of the strip.
        if (current.order > 0) {
            TextLayout.fallbackRenderer.drawText(graphics, new StringBuffer(String.valueOf(current.order)).append(". ").append(current.title).toString(), this.originX + this.width / 2, this.originY + this.height - TextLayout.fallbackRenderer.getHeight() - 5, 1);
        } else {
            TextLayout.fallbackRenderer.drawText(graphics, current.title, this.originX + this.width / 2, this.originY + this.height - TextLayout.fallbackRenderer.getHeight() - 5, 1);
        }
        MainCanvas.drawGradientFrame(graphics, 10, this.originX - 10, this.originY - 1, this.width + 20, this.height, 1);
    }

    /**
     * Centers the tabs when they fit, otherwise scrolls so the selected tab stays visible.
     */
    private void adjustScroll() {
        // When all tabs fit, the row is centred.
        if (this.tabs.size() * this.tabSpacing < this.width) {
            this.targetScrollX = (this.width - this.tabs.size() * this.tabSpacing) / 2;
            this.invalidate();
            return;
        }
        // Otherwise the selected tab is kept at least 30 px from the left edge, with the row's
        // start capped at 10.
        if (this.targetScrollX + this.selectedIndex * this.tabSpacing <= 30) {
            this.targetScrollX = 30 - this.selectedIndex * this.tabSpacing;
            if (this.targetScrollX >= 10) {
                this.targetScrollX = 10;
                return;
            }
        } else if (this.targetScrollX + this.selectedIndex * this.tabSpacing + MainCanvas.largeIconSize >= this.width - 30) {
            this.targetScrollX = this.width - 30 - (this.selectedIndex * this.tabSpacing + MainCanvas.largeIconSize);
            if (this.selectedIndex == this.tabs.size() - 1 && this.targetScrollX + this.selectedIndex * this.tabSpacing + MainCanvas.largeIconSize <= this.width - 10) {
                this.targetScrollX = this.width - 10 - (this.selectedIndex * this.tabSpacing + MainCanvas.largeIconSize);
            }
        }
    }

    @Override
    public final void handleKey(final int keyCode) {
        int n;
        // with pointer events, up/down move between tabs like left/right
        if (MainCanvas.hasPointer) {
            if (keyCode == -1) {
                n = -3;
            } else if (keyCode == -2) {
                n = -4;
            } else {
                n = keyCode;
            }
        } else {
            n = keyCode;
        }
        // -4 and -3 wrap around. For example, with 5 tabs, -3 at index 0 gives (0 + 4) % 5 = 4.
        // Each resets the auto-open countdown and the screen redraw.
        if (n == -4) {
            this.selectedIndex = (this.selectedIndex + 1) % this.tabs.size();
            this.autoSelectTicks = TabPanel.IPHONE_THEME_MODE;
            this.redrawTicks = 5;
        } else if (n == -3) {
            this.selectedIndex = (this.selectedIndex + this.tabs.size() - 1) % this.tabs.size();
            this.autoSelectTicks = TabPanel.IPHONE_THEME_MODE;
            this.redrawTicks = 5;
        } else if (keyCode == -11 || keyCode == -7) {
            MainCanvas.restoreSavedScreen();
        } else if (keyCode == -5 || keyCode == -6 || keyCode == -1 || keyCode == -2) {
            this.openSelectedTab();
            // For -1 and -2, the newly opened screen also receives the key, marked as held for 1.
            if (keyCode == -1 || keyCode == -2) {
                MainCanvas.timeHeld = 1;
                MainCanvas.keyCode = keyCode;
                MainCanvas.getCurrentScreen().handleKey(keyCode);
            }
        } else if (keyCode >= 48 && keyCode <= 57) {
            this.selectByHotkey(keyCode - 48);
        }
        // Runs after every key, so any change of selection scrolls into view.
        this.adjustScroll();
        this.invalidate();
    }

    private void openSelectedTab() {
        this.selectTab(((TabEntry) this.tabs.get(this.selectedIndex)).key);
    }

    public final void forwardKeyEvent(final int keyCode) {
        this.handleKey(keyCode);
    }

    @Override
    protected final void drawBottomBar(final Graphics graphics) {
    }

    @Override
    public final void handlePointerPress(final int x, final int y) {
        // A tap outside the strip opens the highlighted tab and passes the tap on to that screen.
        if (y < this.originY || y > this.originY + this.height) {
            this.openSelectedTab();
            MainCanvas.getCurrentScreen().handlePointerPress(x, y);
            return;
        }
        if (y <= this.iconY + MainCanvas.largeIconSize) {
            // Only the icon row reacts. A tap on the selected icon opens it; elsewhere the slot
            // under x is highlighted. For example, scrollX 40, spacing 32 and x 110 give (110 -
            // 40) / 32 = 2.
            if (x > this.scrollX + this.selectedIndex * this.tabSpacing && x < this.scrollX + this.selectedIndex * this.tabSpacing + MainCanvas.largeIconSize) {
                this.handleKey(-5);
            } else if (x >= this.scrollX && x < this.scrollX + this.tabs.size() * this.tabSpacing) {
                this.selectedIndex = (x - this.scrollX) / this.tabSpacing;
                this.adjustScroll();
                this.redrawTicks = 5;
            }
        }
        this.invalidate();
    }

    @Override
    protected final void scrollHorizontal(final int dx) {
        super.scrollHorizontal(dx);
        // Only an overflowing row can be dragged. targetScrollX is clamped so the row's start
        // stays at or below 10 and its end at or beyond width - 10.
        if (this.tabs.size() * this.tabSpacing < this.width) {
            return;
        }
        this.targetScrollX += dx;
        if (dx > 0) {
            if (this.targetScrollX >= 10) {
                this.targetScrollX = 10;
            }
        } else if (this.targetScrollX + this.tabs.size() * this.tabSpacing <= this.width - 10) {
            this.targetScrollX = this.width - 10 - this.tabs.size() * this.tabSpacing;
        }
        // A drag also restarts the countdown, so the highlighted tab opens once it expires.
        this.autoSelectTicks = TabPanel.IPHONE_THEME_MODE;
    }

    @Override
    public final void activate() {
        super.activate();
        // restoreOnDialog stays true only while this panel is active.
        MainCanvas.restoreOnDialog = true;
        this.adjustScroll();
    }

    @Override
    public final void deactivate() {
        super.deactivate();
        MainCanvas.restoreOnDialog = false;
    }

    public final void refreshTabs() {
        if (this.tabs == null || this.tabs.size() == 0) {
            return;
        }
        for (int i = 0; i < this.tabs.size(); ++i) {
            // Points selectedIndex at the tab that owns the current screen; nothing changes when
            // no tab owns it.
            if (((TabEntry) this.tabs.get(i)).screen == MainCanvas.getCurrentScreen()) {
                this.previousIndex = this.selectedIndex;
                this.selectedIndex = i;
                return;
            }
        }
    }

    public final void selectTab(final String key) {
        // Searches from the end, so with duplicate keys the last matching tab wins.
        for (int i = this.tabs.size() - 1; i >= 0; --i) {
            final TabEntry entry = (TabEntry) this.tabs.get(i);
            if (entry.key.equals(key)) {
                MainCanvas.switchScreen(entry.screen, false);
                this.previousIndex = this.selectedIndex;
                this.selectedIndex = i;
                return;
            }
        }
    }

    public final void selectByHotkey(final int index) {
        try {
            // An index or type entry that throws shows a fixed message instead.
            this.selectTab(MainCanvas.type[index]);
        } catch (Throwable t) {
            MainCanvas.showSimpleMessage("Tab Hotkey ko hop le");
        }
    }

    public final void selectCurrentTab() {
        // An out-of-range index is reset to 0; the list must still hold at least one tab.
        if (this.selectedIndex > this.tabs.size() - 1 || this.selectedIndex < 0) {
            this.previousIndex = 0;
            this.selectedIndex = 0;
        }
        this.selectTab(((TabEntry) this.tabs.get(this.selectedIndex)).key);
    }

    public final void disposeTabs() {
        this.tabs.clear();
        // After disposeTabs the tabs list is null. Only refreshTabs checks for this; the other methods
        // would throw.
        this.tabs = null;
        this.previousIndex = 0;
        this.selectedIndex = 0;
    }

    public final void goBackFromViewer() {
        this.goBack();
    }

    public final void goBack() {
        // selectTab then records this same index as previousIndex, so a second goBack stays on
        // that tab.
        this.selectedIndex = this.previousIndex;
        this.selectCurrentTab();
    }

    public static void staticClinitSuperClone() {
        // Repeats the static initializer, restoring the 20-tick countdown.
        CalraRel.classLoaded("al");
        TabPanel.IPHONE_THEME_MODE = 20;
    }

    public static void staticSuperCleaningRoutine() {
        TabPanel.IPHONE_THEME_MODE = 0;
    }

}
