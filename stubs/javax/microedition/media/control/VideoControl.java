/* Stand-in for the JSR-135 VideoControl, which MicroEmulator lacks (it has no camera): only the members the suite calls. */
package javax.microedition.media.control;

import javax.microedition.media.MediaException;

public interface VideoControl extends GUIControl {

    int USE_DIRECT_VIDEO = 1;

    void setDisplayLocation(int x, int y);

    void setDisplaySize(int width, int height) throws MediaException;

    void setDisplayFullScreen(boolean fullScreen) throws MediaException;

    void setVisible(boolean visible);

    byte[] getSnapshot(String imageType) throws MediaException;
}
