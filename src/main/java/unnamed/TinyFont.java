package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The small renderer of layout mode 1, which has no small bitmap sheet: the plain small system
 * font, drawn in the colour set with setIndex.
 */
public final class TinyFont extends Item2 {
	private final TextFont font = new TextFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public final int getCount() {
		return font.getCount();
	}

	public final int measure(String s) {
		return font.measure(s);
	}

	public final void drawText(Graphics graphics, String s, int x, int y, int align) {
		font.setIndex(index);
		font.drawText(graphics, s, x, y, align);
	}

	public final int charWidth(char c) {
		return font.charWidth(c);
	}

	public final int getHeight() {
		return font.getHeight();
	}

	public final void setSelected(boolean flag) {
		font.setSelected(flag);
	}

	public final void setState(int state) {
		font.setState(state);
	}

	public final void update() {
		font.update();
	}
}
