/*
 * Holds one chat message as wrapped text lines that the chat window paints. The constructor first
 * strips an ESC…'#' style block with stripMarkup, which also picks the icon anchor. It then wraps
 * the remaining text with TextLayout.wrapText and adds up the line heights, letting inline icon
 * codes grow a line. paintText draws the background or focus gradient, the lines, the optional
 * style icon and a flash marker. setFocused starts the flash timer, and tick runs it out.
 * lineSpacing is static, so the most recently built item sets it for every item.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public final class ChatTextItem extends Widget {
	public String[] lines;
	/** When the message was sent, as the server stamped it. */
	public long sentTime;
	private int colorIndex = 0;
	private Item2 font;
	private int backColor;
	public int lineCount;
	public ChatMessage highlight;
	public int lineOffset;
	private int flashTimer;
	private Widget owner;
	private CacheEntry style;
	private int anchor;
	private int textX;
	private static int lineSpacing;
	private Attachment[] links;

	static {
		CalraRel.classLoaded("jt");
	}

	public ChatTextItem(String text, int ignored, int backColor, Item2 font, int width, Widget owner, int lineOffset) {
		this.font = TextLayout.renderer;
		this.backColor = -1;
		this.lineCount = 0;
		this.highlight = null;
		this.lineOffset = 0;
		this.flashTimer = 0;
		this.owner = null;
		this.style = null;
		this.anchor = -17;
		// Must run before the layout below, because it sets style and anchor, which the icon
		// placement reads.
		text = this.stripMarkup(text);
		this.lineOffset = lineOffset;
		this.owner = owner;
		this.font = font;
		this.lines = TextLayout.wrapText(text, width, font);
		if (this.style != null) {
			this.textX = this.x + font.measure(this.lines[this.lines.length - 1]) + 2;
			if (this.textX + 16 >= this.x + width) {
				this.textX = this.x + width - 17;
			}
		}

		this.lineCount = this.lines.length;
		// Static, so it is overwritten by each new item and used when painting every item.
		lineSpacing = font.getCount() + 2;
		this.height = 0;

		for (int line = 0; line < this.lines.length; ++line) {
			int totalHeight = this.height;
			String lineText = this.lines[line];
			int lineHeight = lineSpacing;
			int length = lineText.length();

			// An icon code must fit wholly inside the line. For "|012" the digits give index 12,
			// pos skips past the code, and the line grows to that icon's height if it is taller
			// than lineSpacing.
			for (int pos = 0; pos < length; ++pos) {
				// "|0" followed by two digits marks an inline icon
				if (pos < length - 1 && lineText.charAt(pos) == '|' && pos < length - 3 && lineText.charAt(pos) == '|'
						&& lineText.charAt(pos + 1) == '0' && lineText.charAt(pos + 2) >= '0' && lineText.charAt(pos + 2) <= '9'
						&& lineText.charAt(pos + 3) >= '0' && lineText.charAt(pos + 3) <= '9') {
					String code = String
							.valueOf(String.valueOf((new StringBuffer(String.valueOf(""))).append(lineText.charAt(pos + 2)))
									+ lineText.charAt(pos + 3));
					int iconIndex = Integer.parseInt(code);
					pos += 3;
					if (lineHeight < SmileyIcons.emojiHeight[iconIndex]) {
						lineHeight = SmileyIcons.emojiHeight[iconIndex];
					}
				}
			}

			// The item's height is the sum of the per-line heights, each at least lineSpacing.
			this.height = totalHeight + lineHeight;
		}

		this.colorIndex = 0;
		this.width = width;
		this.backColor = backColor;
		this.focusable = false;
	}

	// Removes an ESC ... '#' style block (and a '#' right before it) and keeps its style.
	private String stripMarkup(String markup) {
		// Null or empty input is returned unchanged and leaves style as it was.
		if (markup != null && markup.length() != 0) {
			try {
				this.style = null;
				int start;
				int end;
				// 27 is ESC and 35 is '#'. A block needs at least one character between ESC and
				// the following '#'; with no such '#', or one directly after ESC, the text is
				// returned as is.
				if ((start = markup.indexOf(27)) < 0) {
					return markup;
				} else {
					if ((end = markup.indexOf(35, start)) <= start + 1) {
						return markup;
					}

					String code = markup.substring(start + 1, end);
					if (code.length() > 0) {
						this.style = new CacheEntry();
						this.style.setName(code);
						// Media types 1, 2 and 3 map to anchors -14, -15 and -16; anything else
						// keeps -17.
						if (this.style.getMediaType() == 1) {
							this.anchor = -14;
						} else if (this.style.getMediaType() == 2) {
							this.anchor = -15;
						} else if (this.style.getMediaType() == 3) {
							this.anchor = -16;
						} else {
							this.anchor = -17;
						}
					} else {
						this.style = null;
					}

					// A '#' just before ESC is removed too: "ab#" + ESC + "X#cd" becomes "abcd".
					if (start > 0 && markup.charAt(start - 1) == 35) {
						if (start > 1) {
							if (end < markup.length() - 1) {
								return String.valueOf(String.valueOf((new StringBuffer(String.valueOf(markup.substring(0, start - 1))))
										.append(markup.substring(end + 1))));
							}

							return markup.substring(0, start - 1);
						}

						if (end < markup.length() - 1) {
							return markup.substring(end + 1);
						}

						// If nothing is left after removing the block, the shared empty-message
						// text is used.
						return Strings.getInstance().emptyMessageText;
					}

					if (start > 0) {
						if (end < markup.length() - 1) {
							return String.valueOf(String.valueOf((new StringBuffer(String.valueOf(markup.substring(0, start))))
									.append(markup.substring(end + 1))));
						}

						return markup.substring(0, start);
					}

					if (end < markup.length() - 1) {
						return markup.substring(end + 1);
					}

					return Strings.getInstance().emptyMessageText;
				}
			} catch (Throwable e) {
				return markup;
			}
		} else {
			return markup;
		}
	}

	public final void paintText(Graphics g, int yOffset) {
		// The highlighted look applies only when both this item and its owner widget have focus.
		if (((this.isFocused()) && (this.owner.isFocused()))) {
			MainCanvas.drawHorizontalGradient(g, this.x, this.y + yOffset, this.width,
					this.height, 55,40);
		} else {
			if ((this.backColor) != (-1)) {
				g.setColor(this.backColor);
				g.fillRect(this.x, this.y + yOffset, this.width, this.height);
			}
		}

		Item2 mineFont = this.font;
		if(((this.isFocused()) && (this.owner.isFocused()))){
			mineFont = TextLayout.fallbackRenderer;
			mineFont.setIndex(16777215);
		} else {
			mineFont.setIndex(this.colorIndex);
		}
		if (this.style != null) {
			SmileyIcons.drawIcon(g, this.anchor, this.textX, this.y + this.height + yOffset, 36);
		}

		int offset = 0;
		mineFont.update();

		for (int line = 0; line < this.lines.length; ++line) {
			int lineHeight;
			// Each line advances by the height that drawFormattedText reports, but never less than
			// lineSpacing, which matches the height summed in the constructor.
			if ((lineHeight = TextLayout.drawFormattedText(mineFont, g, this.lines[line], this.x, this.y + offset + yOffset, 0)) < lineSpacing) {
				lineHeight = lineSpacing;
			}
			offset += lineHeight;
		}
		// The marker shows only while the flash timer runs, which is from the moment focus is
		// gained until tick resets it.
		if ((((this.isFocused()) && (this.owner.isFocused()) && this.highlight != null) && (this.flashTimer > 0))) {
			SmileyIcons.drawIcon(g, -12, this.x + this.width / 2, this.y + this.height + yOffset - 2, 33);
		}
	}

	public final String getName() {
		return "chatText";
	}

	public final void tick() {
		// The timer counts only after setFocused sets it to 1. On reaching 200 it stops, and the
		// chat window is invalidated so the marker disappears.
		if (this.flashTimer > 0) {
			++this.flashTimer;
		}
		if (this.flashTimer == 200) {
			this.flashTimer = 0;
			MainCanvas.chatWindowScreen.invalidate();
		}
	}

	public final void setText(long time) {
		sentTime = time;
	}

	public final void setFocused(boolean focused) {
		super.setFocused(focused);
		if (focused) {
			this.flashTimer = 1;
		}
	}

	public final void paint(Graphics g) {
	}

	public final void handleKey(int keyCode) {
	}

	public final void pointerPressed(int x, int y) {
	}

	public final void onPointerDragged(int x, int y) {
	}

	public final CacheEntry getStyleInfo() {
		return this.style;
	}

	public final Attachment[] getLinks() {
		return this.links;
	}

	public final void setLinks(Attachment[] links) {
		this.links = links;
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("jt");
	}

	public static void staticSuperCleaningRoutine() {
		lineSpacing = 0;
	}
}
