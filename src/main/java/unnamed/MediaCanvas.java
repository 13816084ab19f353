/*
 * Shows one of four screens on a single Canvas, chosen by the constructor: an image viewer (no
 * arguments), a color editor (int, String), a media player (boolean, String, boolean) whose
 * playback runs on its own thread in run(), and a key tester (boolean). paint and __keyPressed
 * branch on the flags imageMode, playerMode or unsupported, editMode and keyTestMode, in that
 * order, so the flag each constructor sets decides both drawing and input. Raw key events go to
 * CalraRel's global handlers, while __keyPressed, __keyRepeated and __keyReleased hold this
 * class's own handling. The static modeCounter holds the embedded player's volume, shared by all
 * instances and drawn as five bars. playNext starts non-embedded sounds through
 * DownloadTask.mediaCanvas, which run clears when playback ends so the next sound can start.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.ToneControl;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

import calrarel.CalraRel;
import calrarel.misc.PublicKeys;

/**
 * Canvas que exibe imagens, toca mídia, edita uma cor ou testa as teclas,
 * conforme o construtor usado.
 */
public final class MediaCanvas extends Canvas implements Runnable, CommandListener, PlayerListener,
		PublicKeys {

	/**
	 * Cached by updateBounds, except that the color editor's paint refreshes screenHeight itself.
	 */
	private int screenWidth, screenHeight;
	/**
	 * Centre of the image in screen coordinates, because the image is drawn with HCENTER | VCENTER
	 * anchoring.
	 */
	private int imageX, imageY;
	/**
	 * Scroll distance for one key press, a sixth of the screen on each axis.
	 */
	private int stepX, stepY;

	public Image image;
	/**
	 * Filled by updateImageSize; the halves are what the scroll clamps compare against the screen
	 * edges.
	 */
	private int imageWidth, halfImageWidth;
	private int imageHeight, halfImageHeight;
	/**
	 * When set, the next paint switches to full screen, then remeasures and repaints once and
	 * clears the flag.
	 */
	private boolean pendingFullScreen;
	private boolean boundsInitialized;
	/**
	 * unsupported is true for names MediaSupport.isVideo accepts; such players skip the volume and
	 * time screen and are closed directly on a soft key.
	 */
	private boolean editMode, imageMode, playerMode, unsupported, needsRedraw;

	/**
	 * botão usado para voltar à tela MIDP anterior.
	 */
	private SoftKeyCommand backCommand;
	/**
	 * Anchor for drag scrolling, set on the first press and moved on every drag event so each drag
	 * applies only the latest delta.
	 */
	private boolean pointerDown;
	private int lastPointerX, lastPointerY;

	/**
	 * Contador do número de toques na tela recebidos por esse canvas.
	 */
	public byte tapCount;

	/**
	 * Monospaced font for the color editor's six hex digits, so every digit gets the same column.
	 */
	private final Font digitFont = Font
			.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	/**
	 * Column pitch of the hex digits, two pixels wider when backlightMode is 2.
	 */
	private final int charWidth = digitFont.charWidth('0')
			+ (AppState.backlightMode == 2 ? 2 : 0);
	/**
	 * Color the editor was opened with; drawn unchanged in the top band.
	 */
	private int colorA;
	private final Command cancelCommand = new Command(AppState.getVersionString(1),
			Command.BACK, 1), saveCommand = new Command(AppState.getVersionString(0),
					Command.OK, 1);
	/**
	 * colorB is the color being edited and saved; cursor is the selected hex digit, 0 to 5 from
	 * the left.
	 */
	private int colorB, cursor;

	private String mediaUrl, fileName;
	/**
	 * Volume level for embedded players, moved in steps of 20 between 0 and 100 by the keys;
	 * playerUpdate can copy any level from the volume control.
	 */
	private static int modeCounter;
	private boolean muted;
	private Player player;
	private VolumeControl volCtr;
	/**
	 * embedded players own the screen; playing keeps run's loop and the player screen alive.
	 */
	private boolean embedded, playing;
	/**
	 * Wall-clock start of playback, used for the elapsed-time line.
	 */
	private long timeStart;

	/**
	 * True until the first key is recorded, so the key test shows only its prompt at first.
	 */
	private boolean awaitingKey;

	private String eventName;
	private String keyLabel;
	private int keyCode;
	private int keyAction;
	private Font keyFont;

	private boolean keyTestMode;

	static {
		CalraRel.classLoaded("s");
		modeCounter = 20;
	}

	/**
	 * Ajustar uma tela cheia; só é ativada se o programa permitir.
	 *
	 * @param m
	 *         - Define o estado da opção de ajustar tela cheia.
	 */
	public final void setFullScreenMode(boolean m) {
		// Every call, including false, passes through here, so full screen is only ever entered
		// when AppState.autoSave2 is also set.
		super.setFullScreenMode(m && AppState.autoSave2);
	}

	/**
	 * Se o programa define que ao ver imagens haverá o SoftKey de saída, este
	 * método define ser exibido(ou não) à MIDP.
	 */
	private void addOptionalCommand() {
		// backCommand stays null unless bannerIndex is 2, so commandAction only matches it in that
		// case.
		if (AppState.bannerIndex == 2) {
			addCommand(backCommand = new SoftKeyCommand("x",
					Command.SCREEN, 1));
			setCommandListener(this);
		}
	}

	/**
	 * Define um visualizador de imagem baseado no nome do arquivo e posição na
	 * página atual.
	 */
	public MediaCanvas() {

		// Image constructor: decoders are tried in turn and each failure is swallowed, so every
		// later step runs only while image is still null.
		AppState.pauseBriefly();

		InputStream is = null;
		try {

			is = AppState.formGroups[BrowserCanvas.activeInstance.currentPage.decodeMode].openInputStream();
			image = Image.createImage(is);

		} catch (Throwable t) {
		}

		// The stream is closed whether or not the first decode succeeded.
		AppState.closeQuietly(is);

		byte[] data = null;
		if (image == null)
			try {

				// With BrowserCanvas.fullscreenMode set, the byte read is skipped and data stays
				// null, so the ImageDecoder loop below never runs.
				if (BrowserCanvas.fullscreenMode) {
					throw new Exception();
				}
				data = AppState.formGroups[BrowserCanvas.activeInstance.currentPage.decodeMode].readBytes();

				image = Image.createImage(data, 0, data.length);

			} catch (Throwable throwable) {
			}

		if (image == null) {
			try {

				image = ActionTask.decodeImage(data, 0, data.length);

			} catch (Throwable throwable) {
			}
		}

		if (image == null) {
			try {

				image = CalraRel.createImage("file:///"
						+ AppState.formGroups[BrowserCanvas.activeInstance.currentPage.decodeMode]
								.getPath(),
						"s");

			} catch (Throwable throwable) {
			}
		}

		// The scaled decoder needs the raw bytes, so it only runs when the byte read succeeded.
		if (image == null && data != null) {

			int i = 0;
			int numFrames;

			do {

				ImageDecoder decoder = new ImageDecoder();
				// The size pass gives the picture's width in the upper 16 bits. Each loop turn then
				// decodes it scaled down by 2^i; a failed turn tries again smaller while the scaled
				// width is still wider than the screen.
				numFrames = decoder.decode(data, 0, data.length, 0,
						true) >> 16;

				try {

					decoder.decode(data, 0, data.length, i, false);
					image = Image.createRGBImage(decoder.pixels,
							decoder.width, decoder.height, false);

				} catch (Throwable throwable) {
				}

				// Example: a 960-pixel-wide picture on a 240-pixel screen tries shift 0, then
				// shift 1 since 480 > 240, then stops because 960 >> 2 = 240 is not wider than the
				// screen.
				i++;

			} while (image == null && (numFrames >> i) > getWidth());
		}
		BrowserCanvas.activeInstance.clearTabActive(false,
				BrowserCanvas.activeInstance.currentPage);
		// When every decoder failed the sizes stay 0 and the first paint returns to the browser.
		updateImageSize();

		// Full screen is put off to the first paint when deferFullScreen is set or backlightMode
		// is 2.
		pendingFullScreen = AppState.deferFullScreen || AppState.backlightMode == 2;

		// full screen right away unless it is deferred to the first paint
		if (!pendingFullScreen
				&& (AppState.bannerIndex != 2 || (AppState.bannerIndex == 2 && AppState.autoSave2))) {
			setFullScreenMode(true);
		}

		imageMode = true;
		playerMode = false;
		addOptionalCommand();
	}

	public final void paint(final Graphics g) {

		// The deferred full-screen switch applies to the image and player screens, not to the
		// editor or key test.
		if (pendingFullScreen
				&& (imageMode || playerMode || unsupported)
				&& (AppState.bannerIndex != 2 || (AppState.bannerIndex == 2 && AppState.autoSave2))) {
			setFullScreenMode(true);
		}

		try {

			if (imageMode) {

				// measure the screen once
				if (!boundsInitialized) {
					// Measured on the first paint instead of the constructor, after any
					// full-screen switch has taken effect.
					updateBounds();
					boundsInitialized = true;
				}

				if (image != null) {
					g.setColor(0x00ffffff);
					g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
					g.drawImage(image, imageX, imageY, Graphics.HCENTER
							| Graphics.VCENTER);
				} else {
					// No image could be decoded, so the viewer hands the display straight back to
					// the browser.
					AppState.setDisplayable((Displayable) BrowserCanvas.activeInstance);
				}

			} else if (playerMode) {

				if (!unsupported) {

					if (playing) {

						if (needsRedraw) {
							BrowserCanvas.activeInstance.drawScanlines(g);
						}

						// The player frame starts a quarter of the way down and is five text rows
						// tall.
						int y = screenHeight >> 2, rowHeight = AppState.getFontLineHeight(AppState.defaultFont, false);

						// draw the player frame
						BrowserCanvas.activeInstance.paintFrame(g,
								5,
								y,
								screenWidth - 10,
								(rowHeight * 5) + 1,
								true,
								needsRedraw);

						// needsRedraw is set by run only before playback starts, so scanlines and
						// the frame background are drawn once and later paints refresh only the
						// contents.
						needsRedraw = false;

						// paint the file name banner label
						g.setColor(AppState.colors[7]);
						// y++ moves the label one pixel below the frame's top edge.
						g.fillRect(6, y++, screenWidth - 12, rowHeight);
						g.setColor(AppState.colors[47]);
						AppState.drawText(g,
								AppState.boldFont,
								AppState.truncateText(AppState.boldFont,
										fileName,
										screenWidth - 14,
										true, true),
								screenWidth >> 1, y += rowHeight,
								Graphics.HCENTER | Graphics.TOP,
								AppState.colors[6],
								false,
								false);

						// volumeMeter bars
						for (int bar = 1, barBase = y + (rowHeight << 2); bar <= 5; bar++) {

							// Bar k, for k from 1 to 5, is 4k pixels tall and lit when not muted
							// and modeCounter / 20 is at least k; for example 60 lights bars 1 to
							// 3.
							if (!muted && modeCounter / 20 >= bar) {
								AppState.fillVerticalGradient(g, 11, barBase - (bar << 2) + 1, 10,
										bar << 2, AppState.colors[38],
										AppState.colors[39]);
							}

							g.setColor(AppState.colors[26]);
							g.drawRect(10, barBase - (bar << 2), 10, bar << 2);
						}

						g.setColor(AppState.colors[47]);
						y += rowHeight;

						// paint the "elapsed time" of the audio
						AppState.drawText(g,
								AppState.defaultFont,
								(player != null && player
								.getState() == Player.STARTED) ? AppState
										.formatElapsed(System
												.currentTimeMillis()
												- timeStart)
												: "--.--.--",
												screenWidth >> 1, y + rowHeight,
												Graphics.HCENTER | Graphics.TOP,
												AppState.colors[5], false,
												false);

					} else {
						// playing was cleared by a soft key or by stopPlayer, so the screen
						// returns to the browser.
						AppState.pauseBriefly();
						AppState.setDisplayable((Displayable) BrowserCanvas.activeInstance);
					}
				} else {
					// Video screen: cleared to white once; clearing playing here does not end
					// run's loop, which ignores playing for video.
					if (playing) {

						if (needsRedraw) {
							g.setColor(0x00ffffff);
							g.fillRect(0, 0, screenWidth, screenHeight);
						}

						playing = false;
					}
				}

			} else {

				if (editMode) {

					// The editor splits the height into quarter rows and centres the six digit
					// columns; for a 240-pixel width and 12-pixel columns x is 84.
					int rowHeight = (screenHeight = getHeight()) / 4, x = (screenWidth - 6 * charWidth) >> 1;

					// paint the background canvas color
					g.setColor(0x00ffffff);
					g.fillRect(0, 0, screenWidth, screenHeight);

					// paint the original color
					g.setColor(colorA);
					g.fillRect(2, 2, screenWidth - 4, rowHeight);
					g.setColor(0x00000000);
					g.drawRect(0, 0, screenWidth - 1, rowHeight + 3);

					// paint the original color hex-code
					g.setColor(~colorA);
					String rgb = formatHex(colorA);
					int w = digitFont.stringWidth(rgb);
					g.drawString(rgb, ((screenWidth - w) >> 1) + (w >> 1),
							(rowHeight >> 1) - 2,
							Graphics.HCENTER | Graphics.TOP);

					// paint the edited color
					g.setColor(colorB);
					g.fillRect(2, rowHeight + 7, screenWidth - 4, rowHeight);
					g.setColor(0x00000000);
					g.drawRect(0, rowHeight + 5, screenWidth - 1, rowHeight + 3);

					// paint the edited color RGB hex-code
					rgb = formatHex(colorB);
					// The edited code sits two and a half rows down, below both color bands.
					int y = (rowHeight << 1) + (rowHeight >> 1);
					for (int i = 0; i < rgb.length(); i++) {
						int c;

						// Digits 0 and 1 are drawn red, 2 and 3 green, 4 and 5 blue, matching the
						// channel each pair holds.
						switch (i) {
						case 0:
						case 1:
							c = 0xff0000;
							break;
						case 2:
						case 3:
							c = 0x00ff00;
							break;
						default:
							c = 0x0000ff;
							break;
						}

						g.setColor(c);
						g.drawSubstring(rgb, i, 1, x + i * charWidth, y + 4,
								Graphics.TOP | Graphics.LEFT);

						// The selected digit is marked by a bar above and a bar below it in its
						// channel color.
						if (i == cursor) {
							g.setColor(c);
							g.fillRect(x + i * charWidth, y + 1, charWidth - 3, 2);
							g.fillRect(x + i * charWidth, y + digitFont.getHeight(),
									charWidth - 3, 2);
						}
					}
				} else if (keyTestMode) {

					// reset the canvas background color
					g.setColor(0x00ffffff);
					g.fillRect(0, 0, getWidth(), getHeight());
					g.setColor(0x00000000);
					g.setFont(keyFont);

					int advance = keyFont.getHeight();
					int y = 5;

					// top-left aligned text
					int anc = Graphics.TOP | Graphics.LEFT;
					g.drawString("Press any key...", 5, y, anc);
					y += advance + 5;

					// Key details stay hidden until recordKey has run once.
					if (!awaitingKey) {
						g.drawString("Keycode: " + keyCode, 5, y, anc);
						y += advance;
						g.drawString("Label: " + keyLabel, 5, y, anc);
						y += advance;
						g.drawString("Action: " + keyAction, 5, y, anc);
						y += advance + 5;
						g.drawString("Event: " + eventName, 5, y, anc);
					}
					y += advance + 5;
					g.drawString("Press 0 to quit.", 5, y, anc);
				}
			}

			// The full-screen switch changes the canvas size, so bounds are measured again and one
			// more paint is requested.
			if (pendingFullScreen) {
				pendingFullScreen = false;
				updateBounds();
				repaint();
			}

		} catch (Throwable throwable) {
		}
	}

	/**
	 * Armazena as dimensões da tela no dispositivo, o passo de rolagem e
	 * centraliza a imagem.
	 */
	private void updateBounds() {

		// Also recentres the image, so each call undoes any scrolling; on a 240 by 320 screen the
		// steps are 40 and 53 and the centre is 120, 160.
		screenWidth = getWidth();
		screenHeight = getHeight();
		stepX = screenWidth / 6;
		stepY = screenHeight / 6;
		imageX = screenWidth >> 1;
		imageY = screenHeight >> 1;
	}

	private void updateImageSize() {
		// With no image the sizes keep their previous values, 0 on a fresh viewer.
		if (image != null) {
			imageWidth = image.getWidth();
			halfImageWidth = imageWidth >> 1;
			imageHeight = image.getHeight();
			halfImageHeight = imageHeight >> 1;
		}
	}

	/**
	 * Move a imagem no eixo X.
	 *
	 * @param dir
	 *         Deslocamento em pixels.
	 */
	private void scrollHorizontal(final int dir) {
		// Positive moves the image right but stop when its left edge would pass 0; negative stops
		// when its right edge would pass the screen's right edge. With a 240-wide screen and a
		// 600-wide image, imageX stays between -60 and 300.
		imageX += dir;
		if (dir > 0) {
			if (imageX - halfImageWidth > 0) {
				imageX = halfImageWidth;
			}
		} else if (imageX + halfImageWidth < screenWidth) {
			imageX = screenWidth - halfImageWidth;
		}
	}

	/**
	 * Move a imagem no eixo Y.
	 *
	 * @param dir
	 *         Deslocamento em pixels.
	 */
	private void scrollVertical(final int dir) {
		// Same clamping as scrollHorizontal, on the vertical axis.
		imageY += dir;
		if (dir > 0) {
			if (imageY - halfImageHeight > 0) {
				imageY = halfImageHeight;
			}
		} else if (imageY + halfImageHeight < screenHeight) {
			imageY = screenHeight - halfImageHeight;
		}
	}

	private void handleKeyAction(final int keyCode) {

		// Receives the raw key code and maps it here, so the image viewer does its own key
		// mapping.
		final int key = BrowserCanvas.activeInstance.mapKeyToAction(keyCode);
		switch (key) {

		case -7:
		case -6:
			image = null;
			AppState.setDisplayable(
					(Displayable) BrowserCanvas.activeInstance);
			break;

		// Arrows scroll only when the image is larger than the screen on that axis; otherwise the
		// method returns without repainting.
		case Canvas.UP:
			if (screenHeight < imageHeight) {
				scrollVertical(stepY);
				break;
			}
			return;

		case Canvas.LEFT:
			if (screenWidth < imageWidth) {
				scrollHorizontal(stepX);
				break;
			}
			return;

		case Canvas.RIGHT:
			if (screenWidth < imageWidth) {
				scrollHorizontal(-stepX);
				break;
			}
			return;

		case Canvas.DOWN:
			if (screenHeight < imageHeight) {
				scrollVertical(-stepY);
				break;
			}
			return;

		// FIRE puts the image back in the centre of the screen.
		case Canvas.FIRE:
			imageX = screenWidth >> 1;
			imageY = screenHeight >> 1;
			break;

		default:
			// 42 is what pointerPressed passes on a second tap. A portrait image is scaled to the
			// screen height; otherwise its height is scaled by the width ratio, so an 800 by 600
			// image on a 240-wide screen gets height 600 * 240 / 800 = 180.
			if (key == 42) { // double tap
				updateBounds();
				try {
					// fit the image to the screen
					if (image.getHeight() > image.getWidth()) {
						image = AppState.scaleImage(image, 0, getHeight(), 0);
					} else {
						int optHeight = (image.getHeight() * getWidth() / image.getWidth());
						image = AppState.scaleImage(image, 0, optHeight, 0);
					}

					updateImageSize();
				} catch (Throwable e) {
					// A failed scale leaves the current image in place and only asks for garbage
					// collection.
					System.gc();
				}
				break;
			}
			// Any other key leaves the viewer and drops the image.
			image = null;
			AppState.setDisplayable(
					(Displayable) BrowserCanvas.activeInstance);
			break;
		}

		repaint();
	}

	public void keyPressed(final int keyCode) {
		// Raw key events are handed to CalraRel's global handler instead of being handled here.
		CalraRel.globalKeyPressed(this, keyCode);
	}

	public void keyReleased(final int keyCode) {
		CalraRel.globalKeyReleased(this, keyCode);
	}

	/**
	 * Trata toques na tela.
	 */
	public final void pointerPressed(int x, int y) {

		// A tap in the bottom strip, one browser row tall, works like the left soft key on the
		// image and player screens.
		if ((imageMode || playerMode) && y > (getHeight() - BrowserCanvas.activeInstance.rowHeight)) {

			// Issuing the back soft key (-6)...
			__keyPressed(-6);
		}

		if (!imageMode) {
			return;
		}

		// Only the first press of a gesture sets the drag anchor.
		if (pointerDown == false) {
			lastPointerX = x;
			lastPointerY = y;
			pointerDown = true;
		}

		// first tap schedules a delayed action, a second tap fits the image
		if (tapCount++ == 0) {

			(BrowserCanvas.activeInstance.bookmarkLink = new ActionTask(
					37)).navigator = this;

			// The first tap schedules an ActionTask with code 37 pointing at this canvas, to run
			// after one second.
			BrowserCanvas.activeInstance.timer.schedule(
					BrowserCanvas.activeInstance.bookmarkLink, 1000);
			return;

		} else if (tapCount == 2) {

			// A second tap while tapCount is still 1 fits the image, resets the counter and calls
			// the browser's cancelHold.
			handleKeyAction(42);

			tapCount = 0;

			BrowserCanvas.activeInstance.cancelHold();
		}
	}

	public final void pointerReleased(int x, int y) {
		// Ends the drag so later drag events do nothing until the next press.
		pointerDown = false;
	}

	/**
	 * Aciona a movimentação da imagem no Canvas.
	 */
	public final void pointerDragged(int x, int y) {

		if (pointerDown) {
			if (lastPointerX > x) {
				if (screenWidth < imageWidth) {
					// Example: dragging from x = 100 to x = 70 calls scrollHorizontal(-30); each
					// axis only moves when the image is larger than the screen on it.
					scrollHorizontal(-(lastPointerX - x));
				}
			} else {
				if (x > lastPointerX) {
					if (screenWidth < imageWidth) {
						scrollHorizontal(x - lastPointerX);
					}
				}
			}

			if (lastPointerY > y) {
				if (screenHeight < imageHeight) {
					scrollVertical(-(lastPointerY - y));
				}
			} else {
				if (y > lastPointerY) {
					if (screenHeight < imageHeight) {
						scrollVertical(y - lastPointerY);
					}
				}
			}
			lastPointerX = x;
			lastPointerY = y;
			repaint();
		}
	}

	/**
	 * Define o Canvas fora da tela cheia, encaminha comandos para essa
	 * classe, e abre o editor de cor.
	 */
	public MediaCanvas(final int newColor, final String title) {

		// Color editor: shown out of full screen with save and cancel commands, and both colors
		// start equal.
		setFullScreenMode(false);

		addCommand(saveCommand);
		addCommand(cancelCommand);

		setCommandListener(this);
		colorA = colorB = newColor;
		updateBounds();
		editMode = true;
		setTitle(title);
	}

	/**
	 * Trata a saída dessa classe (através de backCommand) e os comandos do
	 * editor de cor.
	 */
	public final void commandAction(Command c, Displayable s) {

		// Local handling runs only when CalraRel.previewCommandAction returns false.
		if(!CalraRel.previewCommandAction(this, c, s)) {

		// On a video screen every command, including the Back on the video Form built in run, is
		// treated as the left soft key.
		if (unsupported || c == backCommand) { // BACK
			__keyPressed(-6);
		} else if (c == cancelCommand) { // changes cancel

			// Cancel shows the message without storing anything; save first writes colorB into
			// colorTable at the page's colorIndex.
			BrowserCanvas.activeInstance.showMessageById(17235);

		} else if (c == saveCommand) { // changes save

		AppState.colorTable[BrowserCanvas.activeInstance.currentPage.colorIndex] = colorB;
		BrowserCanvas.activeInstance.showMessageById(17235);
		}
		}
	}

	private static String formatHex(int rgb) {
		// Pads to at least six digits and keeps the last six, so 0xFF becomes "0000FF" and bits
		// above 24 are cut off.
		String s = "00000" + Integer.toHexString(rgb).toUpperCase();

		return s.substring(s.length() - 6);
	}

	/**
	 * Instancia o player configurado no método run().
	 */
	public MediaCanvas(final boolean fullscreen, final String filename,
			final boolean embed) {

		// Player constructor: a name shorter than four characters sets no mode flag and starts no
		// thread, so paint then draws nothing.
		super();

		if (filename != null && filename.length() >= 4) {

			if (embed) {
				// Only embedded players change the screen; the fullscreen argument defers the
				// switch to the first paint.
				pendingFullScreen = fullscreen;

				// if not deferred by parameter, enable fullScreenMode now.
				if (!fullscreen
						&& (AppState.bannerIndex != 2 || (AppState.bannerIndex == 2 && AppState.autoSave2))) {
					setFullScreenMode(true);
				}
			}
			updateBounds();

			mediaUrl = filename;
			int slash = filename.lastIndexOf('/');
			// Text after the last slash; a name with no slash is used whole.
			fileName = filename.substring(slash + 1);

			imageMode = false;
			playerMode = true;
			unsupported = MediaSupport.isVideo(fileName);
			player = null;
			// Embedded players show the player screen and start with playing set.
			playing = embedded = embed;

			if (embedded) {
				addOptionalCommand();
			}
			AppState.startThread((Runnable) this);
		}
	}

	/**
	 * Define o player para iniciar de acordo com o MIME-type utilizado (baseados
	 * na sua extensão de arquivo) e o mantém tocando fora do thread principal
	 * de MIDP.
	 */
	public final void run() {

		String lastMsg = "";
		String mimeType = null;
		InputStream is = null;
		try {

			// Releases any earlier player of this instance before creating a new one.
			stopPlayer();

			try {

				// With storageType 4 the URL is never tried and the stream fallback below always
				// runs.
				if (AppState.storageType == 4) {
					throw new Exception();
				} else {
					player = Manager.createPlayer(mediaUrl);
				}

			} catch (Exception e) {

				// tone sequences are a special case.
				if (mediaUrl.startsWith("seq://")) {
					mimeType = "audio/x-tone-seq";
				} else {

					lastMsg = e.toString();

					String str = AppState.normalize(fileName);

					if (str.endsWith(".wav") || str.endsWith(".wave")) {
						mimeType = "audio/x-wav";
					} else if (str.endsWith(".mp3")) {
						mimeType = "audio/mpeg";
					} else if (str.endsWith(".mid") || str.endsWith(".midi")
							|| str.endsWith(".kar")) {
						mimeType = "audio/midi";
					} else if (str.endsWith(".amr")) {
						mimeType = "audio/amr";
					} else if (str.endsWith(".mmf")) {
						mimeType = "audio/mmf";
					} else if (str.endsWith(".imy")) {
						mimeType = "audio/imy";
					} else if (str.endsWith(".bas")) {
						mimeType = "audio/bas";
					} else if (str.endsWith(".m4a")) {
						mimeType = "audio/x-m4a";
					} else if (str.endsWith(".aac")) {
						mimeType = "audio/x-aac";
					} else if (str.endsWith(".jts")) {
						mimeType = "audio/x-tone-seq";
					} else if (str.endsWith(".3gp")) {
						mimeType = "video/3gpp";
					} else if (str.endsWith(".mpg") || str.endsWith(".mp4")) {
						mimeType = "video/mp4";
					} else {
						if (this == DownloadTask.mediaCanvas) {
							DownloadTask.mediaCanvas = null;
						}
						// An unknown extension ends playback; the finally block below still runs.
						return;
					}

					stopPlayer();

					System.err.println("fileName.substring(8)="
							+ mediaUrl.substring(8));

					AppState.formGroups[BrowserCanvas.activeInstance.currentPage.decodeMode]
							.setPath(mediaUrl.substring(8));
				}

				// issue the creation of the player.
				if ("audio/x-tone-seq".equals(mimeType)) {
					// Tone sequences play on the device tone player and get their sequence set
					// after realize.
					player = Manager.createPlayer("device://tone");
				} else {
					is = AppState.formGroups[BrowserCanvas.activeInstance.currentPage.decodeMode]
							.openInputStream();
					player = Manager.createPlayer(is, mimeType);
				}

			}

			// common setup for all players.
			player.realize();
			player.addPlayerListener(this);

			if ("audio/x-tone-seq".equals(mimeType)) {

				ToneControl tCtr = (ToneControl) player
						.getControl("ToneControl");

				if (mediaUrl.startsWith("seq://")) {
					tCtr.setSequence(AppState.parseToneSequence(mediaUrl.substring(6)));
				} else {
					tCtr.setSequence(AppState.formGroups[BrowserCanvas.activeInstance.currentPage.decodeMode]
							.readBytes());
				}
			}

			playing = true;
			needsRedraw = true;

			// prepare rendered video
			VideoControl vCtr;
			// Embedded video shows either directly on this canvas or in a Form with a Back
			// command; the Form path clears playing so this canvas is not shown.
			if (embedded
					&& unsupported
					&& (vCtr = (VideoControl) player
					.getControl("VideoControl")) != null) {
				if (!AppState.videoInForm) {

					vCtr.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);

				} else {

					Form f = new Form(fileName);
					Item t;
					(t = (Item) vCtr.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null))
					.setLayout(Item.LAYOUT_CENTER);
					f.append(t);
					Command backCommand = new Command(AppState.getVersionString(4),
							Command.BACK, 2);
					f.addCommand(backCommand);
					f.setCommandListener(this);
					AppState.setDisplayable(f);
					playing = false;
					needsRedraw = false;
				}
			}

			volCtr = (VolumeControl) player.getControl("VolumeControl");
			// Non-embedded sounds use DownloadTask's volume level, embedded players the shared
			// modeCounter.
			if (!embedded) {
				volCtr.setLevel(DownloadTask.modeCounter);
			} else {
				volCtr.setLevel(modeCounter);
			}

			timeStart = System.currentTimeMillis();
			if (embedded && playing) {
				AppState.setDisplayable((Displayable) this);
				repaint();
			}

			// A failed prefetch is ignored because start prefetches on its own.
			try {
				player.prefetch();
			} catch (MediaException e) {
			}

			player.start();

			// Polls every 250 ms, repainting the elapsed time, until the player stops, stopPlayer
			// clears it on end of media, or a soft key clears playing for embedded audio.
			while (true) {

				if (embedded && playing && !unsupported) {
					repaint();
				}

				if (player == null || player.getState() != Player.STARTED
						|| (embedded && !unsupported && !playing)) {
					break;
				}
				try {
					Thread.sleep(250);
				} catch (Exception e) {
				}
			}

		} catch (Throwable t) {
			// Shows the direct-URL error, if any, together with the error that ended playback.
			BrowserCanvas.activeInstance.showMessage2(lastMsg + ">>" + t.toString());
		} finally {
			// Runs on every exit path, including an unknown extension or a failure. Embedded
			// players restore the screen, and every player is released here.
			playing = false;
			AppState.closeQuietly(is);
			if (embedded) {
				MediaSupport.restoreScreen();
			}
			stopPlayer();
		}

		// Clearing the shared reference lets playNext start the next sound.
		if (this == DownloadTask.mediaCanvas) {
			DownloadTask.mediaCanvas = null;
		}
	}

	public final void stopPlayer() {

		// State is read again after each step, so a started player goes through stop, deallocate
		// and close in turn; errors are ignored and the fields are reset in every case.
		try {
			if (player != null) {
				if (player.getState() == Player.STARTED) {
					player.stop();
				}
				if (player.getState() == Player.PREFETCHED) {
					player.deallocate();
				}
				if (player.getState() == Player.REALIZED
						|| player.getState() == Player.UNREALIZED) {
					player.close();
				}
			}
		} catch (Exception e) {
		}
		player = null;
		playing = false;
	}

	public final void playerUpdate(Player player, String event, Object data) {

		// Only embedded players copy the control's level back into modeCounter, keeping the bars
		// in step.
		if (event.equals(PlayerListener.VOLUME_CHANGED)) {

			if (embedded && volCtr != null && player != null) {
				modeCounter = volCtr.getLevel();
			}
		}

		// Stopping here nulls player, which ends run's polling loop.
		if (event.equals(PlayerListener.END_OF_MEDIA)) {
			stopPlayer();
		}
	}

	/**
	 * Configura e dispara os sons de acordo com seu tipo e valor.
	 */
	public static synchronized void playNext() {

		//checking player between navigations.
		if (DownloadTask.mediaCanvas != null) {
			// Only one sound plays at a time; a call while one is pending is dropped.
			return; // not now.
		}

		try {

			switch (DownloadTask.soundMode) {

				case 1:

					// sizeLimits holds two numbers split by a comma, such as "60,200", defaulting
					// to 90 and 500 when they do not parse; with no comma substring throws and the
					// swallowed error means no tone plays.
					int sepPos = DownloadTask.sizeLimits.indexOf(',');
					Manager.playTone(
							AppState.parseIntOr(DownloadTask.sizeLimits
							.substring(0, sepPos), 90), AppState
							.parseIntOr(DownloadTask.sizeLimits
							.substring(sepPos + 1), 500),
							DownloadTask.modeCounter);
					break;

				case 2:
					// Sequence sounds and file sounds both start a non-embedded player, which
					// keeps the current screen.
					DownloadTask.mediaCanvas = new MediaCanvas(AppState.deferFullScreen,
							"seq://" + DownloadTask.fallbackPrefix, false);
					break;

				case 4:

					DownloadTask.mediaCanvas = new MediaCanvas(
							AppState.deferFullScreen,
							DownloadTask.baseDir.startsWith("file:///") ? DownloadTask.baseDir
									: ("file:///" + DownloadTask.baseDir), false);
					break;
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Cria a tela de teste de teclas.
	 */
	public MediaCanvas(boolean fullscreen) {

		// Key tester: starts with the prompt only, in a small proportional font.
		awaitingKey = true;
		keyTestMode = true;
		eventName = "";
		keyLabel = "";
		keyCode = 0;
		keyAction = 0;
		keyFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
	}

	private int mapGameAction(int keyCode) {
		// Returns the game action for the key, or the raw code when there is none or the code is
		// rejected.
		int gameAction = 0;
		try {
			gameAction = getGameAction(keyCode);
		} catch (IllegalArgumentException ex) {
		}
		if (gameAction != 0) {
			return gameAction;
		}
		return keyCode;
	}

	public final String getKeyName(int keyCode) {
		try {
			// Falls back to "<unknown>" when the platform rejects the code.
			return super.getKeyName(keyCode);
		} catch (Exception ex) {
		}
		return "<unknown>";
	}

	private void recordKey(int c) {
		awaitingKey = false;
		keyCode = c;
		keyAction = mapGameAction(c);
		keyLabel = getKeyName(c);
	}

	public void keyRepeated(final int keyCode) {
		// Repeats also go through CalraRel's global handler first.
		CalraRel.globalKeyRepeated(this, keyCode);
	}

	public void __keyPressed(int keyCode) {

		AppState.refreshTimestamp();

		// The rotation-mapped key drives the player and editor; the image viewer and key test use
		// the raw code.
		int key = BrowserCanvas.activeInstance.mapKeyForRotation(keyCode);
		BrowserCanvas.activeInstance.bytesLoaded = -1L;

		if (imageMode) {

			handleKeyAction(keyCode);

		} else {

			if ((playerMode || unsupported) && player != null) {

				// Volume keys work only while the player is started and has a volume control.
				if (player.getState() == Player.STARTED && volCtr != null) {

					//Volume moves one step up.
					if (key == Canvas.UP) {

						muted = false;
						volCtr.setMute(muted);
						// Each press unmutes and moves 20; UP stops at 100 and DOWN at 0, so 80
						// goes to 100 and 100 stays.
						if (modeCounter <= 80 && !muted) {
							modeCounter += 20;
							volCtr.setLevel(modeCounter);
						}

						//Volume decreases one step.
					} else if (key == Canvas.DOWN) {

						muted = false;
						volCtr.setMute(muted);
						if (modeCounter >= 20 && !muted) {
							modeCounter -= 20;
							volCtr.setLevel(modeCounter);
						}

						//Mutes the volume.
					} else if (key == Canvas.FIRE) {

						// FIRE toggles mute without changing the level; muted also hides the lit
						// bars.
						muted = !muted;
						volCtr.setMute(muted);
					}

					repaint();
				}

				// soft keys: leave the player.
				if (key == -6 || key == -7) {

					// Audio ends when run's loop sees playing cleared and its finally block stops
					// the player; video is stopped here and the browser shown at once.
					if (!unsupported) {

						BrowserCanvas.activeInstance.clearState();
						playing = false;

						AppState.pauseBriefly();
					} else {

						stopPlayer();
						AppState.setDisplayable((Displayable) BrowserCanvas.activeInstance);
					}
				}
			} else {

				// shows edit canvas
				if (editMode) {

					switch (key) {

					case Canvas.RIGHT:
						// Moves the cursor across the six digits with wraparound, so RIGHT from 5
						// goes to 0.
						cursor = (cursor + 1 + 6) % 6;
						break;

					case Canvas.LEFT:
						cursor = (cursor - 1 + 6) % 6;
						break;

					case Canvas.UP:
					case Canvas.DOWN:
						// step the selected hex digit up or down
						keyCode = (0x100000 >> (cursor << 2));

						int mask = (0xf00000 >> (cursor << 2));
						colorB = (colorB & ~mask)
								| ((colorB + (key != Canvas.UP ? -keyCode : keyCode)) & mask);
						break;
					}
					repaint();

				} else {

					if (keyTestMode) {

						// The raw 0 key leaves the key test; any other key is shown.
						if (keyCode == Canvas.KEY_NUM0) {
							AppState.setDisplayable(
									(Displayable) BrowserCanvas.activeInstance);
						} else {
							eventName = "pressed";
							recordKey(keyCode);
							repaint();
						}
					}
				}
			}
		}
	}

	public void __keyRepeated(int keyCode) {
		// Repeats are recorded only by the key test.
		if (keyTestMode) {
			eventName = "repeated";
			recordKey(keyCode);
			repaint();
		}
	}

	public void __keyReleased(int keyCode) {

		if (keyTestMode) {
			eventName = "released";
			recordKey(keyCode);
			repaint();
		} else {
			BrowserCanvas.activeInstance.bytesLoaded = -1L;

			// In the browser's full-screen mode on touch devices, releasing key code 112 or 113
			// works like the left soft key.
			if (BrowserCanvas.fullscreenMode && hasPointerEvents()
					&& (keyCode == 112 || keyCode == 113)) {
				__keyPressed(-6);
			}
		}
	}

	public static void staticClinitSuperClone() {
		// Repeats the static initializer's work: registers the class and sets the volume back to
		// its first step.
		CalraRel.classLoaded("s");
		modeCounter = 20;
	}

	/**
	 * Resets the volume factor.
	 */
	public static void staticSuperCleaningRoutine() {
		// A level of 0 leaves every volume bar unlit.
		modeCounter = 0;
	}

}
