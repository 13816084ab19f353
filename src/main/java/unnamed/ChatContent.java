/*
 * Shows a scrolling chat transcript for one contact and keeps its scroll state. addMessage picks a
 * colour and renderer from the message type, wraps the text in a ChatTextItem and hands it to
 * addLine. addLine stacks the item under the previous one, drops the oldest items once more than
 * 100 text lines are held, moves the selection down one and sets a new scroll target. update runs
 * once per tick and moves yOffset toward that target, which paint, the key handler and the pointer
 * handlers all read. All scroll changes go through clampScroll, which also keeps gap2 at the
 * lowest target reached so far.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public class ChatContent extends Widget {

    static {
        // Reports the class load under the key "bi", the same call that staticClinitSuperClone
        // makes.
        CalraRel.classLoaded("bi");
    }

    /**
     * Items are kept oldest first, and each item's y is the bottom of the item before it, so the
     * list is also in order of screen position.
     */
    public EntryVector lines = new EntryVector();
    public Contact contact;
    private int yOffset = 0; // Tọa độ của nội dung scroll
    private int thumbY = 0; // Tọa độ của thumb trong scrollbar

    /**
     * Holds the sum of the lineCount of every item in lines; addLine keeps it at or below 100.
     */
    private int lineCount = 0; // Tổng số dòng

    /**
     * Static and shared by every chat; clampScroll and addLine subtract it from the bottom edge,
     * and staticSuperCleaningRoutine resets it to 0.
     */
    public static int instanceCount; // Lề dưới khi tính giới hạn cuộn
    /**
     * Drops to the lowest target that clampScroll has set and rises by the height of each trimmed
     * item; update uses it to scale the thumb, scrollToLast uses it as the target, and the Down
     * key compares yOffset with it.
     */
    private int gap2 = 0; // Giới hạn dưới của vị trí cuộn
    private int yOffsetLowerLimit = 0; // Vị trí cuộn đích, yOffset tiến dần tới giá trị này

    /**
     * When the head item is trimmed this is decremented, so it still points at the same item.
     */
    public int selectedIndex = 0; // Số thứ tự của dòng đang được chọn (bắt đầu từ 0)

    /**
     * scrollVertical sets this and pointerPressed clears it, so a release that ends a drag is not
     * taken as a tap.
     */
    private boolean dragging = false; // Kiểm tra xem đang dragging hay không
    /**
     * Counts down to 4 in update; while it is above 4, paint draws the contact header, and it also
     * shifts the scrollbar thumb down.
     */
    private int scrollbarTimer = ChessGameCanvas.chatCountA; // Bộ đếm lùi để hiển thị tiêu đề
    /**
     * scrollVertical caches this on first use and passes it to the logger.
     */
    private static Class ownClass; // Class của lớp này, dùng khi ghi log

    
    public short gameType = 0;
    /**
     * Only addMessage reads this: for message type 1 it stores the new line as the game's
     * moveList.
     */
    public Renderer owner = null;
    public boolean gameMode = false;
    public String peerId = null;
    public boolean pendingInvite = false;
    public boolean pendingCancel = false;
    /**
     * Counts only items whose lineOffset is 0 or 1; the constructor sets it back to 0, so its own
     * header lines are not counted.
     */
    private int unreadCount = 0; // Số lượng nội dung chat thực tế
    /**
     * When non-zero, update adds a timeout notice 10 seconds after this time and then clears it.
     */
    public long idleSince = 0L;
    public long lastTimestamp = 0L;
    private String timestampText = null;

    /**
     * With loadHistory unused, builds a widget as wide as the canvas whose height leaves room for
     * one renderer step, a 5 px gap and the screen bar, then adds the opening lines.
     */
    public ChatContent(Contact contact, boolean loadHistory) {
        TextLayout.renderer.getCount();
        this.timestampText = null;
        this.lastTimestamp = 0L;
        this.contact = contact;
        this.active = false;
        this.x = 0;
        this.y = 0;
        this.width = MainCanvas.canvasWidth;
        this.height = MainCanvas.canvasHeight - TextLayout.renderer.getCount()
                - 5 - BaseScreen.barHeight;
        // When queued messages exist, adds the header line and then the message at
        // MainCanvas.selectedIndex, and moves that index on modulo messageCount; for example, with
        // 3 messages, index 2 wraps to 0.
        if (MainCanvas.messageCount > 0){
            addMessage(Strings.getInstance().chatWithLabel + " " + contact.getDisplayName(), 9, "");
            addMessage(MainCanvas.itemUpdates[MainCanvas.selectedIndex].getMessage(), 8, "");
            // highlight is set only when the message has attachments, which lets showItemMenu read
            // its attachment array without a null check.
            if (MainCanvas.itemUpdates[MainCanvas.selectedIndex].getAttachments() != null
                    && MainCanvas.itemUpdates[MainCanvas.selectedIndex].getAttachments().length > 0) {
                ((ChatTextItem)lines.get(lines.size() - 1)).highlight =  MainCanvas.itemUpdates[MainCanvas.selectedIndex];
            } else {
                ((ChatTextItem)lines.get(lines.size() - 1)).highlight = null;
            }

            // Thay đổi vị trí tin nhắn
            MainCanvas.selectedIndex = (MainCanvas.selectedIndex + 1) % MainCanvas.messageCount;
        } else {
          
            addMessage(Strings.getInstance().chatWithLabel + " " + contact.getDisplayName(), 9, "");
            
        }
        unreadCount = 0;
    }
    
    /**
     * Appends one item, trims old items, advances the focus and scrolls; addMessage is its only
     * caller.
     */
    private void addLine(ChatTextItem line) {
        int yPos;
        // Only lineOffset 0 or 1 adds to unreadCount; other item kinds are shown but not counted.
        if (line.lineOffset == 1 || line.lineOffset == 0) {
            unreadCount++;
            LogForm.logInfo("So luong cac noi dung chat thuc te: " + unreadCount);
        }
        LogForm.logInfo("Num of lineeeeeeeeeeeeeeeeeeeeeeeeeeeee: " + lineCount);
        // A new item is placed at the bottom of the last item; the first item goes to y = 4 and
        // takes focus, because no earlier item holds it.
        if (this.lines != null && this.lines.size() > 0) {
            yPos = ((Widget) this.lines.get(this.lines.size() - 1)).y
                    + ((Widget) this.lines.get(this.lines.size() - 1)).height;
        } else {
            yPos = 4;
            line.setFocused(true);
        }
        line.y = yPos;
        this.lines.add(line);
        this.lineCount += line.lineCount;

        // Giữ tổng số dòng không quá 100 bằng cách bỏ các dòng cũ nhất
        boolean isLinesPop = false;
        // Drops head items until at most 100 lines remain; for example, 98 lines plus a 5-line
        // item gives 103, and dropping a 4-line head leaves 99, which ends the loop.
        while (this.lineCount > 100) {
            try {
                this.lineCount -= ((ChatTextItem) this.lines.get(0)).lineCount;
                LogForm.logInfo("Num of line sau khi tru: " + lineCount);
                if (this.lineCount < 0) {
                    LogForm.logInfo("Num of Line nho hon 0 roi ne");
                    this.lineCount =0;
                }
                // Raises the scroll target by the height of the dropped item, so the items that
                // remain do not jump on screen when they are restacked.
                clampScroll(((ChatTextItem) this.lines.get(0)).height);
                this.gap2 += ((ChatTextItem) this.lines.get(0)).height;
                if (this.selectedIndex > 0) {
                    this.selectedIndex--;
                }
                this.lines.removeAt(0);
                isLinesPop = true;
            } catch (Throwable ex) {
                this.lineCount = 0;
                this.lines = new EntryVector();
                this.yOffsetLowerLimit = 0;

            }
        }
        // After trimming, the first item is moved to ChessGameCanvas.chatCountA rather than 4, and
        // every later item is stacked again under it.
        if (isLinesPop && this.lines.size() > 0) {
            ((Widget) this.lines.get(0)).y = ChessGameCanvas.chatCountA;
            for (int num = 1; num < this.lines.size(); num++) {
                ((Widget) this.lines.get(num)).y = ((Widget) this.lines.get(num-1)).y
                        + ((Widget) this.lines.get(num-1)).height;
            }
        }
        // The selection moves down by one, not to the end; it follows new messages only while it
        // was already on the last item.
        if (this.lines.size() > 1) {
            ((ChatTextItem) this.lines.get(this.selectedIndex)).setFocused(false);
            this.selectedIndex++;
            ((ChatTextItem) this.lines.get(this.selectedIndex)).setFocused(true);
        }
        // Scrolls only when the new item's bottom, at the current target, falls below the visible
        // bottom less the margin.
        if (line.y + line.height + this.yOffsetLowerLimit > this.y + this.height - instanceCount) {
       
               if(isLastSelected()){
            // When the last item is selected, the new item's bottom is placed 5 px above the
            // visible bottom; for example, y 0, height 200, margin 0, item y 210 and height 20
            // with target 0 gives 200 - 210 - 20 - 0 - 5 = -35.
            clampScroll(this.y + this.height - instanceCount - line.y - line.height
                    - this.yOffsetLowerLimit - 5);
               } else {
                   // When an earlier item is selected, the target moves up by the height of the
                   // new item only.
                   clampScroll(-((ChatTextItem) this.lines.get(this.lines.size() - 1)).height);       
               }
        }
    }
    /**
     * Builds and adds one chat item and returns it; msgType picks the colour, the renderer, the
     * width and whether the sender name is prefixed.
     */
    public final ChatTextItem addMessage(String text, int msgType,
            String sender) {
        Item2 f3 = TextLayout.renderer;
        // -1 is left for any type that is not listed, such as 1, 2 and 4; type 0 takes gradient
        // colour 70.
        int style = -1;
        if (msgType == 0) {
            style = MainCanvas.gradientColors[70];
        }

        // Types 3, 5, 6 and 8 share one fixed colour and type 7 has its own; type 9, the header
        // line, uses gradient colour 20 and the fallback renderer.
        if (msgType == 3) {
            style = 9633170;
        } else if (msgType == 5 || msgType == 6) {
            style = 9633170;
        } else if (msgType == 7) {
            style = 10066329;
        } else if (msgType == 8) {
            style = 9633170;
        } else if (msgType == 9) {
            style = MainCanvas.gradientColors[20];
        }
        if (msgType == 9) {

            f3 = TextLayout.fallbackRenderer;
        }

        ChatTextItem line;
        // Type 2 is prefixed with the sender name and wraps to the chat window's width; all other
        // types wrap to the canvas width.
        if (msgType == 2) {
            f3 = TextLayout.measureRenderer;
            line = new ChatTextItem(sender + ": " + SmileyIcons.encodeSmileys(text), 0, style, f3,
                    MainCanvas.chatWindowScreen.width - 3, this, msgType);
            line.x = 3;
            addLine(line);
        } else {
            line = new ChatTextItem(SmileyIcons.encodeSmileys(text), 0, style, f3,
                    MainCanvas.canvasWidth - 3, this, msgType);
            line.x = 3;
            addLine(line);
        }

        try {
            // Links are parsed from the raw text, not the smiley-encoded text, and a parse failure
            // is ignored so that the line is still returned.
            line.setLinks(TextUtil.buildItems(text, null));
        } catch (Exception ex) {
        }
        if (msgType == 1 && this.owner != null) {
            this.owner.getGame().moveList = line;
        }
        // Repaints the chat window only when it exists, so the constructor can add lines before
        // that screen is created.
        if (MainCanvas.chatWindowScreen != null) {
            MainCanvas.chatWindowScreen.invalidate();
        }
        return line;
    }

    /**
     * Draws the visible items offset by yOffset, then the scrollbar thumb, the contact header
     * while its timer runs, and the border.
     */
    public final void paint(Graphics g) { // Paint lines
        g.setColor(16777215);
        g.fillRect(this.x, this.y, this.width, this.height);
        // The clip leaves out the bottom 2 px, so item text does not cover the border.
        g.setClip(this.x, this.y, this.width, this.height - 2);
        
        int yOffset = this.yOffset;
        for (int i = 0; i < this.lines.size(); i++) {
            ChatTextItem line = (ChatTextItem) this.lines.get(i);
            // An item is drawn when its top is inside the area, its bottom is inside it, or it
            // spans the whole area; items wholly above or below are skipped.
            if ((line.y + yOffset >= this.y 
                    && line.y + yOffset <= this.y + this.height)
                    || (line.y + yOffset + line.height >= this.y 
                    && line.y + yOffset + line.height <= (this.y + this.height))
                    || (line.y + yOffset <= this.y 
                    && line.y + yOffset + line.height >= (this.y + this.height))) {
                line.paintText(g, yOffset);
            }
        }
        
        Graphics graphics = g;
        ChatContent chatContent = this;
        // The thumb is a 5x5 frame at the right edge; its y adds scrollbarTimer, so it moves up as
        // the header timer runs down.
        MainCanvas.drawRoundedFrame(graphics, 16711680, chatContent.x + chatContent.width - 8,
        		chatContent.thumbY + chatContent.scrollbarTimer - 2, 5,
        		5, 1);
        

        // The header shows only while scrolled down by more than one renderer step and the timer
        // is above 4; its band shrinks by one pixel per tick.
        if (this.yOffsetLowerLimit < -TextLayout.renderer.getCount() && this.scrollbarTimer > 4) {
        MainCanvas.drawHorizontalGradient(g, 2, 2, this.width - 4,
                this.scrollbarTimer - 4, 40, 60);
        TextLayout.fallbackRenderer.setIndex(16777215);
        TextLayout.fallbackRenderer.drawText(g, this.contact.getDisplayName(),
                this.x + this.width / 2, 2 + ChessGameCanvas.chatCountA - this.scrollbarTimer, 1);
    }
    // The clip is reset first so that the two frames can be drawn over the full widget bounds.
    g.setClip(0, 0, MainCanvas.canvasWidth, MainCanvas.canvasHeight);
    MainCanvas.drawRoundedFrame(g, MainCanvas.gradientColors[20],
            this.x + 1, this.y + 1, this.width - 2,
            this.height - 2, 1);
    MainCanvas.drawRoundedFrame(g, 16777215, this.x, this.y, this.width, this.height, 2);
    }

    public final String getName() {
        return "chatContent";
    }

    /**
     * Moves yOffset half of the way to the target on each tick and snaps it once within 1 px; for
     * example, a target of -20 from 0 goes -10, -15, -17, -18, -19, -20.
     */
    public final void update() {
        if (this.yOffset != this.yOffsetLowerLimit) {
            if ((this.yOffsetLowerLimit - this.yOffset >= -1)
                    && (this.yOffsetLowerLimit - this.yOffset <= 1)) {
                this.yOffset = this.yOffsetLowerLimit;
            } else {
                this.yOffset += (this.yOffsetLowerLimit - this.yOffset)
                        / 2;
            }

            // The thumb position is yOffset / gap2 of the track height; the zero check avoids
            // dividing by zero before any scroll.
            if (this.gap2 == 0) {
                this.thumbY = 0;
            } else {
                this.thumbY = (this.yOffset
                        * (this.height - ChessGameCanvas.chatCountA - 4)) / this.gap2;
            }

            // Repaints only while the offset is still moving.
            MainCanvas.requestRepaint();
        }
        // Assumes lines is not empty and selectedIndex is in range; the constructor always adds at
        // least one line.
        ChatTextItem chatItem = ((ChatTextItem) lines.get(selectedIndex));
        chatItem.tick();
     
       
        // The timer stops at 4, and one repaint at that point clears the header.
        if (this.scrollbarTimer > 4) {
            --this.scrollbarTimer;
            if (this.scrollbarTimer == 4) {
                MainCanvas.requestRepaint();
            }
        }

        // Fires once: clearing idleSince stops the notice from repeating on later ticks.
        if (this.idleSince != 0L
                && System.currentTimeMillis() - this.idleSince > 10000L) {
            this.idleSince = 0L;
            addMessage(this.contact.getDisplayName() + " " + Strings.getInstance().timeoutNotice, 7, "");
        }

    }

    /**
     * Adds offset to the target, then clamps it so the view never goes above the top and never
     * scrolls the last item's bottom above the visible bottom less twice the margin.
     */
    private void clampScroll(int offset) {
        int y = this.yOffsetLowerLimit + offset;
        if (y > 0) {
            y = 0;
        } else if (this.lines != null && this.lines.size() > 0) {
            ChatTextItem item = (ChatTextItem) this.lines.get(this.lines.size() - 1);
            // Lower bound example: y 0, height 200, margin 0, last item y 300 and height 20 gives
            // a minimum of 200 - 300 - 20 = -120, so a target of -150 becomes -120.
            if (item.y + y + item.height < this.y + this.height
                    - 2 * instanceCount) {
                y = this.height - 2 * instanceCount
                        - item.y - item.height;
            }
        }

        // The lower bound turns positive when all content fits, for example a last bottom of 100
        // in a height of 200 gives 100, so the target is clamped to 0 again.
        if (y > 0) {
            y = 0;
        }

        this.yOffsetLowerLimit = y;
        // Keeps gap2 at the lowest target reached so far.
        if (this.yOffsetLowerLimit < this.gap2) {
            this.gap2 = this.yOffsetLowerLimit;
        }

    }

    /**
     * Rebuilds the chat window's context menu for the selected item and opens it at the centre of
     * the item on screen.
     */
    private void showItemMenu() {
        ChatTextItem item = (ChatTextItem) this.lines.get(this.selectedIndex);
        // Earlier entries are cleared first, because every entry below is added to the same
        // listener list.
        MainCanvas.chatWindowScreen.closeListeners = null;
        MenuItem menuItem;
        // Media type 3 or 2 gets its own label; any other non-zero type gets the general open
        // label.
        if (item.getStyleInfo() != null && item.getStyleInfo().getMediaType() != 0) {
            String styleText = Strings.getInstance().openItemLabel;
            if (item.getStyleInfo().getMediaType() == 3) {
                styleText = Strings.getInstance().openItemLabelType3;
            } else if (item.getStyleInfo().getMediaType() == 2) {
                styleText = Strings.getInstance().openItemLabelType2;
            }
            menuItem = new MenuItem(styleText, new OpenItemAction2(this, item));
            MainCanvas.chatWindowScreen.addCloseListener(menuItem);
        }

        Attachment[] links;
        if ((links = item.getLinks()) != null && links.length > 0) {
            for (int i = 0; i < links.length; ++i) {
                menuItem = new MenuItem(links[i].getName(), new OpenFileAction(
                        this, links, i));
                MainCanvas.chatWindowScreen.addCloseListener(menuItem);
            }
        }

        ChatMessage theHighlight;
        // Attachments are listed without a null check, because highlight is set only when they are
        // non-empty.
        if ((theHighlight = item.highlight) != null) {
            Attachment[] attachments = theHighlight.getAttachments();

            for (int i = 0; i < attachments.length; ++i) {
                menuItem = new MenuItem(attachments[i].getName(),
                        new OpenFileCopyAction(this, attachments, i));
                MainCanvas.chatWindowScreen.addCloseListener(menuItem);
            }
        }

        menuItem = new MenuItem(Strings.getInstance().copyLabel, new CopyTextAction(
                this, item));
        MainCanvas.chatWindowScreen.addCloseListener(menuItem);

        // The paste command is offered only while the clipboard holds some text.
        if (MainCanvas.clipboardText != null && MainCanvas.clipboardText.length() > 0) {
            MainCanvas.chatWindowScreen.addCloseListener(MainCanvas.chatWindowScreen.copyCommand);
        }

        MainCanvas.chatWindowScreen.openSecondaryMenu(item.x + item.width / 2, item.y + this.yOffset + item.height / 2);
    }

    /**
     * Key -5 opens the menu; Up (-1) and Down (-2) scroll by one renderer step, and move the
     * selection only when the scroll is blocked or the selected item has left the vertical
     * midline.
     */
    public final void handleKey(int key) {
        int value;
        if (key == -5) { // Nút chọn: -5
            this.showItemMenu();
        } else {
            if (key == -1) { // Nút mũi tên Up: -1
                value = this.yOffsetLowerLimit;
                this.clampScroll(TextLayout.renderer.getCount());
                // An unchanged target means the view is already at the top, so the key moves the
                // selection instead.
                if (this.yOffsetLowerLimit == value) {
                    if (this.selectedIndex > 0) {
                        ((ChatTextItem)lines.get(selectedIndex)).setFocused(false);
                        
                        --this.selectedIndex;
                        ((ChatTextItem)lines.get(selectedIndex)).setFocused(true);
                    }

                } else {
                    ChatTextItem item = (ChatTextItem) this.lines.get(this.selectedIndex);
                    // The selection moves only once the selected item no longer covers the
                    // midline; for example, with y 0 and height 200, an item whose top is at 120
                    // lies below the midline at 100.
                    if ((item.y + this.yOffset > this.y + this.height / 2
                            || item.y + this.yOffset + item.height <= this.y + this.height / 2)
                            && this.selectedIndex > 0) {
                        ((ChatTextItem)lines.get(selectedIndex)).setFocused(false);
                        --this.selectedIndex;
                        ((ChatTextItem)lines.get(selectedIndex)).setFocused(true);
                    }
                }

                MainCanvas.requestRepaint();
            } else if (key == -2) { // Down: -2
            	// Pressing Down while settled at the bottom with the last item selected hands
            	// control to the chat window's idle state; scrolling still runs afterwards.
            	if(this.isFocused() && isLastSelected()
            			&& this.yOffset == this.yOffsetLowerLimit
            			&& this.yOffset <= this.gap2){
            		CalraRel.out.println("yOffset = yOffsetAnchor");
            		MainCanvas.chatWindowScreen.showIdle();
            	}
                value = this.yOffsetLowerLimit;
                this.clampScroll(-TextLayout.renderer.getCount());
                if (this.yOffsetLowerLimit == value) {
                    if (this.selectedIndex < this.lines.size() - 1) {
                       ((ChatTextItem)lines.get(selectedIndex)).setFocused(false);
                        ++this.selectedIndex;
                        ((ChatTextItem)lines.get(selectedIndex)).setFocused(true);
                    }
                } else {
                    ChatTextItem item = (ChatTextItem) this.lines.get(this.selectedIndex);
                    if (item.y + this.yOffset > this.y + this.height / 2
                            || item.y + this.yOffset + item.height <= this.y + this.height / 2) {
                        if (this.selectedIndex < this.lines.size() - 1) {
                            ((ChatTextItem)lines.get(selectedIndex)).setFocused(false);
                            ++this.selectedIndex;
                            ((ChatTextItem)lines.get(selectedIndex)).setFocused(true);
                        }
                    }
                }

                MainCanvas.requestRepaint();
            }
        }

    }
    /**
     * Clears any drag left from an earlier gesture, so the coming release is handled as a tap.
     */
    public final void pointerPressed(int x, int y) {
        LogForm.logInfo("Chat Content pointer pressedddddddd");
            this.dragging = false;
    }
    public final void pointerReleased(int x, int y) {
        LogForm.logInfo("Chat Content pointer releaseeeeeeee");
        // A release that ends a drag does nothing.
        if (this.dragging) {
            return;
        }
        if (x >= this.x && x <= this.x + this.width
                && y >= this.y && y <= this.y + this.height) {
            // A tap on the widget while it is unfocused also calls the chat window's showPending.
            if (!this.isFocused()) {
                MainCanvas.chatWindowScreen.showPending();
            }

            // Items are stacked with half-open bounds, so at most one item matches the tap point.
            for (int i = 0; i < this.lines.size(); ++i) {
                ChatTextItem item = (ChatTextItem) this.lines.get(i);
                if (y >= item.y + this.yOffset
                        && y < item.y + this.yOffset + item.height) {
                    // The first tap selects an item; a second tap on the selected item opens its
                    // menu.
                    if (this.selectedIndex != i) {
                       ((ChatTextItem)lines.get(selectedIndex)).setFocused(false);
                        this.selectedIndex = i;
                        ((ChatTextItem)lines.get(selectedIndex)).setFocused(true);
                        MainCanvas.requestRepaint();
                    } else {
                        this.showItemMenu();
                    }
                }
            }

        }
    }
    /**
     * Moves the scroll target by a pointer drag amount and marks the gesture as a drag, so the
     * release is ignored.
     */
    public final void scrollVertical(int dragAmount) {
        Class cl = ChatContent.ownClass;
        this.dragging = true;
        if (cl == null) {
            try {
                cl = Class.forName("unnamed.ChatContent");
            } catch (ClassNotFoundException cnfe) {
                // Turns the checked exception into an Error so that the method needs no throws
                // clause.
                throw new NoClassDefFoundError(cnfe.getMessage());
            }
            ChatContent.ownClass = cl;
        }
        LogForm.logMessage(cl, "drag: " + dragAmount);
        this.clampScroll(dragAmount);
    }
    /**
     * Selects the last item, or index 0 when the list is empty, and sets the target to gap2;
     * update then scrolls to it over the next ticks.
     */
    public final void scrollToLast() {
        for (int i = 0; i < this.lines.size(); ++i) {
            ((ChatTextItem) this.lines.get(i)).setFocused(false);
        }

        this.selectedIndex = this.lines.size() - 1;
        if (this.selectedIndex < 0) {
            this.selectedIndex = 0;
        }

        ((ChatTextItem)lines.get(selectedIndex)).setFocused(true);

        this.yOffsetLowerLimit = this.gap2;
    }
    /**
     * Restarts the header countdown that update runs down and paint uses.
     */
    public final void resetTimer() {
        this.scrollbarTimer = ChessGameCanvas.chatCountA;
    }
    private boolean isLastSelected() {
    	// An empty list counts as having its last item selected, so addLine and the Down key treat
    	// it as the bottom.
    	if(this.lines == null || this.lines.size() == 0){
    		return true;
    	} else {
            if(this.selectedIndex == this.lines.size() - 1){
        		
        		return true;
        	} else {
        		return false;
        	}
    	}
    }
    /**
     * When the widget gains focus, items that already report focus are told again so they can
     * refresh; items without focus are left alone.
     */
    public final void setFocused(boolean focused) {
        super.setFocused(focused);
        if (focused && this.lines != null) {
            if (this.lines.size() > 0) {
                for (int i = 0; i < this.lines.size(); ++i) {
                    if (((ChatTextItem) this.lines.get(i)).isFocused()) {
                        ((ChatTextItem) this.lines.get(i)).setFocused(true);
                    }
                }
            }
        }
    }
    /**
     * Stores the time and formats it as HH:mm - dd/MM/yyyy in the default Calendar zone, padding
     * each field to two digits; for example, 9 h 5 min becomes "09:05".
     */
    public final void setTimestamp(long timestamp) {
    	this.lastTimestamp = timestamp;
    	Date date = new Date(timestamp);
    	Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String hour = Integer.toString(calendar.get(Calendar.HOUR_OF_DAY));
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        String minute = Integer.toString(calendar.get(Calendar.MINUTE));
        if (minute.length() == 1) {
            minute = "0" + minute;
        }
        String day = Integer.toString(calendar.get(Calendar.DATE));
        if (day.length() == 1) {
            day = "0" + day;
        }
        // Calendar months count from 0, hence the +1.
        String month = Integer.toString(calendar.get(Calendar.MONTH) + 1);
        if (month.length() == 1) {
            month = "0" + month;
        }
        String year = Integer.toString(calendar.get(Calendar.YEAR));
        this.timestampText =  hour + ":" + minute + " - " + day + "/" + month + "/" + year;
        // The status text is refreshed only when this chat is the one open, matched by both
        // contact id and provider.
        if (MainCanvas.chatWindowScreen != null
                && this.contact.getId()
                .equals(MainCanvas.chatWindowScreen.currentContact.getId())
                && this.contact.getProvider() == MainCanvas.chatWindowScreen
                .currentContact.getProvider()) {
            MainCanvas.chatWindowScreen.updateStatusText();
        }
    }

    /**
     * Returns null until setTimestamp has been called.
     */
    public final String getTimestampText() {
        return this.timestampText;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bi");
    }

    /**
     * Resets the static margin and the cached class.
     */
    public static void staticSuperCleaningRoutine() {
        instanceCount = 0;
        ownClass = null;
    }
}
