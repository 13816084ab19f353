/*
 * Base class for full-screen views that hold an array of child widgets, up to two popup menus and
 * a waiting overlay. Each call to tick advances the timers, the open menu and every child. Each
 * call to render paints the children, then the menus and the bottom bar, and last the waiting
 * dialog. Keys and pointer events are routed by state: 0 goes to the focused child or the tab bar,
 * 1 to the primary menu, 2 to the secondary menu. The options and tab-hint actions are delayed: a
 * key or tap only arms a counter, and tick fires the action when the counter runs down.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

/**
 * Subclasses hook in through onRender, renderContent, onUpdate and the overridable input methods;
 * the final methods keep the order of dispatch fixed.
 */
public abstract class BaseScreen {
	//=== COORDINATE & SIZE — vị trí và kích thước cơ bản
	public int originX = 0;
	public int originY = 0;
	/**
	 * Size is copied from the canvas when the screen is built; sizeChanged overwrites it later.
	 */
	public int width = MainCanvas.canvasWidth;
	public int height = MainCanvas.canvasHeight;

	//=== WIDGET MANAGEMENT — quản lý widget con
	protected Widget[] children;

	//=== RENDER & INPUT STATE — trạng thái vẽ và nhập liệu
	public int needsRedraw = 1;
	/**
	 * Counts down once per tick after the options key or icon is pressed. While it is positive the
	 * options icon is drawn one pixel lower, and when it reaches 1 tick opens the primary menu.
	 */
	private int backTimer = 0;
	private int dragStartY;
	private int dragStartX;
	/**
	 * Chooses which keys move focus in dispatchKey: 0 uses -1/-2, 1 uses -3/-4, 2 uses both, and
	 * any other value forwards every key; mode 4 also stops a tap from moving focus.
	 */
	public int inputMode = 0;

	//=== MENU STATE — trạng thái menu
	public int menuHeight = 78;
	public EntryVector openListeners = new EntryVector();
	public EntryVector closeListeners = new EntryVector();
	private PopupMenu primaryMenu;
	private PopupMenu secondaryMenu;
	/**
	 * 0 means no menu, 1 means the primary menu is open, 2 means the secondary menu is open,
	 * possibly above the primary; render, tick and every input path switch on it.
	 */
	public int state = 0;
	private boolean pointerPressed = false;
	/**
	 * Static, so it advances on the tick of any screen; drawSpinner steps its animation only on
	 * even values.
	 */
	private static int frameCount;
	/**
	 * When set, keys -3 and -4 can hand control to the tab bar, and the tab icon is drawn in the
	 * bottom bar.
	 */
	private TabPanel owner = null;
	private int hintTimer = 0;

	//=== SCREEN FLAGS — cờ màn hình
	public boolean active = false;
	private boolean waiting = false;

	//=== TITLE & METADATA — tiêu đề và metadata
	public static int barHeight;
	/**
	 * Shown as the caption of the waiting dialog.
	 */
	public String title = Strings.getInstance().waitText;
	public boolean chatEnabled = true;

	//=== MENU RETURN & WAIT TIMEOUT — quay lại menu và thời gian chờ
	private boolean returnToGame;
	/**
	 * Ticks left before the waiting overlay switches itself off.
	 */
	private int waitTimer;

	//=== WAITING SPINNER DATA — dữ liệu bánh quay
	private static int[] spinIndex;
	/**
	 * spinIndex holds each dot's phase 0..7. spinDx and spinDy give eight dot offsets around the
	 * centre, 12 pixels out on the axes and 8 on the diagonals, starting above the centre and
	 * going clockwise.
	 */
	private static int[] spinDx;
	private static int[] spinDy;

	//=== WAITING OVERLAY — lớp chờ
	private void drawDialog(final Graphics g) {
		// Centres a box over this screen. Its width is the canvas width less two thirtieths, e.g.
		// 240 - 480/30 = 224. Its height is three line heights plus one text height, where a line
		// height is the renderer's getCount() plus 6; with getCount() 14 that gives 3*20 + 14 =
		// 74.
		g.setColor(MainCanvas.gradientColors[40]);

		int dialogWidth = MainCanvas.canvasWidth - 2 * MainCanvas.canvasWidth / 30, dialogX = this.originX + (this.width - dialogWidth) / 2;
		int lineHeight = TextLayout.renderer.getCount() + 6;
		int dialogHeight = lineHeight * 3 + TextLayout.renderer.getCount();
		int dialogY = this.originY + (this.height - dialogHeight) / 2;

		// The gradient fill is drawn before the three frames so the frames stay visible on top of
		// it.
		MainCanvas.drawHighlightedGradient(g, dialogX + 3, dialogY + 3,
				dialogWidth - 7, dialogHeight - 7, 50, 40);

		MainCanvas.drawRoundedFrame(g, MainCanvas.gradientColors[70], dialogX + 2, dialogY + 2,
				dialogWidth - 4, dialogHeight - 4, 0);

		MainCanvas.drawRoundedFrame(g, MainCanvas.gradientColors[70], dialogX + 1, dialogY + 1,
				dialogWidth - 2, dialogHeight - 2, 0);

		MainCanvas.drawRoundedFrame(g, MainCanvas.gradientColors[40], dialogX, dialogY,
				dialogWidth, dialogHeight, 1);

		// The caption is skipped when screenSizeMode is 2, which leaves only the spinner.
		if (MainCanvas.screenSizeMode != 2) {
			TextLayout.fallbackRenderer.setIndex(16777215);
			TextLayout.fallbackRenderer.drawText(g, this.title, dialogX + dialogWidth / 2, dialogY + dialogHeight - 2 * TextLayout.fallbackRenderer.getCount(), 1);
		}

		// The spinner centre sits 22 pixels below the top of the dialog.
		drawSpinner(g, dialogX + dialogWidth / 2, dialogY + 15 + 12 - 5);
	}

