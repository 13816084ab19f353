/*
 * Builds two screens for the controller's current page. showPreview fills a PagedTextBox with the
 * document's text and attaches commands according to AppState flags. showImageList shows a List of
 * thumbnails of the page's images. commandAction handles that list: dismiss returns to the canvas,
 * and choosing an entry stores the image's zero-based index in AppState.activeFormId and shows
 * screen 12. Commands on the text box go to the controller, not here.
 */
package unnamed;

import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import calrarel.CalraRel;

public final class PreviewScreen implements CommandListener {
	public List	list;

	private BrowserCanvas controller;

	public PagedTextBox textBox;

	static {
		CalraRel.classLoaded("b");
	}

	public PreviewScreen(BrowserCanvas midlet) {
		this.controller = midlet;
	}

	public final void showPreview(AppState e, boolean fullView, boolean isPlainText, boolean isHTML) {
		int flags = 0;
		// Without a page or document, nothing is shown.
		if (e != null && e.currentDocument != null) {
			AppState.pauseBriefly();
			e.lastError = e.currentDocument.getTitle(false);
			int max = AppState.bufferSizeIn;
			if (AppState.isDoubleBuffered) flags |= 0x200000;

			if (!AppState.isClipped) flags |= 0x80000;

			textBox = new PagedTextBox(e.lastError, null, max, AppState.bufferSizeOut, flags, null);

			if (!isPlainText) {
				// Outside full view, reading starts at the document's port, clamped to 0, and is
				// limited to bufferSizeIn; full view reads from 0 with no limit.
				int offset = fullView ? 0 : AppState.maxInt(e.currentDocument.port, 0);

				int limit = fullView ? Integer.MAX_VALUE : max;

				Vector result = AppState.collectTextLines(offset, e.currentDocument, true, limit, null, false, false,
						false);

				int size = result.size();
				if (size < 0) return;

				StringBuffer sbTxt = new StringBuffer(0);

				for (int i = 0; i < size; i++) {
					sbTxt.append((String) result.elementAt(i));
				}

				// Text is cut to bufferSizeIn characters unless the view is full and rotating.
				if ((!fullView || !AppState.isRotating) && sbTxt.length() > max) sbTxt.setLength(max);

				try {
					textBox.setText(sbTxt.toString());
				} catch (Throwable e2) {
					// If setting the text fails, both buffer sizes become half of
					// PagedTextBox.displayMax, they are saved through writeTimerState, and the box
					// is not shown.
					AppState.bufferSizeOut = AppState.bufferSizeIn = PagedTextBox.displayMax >> 1;
					AppState.writeTimerState((DataOutputStream) null);
					return;
				}
			} else {
				Vector result = null;
				if (!e.currentDocument.compressed && isHTML)
					result = AppState.collectTextLines(AppState.maxInt(e.currentDocument.port, 0), e.currentDocument,
							false, Integer.MAX_VALUE, null, false, false, true);

				// For uncompressed HTML, a single result from collectTextLines is read as the
				// decimal start offset into textChars.
				if (!e.currentDocument.compressed && isHTML && result != null && result.size() == 1) {
					int start0 = Integer.valueOf((String) result.elementAt(0)).intValue();
					e.zoomPercent = start0;
					// Length is capped at bufferSizeOut. Example: 1000 characters, start 900 and
					// bufferSizeOut 500 give 100 characters.
					textBox.setText(new String(e.textChars, start0,
							e.textChars.length > start0 + AppState.bufferSizeOut ? AppState.bufferSizeOut
									: e.textChars.length - start0));
				} else if (e.currentDocument.compressed && isHTML) {
					int start1 = e.getLineStart();

					// zoomPercent records the start offset used; it is -1 when the whole text is
					// shown.
					e.zoomPercent = start1;
					textBox.setText(new String(e.textChars, start1,
							e.textChars.length > start1 + AppState.bufferSizeOut ? AppState.bufferSizeOut
									: e.textChars.length - start1));
				} else if (e.textChars != null) {
					e.zoomPercent = -1;
					textBox.setText(new String(e.textChars));
				}
			}

			if (AppState.isTabbed) {
				// A non-empty lastEntry offers open and delete; otherwise add is offered.
				if (PagedTextBox.lastEntry.length() != 0) {
					textBox.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdOpen]);
					textBox.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdDelete]);
				} else

				{
					textBox.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdAdd]);
				}

				if (AppState.isSmoothed) textBox.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdHelp]);

			}

			if (isPlainText) {
				textBox.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdOk2]);
			} else

			{
				textBox.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdNext]);
			}

			if (fullView && AppState.isRotating) {
				textBox.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdInfo]);
				textBox.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdGroup]);
				textBox.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdMark]);
			}

			if (AppState.isZoomed) textBox.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdBack]);

			if (AppState.isSelectable) {
				textBox.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdMove]);
				textBox.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdFilter]);

			}

			textBox.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdUnmark]);
			// the text saved as a file (the canvas's cmdDown on this box: screen 9)
			textBox.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdDown]);
			textBox.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdHelp4]);
			textBox.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdCancel3]);
			// Commands on the text box are handled by the controller, not by this class.
			textBox.setCommandListener(controller);
			controller.startTitleClock(textBox);
			AppState.setDisplayable(textBox);
			return;
		} else

		{
			return;
		}
	}

	public final void showImageList() {
		if (controller.currentPage != null) {
			if (controller.currentPage.currentDocument != null) try {
				// frame gives the number of image slots to scan.
				int n = controller.currentPage.currentDocument.frame;
				Image[] images = new Image[n];
				String[] labels = new String[n];
				int count = 0;
				StringBuffer sb = new StringBuffer(0);
				for (int i = 0; i < n; i++) try {
					// AppState.centered chooses between the document's images array and getImage.
					Image img = AppState.centered ? controller.currentPage.currentDocument.images[i]
							: controller.currentPage.currentDocument.getImage(i);
					if (img != null) {
						int w = img.getWidth();
						int h = img.getHeight();
						// thumbnail: 16 pixels high, or proportionally lower for wide images
						Image scaled = h > w ? AppState.scaleImage(img, 0, 16, 0) : AppState.scaleImage(img, 0,
								(h << 4) / w, 0);
						images[count] = scaled;
						sb.setLength(0);
						// Example: the third slot holding a 40x20 image gets the thumbnail height
						// (20 << 4) / 40 = 8 and the label "3_40x20".
						labels[count] = sb.append(i + 1).append('_').append(w).append('x').append(h).toString();
						count++;
					}
				} catch (Exception e) {
				}
				if (count > 0) {
					// List type 3 is List.IMPLICIT, so selecting an entry fires SELECT_COMMAND.
					list = new List(AppState.getVersionString(197), 3);
					for (int i = 0; i < count; i++) {
						list.append(labels[i], images[i]);
					}
					list.setSelectCommand(List.SELECT_COMMAND);
					list.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdDismiss]);
					list.setCommandListener(this);
					AppState.setDisplayable(list);
				}
			} catch (Throwable th) {
			}
		}
	}

	public final void commandAction(Command c, Displayable d) {
		// CalraRel gets the command first; when it handles it, nothing below runs.
		if (!CalraRel.previewCommandAction(this, c, d)) {
			if (c == BrowserCanvas.commands[BrowserCanvas.cmdDismiss]) {
				// After dismissing, this.list is null, so the selection branch below cannot match.
				list = null;
				AppState.setDisplayable(controller);
			}
			Object l = null;
			if (d instanceof List) {
				List list = (List) d;
				short idx = (short) list.getSelectedIndex();
				String s = idx == -1 ? "" : list.getString(idx);
				if ((c == List.SELECT_COMMAND || c == BrowserCanvas.commands[BrowserCanvas.cmdLeft]) && list == this.list) {
					// entry labels start with the 1-based image number followed by '_'
					AppState.activeFormId = (short) (AppState.parseIntOr(s.substring(0, s.indexOf(95)), 1) - 1);
					if (controller.currentPage != null) {
						// The current document becomes the controller's entry and the page is
						// marked italic before screen 12 opens.
						controller.currentEntry = controller.currentPage.currentDocument;
						controller.currentPage.isItalic = true;
						AppState.showScreen(12);
					}
					return;
				}
			}
		}
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("b");
	}
	public static void staticSuperCleaningRoutine() { }
}
