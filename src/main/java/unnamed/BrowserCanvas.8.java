/*
 * Draws the main canvas's status bar and a bar of numbered cells, fits soft-key commands to text
 * screens, and runs periodic tasks on the shared timer. drawListItems paints a gradient strip,
 * then one cell per open page or one cell per visible list entry, scrolled by firstVisible and
 * clamped by cursorIndex. drawStatusBar picks the left and right commands, then draws either a
 * progress bar with a status text or the key hints, and then the soft-key labels. The static
 * commands array is indexed through the static cmd* fields. gradientColors and highlightColors are
 * read one entry per row, so each needs at least rowCount entries. clockTask2 and contextLink keep
 * their timer tasks so they can be cancelled later.
 */
package unnamed;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import calrarel.FakeDisplay;
import calrarel.misc.PublicKeys;

// ============================================================================
//  BROWSERCANVAS  - The main canvas: draws the status bar with the soft-key
//                   labels and the bar of numbered cells for the open pages
//                   or the entries of a list.
// ============================================================================
public final class BrowserCanvas extends Canvas implements Runnable, CommandListener, PublicKeys
{
	private List menuList2;
	public PagedTextBox activePage;
	private PagedTextBox addressField;
	public Controller controller;
	public Renderer renderer;
	public FakeDisplay fakeDisplay;
	public AppState currentPage;
	private AppState auxPage;
	private AppState sparePage;
	public boolean active;
	public AppState popupPage;
	public boolean actionPending;
	public int lastKey;
	public String statusText;
	public boolean busy2;
	public boolean loaded;
	public Timer timer;
	public int rowHeight;
	public int rowCount;
	private String pendingText;
	/**
	 * Indexed by the static cmd* fields; resetMenuState reads entries 0 to 13, so the array needs
	 * at least fourteen commands.
	 */
	public static SoftKeyCommand[] commands;
	private SoftKeyCommand leftCommand;
	private SoftKeyCommand rightCommand;
	private Image buttonBackground;
	public boolean hasTouch;
	private int lastBarY;
	public boolean shown;
	public AppState[] pageList;
	public int activeTabIndex;
	/**
	 * When set, the next drawListItems pass that draws the selected list cell saves the current
	 * document and loads the entry at cursorIndex, then clears this flag.
	 */
	private boolean deferredClose;
	/**
	 * One-based number of the selected list entry; drawListItems clamps it to the entry count, so
	 * an empty list gives 0.
	 */
	public int cursorIndex = 1;
	/**
	 * One-based number of the leftmost list entry drawn; a value above 1 makes drawListItems draw
	 * the left arrow.
	 */
	private int firstVisible = 1;
	/**
	 * Number of list cells that fit across the screen, recomputed on every list-mode draw.
	 */
	private int visibleCount = 0;
	private ActionTask clockTask2;
	public static int cmdOk2;
	public static int cmdCancel3;
	public static int cmdExit3;
	public static int cmdClose;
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
	public static int[] gradientColors;
	public static int[] highlightColors;
	/**
	 * Reused on each status-bar draw to build the progress hint, so the dots and kB counter need
	 * no new buffer.
	 */
	private StringBuffer keyBuffer;
	private ActionTask contextLink;
	public static int canvasMode;