	public final void render(final Graphics g) {
		// Output from the hook goes underneath the children.
		this.onRender(g);
		if (this.children != null) {
			int currentFocusIndex = -1;
			// An unfocused visible child is painted only if drawAlways is set or it overlaps the
			// canvas vertically: its top is inside, its bottom is inside, or it spans the whole
			// height. For a canvas 320 high, a child at y -50 with height 400 passes only the last
			// test.
			for (int i = 0; i < this.children.length; ++i) {
				if (this.children[i].isVisible() && !this.children[i].isFocused()) {
					if (this.children[i].drawAlways) {
						this.children[i].paint(g);
					} else if (this.children[i].y >= 0 && this.children[i].y <= MainCanvas.canvasHeight) {
						this.children[i].paint(g);
					} else if (this.children[i].y + this.children[i].height >= 0 && this.children[i].y + this.children[i].height <= MainCanvas.canvasHeight) {
						this.children[i].paint(g);
					} else if (this.children[i].y <= 0 && this.children[i].y + this.children[i].height >= MainCanvas.canvasHeight) {
						this.children[i].paint(g);
					}
				} else if (this.children[i].isFocused()) {
					currentFocusIndex = i;
				}
			}
			// The focused child, remembered as the last focused index, is painted after the others
			// so it stays on top; it skips the overlap test.
			if (currentFocusIndex >= 0) {
				this.children[currentFocusIndex].paint(g);
			}
		}

		this.renderContent(g);

		// In state 2 the primary menu, if any, is painted under the secondary one.
		if (this.state == 1) {
			this.primaryMenu.paint(g);
		} else if (this.state == 2) {
			if (this.primaryMenu != null) {
				this.primaryMenu.paint(g);
			}
			this.secondaryMenu.paint(g);
		}

		this.drawBottomBar(g);

		// The waiting dialog is painted last so it covers the menus and the bar.
		if (this.waiting) {
			this.drawDialog(g);
		}
	}

	public final void renderLayers(final Graphics g) {
		// Repaints only the top layers. In state 0 that is the visible focused children and the
		// bar; in a menu state it is just that menu and the bar, with no screen body and no
		// unfocused children.
		if (this.state == 0) {
			if (this.children != null) {
				for (int i = 0; i < this.children.length; ++i) {
					if (this.children[i].isVisible() && this.children[i].isFocused()) {
						this.children[i].paint(g);
					}
				}
			}
			this.drawBottomBar(g);
		} else {
			if (this.state == 1) {
				this.primaryMenu.paint(g);
			} else if (this.state == 2) {
				this.secondaryMenu.paint(g);
			}
			this.drawBottomBar(g);
		}
		if (this.waiting) {
			this.drawDialog(g);
		}
	}

	// Per-frame update: waiting timeout, back key delay, menus, children and tab hint
	public final void tick() {
		// setWaiting(true) loads 1200 here, so the overlay ends after that many ticks unless it is
		// cleared sooner.
		if (this.waiting && this.waitTimer > 0) {
			this.waitTimer--;
			if (this.waitTimer == 0) {
				this.setWaiting(false);
				LogForm.logInfo("Tu dong tat che do waiting");
			}
		}
		BaseScreen.frameCount++;
		// The decrement comes before the test, so a backTimer of 3 opens the menu on the second
		// tick after the press (3 -> 2, then 2 -> 1) and reaches 0 on the third.
		if (this.backTimer > 0) {
			this.backTimer--;
		}
		if (this.backTimer == 1) {
			this.openPrimaryMenu(3, -1);
		}
		// Only the menu that matches the current state is advanced.
		if (this.state == 1 && this.primaryMenu != null) {
			this.primaryMenu.tick();
			this.primaryMenu.update();
		} else if (this.state == 2 && this.secondaryMenu != null) {
			this.secondaryMenu.tick();
			this.secondaryMenu.update();
		}
		this.onUpdate();
		if (this.children != null) {
			// Every non-null child ticks, but only the focused visible child receives update.
			for (int i = 0; i < this.children.length; ++i) {
				if (this.children[i] != null) {
					if (this.children[i].isFocused() && this.children[i].isVisible()) {
						this.children[i].update();
					}
					this.children[i].tick();
				}
			}
		}
		// Armed to 3 by a tap on the tab icon; when it runs out, the current screen is saved.
		if (this.hintTimer > 0) {
			this.hintTimer--;
			if (this.hintTimer == 0) {
				MainCanvas.saveCurrentScreen();
			}
		}
		// While waiting, the screen is marked dirty every tick so the spinner keeps animating.
		if (this.waiting) {
			this.needsRedraw = 1;
		}
	}

	protected void onRender(final Graphics g) {
	}

	protected void renderContent(final Graphics g) {
	}

