/*
 * A MIDP canvas that runs the browser's screen and soft keys. The constructor tunes global
 * AppState flags from the screen size, colour depth, alpha levels and CLDC version, then goes full
 * screen and shows itself. updateSoftKeys and updateCommands2 pick the shortcut key and the left
 * and right commands from the current page, or from the overlay while a menu or dialog is open.
 * animateScroll slides between pages by stepping fontSize as a horizontal offset. repaintRegion
 * clips repaint rectangles, and advanceProgress saves state once a counter reaches its threshold.
 */
package unnamed;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import calrarel.FakeDisplay;
import calrarel.misc.PublicKeys;

public final class BrowserCanvas extends Canvas implements Runnable, CommandListener, PublicKeys {
	private List menuList;
	private List optionList;
	public PagedTextBox pageForm;
	private TextBox inputBox;

	private Image backImage;

	public boolean ready;
	
	public Browser browser;
	public FakeDisplay display;
	public AppState currentPage;
	private AppState overlayState;
	private AppState bufferState;

	private AppState activeOverlay;
	public boolean inMenu;
	public boolean dialogOpen;
	
	public AppState popupPage;
	public boolean actionPending;
	public boolean dirty;
	/**
	 * Key shown in the soft-key bar: 95 whenever updateSoftKeys finds the plain values 32 or 96,
	 * otherwise the computed code.
	 */
	public int lastKey;
	/**
	 * Rolling history of the most recent keys, the same length as AppState.rowSizes so recordKey
	 * can compare them slot by slot.
	 */
	private int[] colorBuffer;
	public boolean busy2;
	public boolean loaded;
	public Timer timer;
	private TimerTask repeatTask;

	/**
	 * Last key code computed by updateSoftKeys, used to tell whether the key changed since the
	 * previous call.
	 */
	private int frameCounter;

	public boolean active;
	
	private String pendingText;
	/**
	 * Shared command table indexed by the static cmd* indices; updateCommands2 walks entries 0 to
	 * 13, so it needs at least fourteen.
	 */
	public static SoftKeyCommand[] commands;
	private SoftKeyCommand leftCommand;
	private SoftKeyCommand rightCommand;

	public String countLabel;
	private int keyRepeatCount;
	private int canvasWidth;
	private int canvasHeight;
	public boolean dirty3;
	public boolean hasTouch;
	private Image bufferImage;
	private Image arrowUpImage;
	private Image checkImage;
	public boolean inputLocked;
	public boolean allowEdit;
	/** Direction of the scroll animation; reset to true after each animation. */
	public boolean forward;

	/** When set, the next scroll animation is skipped. */
	public boolean fullRepaint;
	/**
	 * Horizontal offset used during animateScroll: it starts at the screen width or 0 and ends at
	 * 0.
	 */
	public int fontSize;

	/**
	 * Compared with lastKey in updateSoftKeys to decide whether resetLayout is needed.
	 */
	private int lastBarY;
	public boolean active2;
	public static int colorLimit;
	public boolean fullScreen;
	private static int cmdHelp2;
	private static int alphaBlend;
	private static int cmdPrevious;
	private static int cmdSound;
	private static int cmdOk;

	private static int cmdSave;

	public static int cmdNext;

	private static int cmdAltIndex;

	public static int cmdCancel;

	public static int cmdHelp3;
	public static int cmdCancel3;
	public static int cmdMenu2;

	public static int cmdExit3;
	private static int bufferMode;
	private static int cmdCopy;

	public static int cancelCommandIndex;
	private static int cmdPaste;
	public static int cmdOpen;

	public static int cmdBack;
	public static int clickCount;
	public static int cmdCookies;

	private int cancelCommandType = 1;
	private boolean longPressFlag;
	private StringBuffer keyBuffer;

	public static int rotationAngle;

	public int dragOffset = 0;

	public boolean longPressing;
	public boolean confirmOpen;

	public int lastSize;

