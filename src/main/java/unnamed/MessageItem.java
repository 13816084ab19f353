/*
 * List widget that draws one ChatMessage as a captioned bubble. The header holds the sender name
 * and a timestamp, and the body holds the word-wrapped text with smiley codes encoded. A leader
 * icon is added when the message flags equal 1, and a media icon when an attachment carries media.
 * The constructor works out the caption, wrapped lines and height once. paint draws a different
 * layout depending on focus. Key -5, or a second pointer press inside the body while focused,
 * opens a secondary menu with one entry per attachment.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public final class MessageItem extends Widget {
	private String title;
	private String caption;
	private String[] lines;
	private ChatMessage message;
	public boolean selected = true;
	/**
	 * Counts pointer presses since focus last changed. setFocused resets it to 0.
	 */
	private int clickCount = 0;
	/**
	 * -1 means no media icon; any other value is the icon id picked from an attachment's media
	 * type.
	 */
	private int iconIndex = -1;
	/**
	 * Set only together with iconIndex, so paint reads it only when it is non-null.
	 */
	private CacheEntry status;
	/**
	 * Message flags. The value 1 indents the caption by 25 pixels and draws the leader icon.
	 */
	private byte kind;
	private int indent = 0;
	
	static {
		CalraRel.classLoaded("pi");
	}
	
	public MessageItem(ChatMessage msg, int x, int y, int width) {
		message = msg;
		iconIndex = -1;
		
		// Each attachment with media overwrites status and iconIndex, so the last such attachment
		// wins. Media type 1 gives -14, 2 gives -15, 3 gives -16, and any other type gives -17.
		if(msg.getAttachments() != null && msg.getAttachments().length > 0) {
			for(int i=0; i<msg.getAttachments().length; ++i) {
				if(msg.getAttachments()[i].getMedia() != null) {
					status = msg.getAttachments()[i].getMedia();
					if(status.getMediaType() == 1)
					iconIndex = -14;
					else if(status.getMediaType() == 3)
					iconIndex = -16;
					else if(status.getMediaType() == 2)
					iconIndex = -15;
					else
					iconIndex = -17;
				}
			}
		}
		
		this.x = 1;
		this.y = 10;
		this.width = width;
		
		// Wraps to width - 4, which leaves room for the x + 2 offset used when the lines are
		// drawn.
		lines = TextLayout.wrapText
			(SmileyIcons.encodeSmileys(msg.getMessage()), this.width - 4, TextLayout.renderer);

		title = msg.getName();
		kind = msg.getFlags();
		
		if(kind == 1)
		indent = 25;
		
		StringBuffer sb = new StringBuffer(String.valueOf(title)).append(" (");
		
		long time = message.getTime();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(time));
		
		// caption: "title (hour:minute-day/month)"
		String str = "";
		// Calendar fields 11, 12, 5 and 2 are HOUR_OF_DAY, MINUTE, DAY_OF_MONTH and MONTH. MONTH
		// is zero-based, hence the + 1. No zero padding is added, so 9:05 on 3 March gives "name
		// (9:5-3/3)".
		str = new StringBuffer(String.valueOf(str)).append(calendar.get(11)).append(":").append(calendar.get(12)).append("-").toString();
		str = new StringBuffer(String.valueOf(str)).append(calendar.get(5)).toString();
		str = new StringBuffer(String.valueOf(str)).append("/").append(String.valueOf(calendar.get(2) + 1)).toString();

		sb.append(str).append(')');

		caption = sb.toString();

		// Height is a 10-pixel top, plus one text row per wrapped line and one for the caption,
		// plus 2 pixels. With 3 lines and 12-pixel rows that is 10 + 48 + 2 = 60.
		height = 10 + (TextLayout.renderer.getCount() * (lines.length + 1)) + 2;
		colorIndex = 76;
	}

	public final void paint(Graphics g) {
		// Unfocused layout: a filled header strip with a top frame and white caption, then a body
		// box one text row lower with a bottom frame.
		if(!isFocused()) {
			TextLayout.renderer.setState(7);
			TextLayout.fallbackRenderer.update();
			
			int bgColor = MainCanvas.gradientColors[40];
			g.setColor(bgColor);
			g.fillRect(x + 2 - 1, y, width - 4 + 2, TextLayout.fallbackRenderer.getCount());
			
			bgColor = MainCanvas.gradientColors[20];
			MainCanvas.drawTopFrame(g, bgColor, x + 2 - 2, y - 1, width - 4 + 4, 
				TextLayout.fallbackRenderer.getCount() + 2, 1);
			
			TextLayout.fallbackRenderer.setIndex(0xffffff);
			
			TextLayout.fallbackRenderer.drawText(g, caption, x + 2 + 2 + indent, y, 0);

			boolean hasScrollbar = selected;
			bgColor = MainCanvas.gradientColors[74];
			g.setColor(bgColor);
			g.fillRect(x + 1, y + TextLayout.renderer.getCount(), width - 2,
                height - TextLayout.renderer.getCount() - 1);
			// Integer arithmetic, so a colorIndex of 76 gives a frame colour of 152 / 3 = 50.
			bgColor = (2 * colorIndex / 3);
			
			MainCanvas.drawBottomFrame(g, bgColor, x, y + TextLayout.renderer.getCount(),
			 	width, height - TextLayout.renderer.getCount(), 1);
				
			TextLayout.renderer.update();
		} else {
			Item2 item;
			
			// Focused layout: screenMode 2 reuses the main renderer, reset to index 0 and state 1;
			// other modes use measureRenderer. The row height of whichever renderer is chosen also
			// stretches the gradient and the frame.
			if(MainCanvas.screenMode == 2) {
				item = TextLayout.renderer;
				item.setIndex(0);
				item.setState(1);
			} else {
				item = TextLayout.measureRenderer;
			}
			
			MainCanvas.drawHorizontalGradient(g, x + 1, y + 1, width - 3,
				height - TextLayout.renderer.getCount() - 2 + item.getCount(),
				55, 40);
				
			g.setColor(colorIndex);
			MainCanvas.drawRoundedFrame(g, MainCanvas.gradientColors[20], 
				x, y, width, height - TextLayout.renderer.getCount() + item.getCount() + 1, 1);
			
			item.drawText(g, caption, x + 2 + 2 + indent, y + 2, 0);
			g.setColor(MainCanvas.gradientColors[40]);
		}

		if(!isFocused()) {
			TextLayout.renderer.update();
			TextLayout.renderer.setIndex(0);
			for(int i=0; i<lines.length; ++i) {
				TextLayout.drawFormattedText(TextLayout.renderer, g, lines[i], x + 2,
					y + 5 + (TextLayout.renderer.getCount() * (i + 1)), 0);
			}
			if(kind == 1)
			g.drawImage(MainCanvas.clanLeaderIcon, x + 2 + 3, y, 0);
		} else {
			TextLayout.fallbackRenderer.update();
			TextLayout.fallbackRenderer.setIndex(0xffffff);
			for(int i=0; i<lines.length; ++i) {
				TextLayout.drawFormattedText(TextLayout.fallbackRenderer, g, lines[i], x + 2,
					y + 5 + (TextLayout.fallbackRenderer.getCount() * (i + 1)), 0);
			}
			if(kind == 1)
			g.drawImage(MainCanvas.clanLeaderIcon, x + 2 + 3, y + 1, 0);
		}
		
		// The media icon is drawn at the bottom-right corner. A star is added beside it while the
		// media is not yet loaded.
		if(iconIndex != -1) {
			SmileyIcons.drawIcon(g, iconIndex, x + width - 2, y + height - 2, 40);
			
			if(!status.isLoaded()) {
				MainCanvas.drawStarIcon(g, x + width - 21, y + height - 17);
			}
		}
	}

	/**
	 * Returns the same fixed identifier for every instance.
	 */
	public final String getName() {
		return "meMessage";
	}

	private void showMenu() {
		// With no attachments no menu opens.
		if(message.getAttachments() == null || message.getAttachments().length == 0)
			return;
		
		// Clearing closeListeners drops entries left from an earlier menu. Then one MenuItem per
		// attachment is added, each opening that attachment's index through MediaOpenTask.
		screen.closeListeners = null;
		
		Attachment[] attachments = message.getAttachments();
		for(int i = 0; i < attachments.length; ++i) {
			MenuItem item = new MenuItem(attachments[i].getName(),
				new MediaOpenTask(this, attachments, i));
			
			screen.addCloseListener(item);
		}
		// The menu is centred on the widget. Its y is clamped to at least 1 when the item is
		// scrolled above the top.
		int menuY = y + height / 2;
		if(menuY <= 0)
		menuY = 1;
		
		screen.openSecondaryMenu(x + width / 2, menuY);
	}

	public final void handleKey(int keyCode) {
		// Only key code -5 opens the attachment menu; other keys do nothing.
		if(keyCode == -5)
			showMenu();
	}

	public final void setFocused(boolean visible) {
		super.setFocused(visible);
		// After a focus change the first press only counts, so a second press is needed to open
		// the menu.
		clickCount = 0;
	}

	/**
	 * The menu opens on the second and later presses, only while focused and only inside the body
	 * area below the caption row. Here x and y are the pointer coordinates, not the fields.
	 */
	public final void pointerPressed(int x, int y) {
		clickCount++;
		if(isFocused() && clickCount > 1 && x >= this.x && x <= this.x + width
		 && y >= this.y + TextLayout.renderer.getCount() + 1
		 && y <= this.y + height) {
			showMenu();
		}
	}

	public final void pointerReleased(int x, int y) {
	}
	
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("pi");
	}
	
	public static void staticSuperCleaningRoutine() {
	}
}