	protected void drawBottomBar(final Graphics g) {
		// The bar box runs 2 pixels past each side edge. Text is centred in the bar: with
		// barHeight 20 and a text height of 14, the y passed is canvasHeight - 20 + 3 + 1.
		MainCanvas.drawBevelBox(g, -2, this.height - BaseScreen.barHeight + 1, this.width + 4, BaseScreen.barHeight);
		if (MainCanvas.clockEnabled) {
			TextLayout.fallbackRenderer.setIndex(16777215);
			TextLayout.fallbackRenderer.drawText(g, MainCanvas.hour + ":" + MainCanvas.minute, MainCanvas.xLeft, MainCanvas.canvasHeight - BaseScreen.barHeight + (BaseScreen.barHeight - TextLayout.fallbackRenderer.getCount()) / 2 + 1, 1);
		}
		if (MainCanvas.clockEnabled) {
			TextLayout.fallbackRenderer.setIndex(16777215);
			// Memory use is shown in whole kilobytes by integer division, so 5000 bytes shows as
			// 4Kb.
			TextLayout.fallbackRenderer.drawText(g, Settings2.memoryUsage / 1024 + "Kb", MainCanvas.xRight, MainCanvas.canvasHeight - BaseScreen.barHeight + (BaseScreen.barHeight - TextLayout.fallbackRenderer.getCount()) / 2 + 1, 1);
		}
		// In state 0 the options icon sinks one pixel while backTimer runs, as press feedback.
		// With a menu open the second icon is drawn, but its frames are placed using the first
		// icon's height.
		if (this.state == 0) {
			final int pressOffset = this.backTimer > 0 ? 1 : 0;
			g.drawImage(MainCanvas.optionIcon, 3, this.height - MainCanvas.optionIcon.getHeight() + pressOffset, 0);
			MainCanvas.drawRoundedFrame(g, MainCanvas.gradientColors[20], 3, this.height - MainCanvas.optionIcon.getHeight() + pressOffset, 20, 20, 2);
			MainCanvas.drawRoundedFrame(g, MainCanvas.gradientColors[30], 2, this.height - MainCanvas.optionIcon.getHeight() + pressOffset - 1, 22, 22, 3);
		} else {
			g.drawImage(MainCanvas.optionIcon2, 3, this.height - MainCanvas.optionIcon2.getHeight(), 0);
			MainCanvas.drawRoundedFrame(g, MainCanvas.gradientColors[20], 3, this.height - MainCanvas.optionIcon.getHeight(), 20, 20, 2);
			MainCanvas.drawRoundedFrame(g, MainCanvas.gradientColors[30], 2, this.height - MainCanvas.optionIcon.getHeight() - 1, 22, 22, 3);
		}
		// The tab icon appears only on pointer devices, for screens owned by a tab panel, and
		// drops one pixel while hintTimer runs.
		if (MainCanvas.hasPointer && this.owner != null) {
			if (this.hintTimer == 0) {
				g.drawImage(MainCanvas.tabIcon, this.width / 2, this.originY + this.height - 10, 3);
			} else {
				g.drawImage(MainCanvas.tabIcon, this.width / 2, this.originY + this.height - 9, 3);
			}
		}
	}

	public final void invalidate() {
		// This method and markChanged both only raise needsRedraw.
		this.needsRedraw = 1;
	}

	public final void markChanged() {
		this.needsRedraw = 1;
	}

	/**
	 * Takes the new canvas size as the screen size and repaints.
	 */
	protected void sizeChanged(final int newWidth, final int newHeight) {
		this.width = newWidth;
		this.height = newHeight;
		this.needsRedraw = 1;
	}

	//=== MEMORY CLEANUP — dọn dẹp bộ nhớ
	public void dispose() {
		try {
			// The listener vectors are emptied and dropped first, then each child is disposed. Any
			// Throwable still leaves children null, so the screen holds no widgets afterwards.
			if (this.openListeners != null) {
				this.openListeners.clear();
				this.openListeners = null;
			}
			if (this.closeListeners != null) {
				this.closeListeners.clear();
				this.closeListeners = null;
			}
			// A missing or empty child array ends cleanup early; the listeners are already gone by
			// then.
			if (this.children == null || this.children.length == 0) {
				return;
			}
			for (int i = 0; i < this.children.length; ++i) {
				if (this.children[i] != null) {
					this.children[i].dispose();
				}
			}
			this.children = null;
		} catch (Throwable t) {
			this.children = null;
		}
	}

	//=== MENU REGISTRATION — đăng ký menu
	public final void addOpenListener(final MenuItem item) {
		// Recreates the vector on demand, since dispose and clearOpenListeners set it to null.
		if (this.openListeners == null) {
			this.openListeners = new EntryVector();
		}
		this.openListeners.add(item);
	}

	public final void addCloseListener(final MenuItem item) {
		if (this.closeListeners == null) {
			this.closeListeners = new EntryVector();
		}
		this.closeListeners.add(item);
	}

	//=== WIDGET HIERARCHY — cấu trúc cây widget
	public final void addChild(final Widget widget) {
		// Appends at the end. On an empty screen that is index 0, the only index insertChild
		// accepts for creating the array.
		if (this.children == null) {
			this.insertChild(widget, 0);
		} else {
			this.insertChild(widget, this.children.length);
		}
	}