	public BrowserCanvas(Browser browser) {
		keyBuffer = new StringBuffer(0);
		pendingText = "";
		colorBuffer = new int[AppState.rowSizes.length];
		keyRepeatCount = -1;
		timer = new Timer();
		forward = true;
		// The size is read here, before any full-screen switch, only to choose device tweaks; the
		// final size is read again further down.
		int cfgWidth = getWidth();
		int cfgHeight = getHeight();
		int depth = FakeDisplay.getDisplay(browser).numColors();
		int alphaBits = FakeDisplay.getDisplay(browser).numAlphaLevels();
		String cfg;
		// cldc11 is true only when the configuration property exists and contains "CLDC-1.1".
		boolean cldc11 = (cfg = AppState.getSystemProperty("microedition.configuration")) != null && 
				cfg.indexOf("CLDC-1.1") != -1;
		if (AppState.backlightMode == 2 && cfgWidth < 176 
				|| AppState.backlightMode == 0 && cfgWidth < 176 
				|| AppState.backlightMode == 3 && cfgWidth <= 176) {
			AppState.adBlock = true;
		}
		if (AppState.backlightMode == 4 && AppState.currentUrl.equals("j2me") && alphaBits == 2 && cldc11 
				&& cfgWidth == 240 && cfgHeight == 286 && depth == 65536) {
			AppState.soundEnabled = true;
			colorLimit = 256;
		}
		if (AppState.backlightMode == 0 && cfgWidth == 176) {
			AppState.hasNetwork2 = true;
			AppState.bufferCapacity = 150;
		}
		if (AppState.backlightMode == -1 && AppState.autoRepeat) {
			if (cfgWidth == 176 && (cfgHeight == 177 || cfgHeight == 182) || cfgWidth == 128 && cfgHeight == 136) {
				AppState.longPressEnabled = true;
			}
			if (hasRepeatEvents() && alphaBits == 256) {
				AppState.dragEnabled = true;
			} else if (hasRepeatEvents()) {
				AppState.dragEnabled = true;
			}
		}
		if (AppState.backlightMode == 4) {
			if (AppState.localeTag != null && (AppState.localeTag.indexOf("Z400") != -1 || AppState.localeTag.indexOf("Z710") != -1 
					|| AppState.localeTag.indexOf("Z150") != -1 || AppState.localeTag.indexOf("Z540") != -1)) {
				AppState.isPrinting = false;
			}
			if (cfgWidth <= 176 && alphaBits == 2) {
				AppState.hideCursor = true;
			}
			AppState.zoomEnabled = true;
			if (cfgWidth == 320 && cfgHeight == 186 && depth == 65536 && alphaBits == 65536) {
				AppState.isHorizontal = true;
			}
			AppState.isUploading = true;
			// The canvas height is saved here because repaintRegion grows a region by one pixel
			// when its bottom edge equals this value.
			AppState.noSessionId = cfgHeight;
			if (cfgWidth == 128 && cfgHeight == 144 || cfgWidth == 176 && cfgHeight == 204) {
				AppState.allowAds = true;
			}
		}
		if (AppState.backlightMode == -1 && AppState.currentUrl.equals("j2me") && cfgWidth == 128 && cfgHeight == 129) {
			AppState.hasPointerEvents = true;
		}
		if (AppState.backlightMode == -1 && AppState.currentUrl.equals("jbed")) {
			AppState.dualScreen = true;
			AppState.useGzip = true;
			if (AppState.currentUrl.equals("jbed") && cfgWidth == 128 && (cfgHeight == 110 || cfgHeight == 142)) {
				AppState.hasPointerEvents = true;
			}
		}
		if (AppState.currentUrl.indexOf("sxg75") != -1 || AppState.currentUrl.indexOf("ef81") != -1 
				|| AppState.backlightMode == -1 && AppState.currentUrl.equals("j2me")) {
			AppState.isFullscreenMode = true;
		}
		if (AppState.backlightMode == 6 && !isDoubleBuffered() || AppState.showBookmarks 
				|| AppState.backlightMode == 2) {
			AppState.fadeOut = true;
		}
		
		AppState.charsetId = Calendar.getInstance().get(Calendar.YEAR);
		initUi(); 
		
		this.browser = browser;
		display = browser.display;
		longPressFlag = AppState.isSelectedAll;
		
		if (AppState.basicMode) {
			AppState.isPainting = true;
			AppState.cursorVisible = false;
			AppState.doubleTap = false;
		}
		// The canvas goes full screen unless longPressFlag is set; with bannerIndex 2 it also
		// needs autoSave2.
		if (!longPressFlag && (AppState.bannerIndex != 2 || 
				AppState.bannerIndex == 2 && AppState.autoSave2)) {
			setFullScreenMode(true);
		}
		// This is set only after the full-screen choice, so animate never changes that choice.
		if (AppState.animate) {
			longPressFlag = true;
		}
		display.setCurrent(this);
		if (AppState.commandsEnabled) {
			super.addCommand(commands[cmdMenu2]);
		}
		lastSize = -1;
		dirty = false;
		confirmOpen = false;
		longPressing = false;
		active = false;
		AppState.bytesReceived = 0L;
		AppState.bytesSent2 = 0L;
		// Width and height are read again after setFullScreenMode, because switching to full
		// screen can change the canvas size.
		AppState.foldStart = canvasWidth = getWidth();
		AppState.foldEnd = canvasHeight = getHeight();
		repaint();
		AppState.widthPx = 0;
		AppState.refreshTimestamp();
		// A delta of 0 adds nothing but still runs the threshold check, so state saved at 80 or
		// more triggers right away.
		advanceProgress(0);
		AppState.initScrollSteps();
	}

