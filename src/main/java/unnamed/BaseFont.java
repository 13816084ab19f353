package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Bitmap font drawn from one glyph sheet. A subclass loads the sheet and fills five parallel
 * tables of 226 entries, one per glyph of charset: where the glyph sits in the sheet
 * (charIndex = x, charOffset = y), its size (advances = width, glyphHeights = height) and how
 * far below the top of the line it is drawn (charWidth). Each glyph advances by its width plus
 * one pixel of spacing; characters missing from charset use glyph 0, the space.
 */
public abstract class BaseFont extends Item2 {

	/**
	 * The 226 glyphs in sheet order: space, digits, punctuation, a-z, the Vietnamese lower-case
	 * vowels with their marks, d/D with stroke, A-Z, the upper-case vowels, more punctuation.
	 */
	public static final String charset = " 0123456789.,:!?()+-\"/&$%abcdefghijklmnopqrstuvwxyz"
			+ "\u00e1\u00e0\u1ea3\u00e3\u1ea1\u0103\u1eaf\u1eb1\u1eb3\u1eb5\u1eb7\u00e2\u1ea5\u1ea7\u1ea9\u1eab\u1ead"
			+ "\u00e9\u00e8\u1ebb\u1ebd\u1eb9\u00ea\u1ebf\u1ec1\u1ec3\u1ec5\u1ec7"
			+ "\u00ed\u00ec\u1ec9\u0129\u1ecb"
			+ "\u00f3\u00f2\u1ecf\u00f5\u1ecd\u00f4\u1ed1\u1ed3\u1ed5\u1ed7\u1ed9\u01a1\u1edb\u1edd\u1edf\u1ee1\u1ee3"
			+ "\u00fa\u00f9\u1ee7\u0169\u1ee5\u01b0\u1ee9\u1eeb\u1eed\u1eef\u1ef1"
			+ "\u00fd\u1ef3\u1ef7\u1ef9\u1ef5"
			+ "\u0111\u0110ABCDEFGHIJKLMNOPQRSTUVWXYZ"
			+ "\u00c1\u00c0\u1ea2\u00c3\u1ea0\u0102\u1eae\u1eb0\u1eb2\u1eb4\u1eb6\u00c2\u1ea4\u1ea6\u1ea8\u1eaa\u1eac"
			+ "\u00c9\u00c8\u1eba\u1ebc\u1eb8\u00ca\u1ebe\u1ec0\u1ec2\u1ec4\u1ec6"
			+ "\u00cd\u00cc\u1ec8\u0128\u1eca"
			+ "\u00d3\u00d2\u1ece\u00d5\u1ecc\u00d4\u1ed0\u1ed2\u1ed4\u1ed6\u1ed8\u01a0\u1eda\u1edc\u1ede\u1ee0\u1ee2"
			+ "\u00da\u00d9\u1ee6\u0168\u1ee4\u01af\u1ee8\u1eea\u1eec\u1eee\u1ef0"
			+ "\u00dd\u1ef2\u1ef6\u1ef8\u1ef4"
			+ "\\*@<=>;_#'`^~[]";

	protected Image font;
	protected int[] charIndex;
	protected int[] charOffset;
	public int[] advances;
	protected int[] glyphHeights;
	protected int[] charWidth;
	protected int lineHeight;
	protected int baseline;
	private int style;

	/** Glyph number of c, or 0 when the sheet has no such glyph. */
	private static int glyphOf(char c) {
		int glyph = charset.indexOf(c);
		return glyph < 0 ? 0 : glyph;
	}

	public int getCount() {
		return lineHeight;
	}

	public int getHeight() {
		return baseline;
	}

	public int charWidth(char c) {
		return advances[glyphOf(c)] + 1;
	}

	public int measure(String s) {
		int width = 0;
		for (int i = 0; i < s.length(); i++) {
			width += advances[glyphOf(s.charAt(i))] + 1;
		}
		return width;
	}

	/**
	 * Draws s with y as the top of the line, left, centred or right of x for align 0, 1 or 2.
	 * Bold draws every glyph a second time one pixel to the right; underlined adds a line in the
	 * current colour just below the baseline.
	 */
	public void drawText(Graphics graphics, String s, int x, int y, int align) {
		if (align == 1) {
			x -= measure(s) / 2;
		} else if (align == 2) {
			x -= measure(s);
		}
		int startX = x;
		for (int i = 0; i < s.length(); i++) {
			int glyph = glyphOf(s.charAt(i));
			if (font != null) {
				graphics.drawRegion(font, charIndex[glyph], charOffset[glyph], advances[glyph], glyphHeights[glyph],
						Sprite.TRANS_NONE, x, y + charWidth[glyph], Graphics.TOP | Graphics.LEFT);
				if ((style & 1) != 0) {
					graphics.drawRegion(font, charIndex[glyph], charOffset[glyph], advances[glyph], glyphHeights[glyph],
							Sprite.TRANS_NONE, x + 1, y + charWidth[glyph], Graphics.TOP | Graphics.LEFT);
				}
			}
			x += advances[glyph] + 1;
		}
		if ((style & 4) != 0) {
			graphics.setColor(index);
			graphics.drawLine(startX, y + baseline + 1, x - 2, y + baseline + 1);
		}
	}

	/** Like the system font, this only ever adds bold; update takes it away again. */
	public void setSelected(boolean flag) {
		style |= 1;
	}

	/** Replaces the style bits: 1 bold, 4 underlined. */
	public void setState(int state) {
		style = state;
	}

	public void update() {
		style = 0;
	}
}