	public final void insertChild(final Widget widget, final int index) {
		// The array grows by one on every insert, and the widget's parent is set to this screen
		// before the copy. For children [A, B, C] and index 1 the result is [A, X, B, C]; an index
		// equal to the length appends. An index outside 0..length is ignored without error.
		if (this.children == null && index == 0) {
			this.children = new Widget[1];
			this.children[0] = widget;
			widget.setParent(this);
		} else if (index >= 0 && index <= this.children.length) {
			widget.setParent(this);
			final Widget[] newArray = new Widget[this.children.length + 1];
			System.arraycopy(this.children, 0, newArray, 0, index);
			newArray[index] = widget;
			System.arraycopy(this.children, index, newArray, index + 1, this.children.length - index);
			this.children = newArray;
		}
	}

	public final Widget[] getChildren() {
		return this.children;
	}

	public final Widget removeChild(final int index) {
		// Returns null for a missing array or an index outside it. The array is rebuilt one
		// shorter, and removing the only child leaves children null rather than empty; the other
		// methods check for that null.
		if (this.children == null || index < 0) {
			return null;
		}
		if (index >= this.children.length) {
			return null;
		}
		final Widget result = this.children[index];
		if (this.children.length == 1) {
			this.children = null;
			return result;
		}
		// For the last element, only the prefix is copied.
		if (index == this.children.length - 1) {
			final Widget[] array = new Widget[this.children.length - 1];
			System.arraycopy(this.children, 0, array, 0, this.children.length - 1);
			this.children = array;
			return result;
		}
		final Widget[] array = new Widget[this.children.length - 1];
		// For a middle element, the part before is copied and the tail shifts left one place, so
		// removing index 1 from [A, B, C] gives [A, C].
		System.arraycopy(this.children, 0, array, 0, index);
		System.arraycopy(this.children, index + 1, array, index, this.children.length - 1 - index);
		this.children = array;
		return result;
	}

	public final Widget[] findChildren(final String childName) {
		// Detaches as well as finds: every child whose name equals childName is removed from this
		// screen and returned in array order. Returns null when nothing matches or the input is
		// empty.
		if (this.children == null || this.children.length == 0 || childName == null) {
			return null;
		}
		final EntryVector foundWidgets = new EntryVector(10);
		// The loop re-checks children for null because removing the final child sets the array to
		// null.
		for (int i = 0; this.children != null && i < this.children.length; ++i) {
			if (this.children[i].getName().equals(childName)) {
				// After a removal the children after i shift left by one, so the scan restarts
				// from 0 instead of skipping the child that moved into slot i.
				foundWidgets.add(this.removeChild(i));
				// restart the scan from the first child
				i = -1;
			}
		}
		if (foundWidgets.size() == 0) {
			return null;
		}
		final Widget[] array = new Widget[foundWidgets.size()];
		for (int j = 0; j < array.length; ++j) {
			array[j] = (Widget) foundWidgets.get(j);
		}
		return array;
	}

