/*
 * Shows the shared CaptureScreen.preview image on a white background and lets keys and scroll
 * calls move it by changing offsetX and offsetY. Four commands are built once into static fields
 * at class load. The rest are built in initCommands, which both the constructor and sizeChanged
 * run, and some of those are also stored in static fields, so those fields refer to the most
 * recently initialized screen. dispose drops the shared preview, after which rendering only fills
 * the background.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public final class ImageViewScreen extends BaseScreen {
    public static MenuItem openCommand;
    public static MenuItem backCommand;
    private static MenuItem zoomCommand;
    public static MenuItem cancelCommand;
    private static MenuItem panelCommand;
    private static MenuItem prevCommand;
    private static MenuItem nextCommand;
    private static MenuItem helpCommand;
    private String imageName;
    /**
     * Public and static; ShareMessageAction reads it, and staticSuperCleaningRoutine clears it.
     */
    public static String title3;
    /**
     * offsetX and offsetY give the top-left corner of the preview in drawing coordinates.
     */
    private int offsetX;
    private int offsetY;
    private MenuItem exitCommand;

    static {
        CalraRel.classLoaded("cf");
        openCommand = new MenuItem(Strings.getInstance().sendLabel, new PickMediaAction());
        backCommand = new MenuItem(Strings.getInstance().exitLabel, new PermissionPromptAction());
        zoomCommand = new MenuItem(Strings.getInstance().shareLabel, new ChatMenuAction());
        panelCommand = new MenuItem(Strings.getInstance().refreshText, new ReloadAction());
    }

    public ImageViewScreen(String imageName) {
        this.imageName = imageName;
        this.offsetX = 0;
        this.offsetY = 0;
        // With width 240 and a 200-pixel-wide preview, offsetX is (240 - 200) / 2 = 20; a preview
        // larger than the screen gives a negative offset. Without a preview both offsets stay 0.
        if (CaptureScreen.preview != null) {
            this.offsetX = (width - CaptureScreen.preview.getWidth()) / 2;
            this.offsetY = (height - CaptureScreen.preview.getHeight()) / 2;
        }
        initCommands();
    }

    private void initCommands() {
        this.exitCommand = new MenuItem(Strings.getInstance().closeText, new DismissAction(this));
        // cancelCommand and helpCommand are created but not added as open listeners here;
        // helpCommand is reached through getHelpCommand.
        cancelCommand = new MenuItem(Strings.getInstance().openLinkLabel, new CancelImageAction(this));
        helpCommand = new MenuItem(Strings.getInstance().copyLabel, new SetPrefixAction(this));
        prevCommand = new MenuItem(Strings.getInstance().okLabel, new BuildMenuAction(this));
        // prevCommand and nextCommand are added but start disabled.
        prevCommand.enabled = false;
        addOpenListener(prevCommand);
        nextCommand = new MenuItem(Strings.getInstance().nextText, new BuildOptionsMenuAction(this));
        nextCommand.enabled = false;
        addOpenListener(nextCommand);
        // The share command is added only if Settings2.shareEnabled is set at the moment
        // initCommands runs.
        if (Settings2.shareEnabled) {
            addOpenListener(zoomCommand);
        }
        addOpenListener(this.exitCommand);
    }

    protected final void sizeChanged(int width, int height) {
        // Recenters using the current width and height fields, rebuilds the commands, then passes
        // the new size on to BaseScreen.
        centerImage();
        initCommands();
        super.sizeChanged(width, height);
    }

    public final void dispose() {
        // CaptureScreen.preview is shared, so after dispose every reader of it sees null; gc is
        // requested so the image memory can be released.
        CaptureScreen.preview = null;
        System.gc();
        super.dispose();
    }

    protected final void onRender(Graphics g) {
        // 16777215 is 0xFFFFFF, which is white.
        g.setColor(16777215);
        g.fillRect(originX, originY, width, height);
        if (CaptureScreen.preview != null) {
            // Graphics treats anchor 0 as TOP|LEFT, so the offsets are the image's top-left
            // corner.
            g.drawImage(CaptureScreen.preview, offsetX, offsetY, 0);
        }
    }

    public final void handleKey(int keyCode) {
        // Any non-zero state passes the key straight to BaseScreen with no repaint here.
        if (state != 0) {
            super.handleKey(keyCode);
            return;
        }
        if (keyCode == -1) {
            // Adds 5 only while offsetY is at most 5: from 3 it becomes 8, and further presses
            // leave it at 8.
            if (offsetY <= 5) {
                offsetY += 5;
            }
        } else if (keyCode == -2) {
            // Without a preview the key is dropped and no repaint happens.
            if (CaptureScreen.preview == null) {
                return;
            }
            // Subtracts 5 only while the image's bottom edge is at or below 5 pixels above the
            // bar: with canvasHeight 320, barHeight 20, offsetY 0 and an image 400 high, 400 >=
            // 295, so offsetY becomes -5.
            if (offsetY + CaptureScreen.preview.getHeight() >= (MainCanvas.canvasHeight - barHeight) - 5) {
                offsetY -= 5;
            }
        } else if (keyCode != -5) {
            super.handleKey(keyCode);
        } else {
            // -5 is forwarded to BaseScreen as -6; any other code is forwarded unchanged.
            super.handleKey(-6);
        }
        // Repaints after every key handled in state 0, even when no offset changed.
        invalidate();
    }

    public final void forwardKeyEvent(int keyCode) {
        if (state != 0) {
            super.forwardKeyEvent(keyCode);
        } else if (keyCode == -1 || keyCode == -2) {
            handleKey(keyCode);
        } else {
            super.handleKey(keyCode);
        }
    }

    protected final void scrollVertical(int y) {
        // No bounds are applied here, unlike on the key path.
        offsetY += y;
        invalidate();
    }

    protected final void scrollHorizontal(int x) {
        offsetX += x;
        invalidate();
    }

    public final void centerImage() {
        // Without a preview the offsets keep their earlier values.
        if (CaptureScreen.preview != null) {
            offsetX = (width - CaptureScreen.preview.getWidth()) / 2;
            offsetY = (height - CaptureScreen.preview.getHeight()) / 2;
        }
    }

    public final void setImageName(String imageName) {
        this.imageName = imageName;
    }

    static String getImageName(ImageViewScreen imageViewScreen) {
        return imageViewScreen.imageName;
    }

    static MenuItem getPanelCommand() {
        return panelCommand;
    }

    static MenuItem getHelpCommand() {
        return helpCommand;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cf");
        // Rebuilds only the four commands of the static initializer; the others come back when
        // initCommands runs.
        openCommand = new MenuItem(Strings.getInstance().sendLabel, new PickMediaAction());
        backCommand = new MenuItem(Strings.getInstance().exitLabel, new PermissionPromptAction());
        zoomCommand = new MenuItem(Strings.getInstance().shareLabel, new ChatMenuAction());
        panelCommand = new MenuItem(Strings.getInstance().refreshText, new ReloadAction());
    }

    public static void staticSuperCleaningRoutine() {
        // Nulls every static field, including the ones set by initCommands.
        openCommand = null;
        backCommand = null;
        zoomCommand = null;
        cancelCommand = null;
        panelCommand = null;
        prevCommand = null;
        nextCommand = null;
        helpCommand = null;
        title3 = null;
    }
}
