/*
 * Reacts when a media player finishes. On the "endOfMedia" event it notifies the owning
 * GameScreen, adds that screen's end command and fills the progress gauge. It ignores every other
 * player event.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import calrarel.CalraRel;

final class PlaybackEndListener implements PlayerListener {

    private GameScreen owner;

    PlaybackEndListener(GameScreen owner) {
        this.owner = owner;
    }

    public final void playerUpdate(Player player, String str, Object obj) {
        if (str.equals("endOfMedia")) {
            GameScreen.onPlaybackFinished(this.owner);
            ((Displayable) this.owner).addCommand(GameScreen.getEndCommand(this.owner));
            // The gauge may be absent, so it is checked before being set to 100.
            if (GameScreen.getProgressGauge(this.owner) != null) {
                GameScreen.getProgressGauge(this.owner).setLevel(100);
            }
        }
    }

    static {
        CalraRel.classLoaded("fd");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("fd");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
