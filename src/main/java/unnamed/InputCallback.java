/*
 * Models one form control whose kind is a character code in type, and measures it, paints it and
 * serializes it for a query string. The seven-argument constructor fills the shared fields and
 * uses the action and key strings to pick a hint, icon and colour and to narrow maxWidth. The two
 * longer constructors delegate to it, then add the option arrays or an initial checked state.
 * getWidth and getHeight size the control by type, paint draws it inside a box of those sizes, and
 * buildQuery turns the value or the checked options into URL-encoded key=value pairs.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

public final class InputCallback {

	static {
		CalraRel.classLoaded("ad");
	}

	/**
	 * Delegates with spacing 0, so text becomes value and value becomes action, then allocates
	 * four parallel option arrays of optionCount slots each. A negative count throws when the
	 * arrays are allocated.
	 */
	public InputCallback(int type, String key, String text, String value,
			int maxLength, int maxWidth, boolean multiple, int optionCount) {
		this(type, key, text, value, maxLength, maxWidth, 0);

		this.multiple = multiple;
		this.optionCount = optionCount;
		optionLabels = new String[optionCount];
		optionValues = new String[optionCount];
		optionChecked = new boolean[optionCount];
		optionFlags = new boolean[optionCount];
	}

	/**
	 * Same delegation as above, then stores the checked state that 'c' and 'r' controls draw, plus
	 * a column count.
	 */
	public InputCallback(int type, String key, String text, String value,
			boolean defaultValue, int maxLength, int maxWidth, int columns) {
		this(type, key, text, value, maxLength, maxWidth, 0);

		checked = defaultValue;
		this.columns = columns;
	}

	/**
	 * Unchecks every option; a control built without option arrays is left unchanged.
	 */
	public final void clearSelection() {
		if (optionChecked != null)
			for (int i = 0; i < optionChecked.length; i++)
				optionChecked[i] = false;
	}

	public InputCallback(int type, String key, String defaultValue,
			String action, int maxLength, int maxWidth, int spacing) {
		// These defaults are set first so that the key branches below can override color.
		color = 0xcccccc;
		lineHeight = 13;

		this.type = type;
		this.key = key;
		value = defaultValue;
		this.action = action;
		this.maxLength = maxLength;
		this.maxWidth = maxWidth;
		this.spacing = spacing;

		if (action != null)
			if (action.equals("goto:///")) {
				icon = AppState.iconImages[16];
				hint = "www.";
			} else if (action.startsWith("search:///") && type == 'x') {
				// The number at the end of the action selects the case: -1 uses the default hint,
				// label and icon, -2 only highlights, and any other value indexes an element.
				int index = AppState.parseTrailingInt(action);

				if (index == -1) {
					hint = AppState.getVersionString(90);
					label = AppState.getVersionString(50);
					icon = AppState.icons[0];
				} else if (index == -2) {
					highlighted = true;

					// No icon is set yet, so getHeight is the small font height plus 8, and the
					// width shrinks by that plus one.
					this.maxWidth -= getHeight() + 1;
				} else {
					// Label and hint both come from field 1 of the element, and the icon bytes
					// come from field 2.
					label = hint = (String) AppState.getElement(index, 1);

					byte data[] = (byte[]) AppState.getElement(index, 2);

					if (data != null) {
						String key2 = "setsrh:///" + index;

						if (BrowserCanvas.activeInstance.currentPage.cache2 != null
								&& BrowserCanvas.activeInstance.currentPage.cache2.containsKey(key2))
							icon = (Image) BrowserCanvas.activeInstance.currentPage.cache2.get(key2);
						else {
							try {
								icon = Image.createImage(data, 0, data.length);
							} catch (Exception _ex) {
							}
							if (BrowserCanvas.activeInstance.currentPage.cache2 != null)
								BrowserCanvas.activeInstance.currentPage.cache2.put(key2, icon);
						}
					}

					// This runs after the icon is set, so getHeight already counts the icon's
					// height when it is taller than the font.
					this.maxWidth -= getHeight() + 1;
				}
			} else if (action.equals(AppState.charTag(101))
					&& key.equals("t") && AppState.data != null
					&& AppState.data.length > 0) {
				icon = Image.createImage(AppState.data, 0, AppState.data.length);
			}

		if (type == 'x' && this.key != null
				&& this.key.startsWith("setpath///")) {
			this.maxWidth -= AppState.stringWidth2(AppState.smallFont,
					AppState.getVersionString(623), false) + 10;
		} else if (type == 'x' && this.key != null
				&& this.key.startsWith("setcol:///")) {
			color = AppState.colorTable[AppState
					.parseTrailingInt(this.key)];
			highlighted = true;
			customColor = true;

			// The swatch width is the screen width minus the scrollbar, 5 px, and the bold width
			// of "XXXX".
			this.maxWidth = BrowserCanvas.getScreenWidth()
					- AppState.scrollbarWidth - 5
					- AppState.stringWidth2(AppState.boldFont, "XXXX", false);
		} else if (type == 'U') {
			hint = AppState.getVersionString(123);
		}
	}

	public final String getLabel() {
		// Falls back to a fixed string when no search label was set.
		return label == null ? AppState.getVersionString(0x2b) : label;
	}

	/**
	 * 'c' uses icons 25 and 26 and 'r' uses 27 and 28 (unchecked first, then checked); every other
	 * type gets null.
	 */
	private Image getStateIcon() {
		if (type == 'c') {
			if (!checked)
				return AppState.iconImages[25];
			else
				return AppState.iconImages[26];
		}
		if (type == 'r') {
			if (!checked)
				return AppState.iconImages[27];
			else
				return AppState.iconImages[28];
		} else
			return null;
	}

	/**
	 * Types 'h', 'i', '%', the text-entry types and 'c'/'r' return fixed rules. Any other type
	 * measures its text, adds 9 and is capped at maxWidth. width2 only matters for 'c'/'r', adding
	 * 1 px instead of 5.
	 */
	public final int getWidth(boolean width2) {
		if (type == 'h')
			return 0;
		if (type == 'i')
			return fixedWidth;
		if (type == '%')
			return getHeight();
		// A compact field gives up 6 px.
		if (type == 'x' || type == 'p' || type == 'a')
			return maxWidth - (compact ? 6 : 0);
		if (type == 'c' || type == 'r') {
			Image stateIcon = getStateIcon();
			if (stateIcon != null)
				return width2 ? stateIcon.getWidth() + 1 : stateIcon
						.getWidth() + 5;
			else
				return AppState.getFontLineHeight(AppState.smallFont, false);
		}

		int width;

		if (type == 'U') {
			width = AppState.stringWidth2(
					AppState.smallFont,
					(new StringBuffer()).append(
							AppState.getVersionString(124)).append(
							", XXX KB").toString(), false)
					+ getHeight();
		} else {
			// For 's', the single letter "x" is measured instead of the value.
			String lbl = type != 's' ? value : "x";

			width = AppState
					.stringWidth2(AppState.smallFont, lbl, false);
		}

		if (type == 's') {
			// Example: "x" 6 px wide, lineHeight 13 and height 21 give 6*13+21 = 99, then 108
			// after the padding below, capped at maxWidth.
			width = width * lineHeight + getHeight();
		}

		width += 9;
		return AppState.min(width, maxWidth);
	}

	/**
	 * Returns the small font line height plus 8. Types 'x' with an icon grow to the icon's height,
	 * and '%' grows to at least 12 first. With a 13 px font the result is 21.
	 */
	public final int getHeight() {
		if (type == 'h')
			return 0;
		if (type == 'i')
			return fixedHeight;
		if (type == 'c' || type == 'r') {
			Image stateIcon = getStateIcon();
			if (stateIcon != null)
				return stateIcon.getHeight() + 2;
			else
				return AppState.getFontLineHeight(AppState.smallFont, false);
		}
		short m = (short) AppState
				.getFontLineHeight(AppState.smallFont, false);

		if (type == 'x' && icon != null)
			m = (short) AppState.maxInt(icon.getHeight(), m);
		if (type == '%')
			m = (short) AppState.maxInt(12, m);
		return (short) (m + 8);
	}

	/**
	 * x and y are the control's top-left corner. Only 'c' uses availableHeight, to centre itself
	 * vertically. Drawing stays inside a box inset by 1 px from getWidth(false) by getHeight.
	 */
	public final void paint(Graphics g, int x, int y, int availableHeight) {
		if (type == 'h' || type == 'i')
			return;
		int itemWidth = getWidth(false) - 1;
		int itemHeight = getHeight() - 1;

		x++;
		y++;

		itemWidth -= 2;
		itemHeight -= 2;

		int fillColor = 0xf8f8f8;
		int textColor = 0x222222;
		int outlineColor = 0;

		if (type == 'b' || type == 'u' || type == 'e')
			fillColor = 0xffffff;
		if (type == 's' || type == '%' || type == 'U')
			outlineColor = 0x555555;

		if (type == 'c') {
			// Minus binds tighter than the shift, so this is (availableHeight - height) / 2; for
			// example 30 and 21 give 4. The value is kept in verticalOffset.
			verticalOffset = availableHeight - getHeight() >> 1;
			y += verticalOffset;

			Image stateIcon;
			if ((stateIcon = getStateIcon()) != null) {
				g.drawImage(stateIcon, x, y, 20);
			} else {
				// When no icon image exists, a framed box is drawn, and a checked box gets an X
				// inset by 2 px.
				AppState.drawFramedImage(g, fillColor, x, y, itemWidth,
						itemHeight, stateIcon);

				if (checked) {
					g.setColor(0x222222);
					x += 2;
					y += 2;
					itemWidth -= 4;
					itemHeight -= 4;

					g.drawLine(x, y, x + itemWidth, y + itemHeight);
					g.drawLine(x + itemWidth, y, x, y + itemHeight);
				}
			}
		} else if (type == 'r') {
			Image stateIcon;
			if ((stateIcon = getStateIcon()) != null) {
				g.drawImage(stateIcon, x, y, 20);
			} else {
				// Fallback radio: an 8 px circle placed (itemWidth - 8) / 2 in from both edges,
				// with a 6 px dot when checked.
				int offset = itemWidth - 8 >> 1;

				g.setColor(fillColor);
				g.fillArc(x + offset, y + offset, 8, 8, 0, 360);

				g.setColor(outlineColor);
				g.drawArc(x + offset, y + offset, 8, 8, 0, 360);

				if (checked) {
					g.setColor(0x222222);
					g.fillArc(x + offset + 1, y + offset + 1, 6, 6, 0, 360);
				}
			}
		} else {
			String text = this.value;

			// The hint shows in grey only while the value is null or empty; real text is drawn
			// black.
			if (hint != null)
				if (text == null || text.length() == 0) {
					text = hint;
					textColor = 0x888888;
				} else {
					textColor = 0;
				}

			if (type == 'p') {
				// One asterisk per character of value, so value must not be null for 'p'.
				StringBuffer sb = new StringBuffer();

				for (int j = 0; j < this.value.length(); j++)
					sb.append('*');

				text = sb.toString();
			}

			if (type == 'x' || type == 'p' || type == 'a' || type == 's'
					|| type == '%' || type == 'U') {
				// A custom colour fills a swatch with a black border. Other boxes are framed
				// around the icon, with a grey fill when highlighted.
				if (type != '%') {
					if (customColor) {
						AppState.fillRectWithLine(g, x + 2, y + 2,
								itemWidth - 2 - 1, itemHeight - 2 - 1, color);
						g.setColor(0);
						g.drawRect(x, y, itemWidth, itemHeight);
					} else {
						AppState.drawFramedImage(g,
								highlighted ? 0xcccccc : fillColor, x, y,
								itemWidth, itemHeight, icon);
					}
				}

				// Types 's', '%' and 'U' get a square button itemHeight wide at the right; the 's'
				// frame starts 1 px further right and is 1 px narrower.
				if (type == 's' || type == '%' || type == 'U') {
					if (type != 's') {
						AppState.drawFrame(g, x + itemWidth - itemHeight, y,
								itemHeight + 1, itemHeight);
					} else {
						AppState.drawFrame(g, x + itemWidth - itemHeight
								+ 1, y, itemHeight, itemHeight);
					}

					g.setColor(0);

					if (type == 'U') {
						if (this.value != null && payload != null) {
							int size;

							// a payload starting with 'f' carries its size between the 0x02 and 0x03 markers
							if (payload[0] == 102) {
								String s = new String(payload, 0, payload.length);
								size = AppState.parseIntOr(
										s.substring(s.indexOf(2) + 1, s.indexOf(3)), 0);
							} else {
								size = payload.length;
							}

							text = (new StringBuffer()).append(text)
									.append(", ")
									.append(AppState.formatByteSize((long) size))
									.toString();
						}

						// The button glyph is built from eighths and quarters of itemHeight. For
						// 16, these are 2 and 4, giving frameWidth 13, frameHeight 9 and innerSize
						// 5.
						int frameWidth = itemHeight + 1 - (itemHeight >> 3 << 1);
						int frameHeight = itemHeight + 1 - (itemHeight >> 2 << 1);
						int innerSize = itemHeight + 1
								- ((itemHeight >> 3) + (itemHeight >> 2) << 1);

						AppState.fillRectWithLine(g, x + itemWidth - itemHeight
								+ (itemHeight >> 3), y + (itemHeight >> 2),
								frameWidth, frameHeight, 0);

						AppState.fillRectWithLine(g, x + itemWidth - itemHeight
								+ (itemHeight >> 3) + (itemHeight >> 2),
								y + (itemHeight >> 3), innerSize,
								itemHeight >> 2, 0);

						g.setColor(-1);
						g.fillRoundRect(x + itemWidth - itemHeight
								+ (itemHeight >> 3) + (itemHeight >> 2),
								y + (itemHeight >> 2) + (itemHeight >> 3),
								innerSize, innerSize, innerSize, innerSize);
					} else {
						int startx = x + itemWidth - (itemHeight >> 1) - 3;
						int starty = y + (itemHeight >> 1) - 1;
						int mult = 6;

						for (; mult >= 0; mult -= 2) {
							g.drawLine(startx, starty, startx + mult, starty);
							startx++;
							starty++;
						}
					}

					// The text area then excludes the button.
					itemWidth -= itemHeight;
				}

				// A 3 px inner padding on every side for the text.
				x += 3;
				y += 3;
				itemWidth -= 6;
				itemHeight -= 6;
			}

			if (type == 'b' || type == 'u' || type == 'e') {
				AppState.drawFrame(g, x, y, itemWidth + 1, itemHeight);

				x += 3;
				y += 3;
				itemWidth -= 6;
				itemHeight -= 6;
			}

			g.setColor(textColor);

			// The clip is saved here, narrowed to the text area, and restored at the end so that
			// later painting is not clipped.
			int clipx = g.getClipX();
			int clipy = g.getClipY();
			int clipwidth = g.getClipWidth();
			int clipheight = g.getClipHeight();

			g.clipRect(x, y, itemWidth + 1, itemHeight + 1);

			// Key "hk1" shows a fixed string. Otherwise the first checked option with a label is
			// shown, or "..." once a second one is found. With no checked options the text stays
			// as it was.
			if (type == 's' && optionChecked != null && optionLabels != null) {
				boolean anySelected = false;

				if ("hk1".equals(key)) {
					text = AppState.getVersionString(16);
				} else {
					for (int j = 0; j < optionChecked.length; j++) {
						if (!optionChecked[j] || optionLabels[j] == null)
							continue;
						if (anySelected) {
							text = "...";
							break;
						}

						anySelected = true;
						text = optionLabels[j];
					}

				}
			}

			if (text != null && text.length() > 0) {
				// Truncation is computed on the first paint and reused until displayText is
				// cleared, so any change to value or options must also null it.
				if (displayText == null)
					displayText = AppState.truncateText(AppState.smallFont,
							text, itemWidth, false, null);

				// Anchor 20 is TOP|LEFT, and the text starts 3 px past the icon when there is one.
				AppState.drawText(
						g,
						AppState.smallFont,
						displayText,
						icon != null ? x + icon.getWidth() + 3 : x,
						y,
						20,
						fillColor, false, false);
			}

			g.setClip(clipx, clipy, clipwidth, clipheight);
		}
	}

	/**
	 * For 's', each checked option among the first filledCount becomes a key=value pair joined
	 * with '&'; for example key "c" with "a" and "b" checked gives "c=a&c=b". Other types give one
	 * pair, or "" when key or value is null or the type is 'o' or 'U'.
	 */
	public final String buildQuery() {
		if (type == 's') {
			StringBuffer sb = new StringBuffer();

			for (int j = 0; j < filledCount; j++) {
				String value = optionValues[j];

				if (optionChecked[j]) {
					if (sb.length() > 0)
						sb.append('&');
					sb.append(AppState.urlEncode(key, true, true))
							.append('=')
							.append(AppState.urlEncode(value, true, true));
				}
			}

			return sb.toString();
		}

		if (key == null || value == null || type == 'o' || type == 'U')
			return "";
		else
			return (new StringBuffer())
					.append(AppState.urlEncode(key, true, true))
					.append("=")
					.append(AppState.urlEncode(value, true, true))
					.toString();
	}

	/**
	 * After an option's label or value was changed in place: the shown text is worked out again
	 * and the field counts as changed.
	 */
	public final void rebuild() {
		displayText = null;
		modified = true;
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("ad");
	}

	public static void staticSuperCleaningRoutine() {
	}

	private String label;
	private String hint;
	private Image icon;
	public int columns;
	public boolean checked;
	public String value;
	/**
	 * Cached truncated text used by paint; null forces it to be computed again.
	 */
	public String displayText;
	public boolean locked;
	public boolean highlighted;
	public int type;
	public String key;
	public String action;
	public byte[] payload;
	public boolean multiple;
	int optionCount;
	/**
	 * Number of option slots actually filled, at most optionCount; buildQuery reads only this
	 * many.
	 */
	public int filledCount;
	public int selectedIndex = -1;
	public String optionLabels[];
	public boolean optionChecked[];
	public String optionValues[];
	public boolean optionFlags[];
	private int color;
	public int gap;
	public int fixedWidth;
	/**
	 * Upper bound for getWidth, narrowed in the constructor for icons, buttons and labels.
	 */
	private int maxWidth;
	public int fixedHeight;
	public boolean customColor;
	public int spacing;
	public int lineHeight;
	public int maxLength;
	public int cursor;
	/**
	 * Written by paint for 'c' controls: how far the box was shifted down.
	 */
	public int verticalOffset;
	public boolean compact;
	public boolean modified;
}
