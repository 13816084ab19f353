/*
 * Lets the user edit text longer than the device text box can show. The whole text is kept in a
 * buffer and the box displays one page of it at a time, where page n starts (n-1) times the page
 * length into the buffer. Before any page change, read or insert, the visible page is written back
 * into the buffer so edits are kept, and then the new slice is shown. A selection marks a start
 * and an end caret position against the whole text and copies that span to a shared last entry,
 * and optionally to a shared history list, which insertion can paste back. A transliteration pass
 * swaps single letters for table strings and back.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.TextBox;

import calrarel.CalraRel;

public final class PagedTextBox extends TextBox {
	/**
	 * Whole text; the box itself only ever holds one page-length slice of it.
	 */
	private StringBuffer fullText;

	private int maxChars;

	/**
	 * Recomputed by countPages from the buffer length, so an empty buffer still counts as one
	 * page.
	 */
	private int pageCount = 1;

	private int pageLength;

	private int currentPage = 1;

	private int selStart;

	private int selEnd;

	/**
	 * Selection state and the two length markers are static, so every box instance shares them.
	 */
	private static boolean selecting = false;

	/**
	 * Buffer length after the last setText or showPage; beginSelection compares it with
	 * measureEdited to detect unsaved edits on the visible page.
	 */
	private static int lastLength = 0;

	private static int markedLength = 0;

	public static Vector history = null;

	/**
	 * Text of the last committed selection, shared by all instances; insertLastEntry pastes it.
	 */
	public static String lastEntry;

	public static int displayMax = 0;

	public InputCallback callback;

	public int pending;

	static {
		CalraRel.classLoaded("");
		lastEntry = "";
	}

	public PagedTextBox(String title, String text, int maxSize, int inputType) {
		this(title, text, maxSize, AppState.defaultPageLength, inputType, null);
	}

	/**
	 * The box is created empty and setMaxSize fixes maxChars (also copied to displayMax) before
	 * the page length is clamped and the text is shown, because showPage slices by that clamped
	 * length.
	 */
	public PagedTextBox(String title, String text, int maxSize, int pageLength, int inputType, InputCallback cb) {
		super(title, "", maxSize, inputType);
		displayMax = setMaxSize(maxSize);
		// a page never holds more than the box takes, or showing it would fail and leave the box empty
		this.pageLength = AppState.min(pageLength, maxChars);
		if (text != null) {
			setText(text);
		}
		callback = cb;
		if (history == null) {
			history = new Vector(0);
		}
	}

	public final String getPhoneText() {
		saveDisplay();
		String result = fullText.toString();
		// constraint 3 is a phone number field: keep only dialable characters
		if (result != null && result.length() != 0 && getConstraints() == 3) {
			StringBuffer sb = new StringBuffer(result);
			int i = 0;
			while (i < sb.length()) {
				char c = sb.charAt(i);
				// A character is kept only if it is a digit or one of ( ) - + and space; i
				// advances only on a kept character, because a deletion shifts the next character
				// into position i. Example: "+1 (55) x9" becomes "+1 (55) 9".
				if (Character.isDigit(c) || c == '(' || c == ')' || c == '-' || c == '+' || c == ' ') {
					i++;
				} else {
					sb.deleteCharAt(i);
				}
			}
			return new String(sb);
		}
		return result;
	}

	public final void setText(String text) {
		fullText = new StringBuffer(text);
		lastLength = fullText.length();
		showPage();
	}

	public final void clearDisplay() {
		super.setString("");
	}

	public final String getFullText() {
		return fullText.toString();
	}

	public final int getPageCount() {
		return pageCount;
	}

	public final int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Returns the size the device actually granted, which may be smaller than requested, and
	 * stores it in maxChars.
	 */
	public final int setMaxSize(int newMax) {
		try {
			maxChars = super.setMaxSize(newMax);
			return maxChars;
		} catch (Exception e) {
			// the device refused this size: retry with half of it
			int halfMax = newMax >> 1;
			maxChars = setMaxSize(halfMax);
			return maxChars;
		}
	}

	public final int getMaxSize() {
		return maxChars;
	}

	public static boolean isSelecting() {
		return selecting;
	}

	/**
	 * After saving and recounting, being on the last page adds one more page so the user can move
	 * past the text; e.g. 250 chars at page length 100 give 3 pages, and from page 3 this makes
	 * page 4, which shows empty.
	 */
	public final void nextPage() {
		saveDisplay();
		countPages();
		if (currentPage == pageCount) {
			pageCount++;
		}
		currentPage++;
		showPage();
	}

	public final void previousPage() {
		if (currentPage != 1) {
			saveDisplay();
			countPages();
			currentPage--;
			showPage();
		}
	}

	/**
	 * Clamps the requested page to 1..pageCount after the buffer has been saved and recounted;
	 * e.g. asking for page 9 of 3 shows page 3.
	 */
	public final void setCurrentPage(int pageArg) {
		int page = pageArg;
		saveDisplay();
		countPages();
		if (page < 1) {
			page = 1;
		}
		if (page > pageCount) {
			page = pageCount;
		}
		currentPage = page;
		showPage();
	}

	/**
	 * Integer division plus one, so exactly 200 chars at page length 100 count 3 pages, the last
	 * one empty; with a page length of 0 the old count is kept.
	 */
	private int countPages() {
		if (pageLength > 0) {
			pageCount = fullText.length() / pageLength + 1;
		}
		return pageCount;
	}

	// writes the edited visible page back into the full text
	private void saveDisplay() {
		// Both ends are clamped to the buffer length, so a page past the end of the text becomes
		// an insert at the end rather than an out-of-range delete.
		int startPos = AppState.min(getOffset(true), fullText.length());
		int endPos = AppState.min(startPos + pageLength, fullText.length());
		try {
			String current = super.getString();
			fullText.delete(startPos, endPos).insert(startPos, current);
		} catch (Exception e) {}
	}

	private void showPage() {
		// Same clamping as saveDisplay, giving the slice [start, end); the box is cleared first,
		// so a failing setString leaves it empty rather than showing the previous page.
		int startPos = AppState.min(getOffset(true), fullText.length());
		int endPos = AppState.min(startPos + pageLength, fullText.length());
		super.setString("");
		try {
			super.setString(fullText.toString().substring(startPos, endPos));
		} catch (Exception e) {
			super.setString("");
		}
		lastLength = fullText.length();
	}

	public final void refresh() {
		saveDisplay();
		countPages();
		showPage();
	}

	public final void beginSelection() {
		clearSelection();
		// A start is marked only when the visible page is unedited since it was last shown,
		// because caret positions map onto the buffer only while the two agree; otherwise the page
		// is saved and redrawn and no selection begins.
		if (lastLength == measureEdited()) {
			selStart = getCaretPosition() + getOffset(true);
			selecting = true;
			markedLength = lastLength;
		} else {
			refresh();
		}
	}

	// length the full text would have with the visible page written back
	private int measureEdited() {
		// Works on a copy, so the real buffer is unchanged.
		StringBuffer temp = new StringBuffer(fullText.toString());
		int startPos = AppState.min(getOffset(true), temp.length());
		int endPos = AppState.min(startPos + pageLength, temp.length());
		try {
			String current = super.getString();
			temp.delete(startPos, endPos).insert(startPos, current);
		} catch (Exception e) {}
		return temp.length();
	}

	public final void clearSelection() {
		selStart = 0;
		selEnd = 0;
		selecting = false;
	}

	public final void commitSelection(boolean addToHistory) {
		// The end is accepted only if the text length still matches the one recorded at
		// beginSelection. The span is then cut from the saved full text with its ends ordered and
		// clamped, e.g. start 12 and end 5 give characters 5 to 11. The selection is cleared in
		// both branches.
		if (markedLength == measureEdited()) {
			selEnd = getCaretPosition() + getOffset(true);
			selecting = false;
			String input = getPhoneText();
			if (input != null && input.length() > 0) {
				int begin = AppState.min(selStart, selEnd);
				int finish = AppState.maxInt(selStart, selEnd);
				int begin2 = AppState.maxInt(begin, 0);
				int finish2 = AppState.min(finish, input.length());
				lastEntry = input.substring(begin2, finish2);
				addToHistory(lastEntry, addToHistory);
			}
		} else {
			refresh();
		}
		clearSelection();
	}

	/**
	 * Adds only when asked and when the text is non-empty; duplicates are kept, and the list is
	 * created here if the cleanup routine had set it to null.
	 */
	public static void addToHistory(String last, boolean add) {
		if (add && last != null && last.length() > 0) {
			if (history == null) {
				history = new Vector(1);
			}
			history.addElement(last);
		}
	}

	public final void insertLastEntry(boolean addToHistory) {
		insertText(lastEntry, addToHistory);
	}

	public final void insertText(String t, boolean addToHistory) {
		// With the flag true the insert point is the caret plus the page start. With it false it
		// is the end of the visible page (page start plus the current box size), so the flag
		// chooses the position as well as being passed on. A point outside the buffer, or an empty
		// buffer, appends instead.
		int insertAt = addToHistory ? getCaretPosition() : 0;
		insertAt += getOffset(addToHistory);
		saveDisplay();
		if (insertAt < 0 || fullText.length() <= 0 || insertAt >= fullText.length()) {
			fullText.append(t);
		} else {
			fullText.insert(insertAt, t);
		}
		countPages();
		showPage();
		clearSelection();
	}

	public static void clearLastEntry() {
		lastEntry = "";
	}

	// start of the current page in the full text, or its end when forDisplay is false
	private int getOffset(boolean forDisplay) {
		// E.g. page 3 at page length 100 starts at 200.
		int result = (currentPage - 1) * pageLength;
		if (!forDisplay) {
			result += super.size();
		}
		return result;
	}

	// true replaces each letter of symbols by its table entry, false turns table entries back into letters
	public final void transliterate(boolean forDisplay) {
		// Entry i of the table belongs to character i of symbols, and both passes rely on that
		// index pairing.
		String[] list = AppState.split("", 33, '\000');
		String symbols = "абвгдезиклмнопрстуфцыьёжйхчшщъэюя";
		saveDisplay();
		if (fullText == null || fullText.length() == 0) {
			return;
		}
		if (forDisplay) {
			int pos = 0;
			// After a replacement pos skips over the inserted string so it is not translated
			// again; an uppercase letter gets the whole entry uppercased.
			while (pos < fullText.length()) {
				char test = fullText.charAt(pos);
				char testDown = AppState.toLower(test);
				boolean isCaps = testDown != test;
				int sym = symbols.indexOf(testDown);
				if (sym != -1) {
					fullText.deleteCharAt(pos);
					String link = list[sym];
					fullText.insert(pos, isCaps ? link.toUpperCase() : link);
					pos += link.length();
				} else {
					pos++;
				}
			}
		} else {
			StringBuffer token = new StringBuffer(0);
			int pos = 0;
			// The reverse pass looks at a lowercased window of up to two characters. Every table
			// entry that prefixes it sets the code, so when several match the last one in table
			// order wins, and case is taken from the first character only.
			while (pos < fullText.length()) {
				int code = -1;
				boolean is2chars = false;
				boolean isCaps = false;
				token.setLength(0);
				token.append(AppState.toLower(fullText.charAt(pos)));
				if (pos < fullText.length() - 1) {
					token.append(AppState.toLower(fullText.charAt(pos + 1)));
				}
				for (int j = 0; j < list.length; j++) {
					if (token.toString().startsWith(list[j])) {
						code = j;
						is2chars = list[j].length() == 2;
						char test = fullText.charAt(pos);
						char testDown = AppState.toLower(test);
						isCaps = testDown != test;
					}
				}
				// One or two characters are removed, depending on the matched entry's length, and
				// the single letter is put in their place; pos then steps one past it.
				if (code != -1) {
					fullText.deleteCharAt(pos);
					if (is2chars) {
						fullText.deleteCharAt(pos);
					}
					fullText.insert(pos, isCaps ? AppState.toUpper(symbols.charAt(code)) : symbols.charAt(code));
				}
				pos++;
			}
		}
		showPage();
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("");
		lastEntry = "";
	}

	/**
	 * Resets all shared static state; a history set to null is recreated by the next constructor
	 * or addToHistory call.
	 */
	public static void staticSuperCleaningRoutine() {
		lastEntry = null;
		history = null;
		selecting = false;
		lastLength = 0;
		markedLength = 0;
		displayMax = 0;
	}
}