	/**
	 * Draws the bar of numbered cells.
	 *
	 * <p>With {@code showTabBarImmediately} there is one cell per open page;
	 * otherwise one cell per entry of {@code categories}, scrolled by
	 * {@code firstVisible}, with arrows at the ends when more entries exist
	 * to the left or right.</p>
	 */
	private void drawListItems(Graphics g, Vector categories, boolean showTabBarImmediately)
	{
		// topPad is the y of the bar's first row and leftPad is the screen width; both are used as
		// they stand below.
		int topPad = this.currentPage.contentLeft;
		int leftPad = this.getScreenWidth();

		// One horizontal line per row, each in its own gradient colour, fills the strip behind the
		// cells.
		for (int i = topPad; i < topPad + this.rowCount; ++i)
		{
			g.setColor(gradientColors[i - topPad]);
			g.drawLine(0, i, leftPad, i);
		}

		// Vertical middle of the strip, where the scroll arrows and the tab icons are centred.
		int centerY = topPad + (this.rowCount >> 1);

		int opt_bottomPad;
		int opt_arrowPad;
		int startX;

		if (showTabBarImmediately)
		{
			opt_bottomPad = pageList.length;
			if (this.activeTabIndex > opt_bottomPad) { this.activeTabIndex = opt_bottomPad - 1; }

			// Tab cells share the width evenly, less 2 px each, and the leftover is split to
			// centre them; e.g. width 240 and 4 pages gives 58 px cells and startX (240-232)>>1 =
			// 4.
			opt_arrowPad = leftPad / opt_bottomPad - 2;
			startX = leftPad - opt_bottomPad * opt_arrowPad >> 1;
		}
		else
		{
			opt_bottomPad = 0;

			// A null category vector counts as zero entries, and then cursorIndex is clamped to 0.
			if (categories != null) opt_bottomPad = categories.size();
			if (this.cursorIndex > opt_bottomPad) this.cursorIndex = opt_bottomPad;

			// A list cell is as wide as two bold digits plus 2 px, and never narrower than 14 px.
			opt_arrowPad = AppState.stringWidth2(AppState.boldFont, "00", true) + 2;
			if (opt_arrowPad < 14) { opt_arrowPad = 14; }

			// Six pixels are kept free at each end for the arrows; e.g. width 240 with 20 px cells
			// gives (240-12)/20 = 11 visible cells.
			this.visibleCount = (leftPad - 2 - 10) / opt_arrowPad;

			if (this.firstVisible > 1)
			{
				// left arrow: entries before the first visible one
				g.setColor(AppState.colors[46]);
				g.drawLine(5, centerY - 3, 5, centerY + 3);
				g.drawLine(4, centerY - 2, 4, centerY + 2);
				g.drawLine(3, centerY - 1, 3, centerY + 1);
				g.drawLine(2, centerY, 2, centerY);
			}

			// Centres the visible cells between the arrow margins; with the numbers above,
			// ((240-220-12)>>1)+6 = 10.
			startX = (leftPad - this.visibleCount * opt_arrowPad - 12 >> 1) + 6;
		}

		// The cells start one pixel below the top of the gradient strip.
		topPad++;

		// Tab mode draws every page; list mode stops after visibleCount cells or at the last
		// entry, since firstVisible+vy is the one-based entry number.
		for (int vy = 0; showTabBarImmediately ? vy < opt_bottomPad : vy < this.visibleCount && this.firstVisible + vy <= opt_bottomPad; vy++)
		{
			int iy = startX + vy * opt_arrowPad;
			// In list mode a cell is selected when its one-based entry number equals cursorIndex.
			boolean vx = showTabBarImmediately ? this.activeTabIndex == vy : this.firstVisible + vy == this.cursorIndex; // currently selected?

			if (vx)
			{
				for (int j = 0; j < this.rowCount; ++j)
				{
					g.setColor(highlightColors[j]);
					// The first highlight row is inset 2 px at each side and the others 1 px,
					// which rounds the top corners of the selected cell.
					int opt_k = j == 0 ? 2 : 1; // pixels to shave off
					g.drawLine(iy + opt_k, j + topPad, iy + opt_arrowPad - opt_k, j + topPad);
				}
			}

			if (!AppState.ambientOn)
			{
				g.setColor(AppState.colors[vx ? 45 : 44]);
				AppState.drawText(g, AppState.defaultFont, Integer.toString(showTabBarImmediately ? vy + 1 : this.firstVisible + vy), iy + (opt_arrowPad >> 1), topPad + 1, 17, 0, true, false);
			}
			else
			{
				g.drawImage(this.getTabIcon(showTabBarImmediately ? this.pageList[vy].currentDocument : categories.elementAt(this.firstVisible + vy - 1), vx == false), iy + (opt_arrowPad >> 1), centerY + 1, 3);
			}

			if (vx)
			{
				g.setColor(AppState.colors[42]);
				g.drawLine(iy, topPad + 2, iy, topPad + this.rowCount - 2);       g.drawLine(iy + 2, topPad, iy + opt_arrowPad - 2, topPad);
				g.drawLine(iy + 1, topPad + 1, iy + 1, topPad + 1);      g.drawLine(iy + opt_arrowPad - 1, topPad + 1, iy + opt_arrowPad - 1, topPad + 1);
				g.setColor(AppState.colors[43]);
				g.drawLine(iy + opt_arrowPad, topPad + 2, iy + opt_arrowPad, topPad + this.rowCount - 2);
			}
			else
			{
				g.setColor(AppState.colors[43]);
				g.drawLine(iy, topPad + 2, iy, topPad + this.rowCount - 2);       g.drawLine(iy + 2, topPad, iy + opt_arrowPad - 2, topPad);
				g.drawLine(iy + 1, topPad + 1, iy + 1, topPad + 1);      g.drawLine(iy + opt_arrowPad - 1, topPad + 1, iy + opt_arrowPad - 1, topPad + 1);
				g.setColor(AppState.colors[42]);
				g.drawLine(iy + opt_arrowPad, topPad + 2, iy + opt_arrowPad, topPad + this.rowCount - 2);

				g.setColor(AppState.colors[42]);
				g.drawLine(iy, topPad + this.rowCount - 2, iy + opt_arrowPad, topPad + this.rowCount - 2);
			}

			if (!showTabBarImmediately)
			{
				// The condition reduces to "not flagKk or not flagL". The entry index is
				// bounds-checked against getItems, so an out-of-range index passes null to
				// containsHistory.
				if (!AppState.flagKk || AppState.flagKk && !AppState.flagL)
				{
					int index = this.firstVisible + vy - 1;
					Vector items = this.getItems(this.currentPage);

					if (this.containsHistory(index >= 0 && items != null && index < items.size() ? items.elementAt(index) : null))
					{
						// Marks entries that hold history with an icon at the cell's right edge,
						// in a different form for the selected cell.
						g.drawImage(vx ? AppState.icons[14] : AppState.icons[15], iy + opt_arrowPad, topPad + 3, 10);
					}
				}

				// The deferred load only runs while the selected cell is visible, and the flag is
				// cleared first so it runs once per request.
				if (vx && this.deferredClose)  { this.deferredClose = false;  this.storePage(this.currentPage, this.currentPage.currentDocument);  this.loadPageAt(this.currentPage, this.cursorIndex - 1); }
			}
		}

		// Tab mode has no scrolling, so no right arrow is drawn.
		if (showTabBarImmediately) return;

		// A right arrow appears when an entry exists past the last visible one; e.g. firstVisible
		// 1, visibleCount 11 and 12 entries gives 12 <= 12.
		if (this.firstVisible + this.visibleCount <= opt_bottomPad)
		{
			// right arrow: entries after the last visible one
			g.setColor(AppState.colors[46]);
			int iy = leftPad - 4;
			g.drawLine(iy - 2, centerY + 3, iy - 2, centerY - 3);
			g.drawLine(iy - 1, centerY + 2, iy - 1, centerY - 2);
			g.drawLine(iy    , centerY + 1, iy    , centerY - 1);
			g.drawLine(iy + 1, centerY    , iy + 1, centerY    );
		}
	}

