package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Static painter of icons and smileys. Its sheet "smileyicons" holds square frames, ten per
 * row: the 28 smileys first, then the special icons, so icon id -1 is frame 28, -2 frame 29 and
 * so on. Icon ids from 0 up are frames of the canvas's large icon strip. Text carries a smiley
 * as "|0" and its two-digit number, which TextLayout.drawFormattedText expands.
 */
public final class SmileyIcons {
	public static final String[] smileyTexts = {":)", ":(", ";)", ":D", ";;)", ">:D<", ":-/", ":x", ":\">", ":P",
			":-*", "=((", ":-O", "X(", ":>", "B-)", ":-S", "#:-S", ">:)", ":((", ":))", ":|", "/:)", "=))", "O:-)",
			":-B", "=;", ":-c"};
	public static int[] emojiWidth = new int[28];
	public static int[] emojiHeight = new int[28];
	public static int[] emojiBaseline = new int[28];
	public static int[] emojiAdjust = new int[28];
	private static Image sheet;
	private static int frameSize;

	/** Loads the sheet; every smiley takes one whole frame, drawn from the top of its line. */
	public static void load() {
		sheet = MainCanvas.loadImage("smileyicons");
		frameSize = sheet.getWidth() / 10;
		for (int i = 0; i < emojiWidth.length; i++) {
			emojiWidth[i] = frameSize;
			emojiHeight[i] = frameSize;
			emojiBaseline[i] = 0;
			emojiAdjust[i] = 0;
		}
	}

	private static void drawFrame(Graphics g, Image image, int size, int frame, int x, int y, int anchor) {
		if (image == null || size <= 0) {
			return;
		}
		int perRow = image.getWidth() / size;
		// codes past the end of the image name no icon
		if (frame < 0 || frame / perRow >= image.getHeight() / size) {
			return;
		}
		g.drawRegion(image, frame % perRow * size, frame / perRow * size, size, size, Sprite.TRANS_NONE, x, y, anchor);
	}

	/** Draws large icon id, or special icon -id - 1 of the sheet when id is negative. */
	public static void drawIcon(Graphics g, int id, int x, int y, int anchor) {
		if (id < 0) {
			drawFrame(g, sheet, frameSize, emojiWidth.length - 1 - id, x, y, anchor);
		} else {
			drawFrame(g, MainCanvas.largeIcons, MainCanvas.largeIconSize, id, x, y, anchor);
		}
	}

	/** Draws frame id of the sheet at its own (small) size. */
	public static void drawSmallIcon(Graphics g, int id, int x, int y, int anchor) {
		drawFrame(g, sheet, frameSize, id, x, y, anchor);
	}

	/** Draws smiley index lowered by its baseline offset and returns its width. */
	public static int drawEmoji(Graphics g, int index, int x, int y, int anchor) {
		drawFrame(g, sheet, frameSize, index, x, y + emojiBaseline[index], anchor);
		return emojiWidth[index];
	}

	/** Draws a row's icon code as drawIcon does; -99 marks a row without that icon. */
	public static void drawSmileys(Graphics g, int code, int x, int y, int anchor) {
		if (code != -99) {
			drawIcon(g, code, x, y, anchor);
		}
	}

	/** Height of an icon as drawIcon draws it: a sheet frame for negative codes, else a large icon. */
	public static int encodeSmileys(int code) {
		return code < 0 ? frameSize : MainCanvas.largeIconSize;
	}

	/** Replaces every smiley text, longest match first, with "|0" and its two-digit number. */
	public static String encodeSmileys(String text) {
		StringBuffer out = new StringBuffer();
		int i = 0;
		while (i < text.length()) {
			int found = -1;
			for (int k = 0; k < smileyTexts.length; k++) {
				if (text.startsWith(smileyTexts[k], i)
						&& (found < 0 || smileyTexts[k].length() > smileyTexts[found].length())) {
					found = k;
				}
			}
			if (found < 0) {
				out.append(text.charAt(i));
				i++;
			} else {
				out.append("|0").append(found / 10).append(found % 10);
				i += smileyTexts[found].length();
			}
		}
		return out.toString();
	}

	public static void staticSuperCleaningRoutine() {
		sheet = null;
		frameSize = 0;
	}
}
