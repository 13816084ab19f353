package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

import calrarel.CalraRel;

/**
 * The camera behind a form's file field (key 53277, page 117): shows the camera's picture on the
 * canvas through VideoControl; ActionTask 15 takes the snapshot and stop() has ActionTask 23 decode
 * its preview. The snapshot becomes the field's content when the form is sent. A device with no
 * camera leaves videoControl null, and ActionTask 15 shows the failure.
 */
public final class CameraView {

    /** The one camera player; released by releaseCamera. */
    private static Player player;

    public VideoControl videoControl;
    /** The picture taken, as the camera encodes it. */
    public byte[] snapshot;
    public int snapWidth;
    public int snapHeight;

    private BrowserCanvas screen;

    static {
        CalraRel.classLoaded("");
    }

    public CameraView(BrowserCanvas screen, InputCallback item) {
        this.screen = screen;
        screen.currentPage.uploadField = item;
        try {
            releaseCamera();
            player = Manager.createPlayer("capture://video");
            player.realize();
            videoControl = (VideoControl) player.getControl("VideoControl");
            videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, screen);
            videoControl.setDisplayLocation(0, 0);
            videoControl.setDisplaySize(screen.getWidth(), screen.getHeight());
            videoControl.setVisible(true);
            player.start();
        }
        catch (Exception e) {
            videoControl = null;
            releaseCamera();
        }
    }

    /** Takes the picture off the canvas; with a snapshot taken, its preview is decoded. */
    public void stop() {
        try {
            videoControl.setVisible(false);
            player.stop();
        }
        catch (Exception e) {}
        if (snapshot != null)
            AppState.startThread(new ActionTask(screen, 23));
    }

    public void close() {
        if (videoControl != null)
            videoControl.setVisible(false);
        videoControl = null;
        snapshot = null;
    }

    public static void releaseCamera() {
        if (player != null)
            player.close();
        player = null;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("");
    }

    public static void staticSuperCleaningRoutine() {
        player = null;
    }
}