	/**
	 * Draws the bottom status bar row containing the soft-key labels and either
	 * the key hint / pending text or, while busy, a progress bar with its text.
	 *
	 * @param g the graphics context to draw onto
	 */
	private void drawStatusBar(Graphics g)
	{
		// n is the top y of the status bar. The clip is saved here so the narrowed clip set
		// further down can be restored at the end.
		int n = this.getScreenHeight() - this.rowHeight;
		int m_browser_screen = this.getScreenWidth();
		int p = this.rowHeight;
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();

		g.setColor(AppState.colors[26]);
		g.drawLine(0, n, m_browser_screen - 1, n);

		// Rows of rowHeight not covered by the gradient are filled with its first colour, and the
		// gradient goes below them, one further row down for the separator line; e.g. rowHeight 20
		// and rowCount 16 gives 4 solid rows from n+1 and the gradient from n+5.
		int remaining = AppState.maxInt(0, p - this.rowCount);

		if (remaining > 0)
		{
			AppState.fillRectWithLine(g, 0, n + 1, this.getScreenWidth(), remaining, gradientColors[0]);
		}

		remaining++;

		for (int i = 0; i < this.rowCount; ++i)
		{
			g.setColor(gradientColors[i]);
			g.drawLine(0, n + i + remaining, m_browser_screen - 1, n + i + remaining);
		}

		int m_width2 = this.currentPage.viewWidth;
		// Text sits 4 px below the bar top on pointer devices, except in backlight mode 6, and 2
		// px below otherwise.
		int textY = n + (this.hasPointerEvents() && AppState.backlightMode != 6 ? 4 : 2); // text baseline vertical offset within the status bar row

		// While a page can go back, flags are dirty or the state is encrypted, both soft keys
		// become the cancel command. Without appSettings, and when not encrypted, the right key
		// becomes exit and the bar loses that label's width.
		if (this.currentPage.canGoBack() || AppState.flagsDirty || AppState.isEncrypted)
		{
			this.leftCommand = this.rightCommand = commands[cancelCommandIndex];

			if (AppState.appSettings == null && !AppState.isEncrypted)
			{
				this.rightCommand = commands[cmdExit3];
				m_width2 -= this.rightCommand.width + AppState.scrollbarWidth;
			}

			int barH = this.rowHeight;
			int barY = this.getScreenHeight() - this.rowHeight;

			Connection2 connection = this.currentPage.display;

			if ((AppState.isEncrypted || AppState.flagsDirty || this.currentPage.canGoBack()) && connection != null)
			{
				g.setColor(AppState.colors[26]);
				g.drawRect(0, barY, m_width2 - 1, barH);

				// 1px frame around the progress bar
				barY += 1;
				m_width2 -= 2;
				barH--;

				// When both lastError and lastFocus hold values other than -1, they serve as total
				// and done counts, and the bar uses the range style.
				boolean hasRange = connection.lastError != -1 && connection.lastFocus != -1;

				int m;
				int progress;

				if (AppState.isEncrypted) { m = 80; progress = AppState.maxFontSize; }
				else if (AppState.flagsDirty) {
					// Each server URL counts as 40000 units. When flagIndex passes minFontSize a
					// new step has begun, so frameTime restarts; progress is the finished steps
					// plus the milliseconds since then, clamped to 0..m.
					m = AppState.serverUrls.length * 40000;                       if (AppState.flagIndex > AppState.minFontSize) {  AppState.frameTime = System.currentTimeMillis();  AppState.minFontSize = AppState.flagIndex;  }
					// e.g. 3 URLs give m = 120000, and flagIndex 1 plus 5000 ms elapsed gives
					// progress 45000.
					int n2 = (int) (System.currentTimeMillis() - AppState.frameTime);  progress = AppState.minInt(m, AppState.maxInt(0, AppState.flagIndex * 40000 + n2));
				}
				else if (AppState.appSettings != null) { m = ActionTask.activeCount;  progress = ActionTask.counter; }
				else if (hasRange) { m = connection.lastError; progress = connection.lastFocus; }
				else { m = connection.getSize();  progress = AppState.minInt(connection.getProgress(), m); }

				// The fill width scales with progress, and a zero total gives an empty bar; e.g.
				// width 200 and 45000/120000 gives 75 px.
				int progress1 = (m == 0 ? 0 : m_width2 * progress / m);
				// For a socket connection in state 6 that has not been aborted, the first 30 % is
				// shown as already filled and real progress covers the other 70 %; e.g. 75 becomes
				// 52 + 60 = 112 px.
				if (connection.state == 6 && AppState.serverUrl2.startsWith("socket://") && !connection.aborted) { progress1 = progress1 * 7 / 10 + m_width2 * 3 / 10; }
				AppState.draw3dBox(g, 1, barY, m_width2, barH, progress1, hasRange, true);

				g.setColor(hasRange ? AppState.colors[27] : AppState.colors[28]);
				int status_mode = 1; // 0: plain text, 1: animated dots, 2: kB counter
				String hint;

				if (AppState.flagsDirty)
				{
					status_mode = 0;
					// With the numbers above this gives 45000*100/120000 = 37 %.
					int percentage = progress * 100 / m;
					hint = new StringBuffer().append(AppState.getVersionString(93)).append(" (").append(percentage).append(" %)").toString();
				}
				else if (AppState.appSettings == null && !hasRange)
				switch (connection.state)
				{
					case  1: case 2: if (AppState.serverUrl2.startsWith("socket://")) hint = AppState.getVersionString(21); else hint = AppState.getVersionString(22); break;
					case     3: case 5: hint = AppState.getVersionString(22); break;
					case     6: hint = AppState.getVersionString(23); status_mode = 2; break;
					case 12:  hint = AppState.getVersionString(21); break;
					case 13:  hint = AppState.getVersionString(332); break;
					default:    hint = ""; status_mode = 0;
				}
				else
				{
					status_mode = 0;
					// Dividing by m+1 keeps a zero total from dividing by zero, at the cost of a
					// slightly low percentage.
					int percentage = progress * 100 / (m + 1);
					hint = new StringBuffer().append(percentage).append(" %").toString();
				}

				keyBuffer.setLength(0);
				keyBuffer.append(hint);
				// The width is taken before the dots are added, so the text does not shift as they
				// animate; the dot count is ((now - bytesSent) >> 9) & 3, e.g. 1500 ms gives 2
				// dots, and it cycles every 512 ms.
				int stringWidth2 = AppState.stringWidth2(AppState.defaultFont, keyBuffer.toString(), true);  if (status_mode == 1)  keyBuffer.append("...".substring(0, (int) (System.currentTimeMillis() - this.currentPage.bytesSent >> 9) & 3));
				else if (status_mode == 2 && m > 0) { keyBuffer.append(' ').append(progress / 1000).append('/').append(m / 1000).append(" kB"); }
				hint = keyBuffer.toString();
				remaining = AppState.stringWidth2(AppState.defaultFont, hint, true);
				// In kB mode the counter is part of the centred width, since its digits change in
				// place.
				if (status_mode == 2) stringWidth2 = remaining;
				// If the centred text would pass the bar's right end, the buffer is emptied and,
				// outside dot mode, set to "..." as the marker passed to truncateText; the width
				// is then measured again.
				if ((m_width2 - stringWidth2 >> 1) + remaining > m_width2) { keyBuffer.delete(0, hint.length());  if (status_mode != 1) keyBuffer.insert(0, "..."); hint = AppState.truncateText(AppState.defaultFont, hint, m_width2, true, keyBuffer.toString()); stringWidth2 = AppState.stringWidth2(AppState.defaultFont, hint, true); }
				AppState.drawText(g, AppState.defaultFont, hint, 1 + (m_width2 >> 1) - (stringWidth2 >> 1), textY, 20, 0, true, true);
			}
		}
		else
		{
			if (popupPage != null)
			{
				// On devices with clickEnabled, the soft-key commands are replaced by a real OK or
				// Cancel command on the canvas.
				if (AppState.clickEnabled)
				{
					this.removeCommand(this.leftCommand);
					this.removeCommand(this.rightCommand);
					this.addCommand(commands[busy2 ? cmdCancel3 : cmdOk2]);
				}

				if (busy2)
				{
					// While busy2 is set, the left key shows OK once loading is done and the
					// cancel command before that.
					this.leftCommand = commands[loaded ? cmdOk2 : cancelCommandIndex];
					this.rightCommand = commands[cmdCancel3];
				}
			}

			int leftWidth = this.leftCommand.width;
			int rightWidth = this.rightCommand.width;
			int hintWidth = AppState.stringWidth2(AppState.defaultFont, pendingText, true);

			// The centre hint is drawn only if each soft-key label leaves room for half the hint
			// on its side; e.g. width 240, labels 50 and 60, hint 80 gives 91 and 101, both under
			// 120.
			if (leftWidth + (hintWidth >> 1) + 1 < m_browser_screen >> 1 && rightWidth + (hintWidth >> 1) + 1 < m_browser_screen >> 1)  // fits
			{
				this.updateSoftKeys(false);  this.lastBarY = this.lastKey;

				// Key labels are shown unless lastKey is 95 or a popup that is not busy is open;
				// in those cases pendingText is centred instead.
				if (this.lastKey != 95 && (popupPage == null || busy2))
				{
					// Key codes below clipOffset are mapped through colorTable2 before their
					// labels are looked up.
					int keyCode = this.lastKey < AppState.clipOffset ? AppState.colorTable2[this.lastKey] : this.lastKey;
					String[] hintList = this.getKeyLabels(keyCode, false);
					int gap = this.rowHeight - 1;
					int centerX = -1;
					// A long first label with an empty second label is drawn alone at the screen
					// centre.
					if (hintList[0].length() > 1 && hintList[1].length() == 0) centerX = m_browser_screen >> 1;
					int p2 = m_browser_screen + gap >> 1;

					// A one-character first label uses the plain button image just left of centre;
					// a longer one gets an image scaled to its width plus 4 px, drawn only in the
					// centred layout.
					if (hintList[0].length() == 1)
					{
						g.drawImage(this.buttonBackground, (m_browser_screen >> 1) - gap - 1, n + 1, 0);
					}
					else
					{
						int pad = AppState.stringWidth2(AppState.boldFont, hintList[0], false) + 4;
						if (centerX != -1) g.drawImage(AppState.scaleImage(this.buttonBackground, 0, this.buttonBackground.getHeight(), pad), centerX - (pad >> 1), n + 1, 0);
					}

					if (hintList[0].length() == 1 && hintList[1].length() < 2)
					{
						g.drawImage(this.buttonBackground, m_browser_screen >> 1, n + 1, 0);
					}
					else
					{
						int opt_k = AppState.stringWidth2(AppState.boldFont, hintList[1], false) + 4;
						// A wide second label gets a scaled background starting at the centre, and
						// p2 moves to the middle of that background.
						if (centerX == -1) { g.drawImage(AppState.scaleImage(this.buttonBackground, 0, this.buttonBackground.getHeight(), opt_k), m_browser_screen >> 1, n + 1, 0); p2 = (m_browser_screen >> 1) + (opt_k >> 1); }
						else         { g.drawImage(AppState.scaleImage(this.buttonBackground, 0, this.buttonBackground.getHeight(), opt_k), centerX - (opt_k >> 1), n + 1, 0); }
					}

					g.setColor(AppState.colors[31]);
					AppState.drawText(g, AppState.boldFont, hintList[0], centerX != -1 ? centerX : (m_browser_screen - gap >> 1) - 1, textY, 17, 0, true, true);
					// The second label is hidden while an action is pending and on touch devices.
					if (!this.actionPending && !this.hasTouch) AppState.drawText(g, AppState.boldFont, hintList[1], centerX != -1 ? centerX : p2, textY, 17, 0, true, true);
				}
				else
				{
					g.setColor(AppState.colors[1]);
					AppState.drawText(g, AppState.defaultFont, pendingText, m_browser_screen >> 1, textY, 17, 0, true, true);
				}
			}
		}

		// Soft-key labels are drawn unless bannerIndex is 2 without autoSave2.
		if (AppState.bannerIndex != 2 || AppState.bannerIndex == 2 && AppState.autoSave2)
		{
			String label = this.rightCommand.getLabel();

			// When both labels together fill the screen, the right label is cut to the space left
			// of the left label.
			if (this.leftCommand.width + this.rightCommand.width >= m_browser_screen)
			{
				label = AppState.truncateText(AppState.boldFont, label, m_browser_screen - leftCommand.width - 1, true, ".");
				AppState.stringWidth2(AppState.boldFont, label, true);
			}

			// Only one soft key gets a frame, and the left key takes precedence over the right.
			if (this.leftCommand.hasIcon) { AppState.drawFrame(g, 0, n, this.leftCommand.width, this.rowHeight); }
			else if (this.rightCommand.hasIcon) { AppState.drawFrame(g, m_browser_screen - this.rightCommand.width - AppState.scrollbarWidth, n, this.rightCommand.width + AppState.scrollbarWidth, this.rowHeight); }

			// The clip bottom is limited to the status bar's last row, so labels cannot draw below
			// it; the original clip is restored afterwards.
			g.setClip(clipX, clipY, clipW, AppState.minInt(n + p - 1 - clipY, clipH));
			g.setColor(leftCommand.hasIcon ? AppState.colors[2] : AppState.colors[1]);
			AppState.drawText(g, AppState.boldFont, this.leftCommand.getLabel(), 2,              textY, 20, 0, true, true);
			g.setColor(rightCommand.hasIcon ? AppState.colors[2] : AppState.colors[1]);
			AppState.drawText(g, AppState.boldFont, label, m_browser_screen - this.rightCommand.width, textY, 20, 0, true, true);
		}

		g.setClip(clipX, clipY, clipW, clipH);
	}

