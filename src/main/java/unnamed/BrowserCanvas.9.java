/*
 * Manages the browser's tabs as Browser2 objects in pageList, with the shown one held in
 * currentPage at activeTabIndex. Switching, opening and closing tabs save the scroll offsets into
 * the tab's Document before leaving it and restore them in activateCurrentTab. Screen rotation is
 * handled by swapping Browser2.foldStart and foldEnd and mapping rectangles and points by
 * rotationAngle. confirm blocks its caller until setAlertResult wakes it. loadPageInfo copies the
 * selected item's text into static Browser2 label fields. initTabs must run before any tab method,
 * since pageList starts null.
 */
package unnamed;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.game.Sprite;

import calrarel.FakeDisplay;
import calrarel.misc.PublicKeys;

public final class BrowserCanvas extends Canvas
		implements Runnable, CommandListener, PublicKeys {
	private List menuList;
	public Controller controller;
	private Image arrowImage;
	public boolean started;
	public Closer history2;
	public Browser browser;
	public Preferences preferences;
	/** ディスプレイ */
	public FakeDisplay display;
	public Browser2 currentPage;
	private Browser2 savedPage;
	private Browser2 overlayPage;
	public boolean painted;
	public Browser2 dialogPage;
	public boolean fullScreen;
	public boolean keyRepeat;
	public boolean hidden;
	public int lastKey;
	private Image backgroundImage;
	private int[] colorBuffer;
	/** タイマー */
	public Timer timer;
	public int rowCount;
	private String statusText;
	/** コマンド */
	public static Cell[] commands;
	private Image iconImage;
	private Image bannerIcon;
	private boolean imagesReady;
	private Image tabImage;
	private Image closeImage;
	private Image menuImage;
	private Image scrollImage;
	private Image loadingImage;
	public boolean loading;
	public static boolean smallScreen;
	public static boolean touchScreen;
	public static boolean softKeysSwapped;
	/**
	 * Tabs in display order. After closeCurrentTab, each tab's pageWidth is renumbered to equal
	 * its slot.
	 */
	public Browser2[] pageList;
	public int activeTabIndex;
	public static boolean debugMode;
	private boolean menuOpen;
	/**
	 * One-based position in the current tab's page list. firstVisible is the first row in view,
	 * and visibleCount is how many rows are in view.
	 */
	public int cursorIndex = 1;
	private int firstVisible = 1;
	private int visibleCount = 0;
	private boolean scrolling;
	private boolean dragging;
	public boolean closing;
	public static int pointerX;
	public static int pointerY;
	public static int cmdCancel3;
	public static int fontHeight;
	private int labelAlign = 3;
	private int cancelCommandType = 1;
	/** Alert用アラート */
	private Alert alertBox;
	private Command okCommand;
	private Command backCommand;
	private Command backCommand2;
	private Command cancelCommand;
	/** Alert の応答を待つスレッド */
	private Thread workerThread;
	/**
	 * Stays 0 until setAlertResult stores the chosen answer.
	 */
	private int alertResult;
	/**
	 * Expected to be 0, 90, 180 or 270. Any other value behaves as 0 in the size and coordinate
	 * helpers.
	 */
	public static int rotationAngle;
	private static Image cursorImage;
	public static boolean imageLoaded;
	private static Sprite cursorSprite;
	private static boolean hasNetwork;
	public Document currentEntry;
	/**
	 * Pending timer task set by scheduleUrlLoad, kept so that a later call can cancel it.
	 */
	public Closer currentLink;
	public boolean longPressing;
	public boolean confirmOpen;
	public HistoryStore bookmarkStore;

	/**
	 * 現在のタブの選択項目から表示用の文字列を取り出します.
	 */
	public final void loadPageInfo() {
		// Any failure sets this flag, and the shared Browser2 labels are then cleared below
		// instead of keeping stale text.
		int errorCode = 0;
		if (currentPage == null || currentPage.currentDocument == null || currentPage.currentDocument.dirty4) {
			return;
		}
		try {
			String[] buffer = null;
			if ((buffer = currentPage.currentDocument.readStrings(currentPage.currentIndex)) != null) {
				// p is the position of the first NUL character separating a prefix from the label,
				// or -1 when there is none.
				int p = buffer[0].indexOf(0);
				// Items with type byte 90 drop everything up to and including the first NUL. When
				// p is -1, substring(0) keeps the whole string.
				if (currentPage.currentDocument.byteAt(currentPage.currentIndex) == 90) {
					buffer[0] = buffer[0].substring(p + 1);
				}
				// With a header, the text before the NUL is parsed as an image id, falling back to
				// -1 when it isn't numeric. For example "12\0label" gives 12 and "label".
				if (currentPage.currentDocument.hasHeader && p != -1) {
					Browser2.lastImageId = Browser2.parseIntOr(buffer[0].substring(0, p), -1);
					buffer[0] = buffer[0].substring(p + 1);
				} else {
					Browser2.lastImageId = -1;
				}
				buffer[0] = Browser2.isSpecialUrl(buffer[0]) ? "" : buffer[0];
				Browser2.emptyLabel = buffer[0];
				// separator and prefix change only while dirty3 is false, so a dirty3 document
				// keeps the previous values.
				if (!currentPage.currentDocument.dirty3) {
					Browser2.separator = buffer[0];
					Browser2.prefix = buffer[1];
				}
			} else {
				errorCode = 1;
			}
		} catch (Exception ex) {
			errorCode = 1;
		}
		if (errorCode != 0) {
			Browser2.emptyLabel = "";
			if (!currentPage.currentDocument.dirty3) {
				Browser2.separator = "";
				Browser2.prefix = "";
			}
			if (currentPage.currentDocument.hasHeader) {
				Browser2.lastImageId = -1;
			}
		}
		// Final guards so callers can read the three strings without null checks. buffer[1], for
		// example, may be null.
		if (Browser2.emptyLabel == null) {
			Browser2.emptyLabel = "";
		}
		if (Browser2.separator == null) {
			Browser2.separator = "";
		}
		if (Browser2.prefix == null) {
			Browser2.prefix = "";
		}
	}

	/**
	 * ダイアログを表示し、ユーザー入力の返却値が返ってくるまでスレッドを待たせる。
	 */
	public final int confirm(String message, boolean doTwo) {
		// Reset first so that an interrupted wait returns 0.
		alertResult = 0;
		// The alert is built once and reused. doTwo is only consulted on that first build, and
		// later calls keep whatever commands were added then.
		if (alertBox == null) {
			alertBox = new Alert(Browser2.getVersionString(276), "", null, AlertType.CONFIRMATION);
			alertBox.addCommand(okCommand = new Command(Browser2.getVersionString(11), labelAlign, 0));
			alertBox.addCommand(backCommand = new Command(Browser2.getVersionString(12), cancelCommandType, 1));
			alertBox.addCommand(cancelCommand = new Command(Browser2.getVersionString(1), cancelCommandType, 3));
			if (Browser2.minHeight != 4) {
				backCommand2 = new Command(Browser2.getVersionString(366), cancelCommandType, 2);
				if (doTwo) {
					alertBox.addCommand(backCommand2);
				}
			}
			alertBox.setCommandListener(this);
			// -2 is Alert.FOREVER, so the alert stays up until a command is chosen.
			alertBox.setTimeout(-2);
		}
		alertBox.setString(message);
		Displayable lastDisplay = display.getCurrent();
		showAlert(alertBox, lastDisplay);
		try {
			// The caller waits on its own Thread object's monitor. setAlertResult wakes it by
			// notifying the same object, and an interrupt falls through with the result still 0.
			workerThread = Thread.currentThread();
			synchronized (workerThread) {
				workerThread.wait();
			}
			workerThread = null;
		} catch (InterruptedException ex) {
		}
		// The screen that was showing before the alert is put back before the answer is returned.
		Browser2.setDisplayable(lastDisplay);
		return alertResult;
	}

	/**
	 *  ダイアログの返却値をメンバにいれて、スレッドを通知します。
	 */
	private void setAlertResult(int result) {
		// The result is stored before notify so the woken thread reads it. workerThread must be
		// the waiting caller, or synchronizing on null throws NullPointerException.
		alertResult = result;
		synchronized (workerThread) {
			workerThread.notify();
		}
	}

	/**
	 * Scans tabs from last to first and returns true as soon as any tab's current document or
	 * display has animate set.
	 */
	private boolean anyTabBusy() {
		int i = pageList.length;
		while (--i >= 0) {
			if ((pageList[i] != null && pageList[i].currentDocument != null && pageList[i].currentDocument.animate) || (pageList[i].display != null && pageList[i].display.animate)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A tab whose current document or display has confirmed set blocks tab switching, opening,
	 * closing and selection moves.
	 */
	private boolean isBusy() {
		int i = pageList.length;
		while (--i >= 0) {
			if ((pageList[i] != null && pageList[i].currentDocument != null && pageList[i].currentDocument.confirmed) || (pageList[i].display != null && pageList[i].display.confirmed)) {
				return true;
			}
		}
		return false;
	}

	private boolean hasErrorTab() {
		int i = pageList.length;
		while (--i >= 0) {
			if ((pageList[i] != null && pageList[i].currentDocument != null && pageList[i].currentDocument.hidden) || (pageList[i].display != null && pageList[i].display.hidden)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Also counts a tab with columnIndex 2 or a dirty4 document. When no tab matches, it falls
	 * back to Browser2.connected.
	 */
	private boolean anyTabLoading() {
		int i = pageList.length;
		while (--i >= 0) {
			if ((pageList[i] != null && (pageList[i].columnIndex == 2 || (pageList[i].currentDocument != null && pageList[i].currentDocument.dirty4)))) {
				return true;
			}
		}
		return Browser2.connected;
	}

	/**
	 * True only when the current document carries the debug flag. canStop and canGoForward both
	 * test autoSave instead.
	 */
	public final boolean canGoBack() {
		if (currentPage == null || currentPage.currentDocument == null || !currentPage.currentDocument.debug) {
			return false;
		}
		return true;
	}

	private boolean canStop() {
		if (currentPage == null || currentPage.currentDocument == null || !currentPage.currentDocument.autoSave) {
			return false;
		}
		return true;
	}

	public final boolean canGoForward() {
		if (currentPage == null || currentPage.currentDocument == null || !currentPage.currentDocument.autoSave) {
			return false;
		}
		return true;
	}

	/**
	 * 現在のタブをリセットします
	 */
	private void resetCurrentTab() {
		// Detaches the event handler and clears the tab's text buffers and style flags. offsetY
		// goes to -1.
		if (Browser2.eventDispatcher != null) {
			Browser2.eventDispatcher.handler = null;
		}
		currentPage.isItalic = false;
		currentPage.lastError = "";
		currentPage.isBold = false;
		currentPage.textChars = null;
		currentPage.lineOffsets = null;
		currentPage.offsetY = -1;
		// When the tab's decodeMode slot in formFields holds an object, that object is set to
		// state 2 and a message is shown. Otherwise the cmdCancel3 command is dispatched as if the
		// user had chosen it.
		if (Browser2.formFields[currentPage.decodeMode] != null) {
			Browser2.formFields[currentPage.decodeMode].setState(2);
			ByteStringDecoder.reset();
			showMessageById(26189);
			currentPage.forceReload2 = false;
		} else {
			commandAction(commands[cmdCancel3], this);
		}
	}

	public final void markTabActive(boolean repaint, Browser2 tab) {
		if (tab != null) {
			tab.isEnvelope = true;
		}
		// With columnIndex 0, only a strip starting at the screen inset, as tall as icon 13, is
		// repainted. serviceRepaints makes the paint finish before returning.
		if (repaint) {
			if (currentPage.columnIndex == 0) {
				repaintRegion2(getScreenInset(), 0, getScreenInset() + Browser2.iconImages[13].getWidth(), Browser2.iconImages[13].getHeight());
			} else {
				repaint();
			}
			serviceRepaints();
		}
	}

	public final void clearTabActive(boolean repaint, Browser2 tab) {
		if (tab != null) {
			tab.isEnvelope = false;
		}
		if (repaint) {
			repaint();
			serviceRepaints();
		}
	}

	public final void applyRotation() {
		// Cached rotation images are dropped so they are rebuilt at the new size.
		cursorImage = null;
		cursorSprite = null;
		iconImage = bannerIcon = null;
		if (rotationAngle != 0) {
			// The off-screen image has the logical size, with double width when imageLoaded is
			// set. The Sprite then draws it rotated onto the physical screen.
			cursorImage = Image.createImage(
					imageLoaded ? BrowserCanvas.getScreenWidth() << 1 : BrowserCanvas.getScreenWidth(), BrowserCanvas.getScreenHeight());
			cursorSprite = new Sprite(cursorImage);
			switch (rotationAngle) {
				// The frame origin is pinned to the corner it must land on, and TRANS_ROT90 is
				// applied. With foldStart 240 the origin sits at x 239, y 0, and the image extends
				// left and down.
				case 90 :
					cursorSprite.setRefPixelPosition(Browser2.foldStart - 1, 0);
					cursorSprite.setTransform(5);
					break;
				case 180 :
					cursorSprite.setRefPixelPosition(Browser2.foldStart - 1, Browser2.foldEnd - 1);
					cursorSprite.setTransform(3);
					break;
				case 270 :
					cursorSprite.setRefPixelPosition(0, Browser2.foldEnd - 1);
					cursorSprite.setTransform(6);
					break;
			}
		}
		// The current tab is resized to the logical screen. areaWidth leaves room for the
		// scrollbar, and foldLevel records the angle so switchTab can spot a tab laid out for
		// another angle.
		if (currentPage != null) {
			currentPage.viewWidth = BrowserCanvas.getScreenWidth();
			currentPage.setLineHeight(BrowserCanvas.getScreenHeight());
			currentPage.contentHeight = 0;
			currentPage.contentLeft = rowCount;
			currentPage.baseLine = 2;
			currentPage.hashC = 2;
			currentPage.areaWidth = currentPage.viewWidth - Browser2.scrollbarWidth;
			currentPage.foldLevel = rotationAngle;
		}
		sizeChanged(BrowserCanvas.getScreenWidth(), BrowserCanvas.getScreenHeight());
	}

	/**
	 *  画面幅を返します。回転度合いに合わせて.
	 */
	public static int getScreenWidth() {
		// At 90 or 270 the sides swap. With foldStart 240 and foldEnd 320 this returns 320.
		if (rotationAngle == 90 || rotationAngle == 270) {
			return Browser2.foldEnd;
		}
		return Browser2.foldStart;
	}

	/**
	 *  画面高さを返します。回転度合いに合わせて.
	 */
	public static int getScreenHeight() {
		if (rotationAngle == 90 || rotationAngle == 270) {
			return Browser2.foldStart;
		}
		return Browser2.foldEnd;
	}

	/** X座標を回転に合わせて補正します */
	private static int rotateX(int x, int y) {
		// Maps a point by the rotation. At 90 with foldStart 240, the point (200, 50) becomes x 50
		// here, and rotateY gives 240 - 200 = 40.
		if (rotationAngle == 90) {
			return y;
		}
		if (rotationAngle == 270) {
			return Browser2.foldEnd - y;
		}
		if (rotationAngle == 180) {
			return Browser2.foldStart - x;
		}
		return x;
	}

	/** Y座標を回転に合わせて補正します */
	private static int rotateY(int x, int y) {
		if (rotationAngle == 90) {
			return Browser2.foldStart - x;
		}
		if (rotationAngle == 270) {
			return x;
		}
		if (rotationAngle == 180) {
			return Browser2.foldEnd - y;
		}
		return y;
	}

	/** 指定位置を再描画します */
	public final void repaintRegion2(int x, int y, int width, int height) {
		// Turns a logical rectangle into physical screen coordinates. At 90 with foldStart 240,
		// (10, 20, 30, 40) becomes (180, 10, 40, 30), with width and height swapped.
		int rx = x, ry = y, rw = width, rh = height;
		switch (rotationAngle) {
			case 90 :
				rx = Browser2.foldStart - (y + height);
				ry = x;
				rw = height;
				rh = width;
				break;
			case 180 :
				rx = Browser2.foldStart - (x + width);
				ry = Browser2.foldEnd - (y + height);
				break;
			case 270 :
				rx = y;
				ry = Browser2.foldEnd - (x + width);
				rw = height;
				rh = width;
				break;
		}
		repaint(rx, ry, rw, rh);
	}

	/** 画面全体に半透明の白を重ねて描画します */
	public final void drawScanlines(Graphics g) {
		if (!Browser2.isRendering || !Browser2.overlayEnabled) {
			return;
		}
		// Builds an 8-row strip of one ARGB colour with alpha processing on, then tiles it every 8
		// pixels down the screen. The strip is rebuilt on every call.
		int pixelData[] = new int[BrowserCanvas.getScreenWidth() << 3];
		for (int i = 0, count = pixelData.length; i < count; i++) {
			pixelData[i] = -1761607681;
		}
		Image scanlineImage = Image.createRGBImage(pixelData, BrowserCanvas.getScreenWidth(), 8, true);
		int height = BrowserCanvas.getScreenHeight();
		for (int y = 0; y < height; y += 8) {
			g.drawImage(scanlineImage, 0, y, 0);
		}
	}

	/** タブを初期化します */
	public final void initTabs() {
		pageList = new Browser2[1];
		// Starts with exactly one tab at index 0, which also becomes currentPage.
		pageList[activeTabIndex = 0] = currentPage = new Browser2(this, getScreenWidth(), getScreenHeight(), 0, rowCount, 2, 2, false, activeTabIndex);
		// On touch screens the scrollbar scales with width, so 240 pixels gives max(6, 9) = 9.
		// Otherwise it is 6.
		Browser2.scrollbarWidth = hasPointerEvents() ? Browser2.maxInt(6, getWidth() / 26) : 6;
	}

	/** 指定されたインデックスのタブに切り替えます */
	public final void switchTab(int newTabIndex) {
		if (isBusy()) {
			return;
		}
		if (Browser2.previewEnabled) {
			scheduleUrlLoad();
		}
		int oldTabIndex = activeTabIndex;
		activeTabIndex = newTabIndex;
		// The index wraps, so -1 selects the last tab and pageList.length selects the first.
		wrapTabIndex();
		// The leaving tab's scroll offsets are parked in its document (headerHeight and
		// contentHeight) for activateCurrentTab to read back.
		if (currentPage != null && currentPage.currentDocument != null) {
			currentPage.foldLevel = BrowserCanvas.rotationAngle;
			currentPage.currentDocument.headerHeight = currentPage.scrollOffset;
			currentPage.currentDocument.contentHeight = currentPage.dragOffset;
		}
		pageList[oldTabIndex] = currentPage;
		activateCurrentTab();
		// A tab laid out under a different rotation clears hasNetwork.
		if (currentPage != null && currentPage.foldLevel != BrowserCanvas.rotationAngle) {
			hasNetwork = false;
		}
		if ((currentPage.canGoBack())) {
			startRedraw();
		}
		loadPageInfo();
	}

	/** 現在のタブを復帰します */
	private void restoreCurrentTab() {
		// An empty slot gets a fresh tab, which also becomes current.
		if (pageList[activeTabIndex] != null) {
			currentPage = pageList[activeTabIndex];
		} else {
			createTab(true);
		}
	}

	/** 現在のタブを有効化します */
	private void activateCurrentTab() {
		restoreCurrentTab();
		if (currentPage != null) {
			int param = -1;
			currentPage.fontLoaded = true;
			if (currentPage.currentDocument != null) {
				// Copies the offsets saved by switchTab or openNewTab back into the tab's scroll
				// and cursor fields.
				currentPage.dragThreshold = currentPage.scrollOffset = currentPage.currentDocument.headerHeight;
				currentPage.cursorIndex = currentPage.dragOffset = currentPage.currentDocument.contentHeight;
				param = Browser2.parseOffsetKey(currentPage.currentDocument.getUrl());
			}
			// For the listed URL keys the view is refreshed, unless canGoBack holds. Every other
			// page takes the normal onShow path.
			if (!(currentPage.canGoBack()) && (param == 97 || param == 45059 || param == 26189 || param == 45083 || param == 53276 || param == 61441)) {
				currentPage.refreshView();
			} else {
				currentPage.onShow();
			}
			currentEntry = currentPage.currentDocument;
		}
	}

	/** 新規タブを開きます */
	public final void openNewTab(boolean showTab) {
		if (isBusy()) {
			return;
		}
		int tabIndex = activeTabIndex;
		if (currentPage != null && currentPage.currentDocument != null) {
			currentPage.foldLevel = BrowserCanvas.rotationAngle;
			currentPage.currentDocument.headerHeight = currentPage.scrollOffset;
			currentPage.currentDocument.contentHeight = currentPage.dragOffset;
		}
		pageList[tabIndex] = currentPage;
		// The array grows by one and the new tab goes in the last slot. When showTab is false,
		// activeTabIndex is restored so currentPage stays unchanged.
		activeTabIndex = pageList.length;
		Browser2[] tempList = new Browser2[activeTabIndex + 1];
		System.arraycopy(pageList, 0, tempList, 0, pageList.length);
		pageList = tempList;
		createTab(showTab);
		if (!showTab) {
			activeTabIndex = tabIndex;
		}
		if (showTab && currentPage != null) {
			currentPage.onShow();
			currentEntry = currentPage.currentDocument;
		}
	}

	/** 新規タブを生成します */
	private void createTab(boolean makeCurrent) {
		pageList[activeTabIndex] = new Browser2(this, getScreenWidth(), getScreenHeight(), 0, rowCount, 2, 2, false, activeTabIndex);
		if (makeCurrent) {
			currentPage = pageList[activeTabIndex];
		}
		reset();
		// Every new tab first opens one of two start links, chosen by allowCookies.
		pageList[activeTabIndex].openLink(Browser2.allowCookies ? 65 : 25207);
	}

	/** 新しいタブでURLを開きます */
	private void openUrlInNewTab(Document doc, boolean showTab) {
		if (isBusy() || doc == null || doc.items == null) {
			return;
		}
		try {
			String url = null;
			// The URL comes from the document's selected item, and the method quits when nothing
			// is selected.
			if (doc.session.currentIndex < 0 || (url = doc.readString(doc.session.currentIndex)) == null) {
				return;
			}
			// Debug documents accept only names ending in .oms, which are turned into file URLs
			// under the decoder's resource path.
			if (doc.debug) {
				if (!Browser2.foldString(url).endsWith(".oms")) {
					return;
				}
				url = (new StringBuffer()).append("file:///").append(Browser2.formFields[currentPage.decodeMode].getResourcePath()).append(url).toString();
			}
			if (doc.byteAt(doc.session.currentIndex) == 90 || doc.hasHeader) {
				url = url.substring(url.indexOf(0) + 1);
			}
			// The new tab is always the last slot, which is why pageList.length - 1 is used from
			// here on. Exceptions are swallowed silently.
			openNewTab(showTab);
			if (!Browser2.isSpecialUrl(url) && pageList[pageList.length - 1].currentDocument != null && pageList[pageList.length - 1].currentDocument.entries != null && pageList[pageList.length - 1].currentDocument.entries.length > 0 && pageList[pageList.length - 1].currentDocument.entries[0] != null) {
				pageList[pageList.length - 1].currentDocument.entries[0].width = pageList[pageList.length - 1].currentDocument.entries[0].height = Browser2.stripLeadingIndex(url);
			}
			pageList[pageList.length - 1].isReady = doc.session.isReady;
			pageList[pageList.length - 1].openUrl(url, false, true, (String) doc.items[4], (String) doc.items[3], null);
		} catch (Exception ex) {
		}
	}

	/** 現在のタブを閉じます */
	private void closeCurrentTab() {
		if (isBusy()) {
			return;
		}
		// The index is decremented first so the previous tab becomes current, and closing tab 0
		// wraps to the last tab.
		int tabIndex = activeTabIndex--;
		wrapTabIndex();
		restoreCurrentTab();
		destroyTab(tabIndex);
		Browser2.pauseBriefly();
		// The array is compacted only when more than one tab exists. Closing index 1 of [A, B, C]
		// leaves [A, C].
		if (pageList.length > 1 && tabIndex >= 0 && tabIndex < pageList.length) {
			int remaining = pageList.length - tabIndex - 1;
			Browser2[] tempList = new Browser2[pageList.length - 1];
			if (remaining > 0) {
				System.arraycopy(pageList, tabIndex + 1, pageList, tabIndex, remaining);
			}
			System.arraycopy(pageList, 0, tempList, 0, tempList.length);
			pageList = tempList;
		}
		// Each tab's pageWidth is renumbered to its new slot.
		int index = pageList.length;
		while (--index >= 0) {
			pageList[index].pageWidth = index;
		}
		wrapTabIndex();
		activateCurrentTab();
	}

	/** タブのアイコンを返します */
	private static Image getTabIcon(Object tabItem, boolean selected) {
		// getIcon is called on Documents before their fields are read, and its result is
		// discarded. A selected item uses its image or iconImage, otherwise icon, and icon 11 is
		// the fallback.
		if (tabItem instanceof Document) {
			((Document) tabItem).getIcon();
		}
		Image image = null;
		image = ((tabItem instanceof EntryRecord ? (selected ? ((EntryRecord) tabItem).image : ((EntryRecord) tabItem).icon) : ((tabItem instanceof Document ? (selected ? ((Document) tabItem).iconImage : ((Document) tabItem).icon) : null))));
		if (image != null) {
			return image;
		}
		return Browser2.iconImages[11];
	}

	/** 選択位置を移動します（true: 上, false: 下） */
	private void moveSelection(boolean isUp) {
		if (Browser2.previewEnabled) {
			scheduleUrlLoad();
		}
		Vector list = getPageList(currentPage);
		if (isBusy() || list == null || list.isEmpty()) {
			return;
		}
		// The cursor is one-based and wraps at both ends. With 5 items and 3 rows in view, moving
		// up from 1 gives cursor 5 and firstVisible max(1, 5 - 3 + 1) = 3.
		if (isUp) {
			if (cursorIndex > 1) {
				--cursorIndex;
			} else {
				cursorIndex = list.size();
				firstVisible = Browser2.maxInt(1, cursorIndex - visibleCount + 1);
			}
			if (cursorIndex < firstVisible) {
				firstVisible = cursorIndex;
			}
		} else {
			// Moving down past the last item wraps to 1 and scrolls back to the top. Otherwise
			// firstVisible advances only when the cursor leaves the view.
			if (cursorIndex < list.size()) {
				++cursorIndex;
			} else {
				cursorIndex = 1;
				firstVisible = 1;
			}
			if (cursorIndex >= firstVisible + visibleCount) {
				firstVisible = cursorIndex - visibleCount + 1;
			}
		}
		Document doc = null;
		// The current document is saved into the page list before the new entry is loaded.
		// savePage is used when no match exists by URL and content type, storePage when one does.
		if ((doc = findPage(currentPage, currentPage.currentDocument.getFullUrl(false), currentPage.currentDocument.getContentType(), false)) == null) {
			doc = currentPage.currentDocument;
			savePage(currentPage, doc);
		} else {
			doc = currentPage.currentDocument;
			storePage(currentPage, doc);
		}
		// Converts the one-based cursor to a zero-based entry index.
		loadPageAt(currentPage, cursorIndex - 1);
		repaint();
	}

	private void wrapTabIndex() {
		if (activeTabIndex >= pageList.length) {
			activeTabIndex = 0;
			return;
		}
		if (activeTabIndex < 0) {
			activeTabIndex = pageList.length - 1;
		}
	}

	/** isItalic のタブがあれば true を返し、それより前のタブの文字データを破棄します */
	private boolean consumePendingFlags() {
		// Tabs after the first italic tab keep their buffers. A false result means every tab was
		// cleared.
		for (int i = 0; i < pageList.length; i++) {
			if (pageList[i].isItalic) {
				return true;
			}
			pageList[i].textChars = null;
			pageList[i].lineOffsets = null;
		}
		return false;
	}

	/**
	 * Both documents are paused and taken off the queue before the slot is nulled. The caller must
	 * compact or replace the slot.
	 */
	private void destroyTab(int i) {
		if (pageList[i].bookmarks != null) {
			pageList[i].bookmarks.removeAllElements();
		}
		if (pageList[i].currentDocument != null) {
			pageList[i].currentDocument.paused = true;
			Document.removeFromQueue(pageList[i].currentDocument);
			pageList[i].currentDocument = null;
		}
		if (pageList[i].display != null) {
			pageList[i].display.paused = true;
			Document.removeFromQueue(pageList[i].display);
			pageList[i].display = null;
		}
		pageList[i].setAutoRefresh(false);
		pageList[i] = null;
	}

	/** 全タブを閉じます */
	public final void closeAllTabs() {
		// Signals the client and memory guard before tearing down tabs. The slots are left null,
		// and the array keeps its length.
		if (Browser2.client != null) {
			Browser2.client.shutdown = true;
		}
		if (Browser2.memoryGuard != null) {
			Browser2.memoryGuard.released = true;
		}
		for (int i = 0; i < pageList.length; i++) {
			destroyTab(i);
		}
	}

	public final void scheduleUrlLoad() {
		// Resets frame ids and cancels a pending task that targets a different item. A shown
		// confirm indicator is closed with a repaint.
		Browser2.lastFrameId = -1;
		Browser2.nextFrameId = -1;
		if (currentLink != null && currentLink.targetId != currentPage.currentIndex) {
			currentLink.cancel();
			currentLink = null;
		}
		longPressing = false;
		if (confirmOpen) {
			confirmOpen = false;
			currentPage.fetchingFlag = true;
			repaint();
		}
		// Only items with type byte 76 in a non-dirty4 document schedule a delayed task.
		if (currentPage.currentDocument.byteAt(currentPage.currentIndex) == 76 && !currentPage.currentDocument.dirty4) {
			if (Browser2.parseOffsetKey(currentPage.currentDocument.getUrl()) == 53265 && Browser2.searchPanel != null && Browser2.searchPanel.results != null) {
				int index = -1;
				// A search result title longer than 128 characters is cut to 127. A 200-character
				// title ends up at 127.
				if ((index = Browser2.parseIntOr(currentPage.currentDocument.readString(currentPage.currentIndex), -1)) > -1 && index < Browser2.searchPanel.results.size() && (Browser2.emptyLabel = (String) ((Object[]) Browser2.searchPanel.results.elementAt(index))[0]).length() > 128) {
					Browser2.emptyLabel = Browser2.emptyLabel.substring(0, 127);
				}
			} else if ((Browser2.emptyLabel = Browser2.stripIndexPrefix(Browser2.getServerUrl(true), false)).equals("http://")) {
				return;
			}
			// Runs after 2000 ms. It is kept in currentLink so the next call can cancel it.
			currentLink = new Closer(36);
			timer.schedule(currentLink, 2000L);
		}
	}

	public final void releaseTab(Browser2 browser) {
		removeEntries(browser, false);
		// Requests garbage collection right after the entries are removed.
		System.gc();
	}

	public final void resetTabCache(Document doc, boolean b) {
		// Only when b or an upload is in progress does this drop cached images from every tab's
		// documents and page-list Documents, except doc.
		if (b || Browser2.isUploading) {
			for (int i = 0; i < pageList.length; i++) {
				if (pageList[i].currentDocument != doc) {
					pageList[i].currentDocument.images = null;
				}
				Vector v = getPageList(pageList[i]);
				for (int j = 0; (v != null && j < v.size()); j++) {
					Object item;
					if ((item = v.elementAt(j)) != null && item instanceof Document && item != doc) {
						((Document) item).images = null;
					}
				}
			}
		}
	}

	public final void removeHistoryEntry(Browser2 browser, Document doc) {
		Vector v = null;
		if ((v = getPageList(browser)) == null) {
			return;
		}
		// With history disabled, doc is removed from the page list by identity.
		if (!Browser2.historyEnabled) {
			v.removeElement(doc);
			return;
		}
		Document ref = null;
		// The matching document's errorCode serves as the index into the stored entries or the
		// page list, and -1 means no slot.
		if ((ref = findPage(browser, doc.getFullUrl(false), doc.getContentType(), false)) != null && ref.errorCode != -1) {
			if (Browser2.storeHistory) {
				HistoryStore store = bookmarkStore;
				int index = ref.errorCode;
				// An out-of-range index does nothing. Otherwise the entry's key is deleted from
				// the store, from entries, and from the first matching element of keys, and then
				// the store is saved.
				if (store.entries != null && index > -1 && index < store.entries.size()) {
					String key;
					store.delete(key = (String) ((Object[]) store.entries.elementAt(index))[0]);
					store.entries.removeElementAt(index);
					for (int i = 0; i < store.keys.size(); i++) {
						if (((Object[]) store.keys.elementAt(i))[0].equals(key)) {
							store.keys.removeElementAt(i);
							break;
						}
					}
					store.save();
				}
			} else {
				v.removeElementAt(ref.errorCode);
			}
		}
	}
}
