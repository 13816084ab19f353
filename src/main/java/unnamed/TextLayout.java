/*
 * Picks text renderers for the screen class, derives layout sizes from their line heights, then
 * wraps, draws and compares text for the rest of the UI. ensureInstance must run before renderer,
 * fallbackRenderer or measureRenderer are read, since only the private constructor sets them.
 * wrapText turns a string into lines that fit a width; drawWrappedText draws those lines top-down
 * and reuses the last wrap through a one-entry static cache. drawFormattedText draws one line
 * character by character and expands "|0NN" smiley codes. All state is static, so the cache and
 * renderers are shared by every caller.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public final class TextLayout {

    private static TextLayout instance = null;
    /**
     * The three renderers stay null until ensureInstance first builds the instance, and are
     * replaced only when the instance is rebuilt.
     */
    public static Item2 renderer = null;
    public static Item2 fallbackRenderer = null;
    public static Item2 measureRenderer = null;
    /**
     * 0, 1 or 2 as chosen by the constructor.
     */
    public static int mode = 0;
    /**
     * Cache key and value for drawWrappedText. The initial -1 matches no text length, so the first
     * call always wraps.
     */
    private static int cachedLength = -1;
    private static String[] cachedLines = null;
    private static String cachedText = null;
    private static int cachedWidth = -1;
    private static Item2 cachedFont = null;
    /**
     * Characters at indexes 1 to 4 of the cached text (index 0 is never checked). With the tail
     * characters they give a cheap mismatch test before the full String.equals.
     */
    private static char cachedHeadChar1 = ')';
    private static char cachedHeadChar2 = ')';
    private static char cachedHeadChar3 = ')';
    private static char cachedHeadChar4 = ')';
    /**
     * The last four characters of the cached text; cachedTailChar1 is the final one.
     */
    private static char cachedTailChar1 = '(';
    private static char cachedTailChar2 = '(';
    private static char cachedTailChar3 = '(';
    private static char cachedTailChar4 = '(';

    /**
     * Mode 2 with the device font setting, mode 1 on the smallest screen class, else mode 0; each mode
     * picks its own three renderers.
     */
    private TextLayout() {
        if (MainCanvas.screenMode == 2) {
            mode = 2;
        } else if (MainCanvas.screenSizeMode == 0) {
            mode = 1;
        } else {
            mode = 0;
        }
        if (mode == 1) {
            renderer = new GlyphTable();
            fallbackRenderer = new RenderTables();
            measureRenderer = new TinyFont();
        } else if (mode == 0) {
            renderer = new MediumFont();
            fallbackRenderer = new FontTables();
            measureRenderer = new SmallFont();
        } else {
            renderer = new TextFont(0, 0, 8);
            fallbackRenderer = new TextFont(0, 0, 8);
            measureRenderer = new TextFont(0, 1, 0);
            new TextFont(0, 0, 8);
        }
        // getCount acts as the line height, as in drawWrappedText, where each line moves y down by
        // it; a count of 12 gives a 22-pixel title bar.
        MainCanvas.titlebarHeight = fallbackRenderer.getCount() + 10;
        renderer.getCount(); // discarded
        OptionList.ARROW_INSET = renderer.getCount() + 4;
        ChessGameCanvas.chatCountA = fallbackRenderer.getCount() + 4;
        ChatContent.instanceCount = renderer.getCount() + 2;
        // Needs the renderers built above and the strings loaded; the invite text's measured width
        // plus 10 pixels.
        ChessGameCanvas.chatCountB = 10 + measureRenderer.measure(Strings.getInstance().inviteText);
    }

    /**
     * Builds the instance only once, so later changes to the screen mode take effect only after a
     * reset routine sets instance back to null.
     */
    public static void ensureInstance() {
        if (instance == null) {
            instance = new TextLayout();
        }
    }

    /**
     * Works in two passes. The first pass cuts the text into tokens, each a word plus one trailing
     * space, or plus '\r' when a line break follows it. The second pass packs tokens greedily into
     * lines. Returned lines keep those trailing spaces and '\r'. For example, "ab cd" gives the
     * tokens "ab " and "cd ", and a wide enough width packs them into one line.
     */
    public static String[] wrapText(String text, int width, Item2 font) {
        int lastIndex;
        String[] words;
        String line;
        int lineWidth;
        EntryVector wrappedLines = new EntryVector(10);
        int idx = 0;
        lastIndex = -1;
        String word = "";
        while (idx < text.length()) {
            if (lastIndex == idx) {
                idx++;
            }
            // Runs of spaces between words are skipped here, so a gap of several spaces turns into
            // the single space added to the token.
            for (; idx < text.length() && text.charAt(idx) == ' '; idx++) {
                lastIndex = idx;
            }
            // Leading spaces are kept only at the very start of the text, as an indent token, and
            // only if they fit the width; for example, "  hi" gives "  " then "hi ".
            if (idx > 0 && wrappedLines.size() == 0 && idx * font.charWidth(' ') < width) {
                String indent = "";
                for (int i = 0; i < idx; i++) {
                    indent = new StringBuffer(String.valueOf(indent)).append(' ').toString();
                }
                wrappedLines.add(indent);
            }
            for (; idx < text.length() && text.charAt(idx) != ' ' && text.charAt(idx) != '\r'; idx++) {
                word = new StringBuffer(String.valueOf(word)).append(text.charAt(idx)).toString();
                lastIndex = idx;
            }
            if (word != null && word.length() > 0) {
                String token;
                // The '\r' is consumed here and kept on the token, which marks the point where the
                // second pass must break the line.
                if (idx < text.length() && text.charAt(idx) == '\r') {
                    token = new StringBuffer(String.valueOf(word)).append('\r').toString();
                    lastIndex = idx;
                    idx++;
                } else {
                    token = new StringBuffer(String.valueOf(word)).append(" ").toString();
                }
                int tokenWidth = font.measure(token);
                if (tokenWidth >= width) {
                    // split a token wider than the line into pieces that fit
                    int i = 0;
                    String partial = "";
                    int w = 0;
                    // Each piece stays strictly narrower than width. With width 20 and 6-pixel
                    // characters, "abcdefg " becomes "abc", "def" and "g ".
                    while (i < token.length()) {
                        if (w + font.charWidth(token.charAt(i)) < width) {
                            w += font.charWidth(token.charAt(i));
                            partial = new StringBuffer(String.valueOf(partial)).append(token.charAt(i)).toString();
                            if (++i < token.length() || partial == null || partial.length() <= 0) {
                                continue;
                            }
                            wrappedLines.add(partial);
                            break;
                        }
                        wrappedLines.add(partial);
                        w = 0;
                        partial = "";
                    }
                } else {
                    wrappedLines.add(token);
                }
            } else if (idx < text.length() && text.charAt(idx) == '\r') {
                lastIndex = idx;
                idx++;
            }
            word = "";
        }

        words = new String[wrappedLines.size()];
        for (int i = 0; i < words.length; i++) {
            words[i] = (String) wrappedLines.get(i);
        }

        // A token fits if the line width plus the token width, minus one space width, stays below
        // width, so the trailing space is not counted. On an empty line a token either fits or is
        // wider than width and goes on a line alone; the retry through i-- therefore always ends.
        // For the pieces above, this gives the lines "abc", "def" and "g ".
        EntryVector layoutResults = new EntryVector(10);
        line = "";
        lineWidth = 0;
        for (int i = 0; i < words.length; i++) {
            int wordW = font.measure(words[i]);
            if (lineWidth + wordW - font.charWidth(' ') < width) {
                lineWidth += wordW;
                line = new StringBuffer(String.valueOf(line)).append(words[i]).toString();
                if (words[i].length() > 0 && words[i].charAt(words[i].length() - 1) == '\r') {
                    layoutResults.add(line);
                    line = "";
                    lineWidth = 0;
                }
            } else {
                if (wordW - font.charWidth(' ') >= width) {
                    layoutResults.add(words[i]);
                } else {
                    layoutResults.add(line);
                    i--;
                }
                line = "";
                lineWidth = 0;
            }
        }
        // Flushes the last line when the text does not end with '\r'.
        if (line != null && line.length() > 0) {
            layoutResults.add(line);
        }
        String[] finalLines = new String[layoutResults.size()];
        for (int i = 0; i < finalLines.length; i++) {
            finalLines[i] = (String) layoutResults.get(i);
        }
        return finalLines;
    }

    public static boolean drawWrappedText(Graphics g, Item2 font, String text, int x, int y,
                                          int width, int height, int lineHeight) {
        String wrappedLines[];
        // reuse the last wrap when the text, width and font match
        if (text.length() == cachedLength && text.length() > 8 && cachedHeadChar1 == text.charAt(1) && cachedHeadChar2 == text.charAt(2) && cachedHeadChar3 == text.charAt(3) && cachedHeadChar4 == text.charAt(4) && cachedTailChar1 == text.charAt(text.length() - 1) && cachedTailChar2 == text.charAt(text.length() - 2) && cachedTailChar3 == text.charAt(text.length() - 3) && cachedTailChar4 == text.charAt(text.length() - 4)
                && text.equals(cachedText) && width == cachedWidth && font == cachedFont) {
            wrappedLines = cachedLines;
        } else {
            wrappedLines = wrapText(text, width, font);
            // Texts longer than 4 characters are stored, because charAt(4) needs at least 5, but
            // reuse also needs more than 8, so texts of 5 to 8 characters are wrapped again on
            // every call.
            if (text.length() > 4) {
                cachedLength = text.length();
                cachedLines = wrappedLines;
                cachedText = text;
                cachedWidth = width;
                cachedFont = font;
                cachedHeadChar1 = text.charAt(1);
                cachedHeadChar2 = text.charAt(2);
                cachedHeadChar3 = text.charAt(3);
                cachedHeadChar4 = text.charAt(4);
                cachedTailChar4 = text.charAt(text.length() - 4);
                cachedTailChar3 = text.charAt(text.length() - 3);
                cachedTailChar2 = text.charAt(text.length() - 2);
                cachedTailChar1 = text.charAt(text.length() - 1);
            }
        }
        // The result turns true once a line starts within two line heights of the bottom, and
        // drawing stops before a line whose full height would pass y + height. With y 0, height 30
        // and a count of 12, lines at 0 and 12 are drawn, the one at 12 sets the result, and the
        // one at 24 stops the loop.
        boolean overflow = false;
        int currentY = y;
        for (int i = 0; i < wrappedLines.length; i++) {
            if (currentY + font.getCount() * 2 > y + height) {
                overflow = true;
            }
            if (currentY + font.getCount() > y + height) {
                break;
            }
            // Each line is drawn at the midpoint x + width / 2 with anchor 1, and the next one
            // starts a full line height lower.
            font.drawText(g, wrappedLines[i], x + width / 2, currentY, 1);
            currentY += font.getCount();
        }

        return overflow;
    }

    /**
     * Strips only ' ' characters from both ends, so " ab  " gives "ab", and an all-space value
     * gives "".
     */
    public static String trimSpaces(String value) {
        if (value == null) {
            return "";
        }
        int left;
        for (left = 0; left < value.length() && value.charAt(left) == ' '; left++) {
            ;
        }
        value = value.substring(left, value.length());
        int right = value.length() - 1;
        // Stops at index 0, which after the left strip is never a space unless the value is empty;
        // then right is -1 and the result is "".
        for (; right > 0 && value.charAt(right) == ' '; right--) {
            ;
        }
        value = value.substring(0, right + 1);
        return value;
    }

    /**
     * Compares the two strings character by character after lowercasing both. It returns at the
     * first character that differs, so "Abd" beats "abc".
     */
    public static boolean isGreaterIgnoreCase(String a, String b) {
        a = a.toLowerCase();
        b = b.toLowerCase();
        for (int i = 0; i < a.length() && i < b.length(); i++) {
            if (a.charAt(i) > b.charAt(i)) {
                return true;
            }
            if (a.charAt(i) < b.charAt(i)) {
                return false;
            }
        }

        // When one string is a prefix of the other, the longer or equal one counts as greater:
        // "abc" vs "ab" and "ab" vs "AB" give true, while "ab" vs "abc" gives false.
        if (a.length() >= b.length()) {
            return true;
        }
        return false;
    }

    /**
     * Draws from x rightward and returns the height of the tallest smiley drawn, or 0 if none is
     * drawn. For example, "hi|012" draws h, i, then smiley 12.
     */
    public static int drawFormattedText(Item2 font, Graphics g, String text, int x, int y, int anchor) {
        int maxHeight = 0;
        int textLen = text.length();
        font.measure(text);
        int drawX = x;
        int i = 0;
        String s;

        do {
            if (i >= textLen) {
                break;
            }

            int emojiWidth;

            // A '|' in the last position is drawn as an ordinary character.
            if (i >= textLen - 1 || text.charAt(i) != '|') {
                if (font instanceof BaseFont) {
                    BaseFont baseFont = (BaseFont) font;
                    // For a BaseFont, the advance comes from its advance table plus 1 pixel, and a
                    // character missing from the charset uses entry 0's advance; any other font
                    // advances by the measured width of the single character.
                    int widthIndex = BaseFont.charset.indexOf(text.charAt(i));
                    if (widthIndex < 0) {
                        widthIndex = 0;
                    }
                    baseFont.drawText(g, (new StringBuffer()).append(text.charAt(i)).toString(), drawX, y, 0);
                    drawX += baseFont.advances[widthIndex] + 1;
                } else {
                    font.drawText(g, (new StringBuffer()).append(text.charAt(i)).toString(), drawX, y, 0);
                    drawX += font.measure((new StringBuffer()).append(text.charAt(i)).toString());
                }
                i++;
                continue;
            }
            // "|0NN" draws smiley number NN
            if (i < textLen - 3 && text.charAt(i) == '|' && text.charAt(i + 1) == '0' && text.charAt(i + 2) >= '0' && text.charAt(i + 2) <= '9' && text.charAt(i + 3) >= '0' && text.charAt(i + 3) <= '9') {
                int emojiIndex = Integer.parseInt(s = (new StringBuffer(String.valueOf(""))).append(text.charAt(i + 2)).append(text.charAt(i + 3)).toString());
                // The two digits give 0 to 99, so only the upper bound needs checking. A valid
                // code moves i past all four characters, and the smiley is drawn 2 pixels above y.
                if (emojiIndex >= 0 && emojiIndex < SmileyIcons.emojiHeight.length) {
                    emojiWidth = SmileyIcons.drawEmoji(g, emojiIndex, drawX, y - 2, 0);
                    drawX += emojiWidth;
                    i += 3;
                    if (maxHeight < SmileyIcons.emojiHeight[emojiIndex]) {
                        maxHeight = SmileyIcons.emojiHeight[emojiIndex];
                    }
                    i++;
                    continue;
                }
            }
            // A '|' that does not start a valid code is skipped without being drawn; the
            // characters after it are drawn as usual.
            i++;
        } while (true);

        return maxHeight;
    }

    static {
        CalraRel.classLoaded("hc");
    }

    /**
     * Puts the instance, mode, cache length, cached lines and sample characters back to their
     * declared starting values, so the next ensureInstance rebuilds and the cache cannot match.
     * The renderers and the cached text, width and font keep their values.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("hc");
        instance = null;
        mode = 0;
        cachedLength = -1;
        cachedLines = null;
        cachedHeadChar1 = ')';
        cachedHeadChar2 = ')';
        cachedHeadChar3 = ')';
        cachedHeadChar4 = ')';
        cachedTailChar1 = '(';
        cachedTailChar2 = '(';
        cachedTailChar3 = '(';
        cachedTailChar4 = '(';
    }

    /**
     * Also drops the renderers. The cache length of 0 can never match, because reuse needs more
     * than 8 characters.
     */
    public static void staticSuperCleaningRoutine() {
        instance = null;
        renderer = null;
        fallbackRenderer = null;
        measureRenderer = null;
        mode = 0;
        cachedLength = 0;
        cachedLines = null;
        cachedHeadChar1 = (char) 0;
        cachedHeadChar2 = (char) 0;
        cachedHeadChar3 = (char) 0;
        cachedHeadChar4 = (char) 0;
        cachedTailChar1 = (char) 0;
        cachedTailChar2 = (char) 0;
        cachedTailChar3 = (char) 0;
        cachedTailChar4 = (char) 0;
    }
}