	//=== KEY DISPATCH — điều phối phím
	public void handleKey(final int key) {
		// Keys -3 and -4 on a screen with an owner go to the tab bar, unless the focused child is
		// a MessageBar or DateFieldPanel whose caret can still move that way. The waiting check
		// comes after this block, so tab switching works even while waiting.
		if (this.state == 0) {
			if (key == -3 && this.owner != null) {
				final Widget focused2 = this.getFocusedChild();
				// While waiting, or with no focused text or date field, the key goes straight to
				// the tabs after saveCurrentScreen runs.
				if (this.waiting || focused2 == null || (!(focused2 instanceof MessageBar) && !(focused2 instanceof DateFieldPanel))) {
					MainCanvas.saveCurrentScreen();
					MainCanvas.timeHeld = 1;
					MainCanvas.keyCode = -3;
					MainCanvas.tabs.handleKey(-3);
					return;
				}
				if (focused2 instanceof MessageBar) {
					final MessageBar messageBar = (MessageBar) focused2;
					// A MessageBar lets -3 escape only when it is empty or its caret is at
					// position 0; otherwise the key falls through to the child.
					if (messageBar.getText() == null || messageBar.getText().length() == 0 || messageBar.cursor == 0) {
						MainCanvas.saveCurrentScreen();
						MainCanvas.timeHeld = 1;
						MainCanvas.keyCode = -3;
						MainCanvas.tabs.handleKey(-3);
						return;
					}
				}
				if (focused2 instanceof DateFieldPanel) {
					final DateFieldPanel dateFieldPanel = (DateFieldPanel) focused2;
					// A DateFieldPanel passes -3 on only from its start position, and passes -4 on
					// only from its end.
					if (dateFieldPanel.isAtStart()) {
						MainCanvas.saveCurrentScreen();
						MainCanvas.timeHeld = 1;
						MainCanvas.keyCode = -3;
						MainCanvas.tabs.handleKey(-3);
						return;
					}
				}
			}
			if (key == -4 && this.owner != null) {
				final Widget focused3 = this.getFocusedChild();
				if (this.waiting || focused3 == null || (!(focused3 instanceof MessageBar) && !(focused3 instanceof DateFieldPanel))) {
					MainCanvas.saveCurrentScreen();
					MainCanvas.timeHeld = 1;
					MainCanvas.keyCode = -4;
					MainCanvas.tabs.handleKey(-4);
					return;
				}
				if (focused3 instanceof MessageBar) {
					final MessageBar messageBar = (MessageBar) focused3;
					// Right only leaves the MessageBar when no letter is pending, the caret is at the
					// end or the text is empty, and no edge action is set.
					if (messageBar.commitTimer <= 1 && (messageBar.getText() == null || messageBar.getText().length() == 0 || messageBar.cursor == messageBar.getText().length()) && messageBar.edgeListener == null) {
						MainCanvas.saveCurrentScreen();
						MainCanvas.timeHeld = 1;
						MainCanvas.keyCode = -4;
						MainCanvas.tabs.handleKey(-4);
						return;
					}
				}
				if (focused3 instanceof DateFieldPanel) {
					final DateFieldPanel dateFieldPanel = (DateFieldPanel) focused3;
					if (dateFieldPanel.isAtEnd()) {
						MainCanvas.saveCurrentScreen();
						MainCanvas.timeHeld = 1;
						MainCanvas.keyCode = -4;
						MainCanvas.tabs.handleKey(-4);
						return;
					}
				}
			}
			if (this.waiting) {
				return;
			}
			// -6 does not open the menu at once. It arms backTimer, so tick opens the menu two
			// ticks later, and the bar shows the pressed icon in the meantime.
			if (key == -6) {
				this.backTimer = 3;
				this.needsRedraw = 1;
			} else if (key == -7 && this.state == 0 && this.chatEnabled) {
				final Widget focused2 = this.getFocusedChild();
				if (!(focused2 instanceof MessageBar)) {
					if (MainCanvas.bounceTicks > 0) {
						MainCanvas.tabs.selectTab("curtChats");
					}
				} else {
					final MessageBar messageBar2 = (MessageBar) focused2;
					if ((messageBar2.getText() == null || messageBar2.getText().length() == 0) && MainCanvas.bounceTicks > 0) {
						MainCanvas.tabs.selectTab("curtChats");
					}
				}
			}
			if (this.children == null) {
				return;
			}
			this.dispatchKey(key);
		} else if (this.state == 1) {
			if (this.waiting) {
				return;
			}
			// In a menu state, navigation keys go to the menu, as do digit keys whose value is
			// from 1 up to the entry count, taking 48 as the character code of '0'. With 4
			// entries, '3' (51) goes to the menu, while '5' or '0' closes it; any other key closes
			// it too.
			if (key == -3 || key == -1 || key == -4 || key == -2 || key == -5 || key == -6) {
				this.primaryMenu.handleKey(key);
			} else if (key - 48 > 0 && key - 48 <= this.primaryMenu.entries.size()) {
				this.primaryMenu.handleKey(key);
			} else {
				this.closeActiveMenu();
			}
			this.needsRedraw = 1;
		} else if (this.state == 2) {
			if (this.waiting) {
				return;
			}
			if (key == -3 || key == -1 || key == -4 || key == -2 || key == -5 || key == -6) {
				this.secondaryMenu.handleKey(key);
			} else if (key - 48 > 0 && key - 48 <= this.secondaryMenu.entries.size()) {
				this.secondaryMenu.handleKey(key);
			} else {
				this.closeActiveMenu();
			}
			this.needsRedraw = 1;
		}
	}

	private Widget getFocusedChild() {
		// Returns the first focused child in array order, or null.
		if (this.children == null || this.children.length == 0) {
			return null;
		}
		for (int i = 0; i < this.children.length; ++i) {
			if (this.children[i].isFocused()) {
				return this.children[i];
			}
		}
		return null;
	}

	public final void focusNext() {
		// Needs a non-null child array. Starting after the focused child, it looks for the next
		// visible focusable one; if none is found, newFocus stays at i and the same child is
		// unfocused and then refocused. Nothing happens when the last child has focus or no child
		// does.
		for (int i = 0; i < this.children.length; ++i) {
			if (this.children[i].isFocused()) {
				if (i < this.children.length - 1) {
					int newFocus = i;
					int j = i;
					while (j < this.children.length - 1) {
						++j;
						if (this.children[j].isVisible() && this.children[j].focusable) {
							newFocus = j;
							break;
						}
					}
					this.children[i].setFocused(false);
					this.children[newFocus].setFocused(true);
					return;
				}
				break;
			}
		}
	}

	public final void focusPrevious() {
		// Mirrors focusNext, scanning toward index 0; a focused first child keeps its focus.
		for (int i = 0; i < this.children.length; ++i) {
			if (this.children[i].isFocused()) {
				if (i > 0) {
					int newFocus = i;
					int j = i;
					while (j > 0) {
						--j;
						if (this.children[j].isVisible() && this.children[j].focusable) {
							newFocus = j;
							break;
						}
					}
					this.children[i].setFocused(false);
					this.children[newFocus].setFocused(true);
					return;
				}
			}
		}
	}

	protected void dispatchKey(final int key) {
		// Only keys that do not move focus reach the focused child; in mode 0, for example, -3 is
		// forwarded while -1 moves focus back.
		if (this.inputMode == 0) {
			this.handleNavigationKey(key);
		} else if (this.inputMode == 1) {
			this.handleMenuKey(key);
		} else if (this.inputMode == 2) {
			if (key == -3 || key == -1) {
				this.focusPrevious();
				return;
			}
			if (key == -4 || key == -2) {
				this.focusNext();
				return;
			}
			this.forwardKey(key);
		} else {
			this.forwardKey(key);
		}
	}