	public static SoftKeyCommand getRightCommand(BrowserCanvas canvas)
	{
		// rightCommand is set during drawStatusBar, so this returns the command from the last
		// status-bar draw.
		return canvas.rightCommand;
	}

	/**
	 * Resets the stored font metrics and measures them again, either against
	 * the command labels and texts 21..23 or against a single sample string.
	 */
	private static void resetMenuState(boolean direct)
	{
		AppState.fontAscent = Integer.MIN_VALUE;  AppState.marginRight = Integer.MIN_VALUE;  AppState.lineSpacing = Integer.MIN_VALUE;  AppState.scrollSpeed = Integer.MIN_VALUE;

		if (direct)
		{
			// The command labels 0 to 13 and the texts 21 to 23 are each measured twice, once with
			// each boolean flag.
			for (int i = 0; i <= 13; i++)
			{
				AppState.measureFontMetrics(true, commands[i].getLabel());
				AppState.measureFontMetrics(false, commands[i].getLabel());
			}

			for (int i = 21; i <= 23; i++)
			{
				AppState.measureFontMetrics(true, AppState.getVersionString(i));
				AppState.measureFontMetrics(false, AppState.getVersionString(i));
			}

			// Only the direct path copies the measured fontAscent and lineSpacing into marginTop
			// and marginBottom; the sample-string path leaves those margins unchanged.
			AppState.marginTop = AppState.fontAscent;  AppState.marginBottom = AppState.lineSpacing; return;
		}

		AppState.measureFontMetrics(false, "\u00C5I[jg");
		AppState.measureFontMetrics(true, "\u00C5I[jg");
	}

