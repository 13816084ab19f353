/*
 * A scrolling list widget that paints the rows of an ItemList. The cursor row is drawn taller on a
 * gradient highlight, with a second line of hint or status text, and its text scrolls sideways
 * when it is too wide to fit. Keys and pointer taps move the cursor through selectItem and fire
 * activate. update eases scrollOffset toward targetScrollOffset each frame, springs the list back
 * when it is dragged past either end, and redraws only the cursor row while its text scrolls.
 * setModel must run before paint, update or input, and paint must run before update, because
 * update draws with the Graphics that paint stored.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public class ItemOwner extends Widget {
	// space above the first row, grows when a caption is set
	private int topOffset = 5;

	/**
	 * Shared by every instance. The static block sets 20, and each constructor overwrites it from
	 * the renderer's line height plus 6.
	 */
	private static int rowHeight;

	/**
	 * Height of the cursor row. The constructor sets it to 2 * rowHeight - 5, so a rowHeight of 20
	 * gives 35, the same as the static default.
	 */
	private static int selectedRowHeight;

	private ItemList model;

	/**
	 * Vertical shift added to every row. A negative value moves the content up, and update moves
	 * it toward targetScrollOffset.
	 */
	private int scrollOffset;

	/**
	 * Written by selectItem, refresh and scrollVertical, and by the spring-back in update.
	 */
	private int targetScrollOffset;

	/**
	 * Set by scrollVertical and cleared on press, so a release that ends a drag does not select a
	 * row.
	 */
	private boolean scrolling = false;

	/**
	 * True between pointerPressed and pointerReleased. The spring-back in update waits while it is
	 * set.
	 */
	private boolean pressed = false;

	/**
	 * Drawn wrapped across the widget in place of rows when the model is empty.
	 */
	public String title = Strings.getInstance().emptyListText;

	/**
	 * Horizontal offset of the cursor row's marquee text. It starts at 0 and moves negative.
	 */
	private int textScroll = 0;

	/**
	 * Pixels added to textScroll per frame. Its sign flips when the text reaches either end.
	 */
	private int textScrollStep = -2;

	protected Action listener = null;

	/**
	 * Caption drawn centred above the first row. It scrolls with the list and sets topOffset
	 * through setText.
	 */
	private String text = "";

	/**
	 * Scratch reference to the row being drawn, reassigned for each row in paint and update.
	 */
	private Item3 currentItem;

	protected boolean editMode = false;

	/**
	 * Top of the highlight bar. paint and update compute it before calling drawSelection, which
	 * reads it.
	 */
	public int itemY = 0;

	/**
	 * Set by paint when the cursor text overflows its row. update then redraws only that row.
	 */
	private boolean scrollingText = false;

	/**
	 * Text offset of the cursor row, recorded by paint so that update's redraw lines up with it.
	 */
	private int textX = 0;

	/**
	 * Icon offset of the cursor row, recorded by paint for update's icon redraw.
	 */
	private int iconX = 0;

	/**
	 * The Graphics from the last paint. update draws with it outside paint.
	 */
	private Graphics graphics;

	static {
		CalraRel.classLoaded("hy");
		rowHeight = 20;
		selectedRowHeight = 35;
	}

	public ItemOwner(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		// Row heights follow the renderer's line height. A height of 14 gives rowHeight 20 and
		// selectedRowHeight 35.
		rowHeight = TextLayout.renderer.getCount() + 6;
		selectedRowHeight = 2 * rowHeight - 5;
	}

	/**
	 * Empties both item arrays but keeps the model object. Does nothing when no model is set.
	 */
	public final void clearModel() {
		if (this.model != null) {
			ItemList list;
			(list = this.model).items = null;
			list.sourceItems = null;
		}
	}

	/**
	 * Fills the interior, draws the caption and the highlight, then the visible rows, then two
	 * frames. When the model is empty, only the title is drawn.
	 */
	public final void paint(Graphics g) {
		this.graphics = g;
		g.setClip(this.x, this.y, this.width, this.height);
		g.setColor(16777215);
		g.fillRect(this.x + 1, this.y + 1, this.width - 2, this.height - 2);
		if (this.model.size() != 0) {
			TextLayout.measureRenderer.setState(1);
			// The caption is skipped once the list has scrolled up by more than the caption's
			// height plus 10 pixels.
			if (this.scrollOffset > -TextLayout.measureRenderer.getCount() - 10) {
				TextLayout.measureRenderer.setIndex(1118481);
				TextLayout.measureRenderer.drawText(g, this.text, this.x + this.width / 2, this.scrollOffset + 3, 1);
			}

			g.setColor(MainCanvas.gradientColors[60]);
			// For example, y 0, cursor 3, rowHeight 20, scrollOffset -10 and topOffset 5 give 0 +
			// 60 - 10 + 1 + 5 = 56.
			this.itemY = this.y + this.model.getCursor() * rowHeight + this.scrollOffset + 1 + this.topOffset;
			this.drawSelection(g);
			// Rows are drawn from the last index down to 0, and a null item is skipped.
			int index = this.model.size() - 1;

			while (true) {
				if (index < 0) {
					break;
				}

				int textOffset;
				int belowCursor;
				if ((this.currentItem = this.model.getItem(index)) != null) {
					// Kind 2 rows get no icon indent. Other rows get 2, or 10 in edit mode to
					// leave room for the expand icon. Text always starts 20 pixels past the icon.
					int iconOffset = this.currentItem.getKind() != 2 ? this.editMode ? 10 : 2 : 0;
					textOffset = iconOffset + 20;
					// Only rows that overlap the widget are drawn: the row's top must be above the
					// bottom edge, and its bottom, measured with the taller cursor height, must be
					// below the top.
					if (index * rowHeight + this.scrollOffset + this.topOffset < this.height
							&& index * rowHeight + selectedRowHeight + this.scrollOffset > 0) {
						TextLayout.renderer.setIndex(0);
						// rows below the selected one are shifted by the taller selected row
						if (index > this.model.getCursor()) {
							belowCursor = 1;
						} else {
							belowCursor = 0;
						}

						TextLayout.fallbackRenderer.setIndex(16777215);
						TextLayout.fallbackRenderer.update();
						TextLayout.renderer.update();
						// Contacts that are modified, or whose provider's network flag equals 1,
						// switch both renderers to state 2 before their text is drawn.
						if (this.currentItem.getKind() == 1 && (((Contact) this.currentItem).modified
								|| (((Contact) this.currentItem).provider == 0 && MainCanvas.network0Flag == 1)
								|| (((Contact) this.currentItem).provider == 1 && MainCanvas.network1Flag == 1))) {
							TextLayout.fallbackRenderer.setState(2);
							TextLayout.renderer.setState(2);
						}

						String subText;
						// The cursor row's second line shows the hint when there is one, otherwise
						// statusText, otherwise dashes. It sits one renderer line below the main
						// text.
						if (index == this.model.getCursor()) {
							this.textX = textOffset;
							this.iconX = iconOffset;
							if (this.currentItem.hasHint && this.currentItem.hint != null
									&& this.currentItem.hint.length() > 0) {
								TextLayout.fallbackRenderer.drawText(g, this.currentItem.hint,
										2 + this.x + 10 + textOffset,
										this.y + index * rowHeight + this.scrollOffset
												+ (rowHeight - TextLayout.fallbackRenderer.getCount()) / 2
												+ belowCursor * (selectedRowHeight - rowHeight) + TextLayout.renderer.getCount()
												+ this.topOffset,
										0);
							} else {
								if (this.currentItem.statusText != null
										&& this.currentItem.statusText.length() > 0) {
									subText = this.currentItem.statusText;
								} else {
									subText = "------";
								}

								TextLayout.fallbackRenderer.drawText(g, subText, 2 + this.x + 10 + textOffset,
										this.y + index * rowHeight + this.scrollOffset
												+ (rowHeight - TextLayout.fallbackRenderer.getCount()) / 2
												+ belowCursor * (selectedRowHeight - rowHeight) + TextLayout.renderer.getCount()
												+ this.topOffset,
										0);
							}

							TextLayout.renderer.setIndex(0);
						}

						// The marquee runs when the text is wider than width - 12 - textOffset.
						// With a width of 200 and a textOffset of 22, that limit is 166 pixels.
						if (index == this.model.getCursor()
								&& TextLayout.renderer.measure(this.currentItem.text) > this.width - 10 - 2 - textOffset) {
							g.setClip(this.x + 5, this.y, this.width - 13, this.height);
							if (this.currentItem.getKind() == 2) {
								TextLayout.measureRenderer.setIndex(1118481);
								TextLayout.measureRenderer.setState(1);
								TextLayout.measureRenderer.drawText(g, this.currentItem.text,
										2 + this.x + 10 + textOffset + this.textScroll,
										this.y + index * rowHeight + this.scrollOffset
												+ (rowHeight - TextLayout.measureRenderer.getCount()) / 2
												+ belowCursor * (selectedRowHeight - rowHeight) + this.topOffset,
										0);
							} else {
								TextLayout.renderer.setIndex(0);
								TextLayout.renderer.setSelected(true);
								TextLayout.renderer.drawText(g, this.currentItem.text,
										2 + this.x + 10 + textOffset + this.textScroll,
										this.y + index * rowHeight + this.scrollOffset
												+ (rowHeight - TextLayout.renderer.getCount()) / 2
												+ belowCursor * (selectedRowHeight - rowHeight) + this.topOffset,
										0);
							}

							// The marquee advances only while there is no screen or the screen's
							// state is 0.
							if (this.screen == null || this.screen.state == 0) {
								this.textScroll += this.textScrollStep;
							}

							// bounce the marquee at either end of the text
							if (this.textScroll > 0 || this.textScroll < this.width - 10 - 2 - textOffset
									- TextLayout.renderer.measure(this.currentItem.text) - 10) {
								// With that width and offset and a 250-pixel text, the step flips
								// when textScroll rises above 0 or falls below 166 - 250 - 10 =
								// -94.
								this.textScrollStep = -this.textScrollStep;
							}

							// Drops the narrow marquee clip so the icons and the next rows draw
							// inside the frame border.
							g.setClip(this.x + 2, this.y + 2, this.width - 4, this.height - 4);
							this.scrollingText = true;
						} else if (this.currentItem.getKind() == 2) {
							TextLayout.measureRenderer.setIndex(1118481);
							TextLayout.measureRenderer.setState(1);
							TextLayout.measureRenderer.drawText(g, this.currentItem.text,
									2 + this.x + 10 + textOffset,
									this.y + index * rowHeight + this.scrollOffset
											+ (rowHeight - TextLayout.measureRenderer.getCount()) / 2
											+ belowCursor * (selectedRowHeight - rowHeight) + this.topOffset,
									0);
						} else if (this.currentItem.getKind() == 1) {
							// Contacts with status 2 use colour index 0, and all other contacts
							// use a different one.
							if (((Contact) this.currentItem).status == 2) {
								TextLayout.renderer.setIndex(0);
							} else {
								TextLayout.renderer.setIndex(7829367);
							}

							TextLayout.renderer.drawText(g, this.currentItem.text, 2 + this.x + 10 + textOffset,
									this.y + index * rowHeight + this.scrollOffset
											+ (rowHeight - TextLayout.renderer.getCount()) / 2 + belowCursor * (selectedRowHeight - rowHeight)
											+ this.topOffset,
									0);
						} else {
							TextLayout.renderer.setIndex(0);
							TextLayout.renderer.drawText(g, this.currentItem.text, 2 + this.x + 10 + textOffset,
									this.y + index * rowHeight + this.scrollOffset
											+ (rowHeight - TextLayout.renderer.getCount()) / 2 + belowCursor * (selectedRowHeight - rowHeight)
											+ this.topOffset,
									0);
						}

						// Four icon layers: state, then icon and VIP icon 3 pixels further left,
						// then the error icon at the right edge. All four are centred using the
						// size from stateCode.
						SmileyIcons.drawSmileys(g, this.currentItem.stateCode,
								this.x + 10 - 2 + iconOffset,
								this.y + index * rowHeight + this.scrollOffset
										+ (rowHeight - SmileyIcons.encodeSmileys(this.currentItem.stateCode))
												/ 2
										+ belowCursor * (selectedRowHeight - rowHeight) + this.topOffset,
								0);
						SmileyIcons.drawSmileys(g, this.currentItem.iconCode,
								this.x + 10 - 2 + iconOffset - 3,
								this.y + index * rowHeight + this.scrollOffset
										+ (rowHeight - SmileyIcons.encodeSmileys(this.currentItem.stateCode))
												/ 2
										+ belowCursor * (selectedRowHeight - rowHeight) + this.topOffset,
								0);
						SmileyIcons.drawSmileys(g, this.currentItem.vipIcon,
								this.x + 10 - 2 + iconOffset - 3,
								this.y + index * rowHeight + this.scrollOffset
										+ (rowHeight - SmileyIcons.encodeSmileys(this.currentItem.stateCode))
												/ 2
										+ belowCursor * (selectedRowHeight - rowHeight) + this.topOffset,
								0);
						SmileyIcons.drawSmileys(g, this.currentItem.errorCode,
								this.x + this.width - 20,
								this.y + index * rowHeight + this.scrollOffset
										+ (rowHeight - SmileyIcons.encodeSmileys(this.currentItem.stateCode))
												/ 2
										+ belowCursor * (selectedRowHeight - rowHeight) + this.topOffset,
								0);
						// In edit mode, non-kind-2 rows get icon -8 when expanded and -9 when
						// collapsed, drawn with anchor 3.
						if (this.editMode && this.currentItem.getKind() != 2) {
							if (this.currentItem.expanded) {
								SmileyIcons.drawIcon(g, -8, this.x + 10 - 2 + iconOffset - 6,
										this.y + index * rowHeight + this.scrollOffset
												+ (rowHeight
														- SmileyIcons.encodeSmileys(this.currentItem.stateCode))
														/ 2
												+ belowCursor * (selectedRowHeight - rowHeight)
												+ this.topOffset
												+ SmileyIcons.encodeSmileys(this.currentItem.stateCode) / 2,
										3);
							} else {
								SmileyIcons.drawIcon(g, -9, this.x + 10 - 2 + iconOffset - 6,
										this.y + index * rowHeight + this.scrollOffset
												+ (rowHeight
														- SmileyIcons.encodeSmileys(this.currentItem.stateCode))
														/ 2
												+ belowCursor * (selectedRowHeight - rowHeight)
												+ this.topOffset
												+ SmileyIcons.encodeSmileys(this.currentItem.stateCode) / 2,
										3);
							}
						}
					}
				}

				--index;
			}
		} else {
			// With no rows, the title is wrapped inside the widget, 5 pixels below its top.
			TextLayout.measureRenderer.setIndex(6316128);
			TextLayout.drawWrappedText(g, TextLayout.measureRenderer, this.title, this.x, this.y + 5,
					this.width, this.height - 5, 1);
		}

		TextLayout.measureRenderer.update();
		// The clip is widened to the whole canvas before the two frames are drawn over the
		// widget's edge.
		g.setClip(0, 0, MainCanvas.canvasWidth, MainCanvas.canvasHeight);
		MainCanvas.drawFrame(g, MainCanvas.gradientColors[10], this.x, this.y, this.width, this.height);
		MainCanvas.drawFrame(g, MainCanvas.gradientColors[40], this.x + 1, this.y + 1, this.width - 2,
				this.height - 2);
		TextLayout.fallbackRenderer.update();
		TextLayout.renderer.update();
	}

	/**
	 * Reads itemY, so the caller must set it first. The bar is 3 pixels shorter than
	 * selectedRowHeight, and the rounded frame around it is the full height.
	 */
	private void drawSelection(Graphics g) {
		MainCanvas.drawHorizontalGradient(g, this.x + 5 - 1, this.itemY,
				this.x + this.width - this.x - 6 - 5 + 2, selectedRowHeight - 3, 55, 40);
		MainCanvas.drawRoundedFrame(g, MainCanvas.gradientColors[60], this.x + 5 - 2, this.itemY - 1,
				this.x + this.width - this.x - 6 - 5 + 5, selectedRowHeight, 1);
	}

	/**
	 * The vertical middle of the cursor row's first line, that is itemY + rowHeight / 2.
	 */
	public final int getItemY() {
		return this.y + this.model.getCursor() * rowHeight + this.scrollOffset + 1 + this.topOffset + rowHeight / 2;
	}

	public String getName() {
		return "treeItem";
	}

	public final ItemList getModel() {
		return this.model;
	}

	/**
	 * Registers this widget as the model's owner. Most methods use the model without a null check,
	 * so this must be called first.
	 */
	public void setModel(ItemList model) {
		this.model = model;
		model.setOwner(this);
	}

	/**
	 * The cursor is reread after setCursor, which may change the index. If the row's bottom would
	 * pass the bottom edge, the target scroll places it at the bottom. If the row above it is off
	 * the top, the target brings that row back into view. For example, height 200, rowHeight 20,
	 * selectedRowHeight 35, topOffset 5, scrollOffset 0 and cursor 8 give 35 + 180 = 215 > 200,
	 * and the target becomes 20 - 35 - 5 = -20.
	 */
	private void selectItem(int index) {
		this.model.setCursor(index);
		index = this.model.getCursor();
		if (this.scrollOffset + selectedRowHeight + (index + 1) * rowHeight > this.height) {
			index = this.y + this.height - (index + 1) * rowHeight;
			this.targetScrollOffset = index - this.y - selectedRowHeight - this.topOffset;
		} else {
			if (this.scrollOffset + (index - 1) * rowHeight < 0) {
				index = this.y - (index - 1) * rowHeight;
				this.targetScrollOffset = index - this.y;
			}

		}
	}

	/**
	 * Same scroll test as selectItem, applied to the current cursor without moving it.
	 */
	public final void refresh() {
		int cursor = this.model.getCursor();
		if (this.scrollOffset + selectedRowHeight + (cursor + 1) * rowHeight > this.height) {
			cursor = this.y + this.height - (cursor + 1) * rowHeight;
			this.targetScrollOffset = cursor - this.y - selectedRowHeight - this.topOffset;
		} else {
			if (this.scrollOffset + (cursor - 1) * rowHeight < 0) {
				cursor = this.y - (cursor - 1) * rowHeight;
				this.targetScrollOffset = cursor - this.y;
			}

		}
	}

	/**
	 * The marquee is reset first so a newly selected row starts unscrolled. Key -1 moves the
	 * cursor back one row, -2 moves it forward one row, -5 activates, and -3, -4 and other keys
	 * only trigger a redraw.
	 */
	public final void handleKey(int key) {
		this.resetTextScroll();
		if (key == -1) {
			this.selectItem(this.model.getCursor() - 1);
		} else if (key == -2) {
			this.selectItem(this.model.getCursor() + 1);
		} else if (key != -3 && key != -4 && key == -5) {
			this.activate();
		}

		this.screen.invalidate();
	}

	/**
	 * Outside edit mode it runs the listener, if one is set. In edit mode it toggles expanded, but
	 * only on a cursor item whose getChildren returns null.
	 */
	protected void activate() {
		if (!this.editMode) {
			if (this.listener != null) {
				this.listener.execute();
			}
		} else {
			boolean hasChildren = this.model.getItem(this.model.getCursor()).getChildren() != null;
			if (!hasChildren) {
				this.model.getItem(this.model.getCursor()).expanded = !this.model.getItem(this.model.getCursor())
						.expanded;
			}
		}

	}

	/**
	 * Clears scrolling so that a scrollVertical call before the release marks the gesture as a
	 * drag.
	 */
	public final void pointerPressed(int pointerX, int pointerY) {
		this.pressed = true;
		this.scrolling = false;
	}

	/**
	 * A release counts as a tap only when a press came before it and no drag happened. Taps in the
	 * rightmost 6 pixels are ignored.
	 */
	public final void pointerReleased(int pointerX, int pointerY) {
		if (this.pressed) {
			this.pressed = false;
			if (!this.scrolling) {
				this.resetTextScroll();
				if (pointerX >= this.x && pointerX <= this.x + this.width - 6 && pointerY >= this.y
						&& pointerY <= this.y + this.height) {
					int cursor = this.model.getCursor();
					// Rows below the cursor are shifted down by the extra cursor height, so the
					// index is recomputed for them. With y 0, topOffset 5, scrollOffset 0, heights
					// 20 and 35, cursor 2 and pointerY 100: 95 / 20 = 4, which is past the cursor,
					// so (100 - 15 - 5) / 20 = 4.
					int index = (pointerY - this.topOffset - this.y - this.scrollOffset) / rowHeight;
					if (index > this.model.getCursor()) {
						index = (pointerY - (selectedRowHeight - rowHeight) - this.y - this.scrollOffset - this.topOffset)
								/ rowHeight;
					}

					// Tapping a different row only selects it. Tapping the cursor row selects it
					// again and activates it.
					if (index != cursor) {
						this.selectItem(index);
					} else if (!this.scrolling) {
						this.selectItem(index);
						this.activate();
					}
				}

				this.screen.invalidate();
			}
		}
	}

	public final void resetTextScroll() {
		this.textScroll = 0;
		this.textScrollStep = -2;
		this.scrollingText = false;
	}

	/**
	 * Drag deltas add up in the target, and update eases scrollOffset toward it.
	 */
	public final void scrollVertical(int delta) {
		this.scrolling = true;
		this.targetScrollOffset = this.targetScrollOffset + delta;
	}

	/**
	 * Per-frame step. It ticks the model, redraws when the model reports a change, animates
	 * scrolling, applies the spring-back, and runs the cursor row's marquee.
	 */
	public void update() {
		this.model.tick();
		if (this.model.dirty) {
			this.screen.invalidate();
			this.model.dirty = false;
		}

		if (this.scrollOffset != this.targetScrollOffset) {
			// The offset jumps straight to the target when status icons are off or the gap is
			// under 3 pixels. Otherwise it moves a third of the way, so a gap of 30 closes by 10.
			if (!MainCanvas.showStatusIcons
					|| this.targetScrollOffset - this.scrollOffset > -3 && this.targetScrollOffset - this.scrollOffset < 3) {
				this.scrollOffset = this.targetScrollOffset;
			} else {
				this.scrollOffset += (this.targetScrollOffset - this.scrollOffset) / 3;
			}

			this.screen.invalidate();
		}

		if (!this.pressed) {
			// spring back when scrolled past the top or the bottom
			if (this.targetScrollOffset > 0) {
				// Overshoot past the top halves each frame, for example 40 becomes 20.
				this.targetScrollOffset -= this.targetScrollOffset / 2;
			} else {
				// Content height counts every row at rowHeight except the taller cursor row. When
				// too little content fills the view, the target moves halfway toward the offset
				// that puts the last row at the bottom.
				int contentHeight = (this.model.size() - 1) * rowHeight + selectedRowHeight;
				if (contentHeight < -this.targetScrollOffset + this.height - 3 * this.topOffset) {
					this.targetScrollOffset += (-this.targetScrollOffset + this.height
							- (this.model.size() - 1) * rowHeight - selectedRowHeight) / 2;
				}
			}

			// redraw only the selected row while its text is scrolling
			if (this.model.size() > 0 && this.scrollingText && this.screen != null
					&& this.screen.state == 0 && this.screen.active) {
				// Uses the Graphics stored by the last paint.
				Graphics g = this.graphics;
				int iconOffset = 0;
				if (this.screen == null || this.screen.state == 0) {
					this.currentItem = this.model.getItem(this.model.getCursor());
					if (this.currentItem != null) {
						if (this.currentItem.getKind() != 2) {
							iconOffset = this.editMode ? 10 : 2;
						} else {
							iconOffset = 0;
						}

						TextLayout.fallbackRenderer.update();
						TextLayout.renderer.update();
						if (this.currentItem.getKind() == 1
								&& (((Contact) this.currentItem).modified
										|| (((Contact) this.currentItem).provider == 0
												&& MainCanvas.network0Flag == 1)
										|| (((Contact) this.currentItem).provider == 1
												&& MainCanvas.network1Flag == 1))) {
							TextLayout.fallbackRenderer.setState(3);
							TextLayout.renderer.setState(3);
						}

						// Text that fits within width minus 32 stops the marquee. Otherwise the
						// highlight, the second line, the scrolled text and the icons are redrawn
						// for the cursor row only.
						if (TextLayout.renderer.measure(this.currentItem.text) <= this.width - 10 - 2
								- 20) {
							this.resetTextScroll();
						} else {
							g.setClip(0, 0, this.width, this.height);
							g.setColor(MainCanvas.gradientColors[60]);
							this.itemY = this.y + this.model.getCursor() * rowHeight + this.scrollOffset + 1 + this.topOffset;
							this.drawSelection(g);
							TextLayout.fallbackRenderer.setIndex(16777215);
							if (this.currentItem.hasHint && this.currentItem.hint != null
									&& this.currentItem.hint.length() > 0) {
								TextLayout.fallbackRenderer.drawText(g, this.currentItem.hint,
										2 + this.x + 10 + this.textX,
										this.y + this.model.getCursor() * rowHeight + this.scrollOffset
												+ (rowHeight - TextLayout.fallbackRenderer.getCount()) / 2
												+ TextLayout.renderer.getCount() + this.topOffset,
										0);
							} else {
								String subText;
								if (this.currentItem.statusText != null
										&& this.currentItem.statusText.length() > 0) {
									subText = this.currentItem.statusText;
								} else {
									subText = "------";
								}

								TextLayout.fallbackRenderer.drawText(g, subText,
										2 + this.x + 10 + this.textX,
										this.y + this.model.getCursor() * rowHeight + this.scrollOffset
												+ (rowHeight - TextLayout.fallbackRenderer.getCount()) / 2
												+ TextLayout.renderer.getCount() + this.topOffset,
										0);
							}

							g.setClip(this.x + 8, this.y, this.width - 17, this.height);
							Item2 font;
							if (this.currentItem.getKind() == 2) {
								(font = TextLayout.measureRenderer).setIndex(1118481);
								font.update();
								font.drawText(g, this.currentItem.text,
										2 + this.x + 10 + this.textX + this.textScroll,
										this.y + this.model.getCursor() * rowHeight + this.scrollOffset
												+ (rowHeight - font.getCount()) / 2 + this.topOffset,
										0);
							} else {
								(font = TextLayout.renderer).setIndex(0);
								font.drawText(g, this.currentItem.text,
										2 + this.x + 10 + this.textX + this.textScroll,
										this.y + this.model.getCursor() * rowHeight + this.scrollOffset
												+ (rowHeight - font.getCount()) / 2 + this.topOffset,
										0);
							}

							// No screen-state check is needed here, because the enclosing branch
							// already requires state 0.
							this.textScroll += this.textScrollStep;
							if (this.textScroll > 0 || this.textScroll < this.width - 10 - 2
									- this.textX - font.measure(this.currentItem.text) - 10) {
								this.textScrollStep = -this.textScrollStep;
							}

							font.update();
							g.setClip(this.x + 2, this.y + 2, this.width - 4, this.height - 4);
							SmileyIcons.drawSmileys(g, this.currentItem.stateCode, this.x + 10 - 2 + this.iconX,
									this.y + this.model.getCursor() * rowHeight + this.scrollOffset
											+ (rowHeight - SmileyIcons.encodeSmileys(this.currentItem.stateCode))
													/ 2
											+ this.topOffset,
									0);
							SmileyIcons.drawSmileys(g, this.currentItem.iconCode,
									this.x + 10 - 2 + this.iconX - 3,
									this.y + this.model.getCursor() * rowHeight + this.scrollOffset
											+ (rowHeight - SmileyIcons.encodeSmileys(this.currentItem.stateCode))
													/ 2
											+ this.topOffset,
									0);
							SmileyIcons.drawSmileys(g, this.currentItem.vipIcon,
									this.x + 10 - 2 + this.iconX - 3,
									this.y + this.model.getCursor() * rowHeight + this.scrollOffset
											+ (rowHeight - SmileyIcons.encodeSmileys(this.currentItem.stateCode))
													/ 2
											+ this.topOffset,
									0);
							SmileyIcons.drawSmileys(g, this.currentItem.errorCode,
									this.x + this.width - 20,
									this.y + this.model.getCursor() * rowHeight + this.scrollOffset
											+ (rowHeight - SmileyIcons.encodeSmileys(this.currentItem.stateCode))
													/ 2
											+ this.topOffset,
									0);
							g.setClip(0, 0, MainCanvas.canvasWidth, MainCanvas.canvasHeight);
							if (this.editMode && this.currentItem.getKind() != 2) {
								if (this.currentItem.expanded) {
									SmileyIcons.drawIcon(g, -8, this.x + 10 - 2 + iconOffset - 6,
											this.y + this.model.getCursor() * rowHeight + this.scrollOffset
													+ (rowHeight
															- SmileyIcons.encodeSmileys(this.currentItem.stateCode))
															/ 2
													+ this.topOffset
													+ SmileyIcons.encodeSmileys(this.currentItem.stateCode)
															/ 2,
											3);
								} else {
									SmileyIcons.drawIcon(g, -9, this.x + 10 - 2 + iconOffset - 6,
											this.y + this.model.getCursor() * rowHeight + this.scrollOffset
													+ (rowHeight
															- SmileyIcons.encodeSmileys(this.currentItem.stateCode))
															/ 2
													+ this.topOffset
													+ SmileyIcons.encodeSmileys(this.currentItem.stateCode)
															/ 2,
											3);
								}
							}

							// Asks the canvas to flush this partial redraw.
							MainCanvas.needsRepaint = true;
							TextLayout.fallbackRenderer.update();
							TextLayout.renderer.update();
						}
					}
				}
			}

		}
	}

	public final void setListener(Action listener) {
		this.listener = listener;
	}

	/**
	 * A non-empty caption pushes the rows down by the caption height plus 5. An empty or null
	 * caption leaves 5.
	 */
	public final void setText(String text) {
		this.text = text;
		if (text == null || text.length() == 0) {
			this.topOffset = 5;
		} else {
			this.topOffset = TextLayout.measureRenderer.getCount() + 5;
		}
	}

	/**
	 * Collapses every source item and its children, then marks the model dirty. Each source item
	 * must return a non-null children array.
	 */
	public final void clearSelection() {
		for (int i = this.model.sourceItems.length - 1; i >= 0; --i) {
			for (int j = this.model.sourceItems[i].getChildren().length - 1; j >= 0; --j) {
				this.model.sourceItems[i].getChildren()[j].expanded = false;
			}

			this.model.sourceItems[i].expanded = false;
		}

		this.model.markDirty();
	}

	public final void enableEditMode() {
		this.editMode = true;
	}

	/**
	 * The parameter is ignored.
	 */
	public final void disableEditMode(boolean unused) {
		this.editMode = false;
	}

	/**
	 * Restores the row heights to the static defaults of 20 and 35.
	 */
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("hy");
		rowHeight = 20;
		selectedRowHeight = 35;
	}

	/**
	 * Sets both row heights to 0 until a constructor or a reset assigns them again.
	 */
	public static void staticSuperCleaningRoutine() {
		rowHeight = 0;
		selectedRowHeight = 0;
	}
}