	protected void handleNavigationKey(final int key) {
		if (key == -1) {
			this.focusPrevious();
		} else if (key == -2) {
			this.focusNext();
		} else {
			this.forwardKey(key);
		}
	}

	protected final void handleMenuKey(final int key) {
		if (key == -3) {
			this.focusPrevious();
		} else if (key == -4) {
			this.focusNext();
		} else {
			this.forwardKey(key);
		}
	}

	protected final void forwardKey(final int key) {
		// Only the first focused child receives the key; like focusNext, this needs a non-null
		// array.
		for (int i = 0; i < this.children.length; ++i) {
			if (this.children[i].isFocused()) {
				this.children[i].handleKey(key);
				return;
			}
		}
	}

	//=== INPUT HANDLERS — xử lý nhập liệu
	public void forwardKeyEvent(final int key) {
		// In state 0, repeated keys go to every focused child rather than just the first, and
		// repeats of -1/-2 also reach the open menu. A screen with no children returns early, so
		// its menus get no repeats either.
		if (this.children == null) {
			return;
		}
		if (this.state == 0) {
			for (int i = 0; i < this.children.length; ++i) {
				if (this.children[i] != null && this.children[i].isFocused()) {
					this.children[i].keyRepeated(key);
				}
			}
		}
		if (key == -1 || key == -2) {
			if (this.state == 1 && this.primaryMenu != null) {
				this.primaryMenu.keyRepeated(key);
			} else if (this.state == 2 && this.secondaryMenu != null) {
				this.secondaryMenu.keyRepeated(key);
			}
		}
	}

	public final void onPointerPress(final int screenX, final int screenY) {
		// The press point becomes the drag origin for onPointerDrag, and the flag lets the
		// matching release through.
		this.pointerPressed = true;
		this.dragStartX = screenX;
		this.dragStartY = screenY;
		this.handlePointerPress(screenX, screenY);
		// After normal handling, a tap in the rightmost 24 pixels of the bottom bar opens the chat
		// tab, while bounceTicks is positive and chat is enabled.
		if (MainCanvas.bounceTicks > 0 && screenY >= this.height - BaseScreen.barHeight && screenX >= this.width - 24 && this.state == 0 && this.chatEnabled && MainCanvas.tabs != null) {
			MainCanvas.tabs.selectTab("curtChats");
		}
	}

	//=== POINTER DISPATCH — điều phối con trỏ
	public void handlePointerPress(final int screenX, final int screenY) {
		if (this.state == 0) {
			// A tap within 10 pixels either side of the centre, in the bottom 20 pixels, arms the
			// tab hint even while waiting; with width 240 that is x 111..129.
			if (screenX > this.width / 2 - 10 && screenX < this.width / 2 + 10 && screenY > this.height - 20 && MainCanvas.tabs != null) {
				this.hintTimer = 3;
			} else if (!this.waiting) {
				// A tap on the options icon area at the bottom left arms backTimer just as key -6
				// does; with an icon 20 wide that is any x below 25.
				if (screenY >= this.height - BaseScreen.barHeight) {
					if (screenX <= this.width / 2) {
						if (screenX < MainCanvas.optionIcon.getWidth() + 5) {
							this.backTimer = 3;
							this.needsRedraw = 1;
							return;
						}
					}
				}
				if (this.children == null) {
					return;
				}
				for (int i = 0; i < this.children.length; ++i) {
					// Hit testing includes the edges and stops at the first focusable visible
					// child in array order. Unless inputMode is 4, focus moves to the hit child
					// before it gets the press.
					if (this.children != null && this.children[i].focusable && this.children[i].isVisible() && this.children[i].x <= screenX && this.children[i].x + this.children[i].width >= screenX && this.children[i].y <= screenY && this.children[i].y + this.children[i].height >= screenY) {
						if (this.inputMode != 4 && !this.children[i].isFocused()) {
							for (int j = 0; j < this.children.length; ++j) {
								if (this.children[j].isFocused()) {
									this.children[j].setFocused(false);
								}
							}
							this.children[i].setFocused(true);
						}
						this.children[i].pointerPressed(screenX, screenY);
						return;
					}
					// Non-focusable ActionButtons met before the hit child get every press
					// whatever its position, so they must test the point themselves.
					if (!this.children[i].focusable && this.children[i] instanceof ActionButton) {
						this.children[i].pointerPressed(screenX, screenY);
					}
				}
			}
		} else if (this.state == 1) {
			if (this.waiting) {
				return;
			}
			this.primaryMenu.pointerPressed(screenX, screenY);
		} else if (this.state == 2) {
			if (this.waiting) {
				return;
			}
			this.secondaryMenu.pointerPressed(screenX, screenY);
		}
	}

	public void handlePointerRelease(final int releaseX, final int releaseY) {
		// A release without a recorded press is ignored, and the flag is cleared so that one press
		// yields one release.
		if (!this.pointerPressed) {
			return;
		}
		this.pointerPressed = false;
		if (this.state == 0) {
			if (this.waiting) {
				return;
			}
			if (this.children == null) {
				return;
			}
			// The release goes to every visible focusable child, not only the one that was
			// pressed.
			for (int i = 0; i < this.children.length; ++i) {
				if (this.children[i] != null && this.children[i].focusable && this.children[i].isVisible()) {
					this.children[i].pointerReleased(releaseX, releaseY);
				}
			}
		} else if (this.state == 1) {
			if (this.waiting) {
				return;
			}
			this.primaryMenu.pointerReleased(releaseX, releaseY);
		} else if (this.state == 2) {
			if (this.waiting) {
				return;
			}
			this.secondaryMenu.pointerReleased(releaseX, releaseY);
		}
	}