	/** Works out the key shown in the soft-key bar and refreshes the layout when it changed. */
	public final void updateSoftKeys(boolean useMidpCommands) {
		if (active2) {
			return;
		}
		boolean canceled2 = false;
		int newKey = 32;
		AppState sc;
		// The overlay state stands in for the page while a menu or dialog is open.
		if (!inMenu && !dialogOpen) {
			sc = currentPage;
		} else {
			sc = activeOverlay;
		}
		// sc is kept only when it has a positive position, a document whose byte at that position
		// is 'L', and either the document is canceled or a menu is open.
		if (sc == null || sc.backoffFactor <= 0 || sc.currentDocument == null
				|| !(canceled2 = sc.currentDocument.canceled) && !inMenu
				|| sc.currentDocument.byteAt(sc.backoffFactor) != 'L') {
			sc = null;
		}
		if (actionPending) {
			newKey = 65535;
		} else if (hasTouch) {
			newKey = 65534;
		} else if (sc != null) {
			// The byte just before the 'L' marker, offset by 128 and narrowed to a signed byte,
			// becomes the key code.
			newKey = (byte) (sc.currentDocument.data[sc.backoffFactor - 1] - 128);
			if (canceled2 && newKey >= 112 && newKey <= 121) {
				// Inside the range 112 to 121 a canceled document maps the code downward from
				// 65534: 112 becomes 65422 and 121 becomes 65413.
				newKey = 65534 - newKey; // 0xfffe
			}
		}
		boolean configLimit = newKey != 32 && newKey != 96;
		boolean pauseClock = configLimit || actionPending || hasTouch;
		// pauseClock false already implies configLimit false, so this block runs only when the key
		// changed to 32 or 96 with no action or touch pending.
		if (newKey != frameCounter && pauseClock == false && (!ready || configLimit == false)) {
			if (repeatTask != null) {
				repeatTask.cancel();
			}
			
			if (configLimit != false && !AppState.adsVisible) {
				repeatTask = new ActionTask(this, 12);
				timer.schedule(repeatTask, 1500L);
			}
			ready = false;
			frameCounter = newKey;
		}
		
		// This works out to 95 whenever newKey is 32 or 96, and to newKey otherwise; for example a
		// page with no shortcut gives 32 and shows 95.
		if (!configLimit || !ready && pauseClock == false) {
			lastKey = 95;
		} else {
			lastKey = newKey;
		}
		if (lastKey != lastBarY && useMidpCommands) {
			resetLayout();
		}
	}

