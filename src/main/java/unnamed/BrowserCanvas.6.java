/*
 * Routes touch input to whichever layer sits on top: the popup, bufferState, overlayState, the
 * menu's overlayPage, the two soft-key commands or the current page. The layer chosen on press is
 * stored as a code in AppState.heightPx, so that drag and release go to that same layer.
 * Coordinates always pass through rotateX/rotateY before any hit test. initUi builds the fonts,
 * the shared soft-key table and row metrics, then loads colours and images that paintFrame uses to
 * draw framed panels. Notices, key repeat, periodic redraw and long-press detection all run as
 * ActionTask jobs on the shared timer.
 */
package unnamed;
import java.io.DataInputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import calrarel.FakeDisplay;
import calrarel.misc.PublicKeys;

public final class BrowserCanvas extends Canvas
  implements Runnable, CommandListener, PublicKeys {

    private List menuList2;
    private PagedTextBox addressField;
    private TextBox inputBox;
    private Image backImage;
    public boolean ready;
    public InputCallback inputCallback;
    public FakeDisplay display;
    public int keyCode;
    /**
     * Gets pointer events when no other layer claims the point; its heightPx code is 1.
     */
    public AppState currentPage;
    public AppState altState;
    /**
     * Menu layer, used only while inMenu is set; its heightPx code is 2.
     */
    public AppState overlayPage;
    /**
     * Layer checked after bufferState on press; its heightPx code is 21.
     */
    private AppState overlayState;
    /**
     * Checked before overlayState on press; its heightPx code is 23.
     */
    private AppState bufferState;
    private AppState activeOverlay;
    public boolean inMenu;
    public boolean dialogOpen;
    /**
     * Built anew by every showNotice call and checked first on press; its heightPx code is 6.
     */
    public AppState popupPage;
    public boolean dirty2;
    public boolean keyHeld;
    private Image arrowImage;
    public boolean busy2;
    public boolean loaded;
    /**
     * Periodic redraw task; non-null exactly while startRedraw's schedule is active.
     */
    private TimerTask idleTask;
    public long lastInputTime;
    public Timer timer;
    /**
     * Key-repeat task; startKeyRepeat schedules a new one only while this is null.
     */
    public TimerTask mainTask;
    private TimerTask repeatTask;
    public boolean active;
    /**
     * Set in initUi to the larger line height of defaultFont and boldFont plus 3, and 4 more on
     * pointer devices unless backlightMode is 6.
     */
    public int rowHeight;
    /**
     * Set in initUi to the larger of 10 and boldFont's line height, plus 3. It is also the height
     * of the page and tab strips in pointerPressed and the length of the colour arrays.
     */
    public int rowCount;
    /**
     * Shared table indexed by the cmd* statics and filled by initUi.
     */
    public static SoftKeyCommand[] commands;
    private SoftKeyCommand leftCommand;
    private SoftKeyCommand rightCommand;
    public String detailText;
    public String countLabel;
    public boolean dirty3;
    private Image buttonBackground;
    private Image backIcon;
    private Image arrowUpImage;
    private Image arrowDownImage;
    private Image checkImage;
    private Image closeIcon;
    public boolean inputLocked;
    public boolean fullRepaint;
    public boolean active2;
    public AppState[] pageList;
    public int activeTabIndex;
    public static boolean compactMode;
    public boolean autoPlay;
    /**
     * cursorIndex and firstVisible are 1-based positions in the page-number strip, which shows
     * visibleCount cells starting at firstVisible.
     */
    public int cursorIndex = 1;
    private int firstVisible = 1;
    private int visibleCount = 0;
    public boolean autoScroll;
    public boolean fullScreen;
    public boolean busy;
    /**
     * Pending long-press task from pointerPressed; cancelHold cancels it and clears the field.
     */
    public ActionTask bookmarkLink;
    /**
     * Set once a drag moves more than 10 px, which stops pointerPressed from scheduling a
     * long-press; pointerReleased clears it.
     */
    private boolean cancelled;
    /**
     * downX/downY hold the rotated press point that cancelIfMoved measures against.
     */
    public int downY;
    public int downX;
    private static int cmdSelect;
    private static int cmdExit2;
    private static int cmdMenu;
    private static int cmdHelp2;
    private static int alphaBlend;
    private static int cmdPrevious;
    private static int cmdOptions;
    private static int cmdSound;
    private static int cmdBack2;
    private static int cmdOk;
    private static int cmdAccept;
    private static int cmdReject;
    private static int cmdSave;
    private static int cmdLoad;
    private static int cmdQuit;
    public static int cmdNext;
    private static int cmdAltIndex;
    public static int cmdCancel;
    public static int cmdGo;
    public static int cmdCancel2;
    public static int cmdHelp3;
    public static int cmdReload;
    public static int cmdNext2;
    public static int cmdOk2;
    public static int cmdCancel3;
    public static int cmdMenu2;
    public static int cmdExit3;
    public static int cmdClose;
    private static int bufferMode;
    private static int cmdCopy;
    public static int cmdHelp4;
    public static int cancelCommandIndex;
    public static int cmdAdd;
    private static int cmdCopy2;
    private static int cmdPaste;
    public static int cmdOpen;
    public static int cmdDelete;
    public static int cmdHelp;
    public static int cmdBack;
    public static int cmdMove;
    public static int cmdFilter;
    public static int cmdInfo;
    public static int cmdGroup;
    public static int cmdMark;
    public static int cmdUnmark;
    public static int cmdLeft;
    public static int cmdDismiss;
    public static int cmdUp;
    public static int cmdDown;
    public static int cmdFirst;
    public static int cmdSearch;
    public static int clickCount;
    public static int cmdDeleteSelected;
    private static int cmdExit;
    public static int cmdDetails;
    public static int cmdEdit;
    public static int cmdDelete2;
    public static int cmdAdd2;
    public static int cmdCookies;
    /**
     * labelStyle, labelAlign, cancelCommandType and keyMapMode are defaults that initUi overrides
     * per AppState.backlightMode before it builds the commands.
     */
    private int labelStyle = 3;
    private int labelAlign = 3;
    private int cancelCommandType = 1;
    /**
     * Starts as 2 when backlightMode is 1 or rememberPassword is set, otherwise as 4.
     */
    private int keyMapMode = AppState.backlightMode != 1 && !AppState.rememberPassword ? 4 : 2;
    public static int[] gradientColors;
    public static int[] highlightColors;
    public static int rotationAngle;

    /**
     * With a null displayable the alert returns to the current screen. If that screen is itself an
     * Alert, it returns to this canvas instead, so a replaced alert never becomes the return
     * target.
     */
    public final void showAlert(Alert alert, Displayable displayable) {
        Displayable current = display.getCurrent();
        Displayable next = displayable == null ? current instanceof Alert ? this : current : displayable;
        display.setCurrent(alert, next);
        AppState.flashBacklightMax();
    }

    public final void showMessage2(String text) {
        showNotice(-1, text, AppState.getVersionString(38));
    }

    /**
     * A duration of 2 also sets loaded and is then treated as 3. A duration of 3 sets busy2 and
     * replaces the text outright. Any other value appends to an open popup's text, or replaces the
     * text when no popup is open. A null label falls back to "info".
     */
    public final void showNotice(int duration, String text, String label) {
        if (duration == 2) {
            loaded = true;
            duration = 3;
        }
        BrowserCanvas target;
        String subtitle;
        if (duration == 3) {
            busy2 = true;
            this.detailText = text;
            target = this;
            subtitle = label;
        } else if (popupPage != null) {
            // Stacking notices: the new text goes under the text already shown, one line per
            // notice.
            this.detailText = new StringBuffer().append(this.detailText).append('\n').append(text).toString();
            StringBuffer buffer = new StringBuffer();
            target = this;
            // The subtitle also grows: the old countLabel, a newline, then the new label.
            subtitle = buffer.append(countLabel).append('\n').append(label == null ? "info" : label).toString();
        } else {
            this.detailText = text;
            target = this;
            if (label == null) {
                subtitle = "info";
            } else {
                subtitle = label;
            }
        }
        target.countLabel = subtitle;
        fullRepaint = true;
        // The popup is 90% of the screen width and 80% of its height, with margins of 8, or 5 once
        // busy2 is set. For example, on a 240x320 screen it is 216x256. busy2 is never cleared
        // here, so later notices keep the smaller margin.
        popupPage = new AppState(this, getScreenWidth() * 9 / 10, (getScreenHeight() << 3) / 10, 0, 0, (busy2 ? -3 : 0) + 8, (busy2 ? -3 : 0) + 8, true, activeTabIndex);
        popupPage.openLink(busy2 ? 76 : 592);
        // Zero means the default of 2500 ms before the ActionTask(1) job is scheduled.
        if (duration == 0) {
            duration = 2500;
        }
        // Only durations above 3 schedule a timed job, so -1 (used by showMessage2) and 1 to 3
        // leave the popup up until something else removes it.
        if (duration > 0 && duration > 3) {
            timer.schedule(new ActionTask(1), duration);
        }
    }

    /**
     * Called at the start of every press and when a drag moves too far, so a stale long-press
     * never fires.
     */
    public final void cancelHold() {
        if (bookmarkLink != null) {
            bookmarkLink.cancel();
            bookmarkLink = null;
        }
    }

    /**
     * The threshold is more than 10 px on either axis. For example, a press at (50,50) dragged to
     * (50,61) gives |50-61| = 11, which cancels the hold and sets cancelled.
     */
    public final void cancelIfMoved(int x, int y) {
        if (AppState.absInt(downY - y) > 10 || AppState.absInt(downX - x) > 10) {
            fullScreen = false;
            cancelHold();
            cancelled = true;
        }
    }

    /**
     * Ignored entirely while inputLocked is set. The raw point is passed to
     * AppState.writeEncrypted. While AppState.isEncrypted is set, the drag only calls
     * advanceProgress(1) and reaches no layer.
     */
    public final void pointerDragged(int px, int py) {
        if (inputLocked) {
            return;
        }
        AppState.refreshTimestamp();
        AppState.writeEncrypted(px);
        AppState.writeEncrypted(py);
        if (AppState.isEncrypted) {
            advanceProgress(1);
            return;
        }
        int x = px;
        // Both rotated coordinates are computed from the raw pair, so the copy of px keeps
        // rotateY's input unchanged.
        int gx = rotateX(px, py);
        int gy = rotateY(x, py);
        boolean hitLeft = leftCommand != null && leftCommand.hitTest(gx, gy);
        boolean hitRight = rightCommand != null && rightCommand.hitTest(gx, gy);
        // The left soft key is passed as -6, the right as -7, anything else as 0; a false result
        // swallows the event.
        if (!blockKey(hitRight ? -7 : hitLeft ? -6 : 0)) {
            return;
        }
        // Goes on only when no popup is open and autoScroll is off, or when the point is over a
        // soft key.
        if (popupPage == null && !autoScroll || hitRight || hitLeft) {
            if (popupPage != null) {
                // Each layer receives the drag only if the press chose it, which is checked
                // through the heightPx code rather than by hit-testing again.
                if (AppState.heightPx == 6) {
                    popupPage.onPointerDragged(gx, gy);
                }
            } else if (bufferState != null && AppState.heightPx == 23) {
                bufferState.onPointerDragged(gx, gy);
            } else if (overlayState != null && AppState.heightPx == 21) {
                overlayState.onPointerDragged(gx, gy);
            } else if (inMenu) {
                if (AppState.heightPx == 2) {
                    overlayPage.onPointerDragged(gx, gy);
                }
            } else if (currentPage != null && AppState.heightPx == 1) {
                currentPage.onPointerDragged(gx, gy);
            }
            // The pressed soft key stays highlighted only while the finger stays over it.
            if (AppState.heightPx == 4 && leftCommand != null) {
                leftCommand.hasIcon = hitLeft;
            }
            if (AppState.heightPx == 5 && rightCommand != null) {
                rightCommand.hasIcon = hitRight;
            }
            if (hasPendingWork()) {
                resetLayout();
            }
            return;
        }
    }

    /**
     * busy is cleared before the lock check can return, so a locked release still ends the
     * body-press state. Apart from that, the release path follows pointerDragged.
     */
    public final void pointerReleased(int px, int py) {
        if (inputLocked) {
            return;
        }
        busy = false;
        AppState.refreshTimestamp();
        AppState.writeEncrypted(px);
        AppState.writeEncrypted(py);
        if (AppState.isEncrypted) {
            return;
        }
        int x = px;
        int gx = rotateX(px, py);
        int gy = rotateY(x, py);
        int hitFE;
        int hitC;
        // hitFE is 1 when the point lies in bufferState or overlayState. hitC is 1 when hitFE is 0
        // and the open menu's overlayPage contains the point. hitAny is 1 when either holds. For
        // example, a point inside only overlayPage with inMenu set gives hitFE 0, hitC 1, hitAny
        // 1.
        int hitAny = (hitC = (hitFE = bufferState != null && bufferState.containsPoint(gx, gy) || overlayState != null && overlayState.containsPoint(gx, gy) ? 1 : 0) == 0 && inMenu && overlayPage != null && overlayPage.containsPoint(gx, gy) ? 1 : 0) == 0 && hitFE == 0 ? 0 : 1;
        // No null checks here; this relies on initUi having set both soft keys, at least to the
        // blank placeholder.
        boolean hitLeft = leftCommand.hitTest(gx, gy);
        boolean hitRight = rightCommand.hitTest(gx, gy);
        if (!blockKey(hitRight ? -7 : hitLeft ? -6 : 0)) {
            return;
        }
        if (popupPage == null && !autoScroll || hitRight || hitLeft || busy2) {
            // While fullScreen is set, the release is dropped and heightPx keeps its press value.
            if (fullScreen) {
                return;
            }
            cancelHold();
            cancelled = false;
            // The popup is hit-tested directly rather than by press code, and takes priority over
            // every other layer.
            if (popupPage != null && popupPage.containsPoint(gx, gy)) {
                if (AppState.heightPx == 6) {
                    popupPage.onPointerPressed(gx, gy);
                }
            } else if (inMenu && hitAny == 0 && !hitLeft && !hitRight) {
                reset();
                restoreModel();
            } else if (hitFE != 0 && AppState.heightPx == 23) {
                bufferState.onPointerPressed(gx, gy);
            } else if (hitFE != 0 && AppState.heightPx == 21) {
                overlayState.onPointerPressed(gx, gy);
            } else if (hitC != 0) {
                if (AppState.heightPx == 2) {
                    overlayPage.onPointerPressed(gx, gy);
                }
            } else if (hitLeft) {
                // A soft key fires only when the press also began on it (code 4 or 5). It is then
                // delivered as its key code through handleKeyEvent.
                if (AppState.heightPx == 4) {
                    handleKeyEvent(-6, 0);
                }
            } else if (hitRight) {
                if (AppState.heightPx == 5) {
                    handleKeyEvent(-7, 0);
                }
            } else if (AppState.heightPx == 1 && currentPage != null) {
                currentPage.onPointerPressed(gx, gy);
            }
            // Every handled release clears the highlights and sets heightPx to 0, so no later drag
            // reaches a layer until the next press.
            leftCommand.hasIcon = false;
            rightCommand.hasIcon = false;
            clearFlags();
            AppState.heightPx = 0;
            // While adsVisible is set, no repaint is requested.
            if (!AppState.adsVisible) {
                repaint();
            }
            return;
        }
    }

    public final void pointerPressed(int px, int py) {
        if (inputLocked) {
            return;
        }
        AppState.refreshTimestamp();
        AppState.writeEncrypted(px);
        AppState.writeEncrypted(py);
        if (AppState.isEncrypted) {
            return;
        }
        // A new press clears fullScreen and drops any pending long-press before hit-testing.
        fullScreen = false;
        cancelHold();
        int x = px;
        int gx = rotateX(px, py);
        int gy = rotateY(x, py);
        // currentPage.contentLeft serves as the panel's top y (as in paintPanel), so the strips
        // sit just above it. currentPage must be non-null here.
        int listBottom = currentPage.contentLeft;
        int screenWidth = getScreenWidth();
        int count;
        // Page-number strip: needs autoPlay, at least one entry in the page list, hasLoadablePage,
        // and gy within rowCount pixels above listBottom.
        if (autoPlay && (count = getPageList(currentPage) != null ? getPageList(currentPage).size() : -1) > 0 && hasLoadablePage() && gy < listBottom && gy > listBottom - rowCount) {
            // Each number cell is as wide as "00" in bold plus 2 pixels.
            int cellW = AppState.stringWidth2(AppState.boldFont, "00", true) + 2;
            int startX;
            // The cells are centred, with 7 px for the side arrows. For example, screen 240,
            // visibleCount 5, cellW 20: startX = ((240-100-14)>>1)+7 = 70; with count 8, endX = 70
            // + 5*20 = 170.
            int endX = (startX = (screenWidth - visibleCount * cellW - 10 - 4 >> 1) + 2 + 5) + AppState.minInt(count, visibleCount) * cellW;
            if (gx > startX && gx < endX) {
                // Continuing the example, gx 115 gives index 1 + 45/20 = 3.
                int index = firstVisible + (gx - startX) / cellW;
                int delta;
                // Steps one cell at a time toward the tapped cell. The loop exits only once
                // cursorIndex equals index.
                do {
                    if ((delta = cursorIndex - index) > 0) {
                        moveSelection(true);
                    } else if (delta < 0) {
                        moveSelection(false);
                    }
                } while (delta != 0);
                return;
            }
            // The left arrow zone is x 3 to 6 and works only when earlier pages exist.
            if (gx > 2 && gx < 7 && firstVisible > 1) {
                moveSelection(true);
                return;
            }
            // The right arrow zone works only while pages lie past the window. For example,
            // firstVisible 1, visibleCount 5, count 8: 6 <= 8, so it scrolls.
            if (gx > screenWidth - 2 - 5 && gx < screenWidth - 2 && firstVisible + visibleCount <= count) {
                moveSelection(false);
            }
            return;
        }
        // When the page strip is shown, the tab strip sits one rowCount higher.
        if (autoPlay && hasLoadablePage()) {
            listBottom -= rowCount;
        }
        // Tab strip: equal tabs, centred. For example, width 240 with 3 pages: tabW 78, tabX 3,
        // and gx 100 picks tab (97)/78 = 1.
        if (compactMode && pageList.length > 1 && gy < listBottom && gy > listBottom - rowCount) {
            int tabW = screenWidth / pageList.length - 2;
            int tabX = screenWidth - pageList.length * tabW >> 1;
            if (gx > tabX && gx < tabX + pageList.length * tabW) {
                int tabIndex = (gx - tabX) / tabW;
                if (activeTabIndex != tabIndex) {
                    switchTab(tabIndex);
                }
            }
            return;
        }
        leftCommand.hasIcon = false;
        rightCommand.hasIcon = false;
        int hitLeft = leftCommand != null && leftCommand.hitTest(gx, gy) ? 1 : 0;
        int hitRight = rightCommand != null && rightCommand.hitTest(gx, gy) ? 1 : 0;
        if (!blockKey(hitRight != 0 ? -7 : hitLeft != 0 ? -6 : 0)) {
            return;
        }
        // Same gate as drag and release; busy2 also lets presses through while a popup is open.
        if (popupPage == null && !autoScroll || hitRight != 0 || hitLeft != 0 || busy2) {
            // Priority order: popup, bufferState, overlayState, open menu, current page's right
            // edge, left key, right key, page body. Each branch records its code in heightPx for
            // the matching drag and release.
            if (popupPage != null && popupPage.containsPoint(gx, gy)) {
                AppState.heightPx = 6;
                popupPage.handlePointer(gx, gy);
            } else if (bufferState != null && bufferState.containsPoint(gx, gy)) {
                AppState.heightPx = 23;
                bufferState.handlePointer(gx, gy);
            } else if (overlayState != null && overlayState.containsPoint(gx, gy)) {
                AppState.heightPx = 21;
                overlayState.handlePointer(gx, gy);
            } else if (inMenu && overlayPage.containsPoint(gx, gy)) {
                dismissPending();
                restoreModel();
                AppState.heightPx = 2;
                overlayPage.handlePointer(gx, gy);
            } else if (currentPage != null && popupPage == null && gx > currentPage.contentHeight + currentPage.viewWidth - (currentPage.hasScrollbar ? AppState.scrollbarWidth : 0)) {
                if (currentPage != null) {
                    AppState.heightPx = 1;
                    currentPage.handlePointer(gx, gy);
                }
            } else if (hitLeft != 0) {
                AppState.heightPx = 4;
                leftCommand.hasIcon = true;
            } else if (hitRight != 0) {
                AppState.heightPx = 5;
                rightCommand.hasIcon = true;
            } else if (currentPage != null && popupPage == null) {
                busy = true;
                dismissPending();
                AppState.heightPx = 1;
                currentPage.handlePointer(gx, gy);
                downX = gx;
                downY = gy;
                // long-press detection
                if (!inMenu && !cancelled) {
                    bookmarkLink = new ActionTask(37);
                    timer.schedule(bookmarkLink, 1500L, 50L);
                }
            } else {
                AppState.heightPx = 0;
            }
            loadPageInfo();
            if (!AppState.adsVisible) {
                repaint();
            }
            return;
        }
    }

    public final void initUi() {
        clearState();
        // Face 64 is proportional; style 1 is bold and 0 plain, all at size AppState.bufferSizeKb.
        AppState.boldFont = Font.getFont(64, 1, AppState.bufferSizeKb);
        AppState.defaultFont = Font.getFont(64, 0, AppState.bufferSizeKb);
        AppState.smallFont = Font.getFont(64, 0, AppState.bufferSizeKb);
        StringBuffer buffer = new StringBuffer();
        for (char ch = 'a'; ch <= 'z'; ch++) {
            buffer.append(ch);
        }
        String alphabet = buffer.toString();
        // On backlightMode -1, when bold and plain render a-z at the same width, bold is treated
        // as indistinguishable and replaced by the plain font. isDownloading keeps the outcome of
        // the test.
        if (AppState.isDownloading = AppState.backlightMode == -1 && AppState.defaultFont.stringWidth(alphabet) == AppState.boldFont.stringWidth(alphabet)) {
            AppState.boldFont = AppState.defaultFont;
        }
        // Removes the previous instances before the table is rebuilt below.
        if (AppState.clickEnabled) {
            if (commands[cmdCancel3] != null) {
                removeCommand(commands[cmdCancel3]);
            }
            if (commands[cmdHelp3] != null) {
                removeCommand(commands[cmdHelp3]);
            }
        }
        // The switch must run before the constructors below, which read span1, span2 and the label
        // fields. backlightMode 3 without pinch widens span1 to 15 and narrows span2 to 2.
        int span1 = 6;
        int span2 = 4;
        switch (AppState.backlightMode) {
            case -1:
                keyMapMode = cancelCommandType;
                break;
            case 2:
                labelStyle = 8;
                labelAlign = 1;
                cancelCommandType = 8;
                break;
            case 3:
                labelStyle = 2;
                labelAlign = 1;
                cancelCommandType = 2;
                if (AppState.pinchEnabled) {
                    keyMapMode = 1;
                    break;
                }
                span1 = 15;
                span2 = 2;
                break;
            default:
                break;
        }
        commands[0] = new SoftKeyCommand(AppState.getVersionString(cmdAccept), 1);
        commands[cmdNext] = new SoftKeyCommand(AppState.getVersionString(cmdReject), 1);
        commands[cmdAltIndex] = new SoftKeyCommand(AppState.getVersionString(cmdQuit), 1);
        commands[cmdCancel3] = new SoftKeyCommand(AppState.getVersionString(cmdSelect), labelStyle, span2);
        commands[cmdExit3] = new SoftKeyCommand(AppState.getVersionString(cmdExit2), 6);
        commands[cmdClose] = new SoftKeyCommand(AppState.getVersionString(alphaBlend), cancelCommandType, 7);
        commands[cmdHelp4] = new SoftKeyCommand(AppState.getVersionString(cmdOk), cancelCommandType, span1);
        commands[cmdNext2] = new SoftKeyCommand(AppState.getVersionString(175), 1, 1);
        commands[cmdCopy] = new SoftKeyCommand(AppState.getVersionString(cmdHelp2));
        commands[cmdMenu2] = new SoftKeyCommand(AppState.getVersionString(cmdPrevious), 7);
        commands[cmdCancel] = new SoftKeyCommand(AppState.getVersionString(cmdMenu), 2);
        commands[cmdGo] = new SoftKeyCommand(AppState.getVersionString(cmdOptions), 4);
        commands[cmdCancel2] = new SoftKeyCommand(AppState.getVersionString(cmdSound), labelStyle);
        commands[cmdReload] = new SoftKeyCommand(AppState.getVersionString(cmdSave));
        commands[cmdOk2] = new SoftKeyCommand(AppState.getVersionString(0), keyMapMode);
        commands[cmdHelp3] = new SoftKeyCommand(AppState.getVersionString(cmdBack2));
        commands[bufferMode] = new SoftKeyCommand(AppState.getVersionString(cmdLoad));
        // The blank placeholder is created only once and survives repeated initUi calls.
        if (commands[cancelCommandIndex] == null) {
            commands[cancelCommandIndex] = new SoftKeyCommand("", 2);
        }
        commands[cmdAdd] = new SoftKeyCommand(AppState.getVersionString(149), labelAlign, 1);
        commands[cmdPaste] = new SoftKeyCommand(AppState.getVersionString(151), labelAlign, 1);
        commands[cmdOpen] = new SoftKeyCommand(AppState.getVersionString(152), labelAlign, 1);
        commands[cmdCopy2] = new SoftKeyCommand(AppState.getVersionString(150), cancelCommandType, 5);
        commands[cmdDelete] = new SoftKeyCommand(AppState.getVersionString(153), cancelCommandType, 6);
        commands[cmdHelp] = new SoftKeyCommand(AppState.getVersionString(496), cancelCommandType, 7);
        commands[cmdInfo] = new SoftKeyCommand(AppState.getVersionString(156), cancelCommandType, 8);
        commands[cmdGroup] = new SoftKeyCommand(AppState.getVersionString(157), cancelCommandType, 9);
        commands[cmdMark] = new SoftKeyCommand(AppState.getVersionString(158), cancelCommandType, 10);
        commands[cmdUnmark] = new SoftKeyCommand(AppState.getVersionString(159), cancelCommandType, 11);
        commands[cmdBack] = new SoftKeyCommand(AppState.getVersionString(154), cancelCommandType, 12);
        commands[cmdMove] = new SoftKeyCommand(AppState.getVersionString(461), cancelCommandType, 13);
        commands[cmdFilter] = new SoftKeyCommand(AppState.getVersionString(460), cancelCommandType, 14);
        commands[cmdLeft] = new SoftKeyCommand(AppState.getVersionString(0), keyMapMode, 1);
        commands[cmdDismiss] = new SoftKeyCommand(AppState.getVersionString(4), 2, 2);
        commands[cmdUp] = new SoftKeyCommand(AppState.getVersionString(160), cancelCommandType, 3);
        commands[cmdDown] = new SoftKeyCommand(AppState.getVersionString(16), cancelCommandType, 4);
        commands[cmdFirst] = new SoftKeyCommand(AppState.getVersionString(15), cancelCommandType, 5);
        commands[cmdSearch] = new SoftKeyCommand(AppState.getVersionString(202), cancelCommandType, 15);
        commands[clickCount] = new SoftKeyCommand(AppState.getVersionString(203), cancelCommandType, 16);
        commands[cmdDeleteSelected] = new SoftKeyCommand(AppState.getVersionString(576), 2, 2);
        commands[cmdExit] = new SoftKeyCommand(AppState.getVersionString(190), 1, 1);
        commands[cmdDetails] = new SoftKeyCommand(AppState.getVersionString(4), 2, 2);
        commands[cmdEdit] = new SoftKeyCommand(AppState.getVersionString(3), 6, 2);
        commands[cmdDelete2] = new SoftKeyCommand(AppState.getVersionString(1), 4, 1);
        commands[cmdAdd2] = new SoftKeyCommand(AppState.getVersionString(1), 6, 2);
        commands[cmdCookies] = new SoftKeyCommand(AppState.getVersionString(591), cancelCommandType, 7);
        // Both soft keys start as the same blank placeholder, so later hit tests always have a
        // target.
        leftCommand = commands[cancelCommandIndex];
        rightCommand = commands[cancelCommandIndex];
        addressField = AppState.defaultConnection();
        resetMenuState(true);
        rowHeight = AppState.maxInt(AppState.getFontLineHeight(AppState.defaultFont, true), AppState.getFontLineHeight(AppState.boldFont, true)) + 3;
        resetMenuState(false);
        rowCount = AppState.maxInt(10, AppState.getFontLineHeight(AppState.boldFont, true)) + 3;
        // Pointer devices get 4 px taller rows, except on backlightMode 6.
        if (hasPointerEvents() && AppState.backlightMode != 6) {
            rowHeight += 4;
        }
        // Runs last, because the images and colour arrays are sized from rowCount and rowHeight.
        loadImages(true);
    }

    private void loadImages(boolean fallback) {
        // The palette is one 56-pixel row, row 21 of image resource 68, with the alpha byte masked
        // off.
        AppState.colors = new int[56];
        Image image;
        (image = AppState.loadImageResource(68)).getRGB(AppState.colors, 0, 56, 0, 21, 56, 1);
        for (int i = 0; i < 56; i++) {
            AppState.colors[i] = AppState.colors[i] & 0xffffff;
        }
        gradientColors = new int[rowCount];
        highlightColors = new int[rowCount];
        // If readIndexTable fails, the method runs once more without fallback, so it never
        // recurses deeper. The outer call then carries on, so its later steps run twice on that
        // path.
        if (fallback && !AppState.readIndexTable((DataInputStream) null)) {
            loadImages(false);
        }
        AppState.refreshLists();
        // Only images wider than 62 px have the 20x22 region at x 62 scaled to rowCount.
        if (image.getWidth() > 62) {
            AppState.scaleImage(Image.createImage(image, 62, 0, 20, 22, 0), 1, rowCount, 0);
        }
        int[] rowColors;
        // makeIcon fills 20 row colours. Each becomes one horizontal line of a 20x20 image. The
        // 20x20 region at x 42 is drawn over it (anchor 20 is TOP|LEFT), and the result is scaled
        // to rowHeight-1 as the button background.
        AppState.makeIcon(rowColors = new int[20], true);
        Image gradientImage;
        Graphics graphics = (gradientImage = Image.createImage(20, 20)).getGraphics();
        for (int i = 0; i < 20; i++) {
            graphics.setColor(rowColors[i]);
            graphics.drawLine(0, i, 20, i);
        }
        graphics.drawImage(Image.createImage(image, 42, 0, 20, 20, 0), 0, 0, 20);
        buttonBackground = AppState.scaleImage(gradientImage, 0, rowHeight - 1, 0);
        loadIcon();
    }

    private void loadIcon() {
        // 144 pixels make a 12x12 opaque image from resource 82.
        backImage = Image.createRGBImage(decodePalette(AppState.loadResourceBytes(82), 144, true), 12, 12, false);
    }

    // Packs consecutive 3-byte RGB triplets into ints.
    public static void decodeRgb(int[] rgb, byte[] data) {
        // data must hold 3*rgb.length bytes. Masking with 0xff stops sign extension: without it,
        // byte 0x80 would read as -128 and set the high bits. For example, bytes 0x12, 0x34, 0x56
        // give 0x123456.
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = (data[i * 3] & 0xff) << 16 | (data[i * 3 + 1] & 0xff) << 8 | data[i * 3 + 2] & 0xff;
        }
    }

    /**
     * A null panel draws nothing; the frame uses contentHeight as x and contentLeft as y.
     */
    private void paintPanel(Graphics graphics, AppState panel, boolean highlight) {
        if (panel == null) {
            return;
        }
        paintFrame(graphics, panel.contentHeight, panel.contentLeft, panel.viewWidth, panel.viewHeight, highlight, true);
        panel.paint(graphics);
    }

    /**
     * Reads AppState.colors, so it needs loadImages to have run. For example, x 10, y 20, w 100, h
     * 50 outlines x 9 to 110 and y 17 to 71, with a gradient inside from colors[6] to colors[4].
     */
    public final void paintFrame(Graphics graphics, int x, int y, int w, int h, boolean withImages, boolean withSide) {
        if (graphics == null) {
            return;
        }
        graphics.setColor(AppState.colors[3]);
        graphics.drawRect(x - 1, y - 3, w + 1, h + 4);
        AppState.fillVerticalGradient(graphics, x + 2, y - 1, w - 4, h + 2, AppState.colors[6], AppState.colors[4]);
        graphics.setColor(AppState.colors[4]);
        graphics.drawLine(x, y - 1, x, y + h);
        graphics.drawLine(x + w - 1, y - 1, x + w - 1, y + h);
        graphics.drawLine(x, y + h, x + w - 1, y + h);
        graphics.drawLine(x, y - 2, x + w - 1, y - 2);
        graphics.setColor(AppState.colors[5]);
        graphics.drawLine(x + 1, y - 1, x + 1, y + h);
        graphics.drawLine(x + w - 2, y - 1, x + w - 2, y + h);
        // shadow along the right and bottom edges
        if (withSide && AppState.keyRepeat && AppState.isRendering) {
            int edgeX = x + w + 1;
            if (backIcon != null) {
                graphics.drawImage(backIcon, edgeX, y - 3, 0);
            }
            int top;
            int bottom = (top = y + 1) + h + 1;
            if (arrowUpImage != null) {
                for (; top < bottom; top++) {
                    graphics.drawImage(arrowUpImage, edgeX, top, 0);
                }
            }
            if (withImages && arrowDownImage != null && checkImage != null && closeIcon != null) {
                graphics.drawImage(arrowDownImage, edgeX, bottom, 0);
                for (int col = x + 4; col < edgeX; col++) {
                    graphics.drawImage(checkImage, col, bottom, 0);
                }
                graphics.drawImage(closeIcon, x, bottom, 0);
            }
        }
    }

    /**
     * Each call updates the key code and time. The repeat task is created only when none exists
     * and drag mode is off or currentPage.byteCount is non-negative. It first fires after
     * AppState.maxCacheEntries ms, then every 50 ms.
     */
    public final void startKeyRepeat(int keyCode) {
        keyHeld = true;
        lastInputTime = System.currentTimeMillis();
        this.keyCode = keyCode;
        dirty2 = true;
        if (mainTask != null) {
            return;
        }
        if (!AppState.dragEnabled || currentPage.byteCount >= 0) {
            mainTask = new ActionTask(this, 2);
            // Without a timer the task is created but never scheduled; since mainTask is then set,
            // later calls do not retry.
            if (timer != null) {
                timer.schedule(mainTask, AppState.maxCacheEntries, 50L);
            }
        }
    }

    public final void startRedraw() {
        // Calling again while running has no effect; the task fires at once and then every 200 ms.
        // timer must be non-null here.
        if (idleTask == null) {
            idleTask = new ActionTask(this, 0);
            timer.schedule(idleTask, 0L, 200L);
        }
    }

    public final void stopRedraw() {
        // Clearing the field lets a later startRedraw schedule a fresh task.
        if (idleTask != null) {
            idleTask.cancel();
            idleTask = null;
        }
    }
}