	public final void onPointerDrag(final int currentX, final int currentY) {
		if (this.waiting) {
			return;
		}
		// Each delta is taken from the previous drag point, which is then updated, so a press at y
		// 100 followed by drags to 90 and 85 scrolls by -10 and then -5.
		this.scrollHorizontal(currentX - this.dragStartX);
		this.dragStartX = currentX;
		this.scrollVertical(currentY - this.dragStartY);
		this.dragStartY = currentY;
	}

	protected void scrollVertical(final int delta) {
		// Only the first focused child scrolls; scrollHorizontal below works the same way.
		if (this.waiting) {
			return;
		}
		if (this.children != null) {
			for (int i = 0; i < this.children.length; ++i) {
				if (this.children[i].isFocused()) {
					this.children[i].scrollVertical(delta);
					return;
				}
			}
		}
	}

	protected void scrollHorizontal(final int delta) {
		if (this.waiting) {
			return;
		}
		if (this.children != null) {
			for (int i = 0; i < this.children.length; ++i) {
				if (this.children[i].isFocused()) {
					this.children[i].scrollHorizontal(delta);
					return;
				}
			}
		}
	}

	//=== MENU SYSTEM — hệ thống menu
	public final void closeActiveMenu() {
		try {
			// Closes one level. State 1 returns to 0; state 2 returns to the primary menu when the
			// secondary menu was opened from it, otherwise to state 0. Any Throwable falls back to
			// closeAllMenus so the screen still leaves the menu state.
			if (this.state == 1) {
				this.state = 0;
				if (this.primaryMenu != null) {
					this.primaryMenu.dispose();
				}
				this.primaryMenu = null;
			} else if (this.state == 2) {
				if (this.returnToGame) {
					this.closeAllMenus();
				} else if (this.primaryMenu != null) {
					this.state = 1;
					if (this.secondaryMenu != null) {
						this.secondaryMenu.dispose();
					}
					this.secondaryMenu = null;
				} else {
					this.state = 0;
					if (this.secondaryMenu != null) {
						this.secondaryMenu.dispose();
					}
				}
			}
		} catch (Throwable t) {
			this.closeAllMenus();
		}
		this.needsRedraw = 1;
	}

	public final void closeAllMenus() {
		// Does nothing in state 0; otherwise it disposes both menus and resets the state.
		if (this.state != 0) {
			this.state = 0;
			if (this.primaryMenu != null) {
				this.primaryMenu.dispose();
			}
			this.primaryMenu = null;
			if (this.secondaryMenu != null) {
				this.secondaryMenu.dispose();
			}
			this.needsRedraw = 1;
		}
	}

	protected void openPrimaryMenu(final int animX, final int animY) {
		// Menu entries come first from the menuItems of every focused child, then from
		// openListeners, with nulls skipped. The state is set to 1 before startMenuAnimation,
		// which picks the menu by state.
		this.primaryMenu = new PopupMenu();
		this.primaryMenu.setParent(this);
		if (this.children != null && this.children.length > 0) {
			for (int i = 0; i < this.children.length; ++i) {
				if (this.children[i].isFocused() && this.children[i].menuItems != null) {
					for (int j = 0; j < this.children[i].menuItems.size(); ++j) {
						if (this.children[i].menuItems.get(j) != null) {
							this.primaryMenu.addItem((MenuItem) this.children[i].menuItems.get(j));
						}
					}
				}
			}
		}
		if (this.openListeners != null && this.openListeners.size() > 0) {
			for (int i = 0; i < this.openListeners.size(); ++i) {
				if (this.openListeners.get(i) != null) {
					this.primaryMenu.addItem((MenuItem) this.openListeners.get(i));
				}
			}
		}
		this.state = 1;
		this.startMenuAnimation(animX, animY);
		this.needsRedraw = 1;
	}

	public final void openSecondaryMenu(final int animX, final int animY) {
		// Built only from closeListeners. returnToGame records whether a primary menu was already
		// open, which decides where closeActiveMenu goes back to.
		this.secondaryMenu = new PopupMenu();
		this.secondaryMenu.setParent(this);
		if (this.closeListeners != null && this.closeListeners.size() > 0) {
			for (int i = 0; i < this.closeListeners.size(); ++i) {
				if (this.closeListeners.get(i) != null) {
					this.secondaryMenu.addItem((MenuItem) this.closeListeners.get(i));
				}
			}
		}
		if (this.state == 1) {
			this.returnToGame = false;
		} else {
			this.returnToGame = true;
		}
		this.state = 2;
		this.startMenuAnimation(animX, animY);
		this.needsRedraw = 1;
	}

	public final void clearOpenListeners() {
		this.openListeners = null;
	}

	public final void clearCloseListeners() {
		this.closeListeners = null;
	}