	/**
	 * Shifts the key into the key history; when the history matches the stored sequence
	 * the flag is toggled and the phone vibrates.
	 */
	private void recordKey(int ch) {
		int count;
		// Shifting left drops the oldest key, so the array always holds the latest keys in order.
		for (int i = 1; i < colorBuffer.length; i++) {
			colorBuffer[i - 1] = colorBuffer[i];
		}
		colorBuffer[colorBuffer.length - 1] = ch;
		// The loop stops at the first mismatch, so the toggle and vibration happen only when every
		// slot matches.
		for (count = 0; count < colorBuffer.length; count++) {
			if (colorBuffer[count] != AppState.rowSizes[count]) {
				break;
			} else if (count == colorBuffer.length - 1) {
				AppState.isInitialized = !AppState.isInitialized;
				display.vibrate(500);
			}
		}
	}

	/** Animates the page transition in steps taken from {@link AppState#scrollSteps}. */
	public final void animateScroll() {
		if (bufferImage == null) {
			return;
		} else if (fullRepaint) {
			fullRepaint = false;
			forward = true;
			return;
		}
		// allowEdit and inputLocked stay set during the frames; the finally block clears them even
		// if a repaint throws.
		allowEdit = true;
		inputLocked = true;
		fontSize = forward ? getScreenWidth() : 0;
		int offset = 0;
		try {
			for (int i = 0; i < AppState.scrollSteps.length; i++) {
				// Each step moves by the width divided by the table entry, while the last step
				// takes whatever remains so the total is exactly the width. With width 240 and
				// steps {4, 4, 2} the moves are 60, 60 and 120, so fontSize goes 240, 180, 120, 0.
				int step = getScreenWidth() / AppState.scrollSteps[i];
				if (i < AppState.scrollSteps.length - 1) {
					offset += step;
				} else {
					step = getScreenWidth() - offset;
				}
				fontSize += forward ? -step : step;
				
				if (i == AppState.scrollSteps.length - 1) {
					// allowEdit is cleared before the final frame so that frame is laid out as a
					// still page.
					allowEdit = false;
				}
				layoutContent();
				serviceRepaints();
			}
			currentPage.contentHeight = 0;
			fontSize = 0;
			inputLocked = false;
			repaint();
		} catch (Throwable e) {
			return;
		} finally {
			allowEdit = false;
			inputLocked = false;
			forward = true;
		}
	}