	/**
	 * Returns the current date/time as a {@link Calendar} instance.
	 *
	 * @param isExpire  when {@code true} 30 minutes are added
	 * @param isExpire2 when {@code true} the configured hour/minute offset is added
	 * @return a new {@link Calendar} set to the adjusted current time
	 */
	public static Calendar getCalendar(boolean isExpire, boolean isExpire2)
	{
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());  Date date;
		long dateMS = (date = new Date()).getTime();
		// The offset is computed in int milliseconds before the cast; e.g. 2 hours 30 minutes adds
		// 9000000 ms. When both flags are set, both offsets are added.
		if (isExpire2) { dateMS += (long)(AppState.cacheHours * 3600 * 1000 + AppState.cacheMinutes * 60 * 1000); }
		if (isExpire) { dateMS += 30 * 60 * 1000; }
		date.setTime(dateMS);
		cal.setTime(date);
		return cal;
	}

	/**
	 * Removes all menu-level commands from the given {@link PagedTextBox} screen.
	 *
	 * @param form_ the screen from which commands should be removed
	 */
	private static void removeMenuCommands(PagedTextBox form_)
	{
		// Under MIDP, removing a command that is not on the screen has no effect, so all twelve
		// can be removed whatever addMenuCommands added.
		form_.removeCommand(commands[cmdOk2]);
		form_.removeCommand(commands[cmdCancel3]);
		form_.removeCommand(commands[cmdAdd]);
		form_.removeCommand(commands[cmdPaste]);
		form_.removeCommand(commands[cmdCopy2]);
		form_.removeCommand(commands[cmdDelete]);
		form_.removeCommand(commands[cmdHelp]);
		form_.removeCommand(commands[cmdOpen]);
		form_.removeCommand(commands[cmdClose]);
		form_.removeCommand(commands[cmdBack]);
		form_.removeCommand(commands[cmdMove]);
		form_.removeCommand(commands[cmdFilter]);
	}

	/**
	 * Adds the context-sensitive menu commands to the given {@link PagedTextBox} screen.
	 *
	 * @param form_ the screen to which commands will be added
	 */
	public final void addMenuCommands(PagedTextBox form_, boolean a_links)
	{
		if (AppState.isTabbed)
		{
			// In tabbed mode only one of these branches applies: Add for an empty entry with no
			// selection, Open and Delete for a non-empty entry, and Paste and Copy while selecting
			// with an empty entry.
			if (!PagedTextBox.isSelecting() && PagedTextBox.lastEntry.length() == 0) { form_.addCommand(commands[cmdAdd]); }
			else if (PagedTextBox.lastEntry.length() != 0)  { form_.addCommand(commands[cmdOpen]); form_.addCommand(commands[cmdDelete]); }
			else if (PagedTextBox.isSelecting() && PagedTextBox.lastEntry.length() == 0)  { form_.addCommand(commands[cmdPaste]); form_.addCommand(commands[cmdCopy2]); }

			if (AppState.isSmoothed) { form_.addCommand(commands[cmdHelp]); }
		}

		// OK is left out only when the current page is bold and links are requested.
		if (!this.currentPage.isBold || !a_links) { form_.addCommand(commands[cmdOk2]); }
		// Close is offered only on the address field, and only while doneList has entries.
		if (form_ == this.addressField && AppState.doneList != null && !AppState.doneList.isEmpty())   { form_.addCommand(commands[cmdClose]); }
		if (a_links && AppState.isZoomed)  { form_.addCommand(commands[cmdBack]); }
		if (AppState.isSelectable) { form_.addCommand(commands[cmdMove]); form_.addCommand(commands[cmdFilter]); }
		// Cancel is always added, whatever the state.
		form_.addCommand(commands[cmdCancel3]);
	}

	/**
	 * Shows {@link PagedTextBox#history} as a list for the given screen.
	 */
	private void openScreen(PagedTextBox form_)
	{
		// A null screen is ignored, and activePage keeps its previous value.
		if (form_ == null) { return; }

		this.activePage = form_;

		// A missing history becomes an empty vector, so the list always has data to show.
		if (PagedTextBox.history == null) PagedTextBox.history = new Vector(0);
		// The list is kept in menuList2, and this canvas is passed in as the list's listener.
		AppState.setDisplayable((Displayable) (this.menuList2 = ItemList2.createList(496, PagedTextBox.history, this.activePage, null, false, -1, false, true, this)));
	}

	/**
	 * Switches the active {@link PagedTextBox} field without changing the
	 * canvas itself.
	 *
	 * @param form_ the new active form field
	 */
	public final void setCurrentScreen(PagedTextBox form_)
	{
		// The text store is initialised before searchPanel is read, and the panel's owner is then
		// set to the same form as activePage.
		AppState.initTextStore();
		Listing listing = AppState.searchPanel;
		this.activePage = form_;  listing.owner = form_;
		this.showMessageById(53265);
	}

	/**
	 * Starts a timer task that runs every second for the given form.
	 *
	 * <p>Only active when {@link AppState#isSorted} is {@code true}; the
	 * task is stored in {@link #clockTask2} and is cancelled by
	 * {@link #stopTitleClock()}.</p>
	 *
	 * @param form_ the {@link PagedTextBox} form the task works on
	 */
	public final void startTitleClock(PagedTextBox form_)
	{
		// The task keeps the form and its title as they are at start; it first runs after one
		// second and then once a second.
		if (AppState.isSorted) { this.clockTask2 = new ActionTask(30); this.clockTask2.form = form_; this.clockTask2.title = form_.getTitle(); this.timer.scheduleAtFixedRate(this.clockTask2, 1000L, 1000L); }
	}

	/**
	 * Cancels and discards the task started by
	 * {@link #startTitleClock(PagedTextBox)}.
	 */
	public final void stopTitleClock()
	{
		// Clearing the reference after cancelling lets startTitleClock create a new task later.
		if (this.clockTask2 != null) { this.clockTask2.cancel(); this.clockTask2 = null; }
	}

	/**
	 * Starts or stops the periodic timer task that runs every
	 * {@link AppState#maxLevel} minutes.
	 *
	 * @param auto_make_above {@code true} to start the task,
	 *                        {@code false} to stop it
	 */
	public final void setAutoRefresh(boolean auto_make_above)
	{
		// A second start request is ignored while a task exists, so tasks are never doubled. The
		// first run is immediate, and the period is maxLevel minutes (e.g. 5 gives 300000 ms);
		// Timer rejects a period of zero or less.
		if (auto_make_above) { if (this.contextLink == null) {   this.contextLink = new ActionTask(35);   this.timer.scheduleAtFixedRate(this.contextLink, 0, AppState.maxLevel * 60 * 1000); } }
		else if (this.contextLink != null) { this.contextLink.cancel();   this.contextLink = null; }
	}

	/**
	 * Shows the canvas and opens the page given by {@code slot_num}.
	 *
	 * @param slot_num        index passed to {@link AppState#charTag(int)}
	 * @param a_avoid_loading when {@code true} the page command is run a second time
	 */
	public final void showItem(int slot_num, boolean a_avoid_loading)  { AppState.setDisplayable((Displayable) this);  boolean allowRetry = AppState.allowRetry;  AppState.allowRetry = false;  this.updateOffscreen(); this.currentPage.openUrl(AppState.charTag(slot_num), false, true, null, null, null);  AppState.allowRetry = allowRetry;  this.updateOffscreen(); this.currentPage.handleCommand(6, 0);   if (a_avoid_loading) this.currentPage.handleCommand(6, 0);  this.loadPageInfo(); }
}