	private void startMenuAnimation(final int animX, final int animY) {
		// Must run after state is set. Along with the given start point, the primary menu gets
		// half the screen width and minus half the height, and the secondary menu gets minus the
		// full width and 0.
		if (this.state == 1) {
			this.primaryMenu.layout(animX, this.width / 2, animY, -this.height / 2, 0);
		} else if (this.state == 2) {
			this.secondaryMenu.layout(animX, -this.width, animY, 0, 3);
		}
	}

	//=== MISC CALLBACKS — callback linh tinh
	protected void onUpdate() {
	}

	/**
	 * Here active is set to true, and in deactivate it is set to false.
	 */
	public void activate() {
		// Showing a screen always starts with no menu open and timeHeld cleared.
		this.active = true;
		this.closeAllMenus();
		this.needsRedraw = 1;
		MainCanvas.timeHeld = 0;
	}

	public void deactivate() {
		this.active = false;
		this.closeAllMenus();
	}

	public final void clearFocus() {
		if (this.children == null || this.children.length == 0) {
			return;
		}
		for (int i = 0; i < this.children.length; ++i) {
			if (this.children[i].isFocused()) {
				this.children[i].setFocused(false);
			}
		}
	}

	public final void setOwner(final TabPanel newOwner) {
		this.owner = newOwner;
	}

	public final boolean isWaiting() {
		return this.waiting;
	}

	public final void setWaiting(final boolean value) {
		// Turning waiting on starts the 1200-tick timeout; turning it off clears the count, so a
		// later setWaiting(true) starts afresh.
		this.waiting = value;
		if (this.waiting) {
			this.waitTimer = 1200;
		} else {
			this.waitTimer = 0;
		}
		this.needsRedraw = 1;
	}

	//=== WAITING SPINNER — bánh quay chờ
	public static void drawSpinner(final Graphics g, final int centerX, final int centerY) {
		// Each dot is drawn at size phase minus 2, clamped, so phases 0 and 1 hide the dot, phases
		// 2 and 3 give size 1 and phase 7 gives size 5, with four frames around it. On even
		// frameCount values each phase drops by one modulo 8 (0 becomes 7), which moves the
		// largest dot one place round the ring.
		for (int i = 0; i < BaseScreen.spinIndex.length; ++i) {
			final int dotX = centerX + BaseScreen.spinDx[i];
			final int dotY = centerY + BaseScreen.spinDy[i];
			int radius = BaseScreen.spinIndex[i] - 2;
			if (radius < 0) {
				radius = 0;
			} else if (radius == 0) {
				radius = 1;
			}
			if (radius != 0) {
				g.setColor(MainCanvas.gradientColors[78]);
				g.fillRect(dotX, dotY, radius, radius);
				MainCanvas.drawRoundedFrame(g, MainCanvas.gradientColors[68], dotX - 1, dotY - 1, radius + 2, radius + 2, 1);
				MainCanvas.drawRoundedFrame(g, MainCanvas.gradientColors[58], dotX - 2, dotY - 2, radius + 4, radius + 4, 2);
				MainCanvas.drawRoundedFrame(g, MainCanvas.gradientColors[48], dotX - 3, dotY - 3, radius + 6, radius + 6, 3);
				MainCanvas.drawRoundedFrame(g, MainCanvas.gradientColors[42], dotX - 4, dotY - 4, radius + 8, radius + 8, 4);
			}
		}
		if (BaseScreen.frameCount % 2 == 0) {
			for (int i = 0; i < BaseScreen.spinIndex.length; ++i) {
				BaseScreen.spinIndex[i] = (BaseScreen.spinIndex[i] + 7) % 8;
			}
		}
	}

	public final boolean containsChild(final Widget w) {
		// Compares with equals, so the answer follows the widget's own equality.
		if (this.children == null || this.children.length == 0) {
			return false;
		}
		for (int i = 0; i < this.children.length; ++i) {
			if (this.children[i].equals(w)) {
				return true;
			}
		}
		return false;
	}

	static {
		// barHeight and the spinner tables start here; staticClinitSuperClone repeats these same
		// assignments.
		CalraRel.classLoaded("dt");
		BaseScreen.barHeight = 20;
		BaseScreen.frameCount = 0;
		BaseScreen.spinIndex = new int[] { 0, 1, 2, 3, 4, 5, 6, 7 };
		BaseScreen.spinDx = new int[] { 0, 8, 12, 8, 0, -8, -12, -8 };
		BaseScreen.spinDy = new int[] { -12, -8, 0, 8, 12, 8, 0, -8 };
	}

	public static void staticClinitSuperClone() {
		// Restores the static values after staticSuperCleaningRoutine; drawSpinner needs the
		// tables to be non-null.
		CalraRel.classLoaded("dt");
		BaseScreen.barHeight = 20;
		BaseScreen.frameCount = 0;
		BaseScreen.spinIndex = new int[] { 0, 1, 2, 3, 4, 5, 6, 7 };
		BaseScreen.spinDx = new int[] { 0, 8, 12, 8, 0, -8, -12, -8 };
		BaseScreen.spinDy = new int[] { -12, -8, 0, 8, 12, 8, 0, -8 };
	}

	public static void staticSuperCleaningRoutine() {
		// Clears the shared statics; spinner drawing must not run again until
		// staticClinitSuperClone has restored them.
		BaseScreen.barHeight = 0;
		BaseScreen.frameCount = 0;
		BaseScreen.spinIndex = null;
		BaseScreen.spinDx = null;
		BaseScreen.spinDy = null;
	}
}
