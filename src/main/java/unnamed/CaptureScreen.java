/*
 * Opens the device camera in a form and shows live video. When Back is chosen, it takes one
 * snapshot on the next update, then either uploads it straight away or shows it, scaled to fit the
 * screen, as a pannable preview. The constructor fills the static player and video control.
 * onUpdate reads the snapshot from that control and only then releases the player, so the snapshot
 * must come first. The static flags scaled, closing, captured and flipped hold what the upload is
 * for; mediaUploaded reads them when the server returns an id, then clears them.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

import calrarel.CalraRel;

public class CaptureScreen extends BaseScreen implements CommandListener {
	private Item videoItem;
	private Form captureForm;
	/**
	 * Set by the Back command and consumed by the next onUpdate, which takes the snapshot there
	 * rather than inside the command callback.
	 */
	private boolean backRequested;
	/**
	 * Set true at the end of the constructor on both the camera-failure path and the normal path;
	 * onUpdate snapshots only when it is set.
	 */
	private boolean initialized;
	private MenuItem chatButton;
	private MenuItem albumButton;
	private MenuItem sendButton;
	private MenuItem backButton;
	private MenuItem cancelButton;
	private MenuItem meButton;
	/**
	 * True when the preview is drawn turned 90 degrees (drawRegion transform 5) because its
	 * orientation differs from the screen's; handleKey then swaps width and height for its panning
	 * bounds.
	 */
	private boolean rotated = false;
	public static String title2;
	public static long timestamp;
	public static Image preview;
	public boolean uploaded = false;
	public boolean chatMode = true;
	public static String pendingText;
	public static byte[] snapshotData;
	private static Player capturePlayer;
	private static VideoControl videoControl;
	public static boolean uploadPending;
	public static boolean scaled;
	public static boolean flipped;
	public static boolean closing;
	public static boolean captured;
	public static boolean locked;
	public static boolean compressed;
	/**
	 * Snapshot size in whole kilobytes by integer division, e.g. 5000 bytes gives 4; other classes
	 * read it through getSnapshotKb.
	 */
	private int snapshotKb;
	/**
	 * Screen point where the preview's center is drawn (anchor 3 is horizontal plus vertical
	 * center); starts at the screen middle and moves with keys and scrolling.
	 */
	private int centerX;
	private int centerY;
	/**
	 * Pixels the preview moves per panning key press.
	 */
	private int moveStep;

	static {
		CalraRel.classLoaded("by");
		preview = null;
		pendingText = null;
		uploadPending = false;
		scaled = false;
		flipped = false;
		closing = false;
		captured = false;
		locked = false;
		compressed = false;
	}

	/**
	 * The two commands are told apart by label in commandAction, not by their command types.
	 */
	public CaptureScreen(byte[] data, boolean flag) {
		videoItem = null;
		captureForm = null;
		backRequested = false;
		initialized = false;
		moveStep = 10;
		compressed = false;
		MainCanvas.showChatScreenPrompt();
		captureForm = new Form(Strings.getInstance().captureTitle);
		captureForm.addCommand(new Command(Strings.getInstance().backLabel, 4, 1));
		captureForm.addCommand(new Command(Strings.getInstance().exitLabel, 2, 1));
		captureForm.setCommandListener(this);
		OlaMEMIDlet.display.setCurrent(captureForm);
		try {
			// Platform type 0 tries the image capture locator first, any other type tries video
			// first; each falls back to the other locator if creation throws.
			if (MainCanvas.platformType == 0) {
				try {
					capturePlayer = Manager.createPlayer("capture://image");
				} catch (Throwable th) {
					capturePlayer = Manager.createPlayer("capture://video");
				}
			} else {
				try {
					capturePlayer = Manager.createPlayer("capture://video");
				} catch (Throwable th) {
					capturePlayer = Manager.createPlayer("capture://image");
				}
			}
			// realize is inside the outer try, so a failure here, or both locators failing, lands
			// in the catch, which still builds the exit item and resets state but shows no video.
			capturePlayer.realize();
		} catch (Throwable th) {
			MainCanvas.closeAllDialogs();
			MainCanvas.showSimpleMessage(Strings.getInstance().cameraError);
			backButton = new MenuItem(Strings.getInstance().exitLabel, new StopPlaybackAction(this));
			addOpenListener(backButton);
			initialized = true;
			uploadPending = false;
			uploaded = false;
			scaled = false;
			flipped = false;
			captured = false;
			closing = false;
			centerX = width / 2;
			centerY = height / 2;
			chatEnabled = false;
			return;
		}
		// The control is looked up by name; when it is null only an error is shown and logged, and
		// setup still finishes below.
		videoControl = (VideoControl) ((Controllable) capturePlayer).getControl("VideoControl");
		if (videoControl == null) {
			MainCanvas.showSimpleMessage(Strings.getInstance().cameraError);
			LogForm.logMessage(CaptureScreen.class, "Null Video Controller");
		} else {
			// Mode 0 is VideoControl.USE_GUI_PRIMITIVE, which returns an Item that is appended to
			// the form.
			videoItem = (Item) videoControl.initDisplayMode(0, null);
			try {
				videoControl.setDisplayLocation(0, 0);
				// The video is sized to the full width and to the height minus one text line plus
				// 4 pixels; if sizing throws, full-screen display is tried instead.
				videoControl.setDisplaySize(width, height - TextLayout.measureRenderer.getHeight() + 4);
			} catch (Throwable th) {
				LogForm.logError(CaptureScreen.class, th);
				try {
					videoControl.setDisplayFullScreen(true);
				} catch (Throwable th2) {
					LogForm.logError(CaptureScreen.class, th2);
				}
			}
			captureForm.append(videoItem);
			videoControl.setVisible(true);
			MainCanvas.closeAllDialogs();
			// A failure to prefetch or start is only logged, so the form still stays on screen.
			try {
				capturePlayer.prefetch();
				capturePlayer.start();
			} catch (Throwable th) {
				LogForm.logError(CaptureScreen.class, th);
			}
		}
		// Upload flags are reset so a new capture does not inherit the upload purpose of an
		// earlier one.
		MainCanvas.closeAllDialogs();
		backButton = new MenuItem(Strings.getInstance().exitLabel, new StopPlaybackAction(this));
		addOpenListener(backButton);
		initialized = true;
		uploadPending = false;
		uploaded = false;
		scaled = false;
		flipped = false;
		captured = false;
		closing = false;
		centerX = width / 2;
		centerY = height / 2;
		chatEnabled = false;
	}

	@Override
	protected final void onRender(Graphics graphics) {
		if (preview != null) {
			graphics.setClip(0, 0, width, height);
			graphics.setColor(MainCanvas.gradientColors[70]);
			graphics.fillRect(0, 0, width, height);
			if (!rotated) {
				graphics.drawImage(preview, centerX, centerY, 3);
			} else {
				graphics.drawRegion(preview, 0, 0, preview.getWidth(), preview.getHeight(), 5, centerX, centerY, 3);
			}
			MainCanvas.drawRoundedFrame(graphics, MainCanvas.gradientColors[40], 1, 1, width - 2, height - 2, 1);
			MainCanvas.drawRoundedFrame(graphics, MainCanvas.gradientColors[30], 0, 0, width, height, 1);
			graphics.setClip(0, 0, MainCanvas.canvasWidth, MainCanvas.canvasHeight);
		} else {
			graphics.setClip(0, 0, width, height);
			graphics.setColor(MainCanvas.gradientColors[70]);
			graphics.fillRect(0, 0, width, height);
			MainCanvas.drawRoundedFrame(graphics, MainCanvas.gradientColors[40], 1, 1, width - 2, height - 2, 1);
			MainCanvas.drawRoundedFrame(graphics, MainCanvas.gradientColors[30], 0, 0, width, height, 1);
			graphics.setClip(0, 0, MainCanvas.canvasWidth, MainCanvas.canvasHeight);
		}
	}

	@Override
	public void commandAction(Command command, Displayable displayable) {
		// Acts only when previewCommandAction returns false. Back returns to the canvas and leaves
		// the snapshot to onUpdate; Exit closes without the extra reset.
		if (!CalraRel.previewCommandAction(this, command, displayable)) {
			if (command.getLabel().equals(Strings.getInstance().backLabel)) {
				OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
				backRequested = true;
				MainCanvas.switchScreen(MainCanvas.mediaScreen, false);
			} else if (command.getLabel().equals(Strings.getInstance().exitLabel)) {
				closeScreen(false);
			}
		}
	}

	/**
	 * Releases the camera before switching tabs. With resetAll it also pops a dialog, shows the
	 * chat prompt again and sets the long timeout.
	 */
	public final void closeScreen(boolean resetAll) {
		OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
		releasePlayer();
		if (chatMode) {
			MainCanvas.tabs.selectTab("chatWindow");
		} else {
			MainCanvas.tabs.selectTab("meScreen");
		}
		MainCanvas.closeAlertScreen();
		MainCanvas.clearScreens();
		MainCanvas.mediaScreen = null;
		MainCanvas.closeAllDialogs();
		if (resetAll) {
			MainCanvas.popDialog();
			MainCanvas.showChatScreenPrompt();
			MainCanvas.setLongTimeout();
		}
	}

	/**
	 * Errors from close are swallowed, including the one thrown when capturePlayer is already
	 * null, so a repeated call ends quietly.
	 */
	private void releasePlayer() {
		captureForm = null;
		videoItem = null;
		try {
			videoControl = null;
			capturePlayer.close();
			capturePlayer = null;
		} catch (Throwable th) {
		}
		System.gc();
	}

	/**
	 * Built only after a snapshot; layoutCommands decides their order.
	 */
	private void createCommands() {
		chatButton = new MenuItem(Strings.getInstance().chatLabel, new VideoStopAction(this));
		albumButton = new MenuItem(Strings.getInstance().albumLabel, new SendAction3(this));
		sendButton = new MenuItem(Strings.getInstance().sendLabel, new LoadMenuAction(this));
		cancelButton = new MenuItem(Strings.getInstance().startLabel, new StartGameAction(this));
		meButton = new MenuItem(Strings.getInstance().meLabel, new ShowDialogAction(this));
	}

	/**
	 * Used when the snapshot could not be previewed. It stores this snapshot's length as the new
	 * upload limit in setting slot 35, so a later snapshot of that length or more is uploaded
	 * without a preview attempt (see the check in onUpdate).
	 */
	private void uploadSnapshot(byte[] data) {
		preview = null;
		MainCanvas.uploadLimit = data.length;
		SettingsStore.values[35] = String.valueOf(MainCanvas.uploadLimit);
		SettingsStore.getInstance().save();
		MainCanvas.closeAllDialogs();
		snapshotData = null;
		uploaded = true;
		MainCanvas.showDialogMessage(Strings.getInstance().busyMessage);
		MainCanvas.repaintNow();
		Network.getInstance().uploadImage(data, compressed);
		System.gc();
	}

	private void layoutCommands() {
		// In chat mode the order is chat, album, send, me, start, exit; otherwise me, album, send,
		// start, exit.
		clearOpenListeners();
		if (chatMode) {
			addOpenListener(chatButton);
		} else {
			addOpenListener(meButton);
		}
		addOpenListener(albumButton);
		addOpenListener(sendButton);
		if (chatMode) {
			addOpenListener(meButton);
		}
		addOpenListener(cancelButton);
		addOpenListener(backButton);
	}

	@Override
	protected final void onUpdate() {
		if (backRequested) {
			backRequested = false;
			if (initialized) {
				uploadPending = false;
				uploaded = false;
				scaled = false;
				flipped = false;
				closing = false;
				captured = false;
				title2 = null;
				OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
				MainCanvas.showDialogMessage(Strings.getInstance().waitText);
				// The encoding list is fetched once and cached in Settings2.
				if (Settings2.snapshotEncodings == null) {
					Settings2.snapshotEncodings = TextUtil.getSnapshotEncodings();
				}
				byte[] bytes = null;
				try {
					// Size modes 0 and 1 try encodings 0 then 1; any other mode tries 2 then 3.
					switch (Settings2.sizeMode) {
					case 0:
					case 1:
						try {
							bytes = videoControl.getSnapshot(Settings2.snapshotEncodings[0]);
						} catch (Throwable th) {
							bytes = videoControl.getSnapshot(Settings2.snapshotEncodings[1]);
						}
						break;
					default:
						try {
							bytes = videoControl.getSnapshot(Settings2.snapshotEncodings[2]);
						} catch (Throwable th) {
							bytes = videoControl.getSnapshot(Settings2.snapshotEncodings[3]);
						}
						break;
					}
				} catch (Throwable th2) {
					// In modes other than 0, a failed snapshot closes the screen, shows a message
					// and steps the mode (1 to 0, others to 1), saved in slot 37 so the next
					// capture uses other encodings. Mode 0 instead retries with a null encoding,
					// the platform default.
					if (Settings2.sizeMode != 0) {
						closeScreen(false);
						switch (Settings2.sizeMode) {
						case 1:
							MainCanvas.showSimpleMessage(new StringBuffer(String.valueOf(Strings.getInstance().errorPrefix)).append(Strings.getInstance().switchToImage).append(Strings.getInstance().errorSuffix).append(Strings.getInstance().defaultText).toString());
							Settings2.sizeMode = 0;
							break;
						default:
							MainCanvas.showSimpleMessage(new StringBuffer(String.valueOf(Strings.getInstance().errorPrefix)).append(Strings.getInstance().switchToVideo).append(Strings.getInstance().errorSuffix).append(Strings.getInstance().switchToImage).toString());
							Settings2.sizeMode = 1;
							break;
						}
						SettingsStore.values[37] = String.valueOf(Settings2.sizeMode);
						SettingsStore.getInstance().save();
						return;
					}
					try {
						bytes = videoControl.getSnapshot(null);
					} catch (Throwable th3) {
						closeScreen(false);
						MainCanvas.showSimpleMessage(Strings.getInstance().noImageError);
						return;
					}
				}
				if (bytes == null) {
					closeScreen(false);
					MainCanvas.showSimpleMessage(Strings.getInstance().noImageError);
					return;
				}
				// The player is released once the bytes are held, freeing the camera before the
				// image is decoded.
				releasePlayer();
				snapshotData = bytes;
				snapshotKb = snapshotData.length / 1024;
				LogForm.logMessage(CaptureScreen.class, new StringBuffer("Capture Image with length of byte: ").append(snapshotData.length).append(" (bytes)").toString());
				// Snapshots at or above uploadLimit skip the preview and go straight to the
				// server.
				if (bytes.length >= MainCanvas.uploadLimit) {
					CalraRel.out.println("Luu anh len server roi moi hien thi");
					snapshotData = null;
					uploaded = true;
					MainCanvas.showDialogMessage(Strings.getInstance().busyMessage);
					MainCanvas.repaintNow();
					Network.getInstance().uploadImage(bytes, compressed);
				} else {
					CalraRel.out.println("Hien thi anh len, ko save len server");
					try {
						preview = Image.createImage(bytes, 0, bytes.length);
						if (preview.getHeight() <= height && preview.getWidth() <= width) {
							MainCanvas.closeAllDialogs();
						} else {
							CalraRel.out.println("Phai scale anh, duoc hay ko?");
							int imageWidth = preview.getWidth();
							int imageHeight = preview.getHeight();
							try {
								// Only images whose pixel count is below downloadLimit are scaled,
								// e.g. 640x480 gives 307200; larger ones are uploaded instead.
								if (preview.getWidth() * preview.getHeight() < MainCanvas.downloadLimit) {
									CalraRel.out.println("Duoc");
									int targetWidth = width;
									int targetHeight = height;
									rotated = false;
									// Rotate the preview when its orientation differs from the screen's
									if ((preview.getWidth() - preview.getHeight()) * (width - height) < 0) {
										targetWidth = height;
										targetHeight = width;
										rotated = true;
									}
									// Fits the target height keeping the aspect ratio, then fits
									// the width if that is still too wide. Screen 240x320 with a
									// 640x480 image: the orientations differ, so the target is
									// 320x240 and rotated; width 640*240/480=320, which is not
									// over 320, so the result is 320x240.
									int scaledWidth = preview.getWidth() * targetHeight / preview.getHeight();
									int scaledHeight = targetHeight;
									if (scaledWidth > targetWidth) {
										scaledWidth = targetWidth;
										scaledHeight = preview.getHeight() * targetWidth / preview.getWidth();
									}
									// The ARGB pixels are copied and the decoded image dropped
									// before the scaled copy is made, so both full images are
									// never held together.
									int[] pixels = new int[imageWidth * imageHeight];
									preview.getRGB(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
									preview = null;
									System.gc();
									ImageScaler.getInstance();
									Image scaledImage;
									if ((scaledImage = Image.createRGBImage(ImageScaler.scalePixels(pixels, imageWidth, imageHeight, scaledWidth, scaledHeight), scaledWidth, scaledHeight, false)) != null) {
										preview = scaledImage;
										System.gc();
									}
									MainCanvas.closeAllDialogs();
								} else {
									uploadSnapshot(bytes);
								}
							} catch (Throwable th4) {
								uploadSnapshot(bytes);
							}
						}
					} catch (Throwable th5) {
						uploadSnapshot(bytes);
					}
				}
				// Reached after both the preview path and the upload path; the early returns above
				// leave the commands unset.
				createCommands();
				layoutCommands();
			}
		}
	}

	@Override
	public final void dispose() {
		// The static preview and snapshot are cleared too, because they would otherwise outlive
		// this screen.
		super.dispose();
		preview = null;
		snapshotData = null;
		System.gc();
	}

	public static void clearImages() {
		preview = null;
		snapshotData = null;
	}

	@Override
	public final void handleKey(int keyCode) {
		// Panning works only in state 0 with a preview. Keys 2/4/6/8 (codes 50, 52, 54, 56) and
		// their paired negative codes move it. Up moves the image down only while its top edge
		// plus one step stays at or above 5, e.g. a 400-high image centered at 160 has top -40,
		// and -30 is within the limit, so it moves. Down keeps the bottom edge clear of the bar.
		if (state == 0 && preview != null) {
			int moveWidth = preview.getWidth();
			int moveHeight = preview.getHeight();
			if (rotated) {
				moveHeight = preview.getWidth();
				moveWidth = preview.getHeight();
			}
			switch (keyCode) {
			case 50:
			case -1:
				if (centerY - moveHeight / 2 + moveStep <= 5) {
					centerY += moveStep;
					break;
				}
				break;
			case 52:
			case -3:
				if (centerX - moveWidth / 2 + moveStep <= 5) {
					centerX += moveStep;
					break;
				}
				break;
			case 54:
			case -4:
				if (centerX + moveWidth / 2 - moveStep >= width - 5) {
					centerX -= moveStep;
					break;
				}
				break;
			case 56:
			case -2:
				if (centerY + moveHeight / 2 - moveStep >= height - BaseScreen.barHeight - 5) {
					centerY -= moveStep;
					break;
				}
				break;
			default:
				super.handleKey(keyCode);
				break;
			}
		} else {
			super.handleKey(keyCode);
		}
		invalidate();
	}

	@Override
	protected final void scrollHorizontal(int delta) {
		centerX += delta;
		invalidate();
	}

	@Override
	protected final void scrollVertical(int delta) {
		centerY += delta;
		invalidate();
	}

	@Override
	public final void forwardKeyEvent(int keyCode) {
		// In state 0 keys go through handleKey for panning; otherwise the base class handles them.
		if (state == 0) {
			handleKey(keyCode);
		} else {
			super.forwardKeyEvent(keyCode);
		}
	}

	/**
	 * Static accessors let the package's action classes read and clear this screen's private and
	 * static state.
	 */
	static int getSnapshotKb(CaptureScreen screen) {
		return screen.snapshotKb;
	}

	static Player getPlayer() {
		return capturePlayer;
	}

	static void clearPlayer(Player player) {
		capturePlayer = null;
	}

	static void clearVideoControl(VideoControl vc) {
		videoControl = null;
	}

	/**
	 * The server's id for the uploaded snapshot: the items now take their branch for an uploaded
	 * one, and what the item that uploaded it asked for follows, as that branch does it: Chat
	 * (scaled) sends it to the chat's contact, Ola Me (closing) posts it with its caption, Send
	 * (captured) sends it by SMS to the number typed, Start (flipped) shows it in the photo box.
	 */
	static void mediaUploaded(String id) {
		uploadPending = true;
		title2 = id;
		if (scaled) {
			MainCanvas.sendToChat(MainCanvas.chatWindowScreen.currentContact, title2, false);
		} else if (closing) {
			Network.getInstance().deleteItem(pendingText, title2);
			MainCanvas.openMessage(pendingText, title2);
			MainCanvas.showSimpleMessage(Strings.getInstance().doneMessage);
		} else if (captured) {
			MainCanvas.showOptionMessage(title2);
		} else if (flipped) {
			Network.getInstance().retryUpload(title2, (short) 0);
		}
		// Only the first flag set is acted on, checked in the order scaled, closing, captured,
		// flipped; all are then cleared for the next upload.
		scaled = closing = captured = flipped = false;
	}

	/**
	 * Repeats the static initializer's resets so class state can be set up again without reloading
	 * the class.
	 */
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("by");
		preview = null;
		pendingText = null;
		uploadPending = false;
		scaled = false;
		flipped = false;
		closing = false;
		captured = false;
		locked = false;
		compressed = false;
	}

	/**
	 * Returns every static field to its default, dropping the player and control references
	 * without calling close.
	 */
	public static void staticSuperCleaningRoutine() {
		title2 = null;
		timestamp = 0L;
		preview = null;
		pendingText = null;
		snapshotData = null;
		capturePlayer = null;
		videoControl = null;
		uploadPending = false;
		scaled = false;
		flipped = false;
		closing = false;
		captured = false;
		locked = false;
		compressed = false;
	}
}