	/**
	 * Adds to the progress counter; once it reaches 80 a hex label is built if missing,
	 * the state is saved and a follow-up task is started.
	 */
	private void advanceProgress(int delta) {
		AppState.maxFontSize += delta;
		resetLayout();
		if (AppState.maxFontSize >= 80) {
			// The label is built only once, while slot 1 is empty: 32 bytes from sendHeader become
			// 64 lowercase hex digits, each byte padded to two, so 0x0a gives "0a".
			if (AppState.labels[1] == null) {
				byte[] b;
				AppState.sendHeader(b = new byte[32]);
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < b.length; i++) {
					if ((b[i] & 0xff) < 16) {
						buffer.append('0');
					}
					buffer.append(Integer.toString(b[i] & 0xff, 16));
				}
				AppState.labels[1] = buffer.toString();
			}
			AppState.isEncrypted = false;
			AppState.saveState((DataOutputStream) null, false);
			AppState.startThread(new ActionTask(this, 24));
			if (currentPage != null) {
				currentPage.refreshView();
			}
		}
	}

	/** True for the UP, LEFT, RIGHT and DOWN game actions. */
	private static boolean isNavigationKey(int keyCode) {
		if (keyCode != 1 && keyCode != 2 && keyCode != 5 && keyCode != 6) {
			return false;
		}
		return true;
	}


	public final void repaintRegion(int x, int y, int w, int h) {
		// The left and top edges are clamped to 0 while the right and bottom edges stay put, so x
		// = -5 with w = 20 becomes x 0 with width 15.
		int x2 = AppState.maxInt(x, 0);
		int y2 = AppState.maxInt(y, 0);
		if (y + h == AppState.noSessionId || AppState.backlightMode == 6) {
			h++;
		}
		repaintRegion2(x2, y2, x + w - x2, y + h - y2);
	}

	public final boolean hasPendingWork() {
		// The first part reduces to bannerIndex 2 without autoSave2. Otherwise the canvas must be
		// idle: not painting, no menu, not busy2, dialog closed or full screen, and no hidden or
		// cancelled document. False also needs no back step, no encryption and no dirty flags;
		// anything else returns true.
		if ((AppState.bannerIndex == 2 && (AppState.bannerIndex != 2 || !AppState.autoSave2)
				|| !AppState.isPainting && !inMenu && !busy2 && (!dialogOpen || fullScreen)
				&& (currentPage == null || currentPage.currentDocument == null
				|| !currentPage.currentDocument.hidden2 && !currentPage.currentDocument.cancelled))
				&& (currentPage == null || !currentPage.canGoBack()) && !AppState.isEncrypted && !AppState.flagsDirty) {
			return false;
		}
		return true;
	}

	/** Chooses the left and right soft-key commands for the current state. */
	private void updateCommands2() {
		// While a popup is showing, the current commands are left unchanged.
		if (popupPage != null) {
			return;
		}
		if (leftCommand != null) {
			leftCommand.hasIcon = false;
		}
		if (rightCommand != null) {
			rightCommand.hasIcon = false;
		}
		AppState current = currentPage;
		Connection2 currentDoc = null;
		boolean consumed = false;
		boolean hidden3 = false;
		if (current != null) {
			currentDoc = current.currentDocument;
			consumed = current.canGoBack();
			if (currentDoc != null) {
				hidden3 = currentDoc.hidden2;
			}
		}
		// The alternate left command is used only for a hidden document whose tab is that command
		// and when the page cannot go back.
		if (hidden3 && !consumed && currentDoc != null && currentDoc.activeTab == commands[cmdAltIndex]) {
			leftCommand = commands[cmdAltIndex];
		} else {
			leftCommand = commands[0];
		}
		rightCommand = commands[cancelCommandIndex];
		if (!inMenu && !dialogOpen) {
			if (current != null) {
				// A document's own tab and screen commands take priority, but only when both are
				// set and the page cannot go back.
				if (!consumed && currentDoc != null && currentDoc.activeTab != null && currentDoc.activeScreen != null) {
					leftCommand = currentDoc.activeTab;
					rightCommand = currentDoc.activeScreen;
				} else if (consumed) {
					rightCommand = commands[cmdExit3];
					leftCommand = commands[cancelCommandIndex];
				} else if (!consumed && current != null && current.hasPreviousPage() && !hidden3) {
					rightCommand = commands[cmdCancel];
				}
			}
		} else {
			rightCommand = commands[cmdCancel3];
			leftCommand = commands[cmdNext];
		}
		if (AppState.clickEnabled) {
			// With clickEnabled, MIDP commands 0 to 13 are kept in step with the chosen pair: the
			// right command is always added, the left one unless it is cmdNext, and all others are
			// removed.
			for (int i = 0; i <= 13; i++) {
				if (leftCommand == commands[i] || rightCommand == commands[i]) {
					if (rightCommand == commands[i]) {
						addCommand(commands[i]);
					} else if (leftCommand != commands[cmdNext]) {
						addCommand(commands[i]);
					}
				} else {
					removeCommand(commands[i]);
				}
			}
		}
		if (AppState.bannerIndex == 2) {
			updateCommands();
		}
	}

}
