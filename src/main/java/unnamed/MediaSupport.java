package unnamed;

import javax.microedition.lcdui.Displayable;

import calrarel.CalraRel;

/** Helpers of the media player (s): which files are videos, and the screen after a player ends. */
public final class MediaSupport {

    static {
        CalraRel.classLoaded("");
    }

    /** A name with a video extension (the video types s.run() knows: .3gp, .mp4, .mpg). */
    public static boolean isVideo(String fileName) {
        String name = AppState.normalize(fileName);
        return name.endsWith(".3gp") || name.endsWith(".mp4") || name.endsWith(".mpg");
    }

    /** An address whose file (before any query) is a sound that s.run() gives a player type. */
    public static boolean isSound(String url) {
        String name = AppState.normalize(url.indexOf('?') < 0 ? url : url.substring(0, url.indexOf('?')));
        int dot = name.lastIndexOf('.');
        return dot > name.lastIndexOf('/') && ".wav.wave.mp3.mid.midi.kar.amr.mmf.imy.bas.m4a.aac.jts."
                .indexOf(name.substring(dot) + '.') >= 0;
    }

    /** Shows the browser again once an embedded player has ended. */
    public static void restoreScreen() {
        AppState.pauseBriefly();
        AppState.setDisplayable((Displayable) BrowserCanvas.activeInstance);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
