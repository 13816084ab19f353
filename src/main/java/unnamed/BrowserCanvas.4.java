/*
 * Dispatches every command raised on the browser canvas and on the secondary screens it opens: the
 * tab list, the saved-text list, paged text editors, a plain input box and ItemList2 pickers. The
 * action is chosen first by which Displayable sent the command, then by which command it is,
 * compared by identity against the shared static commands table whose positions sit in the static
 * cmd* fields. Page-specific behaviour hangs on the current tab's Browser2 page and its Document
 * entry: the entry's kind picks what a yes or no confirms, and Browser2.parseOffsetKey of its URL
 * gives a key compared with fixed values. The overlay state in popupPage, inMenu, dialogOpen and
 * busy2 decides whether back closes an overlay or navigates. CalraRel gets first refusal on each
 * command, and branches that fall through end with updateCommands2.
 */
package unnamed;

import java.io.DataOutputStream;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import calrarel.FakeDisplay;
import calrarel.CalraRel;
import calrarel.misc.PublicKeys;

public final class BrowserCanvas extends Canvas implements Runnable, CommandListener
		, PublicKeys
{
	/**
	 * Multiple-choice list of tabs while it is shown; commandAction sets it back to null once a
	 * selection, a close or a cancel on it has been handled.
	 */
	private List menuList;
	/**
	 * List built over PagedTextBox.history, so a selected index in it is used directly as a
	 * position in that Vector.
	 */
	private List menuList2;
	public PagedTextBox activePage;
	private PagedTextBox addressField;
	private TextBox inputBox;
	public CameraSession keyHandler;
	public boolean ready;
	public Browser browser;
	public InputCallback urlField;
	public FakeDisplay display;
	public Browser2 currentPage;
	public Browser2 linkedPage;
	public Browser2 overlayPage;
	private Browser2 bufferState;
	/**
	 * When non-null, page-down key events go here instead of to currentPage; opening a menu points
	 * it at the same overlay as overlayPage.
	 */
	private Browser2 altState;
	public boolean inMenu;
	public boolean dialogOpen;
	public Browser2 popupPage;
	public boolean actionPending;
	public boolean formMode;
	public boolean guardMode;
	public boolean historyLocked;
	/**
	 * Swallows exactly one following command: set when the back-key quirk matches, cleared by the
	 * next call to commandAction, which then returns at once.
	 */
	public boolean ignoreNextCommand;
	public String statusText;
	public long lastPaintTime;
	private Image arrowImage;
	public boolean busy2;
	public boolean deferredInput;
	/**
	 * Together with keyPrimary, holds a captured key code as two halves; back resets both to -1
	 * and a finished capture resets both to 0.
	 */
	public short keySecondary;
	public short keyPrimary;
	/**
	 * Compared with -7 when deciding whether the next command must be swallowed under
	 * Browser2.backKeyQuirk.
	 */
	private int lastHandledKey;
	public Timer timer;
	public int rowHeight;
	public String currentUrl;
	private String lastSearch2;
	/**
	 * Shared command table matched by identity; the static int fields below hold positions in it,
	 * and position 0 is ignored by the dispatcher.
	 */
	public static Cell[] commands;
	/**
	 * On platform 2 an incoming leftSoftCommand or rightSoftCommand is replaced by whatever
	 * command this and rightCommand hold; opening a menu sets rightCommand to back.
	 */
	private Cell leftCommand;
	private Cell rightCommand;
	public String detailText;
	public String countLabel;
	public String defaultUrl;
	/**
	 * Position that a yes confirmation removes from the download, upload or feed list, or passes
	 * to Browser2.selectRaw for entries of kind 4.
	 */
	private int selectedEntry;
	public boolean loaded;
	public boolean dirty2;
	private Image arrowDownImage;
	private Image closeIcon;
	private InputCallback adView;
	public boolean inputLocked;
	public boolean loading;
	public static String[] labels;
	public Browser2[] pageList;
	public int activeTabIndex;
	public static boolean compactMode;
	public boolean altMode;
	private boolean confirmPending;
	public boolean lockEnabled;
	private boolean cmdMarkPending;
	private boolean hasTouch;
	private boolean fastRepeat;
	/**
	 * When Browser2.autoRefresh is on, this task's run method is called directly on the command
	 * thread, not scheduled, after inserting or clearing editor text.
	 */
	private Closer clockTask2;
	/**
	 * Text read from a TextBox when okCommand arrives; it is compared with Browser2.password for
	 * both the start lock and the password prompt.
	 */
	private String pendingText = null;
	public boolean formInputActive;
	public boolean unlocked;
	// Indexes into commands
	public static int cmdStop;
	public static int cmdPageDown;
	private static int cmdAltIndex;
	public static int cmdMenu;
	public static int cmdYes;
	public static int cmdNo;
	public static int cmdOpenItem;
	public static int cmdSubmit;
	public static int cmdOpenItemAlt;
	public static int cmdOk;
	public static int cmdBack;
	public static int cmdInfoPage;
	public static int cmdStopLoad;
	public static int cmdHistory;
	private static int cmdOk2;
	public static int cmdClear;
	public static int cancelCommandIndex;
	public static int cmdAdd;
	private static int cmdDeselect;
	private static int cmdCommit;
	public static int cmdInsert;
	public static int cmdClearEntry;
	public static int cmdSavedTexts;
	public static int cmdEditor;
	public static int cmdTranslitOn;
	public static int cmdTranslitOff;
	public static int cmdNextPage;
	public static int cmdPrevPage;
	public static int cmdGoToPage;
	public static int cmdTextInfo;
	public static int cmdSelect;
	public static int cmdCancel;
	public static int cmdDelete;
	public static int cmdSendText;
	public static int cmdCloseTabs;
	private static int cmdCopyAddress;
	public static int cmdStartAll;
	public static int cmdToggle;
	public static int cmdStart;
	public static int cmdStart2;
	public static int cmdCookies;
	private Command okCommand;
	private Command backCommand;
	private Command backCommand2;
	private Command cancelCommand;
	public static int cmdReserved;
	public Document currentEntry;
	public HistoryStore bookmarkStore;
	/**
	 * Position that a kind-11 yes confirmation removes; -1 means nothing is pending, and both the
	 * yes and the no path for kind 11 reset it to -1.
	 */
	public int lastSize;
	/**
	 * Platform soft-key commands; on platform 2 they are translated into leftCommand and
	 * rightCommand before dispatch.
	 */
	private static Command leftSoftCommand;
	private static Command rightSoftCommand;

	/**
	 * Single entry point for commands from the canvas and its child screens; some branches return
	 * early and skip the final updateCommands2, others fall through to it.
	 */
	public final void commandAction(Command arg0, Displayable arg1)
	{
		// CalraRel.previewCommandAction sees the command first; when it returns true nothing below
		// runs, not even updateCommands2.
		if (!CalraRel.previewCommandAction(this, arg0, arg1))
		{
			// The swallowed command is dropped before any state is touched, and the flag is
			// cleared so only one command is lost.
			if (this.ignoreNextCommand)
			{
				this.ignoreNextCommand = false;
				return;
			}
			// The menu command arriving while the last handled key was -7 marks the following
			// command to be discarded by the check above.
			if (Browser2.backKeyQuirk && arg0 == commands[cmdMenu] && this.lastHandledKey == -7)
			{
				this.ignoreNextCommand = true;
			}
			// The soft keys stand for the commands currently bound to them
			if (Browser2.platform == 2 && arg0 == leftSoftCommand && this.leftCommand != null)
			{
				arg0 = this.leftCommand;
			}
			else if (Browser2.platform == 2 && arg0 == rightSoftCommand && this.rightCommand != null)
			{
				arg0 = this.rightCommand;
			}
			// Cancel returns before any flags are reset, so it leaves every piece of state as it
			// was.
			if (arg0 == commands[cancelCommandIndex])
			{
				return;
			}
			// These flags are cleared for every command that reaches dispatch, before any branch
			// can return.
			this.actionPending = false;
			this.dirty2 = false;
			this.cmdMarkPending = false;
			// Snapshot of the current page's entry taken once; branches that later replace
			// currentPage still test this original object.
			Document document = this.currentPage != null ? this.currentPage.currentEntry : null;
			// pageKey is 0 without a document; otherwise it is the key parsed from the entry URL
			// and compared with fixed values in the OK and back handling.
			int pageKey = document == null ? 0 : Browser2.parseOffsetKey(document.getUrl());
			// Back on the canvas while a form field is active and no popup is open only raises
			// ByteStringDecoder.pending and returns, so no navigation happens here.
			if (arg1 == this && this.popupPage == null && this.formInputActive && arg0 == commands[cmdBack]
					&& Browser2.formFields[this.currentPage.formItemIndex] != null)
			{
				ByteStringDecoder.pending = true;
				return;
			}
			if (arg1 == this.menuList)
			{
				// getSelectedFlags fills one flag per tab and returns how many are set; with none
				// set, only cancel does anything.
				boolean[] flags = new boolean[this.menuList.size()];
				int selectedCount = this.menuList.getSelectedFlags(flags);
				int closedCount = 0;
				if (selectedCount > 0 && arg0 != commands[cmdCancel])
				{
					for (int idx = 0; idx < flags.length; ++idx)
					{
						// Select switches to the first flagged tab and stops the loop, so extra
						// flags are ignored.
						if (arg0 == commands[cmdSelect] && flags[idx])
						{
							this.switchTab(idx);
							break;
						}
						if (arg0 == commands[cmdCloseTabs] && this.pageList.length > 1 && flags[idx])
						{
							// Indexes shift down as tabs are closed
							this.activeTabIndex = idx - closedCount;
							// Example with tabs 1 and 3 flagged: the first pass closes index 1 and
							// closedCount becomes 1, the second closes index 3 - 1 = 2, which is
							// the old tab 3; the length check is repeated for every flagged tab.
							this.closeCurrentTab();
							++closedCount;
						}
					}
					// After select or close the canvas is shown again and the list is dropped, so
					// a fresh one is built next time.
					Browser2.setDisplayable(this);
					this.menuList = null;
					return;
				}
				// Cancel with nothing selected closes the list; any other command with nothing
				// selected leaves it open.
				if (arg0 == commands[cmdCancel])
				{
					Browser2.setDisplayable(this);
					this.menuList = null;
				}
				return;
			}
			if (arg1 instanceof List && arg1 == this.menuList2)
			{
				int selected = ((List) arg1).getSelectedIndex();
				if (arg0 == commands[cmdSelect])
				{
					// The index is checked against the live history size, because delete on this
					// list removes history entries while it stays on screen.
					if (selected != -1 && selected < PagedTextBox.history.size() && this.activePage != null)
					{
						// The chosen entry becomes PagedTextBox.lastEntry, the text the insert
						// command later passes to insertLastEntry.
						PagedTextBox.lastEntry = (String) PagedTextBox.history.elementAt(selected);
						this.activePage.clearSelection();
						this.addMenuCommands(this.activePage);
						this.openScreen(this.activePage, true);
						this.menuList2 = null;
						Browser2.setDisplayable(this.activePage);
						return;
					}
				}
				else
				{
					// Delete removes the history entry and calls removeMenuCommands on activePage,
					// but does not close this list.
					if (arg0 == commands[cmdDelete])
					{
						if (selected != -1 && selected < PagedTextBox.history.size())
						{
							PagedTextBox.history.removeElementAt(selected);
						}
						this.removeMenuCommands(this.activePage);
						return;
					}
					// Cancel goes back to activePage; any other command on this list is ignored.
					if (arg0 == commands[cmdCancel])
					{
						this.menuList2 = null;
						Browser2.setDisplayable(this.activePage);
					}
				}
				return;
			}
			if (arg1 instanceof PagedTextBox)
			{
				PagedTextBox pagedTextBox = (PagedTextBox) arg1;
				// Add, deselect, commit and clear-entry each change the box's selection or the
				// stored entry, then rebuild its commands with addMenuCommands and reopen it
				// through openScreen.
				if (arg0 == commands[cmdAdd])
				{
					pagedTextBox.setAddress();
					this.addMenuCommands(pagedTextBox);
					this.openScreen(pagedTextBox, true);
				}
				else if (arg0 == commands[cmdDeselect])
				{
					pagedTextBox.clearSelection();
					this.addMenuCommands(pagedTextBox);
					this.openScreen(pagedTextBox, true);
				}
				else if (arg0 == commands[cmdCommit])
				{
					pagedTextBox.commitSelection(Browser2.appendMode);
					this.addMenuCommands(pagedTextBox);
					this.openScreen(pagedTextBox, true);
				}
				else if (arg0 == commands[cmdInsert])
				{
					pagedTextBox.insertLastEntry(Browser2.insertMode);
					// Insert does not reopen the box; it only triggers the clock task when auto
					// refresh is on.
					if (Browser2.autoRefresh && this.clockTask2 != null)
					{
						this.clockTask2.run();
					}
				}
				else if (arg0 == commands[cmdClearEntry])
				{
					PagedTextBox.clearLastEntry();
					this.addMenuCommands(pagedTextBox);
					this.openScreen(pagedTextBox, true);
				}
				else
				{
					// Saved texts pressed inside an editor only calls removeMenuCommands on that
					// editor and returns.
					if (arg0 == commands[cmdSavedTexts])
					{
						this.removeMenuCommands(pagedTextBox);
						return;
					}
					// Back clears the selection; an editor opened for page text returns straight
					// to the canvas, otherwise activePage is dropped and the command continues
					// into the generic back handling below.
					if (arg0 == commands[cmdBack])
					{
						pagedTextBox.clearSelection();
						if (this.currentPage.editingText)
						{
							this.currentPage.editingText = false;
							Browser2.setDisplayable(this);
							return;
						}
						this.activePage = null;
					}
					else
					{
						if (arg0 == commands[cmdNextPage])
						{
							pagedTextBox.nextPage();
							return;
						}
						if (arg0 == commands[cmdPrevPage])
						{
							pagedTextBox.previousPage();
							return;
						}
						if (arg0 == commands[cmdTextInfo])
						{
							pagedTextBox.refresh();
							this.showNotice(Browser2.getText(274), new StringBuffer().append(Browser2.getText(387)).append(pagedTextBox.getFullText().length()).append("\n\n")
									.append(Browser2.getText(388)).append(pagedTextBox.getCurrentPage()).append('/').append(pagedTextBox.getPageCount()).toString(), pagedTextBox);
							return;
						}
						if (arg0 == commands[cmdEditor])
						{
							this.openEditor(pagedTextBox);
							return;
						}
						if (arg0 == commands[cmdTranslitOn])
						{
							pagedTextBox.transliterate(true);
							return;
						}
						if (arg0 == commands[cmdTranslitOff])
						{
							pagedTextBox.transliterate(false);
							return;
						}
						if (arg0 == commands[cmdGoToPage])
						{
							pagedTextBox.refresh();
							this.activePage = pagedTextBox;
							// activePage is set so the screens that follow know which editor
							// asked; showItem receives mode 1 with the current page number and the
							// page count.
							this.showItem(1, pagedTextBox.getCurrentPage(), pagedTextBox.getPageCount());
							return;
						}
						if (arg0 == commands[cmdSendText])
						{
							if (!Browser2.keepText)
							{
								pagedTextBox.refresh();
							}
							// The current entry is remembered and the page buffer replaced with
							// the editor's phone text before Browser2.selectSlot(9) is called.
							this.currentEntry = this.currentPage.currentEntry;
							this.currentPage.charBuffer = pagedTextBox.getPhoneText().toCharArray();
							Browser2.selectSlot(9);
							return;
						}
						// OK only writes back when this box is the one Browser2.keyHandler last
						// opened; other boxes fall through to the generic OK handling.
						if (arg0 == commands[cmdOk] && Browser2.keyHandler != null && pagedTextBox == Browser2.keyHandler.lastEntry)
						{
							this.currentPage.textEdited = true;
							if (!Browser2.keepText)
							{
								pagedTextBox.refresh();
							}
							// zoomPercent of -1 means the whole buffer is replaced; any other
							// value is the start offset of an edited span at most bufferSizeOut
							// chars long.
							if (this.currentPage.zoomPercent == -1)
							{
								this.currentPage.charBuffer = pagedTextBox.getPhoneText().toCharArray();
							}
							else
							{
								// Replace the edited span of the buffer with the new text
								String src = pagedTextBox.getPhoneText();
								// cut is the length of the span being replaced, clamped to the
								// buffer end. Example: buffer 1000, zoomPercent 900, bufferSizeOut
								// 200 gives 1000 > 1100 false, so cut = 100.
								int cut = this.currentPage.charBuffer.length > this.currentPage.zoomPercent + Browser2.bufferSizeOut
										? Browser2.bufferSizeOut
										: this.currentPage.charBuffer.length - this.currentPage.zoomPercent;
								// The new buffer keeps the head before the span, inserts the new
								// text, then copies the tail after the span. Example: length 1000,
								// zoomPercent 100, cut 200, new text 50 gives 850 chars, the tail
								// 700 chars from 300 landing at 150.
								char[] buf = new char[this.currentPage.charBuffer.length - cut + src.length()];
								System.arraycopy(this.currentPage.charBuffer, 0, buf, 0, this.currentPage.zoomPercent);
								System.arraycopy(src.toCharArray(), 0, buf, this.currentPage.zoomPercent, src.length());
								System.arraycopy(this.currentPage.charBuffer, this.currentPage.zoomPercent + cut, buf,
										this.currentPage.zoomPercent + src.length(), this.currentPage.charBuffer.length - this.currentPage.zoomPercent - cut);
								this.currentPage.charBuffer = buf;
							}
							// Reset to -1 so the next write-back replaces the whole buffer unless
							// a span is chosen again.
							this.currentPage.zoomPercent = -1;
							this.currentPage.textChanged = true;
							this.showMessageById(30323);
							Browser2.setDisplayable(this);
							return;
						}
					}
				}
			}
			else if (arg1 == this.inputBox)
			{
				// With an editor waiting, OK writes the converted text into it and cancel just
				// returns to it; either way the input box is dropped.
				if (this.activePage != null)
				{
					if (arg0 == commands[cmdOk])
					{
						this.activePage.setText(Browser2.convertText(this.inputBox.getString(), 1));
					}
					this.inputBox = null;
					Browser2.setDisplayable(this.activePage);
					return;
				}
				// Without an editor, OK sends label 29798, a NUL separator and the converted text
				// to the current page's form field; any other command just closes the box.
				if (arg0 == commands[cmdOk])
				{
					Browser2.formFields[this.currentPage.formItemIndex].sendText(new StringBuffer().append(Browser2.getLabel(29798)).append('\0')
							.append(Browser2.convertText(this.inputBox.getString(), 1)).toString());
				}
				this.inputBox = null;
				Browser2.setDisplayable(this);
				return;
			}
			// canStop picks the target: when true the memory guard is toggled between stop and
			// start, otherwise the client's stopAll is called.
			if (arg0 == commands[cmdToggle])
			{
				if (this.canStop())
				{
					if (Browser2.memoryGuard.isActive())
					{
						Browser2.memoryGuard.stop();
						return;
					}
					Browser2.memoryGuard.start(true);
					return;
				}
				Browser2.client.stopAll();
				return;
			}
			// Both start commands start the memory guard when canStop is true, else start the
			// client.
			if (arg0 == commands[cmdStart] || arg0 == commands[cmdStart2])
			{
				if (this.canStop())
				{
					Browser2.memoryGuard.start(true);
					return;
				}
				Browser2.client.start(true);
				return;
			}
			// clientState is cleared before either path, so a refresh or startAll begins from
			// state 0.
			if (arg0 == commands[cmdStartAll])
			{
				this.currentPage.clientState = 0;
				if (this.canStop())
				{
					this.currentPage.refresh(false);
					return;
				}
				Browser2.client.startAll(true);
				return;
			}
			ItemList2 itemList;
			// Only item lists tied to a target editor are handled here; a selection writes into
			// that editor and shows it again.
			if (arg1 instanceof ItemList2 && (itemList = (ItemList2) arg1).target != null)
			{
				int selected = itemList.getSelectedIndex();
				if (arg0 == commands[cmdSelect] || arg0 == List.SELECT_COMMAND)
				{
					if (selected != -1 && selected < itemList.items.size() && itemList.target != null)
					{
						// The history list sets lastEntry and reopens the editor; other lists
						// either insert the text at the editor's insert mode or replace the
						// editor's whole string.
						if (itemList.items == PagedTextBox.history)
						{
							PagedTextBox.lastEntry = (String) PagedTextBox.history.elementAt(selected);
							itemList.target.clearSelection();
							this.addMenuCommands(itemList.target);
							this.openScreen(itemList.target, true);
						}
						else if (itemList.insertMode)
						{
							itemList.target.insertText((String) itemList.items.elementAt(selected), Browser2.insertMode);
						}
						else
						{
							itemList.target.setString((String) itemList.items.elementAt(selected));
						}
						Browser2.setDisplayable(itemList.target);
					}
					return;
				}
				if (arg0 == commands[cmdDelete])
				{
					// Deleting requires a non-empty list and a selection; the entry is removed
					// from the backing Vector and the list, then the Vector is saved under the
					// list's store name.
					if (itemList.size() != 0 && selected != -1)
					{
						Vector items = itemList.items;
						try
						{
							// The first four server entries cannot be removed
							if (items == Browser2.serverList && selected > 3 || items != Browser2.serverList)
							{
								itemList.items.removeElementAt(selected);
								itemList.delete(selected);
								Document.saveList(null, itemList.storeName, itemList.items);
							}
						}
						catch (Exception e)
						{
						}
						// Example: in the server list index 2 is kept and index 4 removed; save
						// failures are swallowed, and the list is recreated at the same index in
						// every case.
						ItemList2.recreate(itemList, selected);
					}
					return;
				}
				if (arg0 == commands[cmdCancel])
				{
					Browser2.setDisplayable(((ItemList2) arg1).target);
					return;
				}
			}
			// The sender is treated as a PagedTextBox; mode 2 offers the server list saved as
			// "srv", any other mode the URL history saved as "eu".
			if (arg0 == commands[cmdHistory])
			{
				Vector choices = ((PagedTextBox) arg1).mode == 2 ? Browser2.serverList : Browser2.urlHistory;
				// Scans backward for the entry equal to the box's current text, ending at -1 when
				// absent. Example: choices a, b, c with text b stops at 1, which becomes the
				// preselected row.
				int index = choices.size();
				while (--index >= 0 && !choices.elementAt(index).equals(((PagedTextBox) arg1).getString()))
				{
					;
				}
				ItemList2.createList(6, choices, (PagedTextBox) arg1, ((PagedTextBox) arg1).mode == 2 ? "srv" : "eu", false, index, false, false, this);
			}
			else if (arg0 == commands[cmdSavedTexts])
			{
				// Saved texts open as an inserting picker over PagedTextBox.history, with no store
				// name and no preselection.
				ItemList2.createList(496, PagedTextBox.history, (PagedTextBox) arg1, null, true, -1, false, true, this);
			}
			else if (arg0 != commands[0] && arg0 != commands[cmdAltIndex])
			{
				// Page down sends key 8 with value 0 to the canvas itself when keyScrollMode is
				// on, else to the open overlay, else to the current page when it has a document.
				if (arg0 == commands[cmdPageDown])
				{
					if (Browser2.keyScrollMode)
					{
						this.handleKeyEvent(8, 0);
					}
					else if (this.altState != null)
					{
						this.altState.handleKey(8, 0);
					}
					else if (document != null)
					{
						this.currentPage.handleKey(8, 0);
					}
				}
				else if (arg0 != commands[cmdOpenItem] && arg0 != commands[cmdOpenItemAlt] || this.currentPage == null || document == null)
				{
					// Yes confirms whatever the current entry's kind asks for; each kind first
					// calls markTabActive on the current page where shown.
					if (arg0 == commands[cmdYes])
					{
						if (document != null && this.currentPage != null)
						{
							// Kind 1 finishes loading at once only when neither this canvas nor
							// any tab is busy; otherwise the page is refreshed.
							if (document.kind == 1)
							{
								this.markTabActive(true, this.currentPage);
								if (!this.isBusy() && !this.anyTabBusy())
								{
									this.finishLoad();
								}
								else
								{
									this.currentPage.refresh(false);
								}
							}
							else if (document.kind == 2)
							{
								this.markTabActive(true, this.currentPage);
								Browser2.formFields[this.currentPage.formItemIndex].reset();
							}
							else if (document.kind == 3)
							{
								this.markTabActive(true, this.currentPage);
								Browser2.memoryGuard.reset();
							}
							else if (document.kind == 4)
							{
								this.markTabActive(true, this.currentPage);
								Browser2.selectRaw(this.selectedEntry);
								this.showMessageById(45058);
							}
							else if (document.kind == 11)
							{
								// Kind 11 removes the entry at lastSize from the page list when
								// the bookmark store is off, or from the bookmark store by the
								// decoded lastUrl when it is on.
								if (this.lastSize != -1)
								{
									if (!Browser2.useBookmarkStore)
									{
										this.markTabActive(true, this.currentPage);
										Browser2 page = this.currentPage;
										int index = this.lastSize;
										Vector pages;
										if ((pages = this.getPageList(page)) != null && index > -1 && index < pages.size())
										{
											pages.removeElementAt(index);
										}
										this.currentPage.refresh(false);
										this.lastSize = -1;
										return;
									}

									// When the store or lastUrl is missing, nothing is removed and
									// lastSize stays set.
									if (this.bookmarkStore != null && document.lastUrl != null)
									{
										this.markTabActive(true, this.currentPage);
										this.bookmarkStore.items.removeElement(this.bookmarkStore.find(ByteStringDecoder.decode(document.lastUrl)));
										this.bookmarkStore.removeEntry(ByteStringDecoder.decode(document.lastUrl));
										this.renumberMarks();
										this.currentPage.refresh(false);
										this.lastSize = -1;
										return;
									}
								}
							}
							else
							{
								if (document.kind == 12 && this.bookmarkStore != null)
								{
									// With no marks set, the entry's own URL is marked first, so a
									// single entry is deleted the same way as a marked batch.
									if (!this.bookmarkStore.hasMarks && document.lastUrl != null)
									{
										this.bookmarkStore.toggleMark(document.lastUrl);
									}
									this.markTabActive(true, this.currentPage);

									// Each pass removes the first marked URL from the store's
									// items and entries, drops it from marked, then renumbers.
									while (this.bookmarkStore.marked.size() > 0)
									{
										String url;
										if ((url = (String) this.bookmarkStore.marked.firstElement()) != null)
										{
											// Marked entries may carry a numeric prefix up to the first dot
											if (Character.isDigit(url.charAt(0)))
											{
												// Example: a marked value "12.abc" is reduced to
												// "abc" before lookup; values not starting with a
												// digit are used as they are.
												url = url.substring(url.indexOf(46) + 1);
											}
											this.bookmarkStore.items.removeElement(this.bookmarkStore.find(url));
											this.bookmarkStore.removeEntry(url);
											this.bookmarkStore.marked.removeElementAt(0);
										}
										this.renumberMarks();
									}
									// hasMarks is recomputed after the loop rather than assumed
									// false.
									this.bookmarkStore.hasMarks = !this.bookmarkStore.marked.isEmpty();
									this.currentPage.refresh(false);
									return;
								}
								// Kind 5 opens the document, resets the session, clears stored
								// data as the exit options ask, then navigates to
								// Browser2.homeUrl.
								if (document.kind == 5)
								{
									this.openDocument(document, false, true);
									this.resetSession();
									if (Browser2.clearHistoryOnExit)
									{
										if (Browser2.urlHistory != null)
										{
											Browser2.urlHistory.removeAllElements();
										}
										Browser2.deleteStore("eu");
									}
									// Cache mode 4 releases the RMS cache during this reset.
									if (Browser2.cacheMode == 4)
									{
										RmsStorage.releaseCache();
									}
									if (Browser2.clearOnExit && Browser2.useBookmarkStore && this.bookmarkStore != null)
									{
										this.bookmarkStore.clear(true);
										Browser2.releaseStores();
									}
									this.handleCommand(Browser2.homeUrl, (String) null, (String) null);
								}
								else if (document.kind == 6 || document.kind == 10)
								{
									this.markTabActive(true, this.currentPage);
									Flags transfers;
									// Kinds 6 and 10 share the same removal, on the download list
									// or the upload list, followed by that list's own screen.
									if (document.kind == 6)
									{
										transfers = Browser2.downloadList;
									}
									else
									{
										transfers = Browser2.uploadList;
									}

									transfers.removeAt(this.selectedEntry);
									this.showMessageById(transfers.screenId);
								}
								else if (document.kind == 7)
								{
									this.markTabActive(true, this.currentPage);
									Browser2.feedUrls.removeElementAt(this.selectedEntry);
									Browser2.settingsChanged = true;
									// The feed list change is written straight away through
									// writeMainState with a null stream.
									Browser2.writeMainState((DataOutputStream) null);
									this.showMessageById(61446);
								}
								else if (document.isFeed)
								{
									// The entry's host is kept across the refresh and written back
									// afterwards, before the feed task starts with
									// Browser2.feedAction as its argument.
									String savedHost = this.currentPage.currentEntry.host;
									if (this.currentPage != null)
									{
										this.currentPage.refresh(false);
									}

									this.currentPage.currentEntry.host = savedHost;
									Closer closer;
									(closer = new Closer(7)).argument = Browser2.feedAction;
									Browser2.startThread(closer);
								}
								else if (document.isConnect)
								{
									if (this.currentPage != null)
									{
										this.currentPage.refresh(false);
									}
									// A connect entry refreshes the page and starts a ConnectTask
									// with defaultUrl and currentUrl on its own thread.
									Browser2.startThread(new ConnectTask(this, this.defaultUrl, this.currentUrl, true));
								}
								else
								{
									// Kind 8 drops the edited-text state and resets the tab; kind
									// 9 exits the application.
									if (document.kind == 8)
									{
										this.currentPage.textEdited = false;
										this.currentPage.editPosition = 0;
										this.resetCurrentTab();
										return;
									}
									if (document.kind == 9)
									{
										this.exit();
										return;
									}
								}
							}
						}
					}
					else if (arg0 == commands[cmdNo] && this.currentPage != null)
					{
						// No clears the pending confirmation and, per kind, closes the form field,
						// cancels the memory guard, or returns to the screen the confirmation came
						// from.
						this.confirmPending = false;
						if (this.currentPage.currentEntry != null)
						{
							if (this.currentPage.currentEntry.kind == 2)
							{
								Browser2.formFields[this.currentPage.formItemIndex].close();
							}
							else if (this.currentPage.currentEntry.kind == 3)
							{
								Browser2.memoryGuard.cancel(false, false);
							}
							else if (this.currentPage.currentEntry.kind != 5 && this.currentPage.currentEntry.kind != 4)
							{
								if (this.currentPage.currentEntry.kind == 6)
								{
									this.showMessageById(97);
								}
								else if (this.currentPage.currentEntry.kind == 10)
								{
									this.showMessageById(53265);
								}
								else if (document.kind == 8)
								{
									this.showMessageById(30323);
									// When an edit position was saved, the page scrolls back to
									// the offset of that position.
									if (this.currentPage.editPosition > 0 && this.currentPage.currentEntry != null)
									{
										this.currentPage.scrollTo(this.currentPage.currentEntry.offsetOf(this.currentPage.editPosition));
									}
								}
								else if (document.kind == 11)
								{
									this.lastSize = -1;
									this.currentPage.refresh(false);
								}
								else if (document.kind == 12)
								{
									this.currentPage.refresh(false);
								}
								else if (this.currentPage.currentEntry.kind == 7)
								{
									this.showMessageById(61446);
								}
								else
								{
									this.currentPage.refresh(false);
								}
							}
							else
							{
								// Kinds 5 and 4 both return to message 45058.
								this.showMessageById(45058);
							}
						}
					}
					else if (arg0 == commands[cmdSubmit] && document != null)
					{
						InputCallback field;
						// The selected field is the submitter; without one the command is dropped.
						if ((field = this.currentPage.getField(this.currentPage.selectedIndex)) == null)
						{
							return;
						}
						String action = field.action;
						// A field named "_s_" also records its value in currentUrl.
						if (field.name != null && field.name.equals("_s_"))
						{
							this.currentUrl = field.value;
						}
						// The query is built from all of the document's fields with this field as
						// submitter, and goes to the field's action or, when that is null, to the
						// page URL.
						String query = Browser2.buildQuery(document.fields, field);
						this.currentPage.openUrl(action == null ? document.pageUrl : action, false, true, document.pageUrl, query, null);
					}
					else if (arg0 == commands[cmdStopLoad] && this.currentPage != null)
					{
						// Stop is ignored while input is locked.
						if (!this.inputLocked)
						{
							// With confirmExit on, stop becomes an exit request: exitMode 3 is set
							// and Browser2.lock is notified.
							if (Browser2.confirmExit)
							{
								Browser2.exitMode = 3;
								Browser2.notifyLock(Browser2.lock);
							}
							else if (Browser2.parseOffsetKey(this.currentPage.currentEntry.getUrl()) == 17462 && Browser2.client != null)
							{
								Browser2.client.cancel();
								this.currentPage.clientState = 0;
								this.showMessageById(17458);
							}
							else
							{
								// Pending image loads are stopped before the page itself stops
								// loading.
								if (this.currentPage.imagesPending)
								{
									this.currentPage.loadImages(false);
								}

								this.currentPage.stopLoading(false);
							}

							// Every handled stop clears loading and refreshes soft keys, layout
							// and painting, whichever of the three paths ran.
							this.loading = false;
							this.updateSoftKeys(false);
							this.refreshLayout();
							this.repaintAll();
						}
					}
					else if (arg0 != commands[cmdMenu] && arg0 != commands[cmdCloseTabs] && (arg0 != commands[cmdBack] || !(arg1 instanceof TextBox)))
					{
						// This branch takes every remaining command except menu, close tabs and
						// back sent from a TextBox; those go to the last else below.
						if (arg0 == commands[cmdInfoPage] && this.browser != null)
						{
							this.showMessageById(522);
							return;
						}
						// Commands other than OK, list select and the second OK are handled here;
						// those three go to the else branch further down.
						if (arg0 != commands[cmdOk] && arg0 != List.SELECT_COMMAND && arg0 != commands[cmdOk2])
						{
							// Back first clears the static link and text selection shared through
							// Document.
							if (arg0 == commands[cmdBack])
							{
								Document.selectedLink = -1;
								Document.selectedText = null;
								Document.selectedTarget = null;
								// pageKey 72 sets exitMode 4 but back handling still continues
								// below.
								if (pageKey == 72)
								{
									Browser2.exitMode = 4;
								}
								// Back navigates only when a page is shown with no menu, dialog or
								// busy popup; otherwise it closes the popup, shows the canvas, or
								// closes the menu.
								if (document != null && this.currentPage != null && !this.inMenu && !this.dialogOpen && !this.busy2)
								{
									Browser2.pendingUrl = null;
									int entryKey = this.currentPage.currentEntry != null ? Browser2.parseOffsetKey(this.currentPage.currentEntry.getUrl())
											: -1;
									// Leaving a download or upload page marks that list inactive
									// and clears its index.
									if (this.currentPage.currentEntry != null && this.currentPage.currentEntry.isDownload && Browser2.downloadList != null)
									{
										Browser2.downloadList.active = false;
										Browser2.downloadList.index = -1;
									}
									if (this.currentPage.currentEntry != null && this.currentPage.currentEntry.isUpload && Browser2.uploadList != null)
									{
										Browser2.uploadList.active = false;
										Browser2.uploadList.index = -1;
									}
									// Some page keys send back to a fixed message screen instead
									// of the previous page.
									if (entryKey == 53251)
									{
										this.showMessageById(30323);
										return;
									}
									if (entryKey == 61449 || entryKey == 61450)
									{
										this.showMessageById(61446);
										return;
									}
									Browser2.keepCursor = false;
									// A page inside a form resets the decoder and returns to
									// message 26189.
									if (document.inForm)
									{
										ByteStringDecoder.reset();
										this.showMessageById(26189);
										return;
									}
									// Leaving pages 17458 or 17457 drops the client unless
									// keepClient is set or a client task still runs.
									if ((entryKey == 17458 || entryKey == 17457) && !Browser2.keepClient)
									{
										this.currentPage.clientState = 0;
										if (!this.hasClientTask())
										{
											Browser2.client = null;
										}
									}
									// A changed clock setting is applied by turning the clock off
									// and on again, then redrawing the status.
									if (Document.clockChanged)
									{
										Document.clockChanged = false;
										this.enableClock(false);
										this.enableClock(true);
										this.redrawStatus();
									}
									// Leaving page 117 releases all CameraSession resources, the
									// labels, image slot 2 and the key handler, then shows the
									// canvas.
									if (entryKey == 117)
									{
										CameraSession.releaseAll();
										labels = null;
										Browser2.images[2] = null;
										if (this.keyHandler != null)
										{
											this.keyHandler.close();
											this.keyHandler = null;
										}
										Browser2.setDisplayable(this);
									}
									if (entryKey == 17235)
									{
										this.showMessageById(29508);
										return;
									}
									// In tabbed multi-tab mode back refreshes the current tab
									// instead of going back in history.
									if (Browser2.tabbedMode && Browser2.multiTabs)
									{
										this.currentPage.refresh(false);
									}
									else
									{
										this.goBack();
									}
								}
								else if (this.busy2)
								{
									// A busy popup is closed with both captured key halves reset
									// to -1.
									this.dirty2 = false;
									this.actionPending = false;
									this.keySecondary = -1;
									this.keyPrimary = -1;
									this.closePopup();
								}
								else if (!this.inMenu && !this.dialogOpen)
								{
									Browser2.setDisplayable(this);
								}
								else
								{
									this.closeMenu();
								}
							}
							else if (arg0 == commands[cmdClear])
							{
								if (this.addressField != null && this.display != null && this.display.getCurrent() == this.addressField)
								{
									this.addressField.setString("www.");
								}
								else if (arg1 instanceof PagedTextBox)
								{
									((PagedTextBox) arg1).clearDisplay();
									if (Browser2.autoRefresh && this.clockTask2 != null)
									{
										this.clockTask2.run();
									}
								}
								else if (arg1 instanceof TextBox)
								{
									((TextBox) arg1).setString("");
								}
							}
							else if (arg0 == commands[cmdCopyAddress] && this.currentPage != null && this.currentPage.currentEntry != null)
							{
								// With a popup open, the copied text is countLabel and detailText
								// joined by a newline and the popup closes.
								if (this.popupPage != null)
								{
									PagedTextBox.lastEntry = new StringBuffer(this.countLabel).append('\n').append(this.detailText).toString();
									this.closePopup();
								}
								else
								{
									// Without a popup the tab state is saved first, then the
									// copied text is the form's base URL plus path, the guard
									// prefix plus address, or the entry's location.
									this.saveTabState(false, this.currentPage);
									if (this.isFormActive())
									{
										PagedTextBox.lastEntry = new StringBuffer().append(Browser2.formFields[this.currentPage.formItemIndex].getBaseUrl())
												.append(Browser2.formFields[this.currentPage.formItemIndex].path).toString();
									}
									else if (this.isGuardActive())
									{
										PagedTextBox.lastEntry = new StringBuffer().append(Browser2.guardPrefix).append(Browser2.memoryGuard.address).toString();
									}
									else
									{
										PagedTextBox.lastEntry = this.currentPage.currentEntry.location;
									}
								}

								// Whatever was copied is also added to the saved-text history
								// using the append mode.
								PagedTextBox.addToHistory(PagedTextBox.lastEntry, Browser2.appendMode);
							}
							else
							{
								// Cookies puts a placeholder string into the sending box, sets
								// readingCookies, and opens a script URL that writes the cookie
								// into a text input, based at the URL built from the page's fields
								// with parameter U.
								if (arg0 == commands[cmdCookies])
								{
									((TextBox) arg1)
											.setString(new StringBuffer().append(Browser2.getText(332)).append("...").toString());
									this.currentPage.readingCookies = true;
									this.currentPage.openUrl("javascript:document.write(\"<input type='text' name='cookie' value='\")+document.write(document.cookie)+document.write(\"'>\")",
											true, false, DownloadTask.baseUrlOf(Browser2.normalizeUrl(Document.addParam(Browser2.buildQuery(this.currentPage.currentEntry.fields, null), "U"),
													true, false)), null, null);
									return;
								}
								// The four instance commands map to showMessageById2 with 0 to 3;
								// okCommand and cancelCommand first check the lock and password
								// modes.
								if (arg0 == this.backCommand)
								{
									this.showMessageById2(0);
									return;
								}
								if (arg0 == this.okCommand)
								{
									if (arg1 instanceof TextBox)
									{
										this.pendingText = ((TextBox) (TextBox) arg1).getString();
										// Under the start lock, a matching password unlocks; the
										// canvas is shown whether or not it matched.
										if (this.lockEnabled && Browser2.lockOnStart)
										{
											if (this.pendingText != null && this.pendingText.equals(Browser2.password))
											{
												this.unlock();
											}

											Browser2.setDisplayable(this);
											return;
										}

										// When a password is required, a match shows the canvas
										// and a mismatch exits.
										if (Browser2.requirePassword)
										{
											if (this.pendingText != null && this.pendingText.equals(Browser2.password))
											{
												Browser2.setDisplayable(this);
												return;
											}

											this.exit();
											return;
										}
									}
									this.showMessageById2(1);
									return;
								}
								if (arg0 == this.backCommand2)
								{
									this.showMessageById2(2);
									return;
								}
								if (arg0 == this.cancelCommand)
								{
									// Cancel under the start lock returns to the canvas without
									// unlocking.
									if (arg1 instanceof TextBox && this.lockEnabled && Browser2.lockOnStart)
									{
										Browser2.setDisplayable(this);
										return;
									}
									this.showMessageById2(3);
									return;
								}
							}
						}
						else
						{
							// OK while a popup is open always closes it; a deferred key capture is
							// stored first.
							if (this.popupPage != null)
							{
								if (this.busy2 && this.deferredInput)
								{
									this.keySecondary = (short) this.keySecondary;
									this.keyPrimary = (short) this.keyPrimary;
									// Both key halves packed into one code
									int keyCode = this.keySecondary << 16 | this.keyPrimary;
									// Example: keySecondary 1 and keyPrimary 35 give 65536 + 35 =
									// 65571.
									String link;
									if (this.currentPage.keyMapField != null
											&& (link = this.currentPage.currentEntry.linkAt(this.currentPage.selectedIndex)).startsWith("fcb://"))
									{
										StringBuffer buffer = new StringBuffer();
										int n = this.currentPage.keyMapField.optionValues.length;
										// Free every slot that already holds this key
										while (--n >= 0)
										{
											// Each stored value is parsed as an int; a slot
											// holding the same code gets its label rebuilt with
											// text 97 and its value set to "0".
											if (Integer.parseInt(this.currentPage.keyMapField.optionValues[n]) == keyCode)
											{
												this.currentPage.keyMapField.optionLabels[n] = buffer.append(n + 1).append(":")
														.append(Browser2.getText(Browser2.keyLabelIds[n + Browser2.keyLabelBase])).append("/")
														.append(Browser2.getText(97)).toString();
												this.currentPage.keyMapField.optionValues[n] = String.valueOf(0);
												buffer.setLength(0);
											}
										}

										int start = link.indexOf("//") + 2;
										int slash = link.lastIndexOf(47);
										Integer.parseInt(link.substring(start, slash));
										int slot = Integer.parseInt(link.substring(slash + 1));
										// The new label uses the two names from keyNames and the
										// value is the packed code as a decimal string.
										String[] names = this.keyNames(keyCode, true);
										this.currentPage.keyMapField.optionLabels[slot] = buffer.append(slot + 1).append(":")
												.append(Browser2.getText(Browser2.keyLabelIds[slot + Browser2.keyLabelBase])).append("/").append(names[0]).append(names[1]).toString();
										this.currentPage.keyMapField.optionValues[slot] = String.valueOf(keyCode);
										this.currentPage.keyMapField.rebuild();
										// savedChecked now refers to the same array as checked, so
										// marking the slot here also marks it in checked.
										this.currentPage.keyMapField.savedChecked = this.currentPage.keyMapField.checked;
										this.currentPage.keyMapField.savedChecked[slot] = true;
										this.showMessageById(118);
									}

									// Both halves are zeroed after the capture, whether or not a
									// slot was assigned.
									this.keySecondary = 0;
									this.keyPrimary = 0;
								}
								this.closePopup();
								return;
							}

							// pageKey 72 starts a Closer with code 9 on its own thread; pageKey 80
							// shows message 29509 in tabbed multi-tab mode, else goes back.
							if (pageKey == 72)
							{
								Browser2.startThread(new Closer(this, 9));
							}
							else if (pageKey == 80)
							{
								if (Browser2.tabbedMode && Browser2.multiTabs)
								{
									this.showMessageById(29509);
								}
								else
								{
									this.goBack();
								}
							}
							else if (document != null && this.currentPage.keyMapField != null && this.currentPage.keyMapField.checked != null
									&& document.fields != null && pageKey == 118)
							{
								// On page 118 a modified key map is detached, its saved checks
								// restored, its cached encoding cleared and then submitted; the
								// page is refreshed in every case.
								if (this.currentPage.keyMapField.modified)
								{
									InputCallback keyMapField = this.currentPage.keyMapField;
									this.currentPage.keyMapField = null;
									keyMapField.checked = keyMapField.savedChecked;
									keyMapField.encoded = null;
									this.currentPage.submitField(keyMapField, document);
								}

								this.currentPage.refresh(false);
							}
							else if (arg1 instanceof PagedTextBox && this.currentPage != null)
							{
								if (arg1 == this.addressField)
								{
									String address;
									if (!(address = ((TextBox) arg1).getString().trim()).equals("www.") && address.length() >= 4)
									{
										if (Browser2.urlHistory == null)
										{
											Browser2.urlHistory = new Vector();
										}
										// Example: with 31 entries the last is removed, leaving 30
										// before the insert makes 31 again, so the history stays
										// at most 31 long.
										if (Browser2.urlHistory.size() > 30)
										{
											Browser2.urlHistory.removeElement(Browser2.urlHistory.lastElement());
										}
										// A repeated address is moved to the front instead of
										// stored twice.
										if (Browser2.urlHistory.contains(address))
										{
											Browser2.urlHistory.removeElement(address);
										}
										Browser2.urlHistory.insertElementAt(address, 0);
										Browser2.saveUrlHistory();
										// On the start page the first field becomes urlField, so
										// later addresses are written into it.
										if (this.currentPage != null && this.currentPage.currentEntry != null
												&& this.currentPage.currentEntry.isStartPage && this.urlField == null)
										{
											this.urlField = this.currentPage.currentEntry.fields[0];
										}
										if (this.urlField != null)
										{
											this.urlField.value = address;
											this.urlField.encoded = null;
										}
										// Navigation uses the address with a "0/" prefix.
										this.handleCommand(new StringBuffer().append("0/").append(address).toString(), (String) null, (String) null);
									}
									// With alerts on, a short alert is shown before the canvas and
									// the method returns, skipping the full-screen step at the
									// end.
									if (Browser2.showAlerts)
									{
										Alert alert;
										(alert = new Alert(Browser2.appTitle, Browser2.getText(22), null, AlertType.INFO)).setTimeout(50);
										this.display.setCurrent(alert, this);
										return;
									}
								}
								else
								{
									PagedTextBox textBox;
									// Other paged editors must carry an input field; its value is
									// replaced by the editor's phone text and its cached encoding
									// cleared.
									if ((textBox = (PagedTextBox) arg1) == null || textBox.inputField == null)
									{
										return;
									}
									textBox.inputField.value = textBox.getPhoneText();
									if (textBox.inputField.name != null && textBox.inputField.name.equals("_s_"))
									{
										this.currentUrl = textBox.inputField.value;
									}
									textBox.inputField.encoded = null;
									// A search action builds a query from this one field and adds
									// a source parameter taken from the matching engine setting,
									// with its first 7 chars dropped.
									if (textBox.inputField.action != null && textBox.inputField.action.startsWith("search:///"))
									{
										String action = textBox.inputField.action;
										this.adView = textBox.inputField;
										String query = Browser2.buildQuery(new InputCallback[]
											{
												this.adView
											}, null);
										int engine;
										String searchUrl;
										// An action with no known engine uses
										// Browser2.defaultSource.
										if ((engine = Browser2.findEngine(action)) == -1)
										{
											searchUrl = new StringBuffer().append(query).append("&source=")
													.append(Browser2.defaultSource).toString();
										}
										else
										{
											searchUrl = new StringBuffer().append(query).append("&source=")
													.append(((String) Browser2.getSetting(engine, 0)).substring(7)).toString();
										}
										this.currentPage.openUrl("search:///", false, true, null,
												searchUrl, null);
									}
									// With alerts on, the field is submitted later by a Closer
									// with code 4 scheduled 50 ms after a 100 ms alert; without
									// alerts it is submitted at once.
									if (Browser2.showAlerts)
									{
										Alert alert;
										(alert = new Alert(Browser2.appTitle, Browser2.getText(22), null, AlertType.INFO)).setTimeout(100);
										this.display.setCurrent(alert, this);
										Closer task;
										(task = new Closer(this, 4)).textBox = textBox;
										this.timer.schedule(task, 50L);
										return;
									}

									this.currentPage.submitField(textBox.inputField, document);
								}
							}
							else if (document != null && document.hasUpload)
							{
								// On upload page 117, with no data yet a Closer with code 15 is
								// started on its own thread.
								if (pageKey == 117)
								{
									if (this.keyHandler != null && this.keyHandler.data == null)
									{
										Browser2.startThread(new Closer(this, 15));
									}
									else
									{
										if (this.keyHandler != null)
										{
											// Captured data becomes the upload field's content,
											// with text 124 as its value and its encoding cleared.
											this.currentPage.uploadField.content = this.keyHandler.data;
											this.currentPage.uploadField.value = Browser2.getText(124);
											this.currentPage.uploadField.encoded = null;
										}

										if (this.currentPage.uploadField.action != null)
										{
											this.currentPage.openUrl(this.currentPage.uploadField.action, false, true, document.pageUrl, "",
													Browser2.copyFields(new InputCallback[]
													{this.currentPage.uploadField}));
										}
										else
										{
											this.currentPage.refresh(true);
										}

										// After posting or refreshing, the key handler, labels and
										// image slot 2 are released.
										this.keyHandler = null;
										labels = null;
										Browser2.images[2] = null;
									}
								}
								else
								{
									this.currentPage.refresh(true);
								}
							}

							// OK paths that reach here restore full-screen mode when set and bring
							// the canvas back.
							if (Browser2.fullScreen)
							{
								this.setFullScreenMode(true);
							}
							if (this.display != null)
							{
								this.display.setCurrent(this);
							}
						}
					}
					else
					{
						// Menu, close tabs and back from a TextBox end up here; an open key map
						// keeps its current checks as saved and is detached.
						if (this.currentPage != null && this.currentPage.keyMapField != null)
						{
							this.currentPage.keyMapField.savedChecked = this.currentPage.keyMapField.checked;
							this.currentPage.keyMapField = null;
						}
						if (this.popupPage != null)
						{
							this.closePopup();
						}
						else if (arg1 instanceof TextBox)
						{
							Browser2.setDisplayable(this);
							// Leaving a TextBox clears the key handler's last editor and the
							// page's editing flag.
							if (Browser2.keyHandler != null)
							{
								Browser2.keyHandler.lastEntry = null;
							}
							this.currentPage.editingText = false;
						}
						else if (arg1 instanceof ItemList2 && ((ItemList2) arg1).target != null)
						{
							Browser2.setDisplayable(((ItemList2) arg1).target);
						}
						else if (this.currentPage != null)
						{
							int entryKey;
							// On page 53265 with a return screen, the previous page goes back into
							// its tab slot and that screen is shown.
							if ((entryKey = this.currentPage.currentEntry != null ? Browser2.parseOffsetKey(this.currentPage.currentEntry.getUrl()) : -1)
									== 53265 && Browser2.uploadList != null && Browser2.uploadList.returnScreen != null)
							{
								// The array slot index is read from the old currentPage before the
								// assignment, so the old tab's slot receives the previous page.
								this.pageList[this.currentPage.tabIndex] = this.currentPage = this.linkedPage.previousPage;
								this.linkedPage = null;
								Browser2.setDisplayable(Browser2.uploadList.returnScreen);
								Browser2.uploadList.returnScreen = null;
								return;
							}
							// A previous page flagged restorePrevious is put back in the same way
							// and shown, and the flag is cleared.
							if (entryKey == 53265 && this.linkedPage.previousPage != null && this.linkedPage.previousPage.restorePrevious)
							{
								this.linkedPage.previousPage.restorePrevious = false;
								this.pageList[this.currentPage.tabIndex] = this.currentPage = this.linkedPage.previousPage;
								this.linkedPage = null;
								this.pageList[this.currentPage.tabIndex].show();
								return;
							}
							// Closing an active form resets the decoder, clears the form index and
							// edited-text flag, then acts on formType; most types also free their
							// form slots.
							if (this.isFormActive())
							{
								ByteStringDecoder.reset();
								this.currentEntry = null;
								Browser2.activeFormIndex = -1;
								boolean textChanged = this.currentPage.textChanged;
								this.currentPage.textChanged = false;
								this.currentPage.currentEntry.inForm = false;
								int formType;
								// Types 1 and 8 reopen the client or start the download task with
								// null and keep their slots.
								if ((formType = this.currentPage.formType) == 1)
								{
									Browser2.client.open(null);
									return;
								}
								if (formType == 8)
								{
									DownloadTask.start(null);
									return;
								}
								if (formType == 20)
								{
									this.showMessageById(61450);
									return;
								}
								if (formType == 12)
								{
									if (Browser2.keyHandler != null && Browser2.keyHandler.screen != null)
									{
										Browser2.setDisplayable(Browser2.keyHandler.screen);
									}
									Browser2.formFields[this.currentPage.formItemIndex] = null;
									this.currentPage.refresh(false);
									return;
								}
								if (formType == 13 || formType == 14)
								{
									this.currentPage.refresh(false);
									this.showMessageById(53265);
									Browser2.formFields[this.currentPage.formItemIndex] = null;
									return;
								}
								if (formType == 9)
								{
									// Type 9 with unsaved text keeps the form, sets textChanged
									// again and shows the edit screen instead of closing.
									if (textChanged)
									{
										this.currentPage.textChanged = true;
										this.showMessageById(30323);
										return;
									}

									if (Browser2.keyHandler != null && Browser2.keyHandler.lastEntry != null)
									{
										Browser2.setDisplayable(Browser2.keyHandler.lastEntry);
									}

									this.activePage = null;
									Browser2.formFields[this.currentPage.formItemIndex] = null;
									this.currentPage.refresh(false);
									return;
								}
								if (formType == 15)
								{
									Browser2.formFields[this.currentPage.formItemIndex] = null;
									this.showMessageById(29518);
									return;
								}
								if (formType == 11 || formType == 10)
								{
									this.currentPage.refresh(false);
									this.showMessageById(17235);
									Browser2.formFields[this.currentPage.formItemIndex] = null;
									Browser2.formGroups[this.currentPage.formItemIndex] = null;
									return;
								}

								// Any other form type frees both slots and falls through to the
								// refresh below.
								Browser2.formFields[this.currentPage.formItemIndex] = null;
								Browser2.formGroups[this.currentPage.formItemIndex] = null;
							}
							else
							{
								// Page 17462 returns to 17458 instead of refreshing.
								if (entryKey == 17462)
								{
									this.showMessageById(17458);
									return;
								}

								if (entryKey == 29811 || entryKey == 30323)
								{
									// Edited text on these pages remembers the selected index, or
									// the entry's focus index when none is selected, and asks
									// through message 521 before leaving.
									if (this.currentPage.textEdited)
									{
										this.currentPage.editPosition = this.currentPage.selectedIndex >= 0 ? this.currentPage.selectedIndex : this.currentPage.currentEntry.focusIndex;
										this.showMessageById(521);
										return;
									}

									this.resetCurrentTab();
									return;
								}
							}

							// Every other case here refreshes the current page.
							this.currentPage.refresh(false);
						}
					}
				}
				else
				{
					// Items opened from a feed list take back one from both the item and feed
					// counters and are opened uncounted.
					boolean countItem = true;
					// Items opened from a feed list are not counted again
					if (Browser2.feedKey(document.getUrl()).startsWith("feed:rf"))
					{
						this.currentPage.itemCount--;
						this.currentPage.feedCount--;
						countItem = false;
					}
					this.openDocument(document, false, countItem);
				}
			}
			else if (!this.inMenu && !this.dialogOpen)
			{
				// The menu command picks a menu id from the page key, starting from 256; keys
				// 53269 and 17235 override the result of the chain.
				int entryKey = -1;
				if (document != null)
				{
					entryKey = Browser2.parseOffsetKey(document.getUrl());
				}
				// Pick the menu that fits the current page
				int menuId = 256;
				// Example: key 45058 gives 259, key 61446 gives 61447, a feed page gives 260 and
				// key 77 gives 298.
				if (entryKey == 45058)
				{
					menuId = 259;
				}
				else if (entryKey != 26189 && entryKey != 61441)
				{
					if (entryKey == 61446)
					{
						menuId = 61447;
					}
					else if (entryKey != 17457 && entryKey != 17458)
					{
						if (entryKey != 29811 && entryKey != 30323)
						{
							if (document.isFeed)
							{
								menuId = 260;
							}
							else if (!document.isDownload && !document.isUpload)
							{
								if (entryKey == 77)
								{
									menuId = 298;
								}
							}
							else
							{
								menuId = 257;
							}
						}
						else
						{
							menuId = 262;
						}
					}
					else
					{
						menuId = 261;
					}
				}
				else
				{
					menuId = 258;
				}
				if (entryKey == 53269)
				{
					menuId = 297;
				}
				if (entryKey == 17235)
				{
					menuId = 303;
				}
				// inMenu is set before the overlay is built, so later commands take the close-menu
				// paths.
				this.inMenu = true;
				// The menu overlay is sized from the screen, the menu margin and the row height,
				// and is stored as both overlayPage and altState so page-down reaches it.
				this.altState = this.overlayPage = new Browser2(this,
						getScreenWidth() - Browser2.menuMargin, 80, 2, getScreenHeight() - 82 - this.rowHeight,
						8, 8, true, this.activeTabIndex);
				this.overlayPage.showMenu(menuId);
				// Right soft key becomes back while the menu is open.
				this.rightCommand = commands[cmdBack];
			}
			else
			{
				// Any other command inside a menu or dialog is redispatched as back, which reaches
				// closeMenu.
				this.commandAction(commands[cmdBack], arg1);
			}
			// Branches that did not return end by updating the commands; early returns skip this.
			this.updateCommands2();
		}
	}
}
