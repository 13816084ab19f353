/*
 * Splash screen that runs its own animation thread at about 20 frames per second. In phase 0 a
 * horizon rises with a sky gradient, a moon, a tiled skyline and stars. After about 2 s idle it
 * switches to phase 1, a centred logo. After 20 more ticks, or sooner on a key press or tap, it
 * sets up MainCanvas, shows the first screen and releases its images. paint and the phase switch
 * lock this object so paint never sees half-swapped images.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;
import calrarel.misc.PublicKeys;

public class SplashCanvas extends Canvas implements Runnable, PublicKeys {

    private int width;
    private int height;
    /**
     * The loop in run continues while this is false; setting it true ends the thread.
     */
    private boolean running = true;
    private long frameStart;
    private long frameEnd;
    private Image nightImage;
    private Image moonImage;
    /**
     * horizonY is an offset upward from the bottom of the screen, so the horizon is drawn at
     * height - horizonY.
     */
    private int horizonY;
    private int groundHeight;
    private int bandCount;
    private int bandHeight;
    private int tileCount;
    private Sparkle[] stars;
    private Random random;
    private int idleTicks;
    private boolean started;
    private int phase;
    private Font font;

    /**
     * The field defaults set here are partly overwritten below; bandCount ends at 40.
     */
    public SplashCanvas() {
        horizonY = -60;
        groundHeight = 10;
        bandCount = 30;
        bandHeight = 2;
        tileCount = 0;
        idleTicks = 0;
        started = false;
        phase = 0;
        font = null;
        this.setFullScreenMode(true);
        this.font = Font.getFont(0, 0, 8);
        this.phase = 0;

        try {
            this.nightImage = MainCanvas.loadImage("nightcity");
            this.moonImage = MainCanvas.loadImage("olamoon");
        } catch (Throwable e) {
        }

        this.width = this.getWidth();
        this.height = this.getHeight();
        this.bandCount = 40;
        // Enough skyline tiles to cover the width: a width of 240 with 100-pixel tiles gives 2
        // tiles, plus 1 for the remainder, so 3.
        this.tileCount = this.width / this.nightImage.getWidth();
        if (this.width % this.nightImage.getWidth() > 0) {
            ++this.tileCount;
        }

        this.spawnStars();
        Thread thread = new Thread(this);
        // Cleared before the thread starts, so the loop in run begins iterating.
        this.running = false;
        // Starts the horizon a third of a screen below the bottom edge; with height 320 that is
        // -106, drawn at y 426.
        this.horizonY = -this.height / 3;
        thread.start();
    }

    protected synchronized void paint(Graphics g) {
        this.width = this.getWidth();
        this.height = this.getHeight();
        // Returns with nothing drawn once the images have been released after startup.
        if (this.nightImage == null) {
            return;
        }
        if (this.phase == 0) {
            g.setColor(16777215);
            g.fillRect(0, 0, this.width, this.height);
            int horizon = this.height - this.horizonY;
            Graphics g1 = g;
            SplashCanvas canvas = this;
            int red = 0;
            int green = 40;
            int blue = 120;
            // Steps: with 40 bands, green falls by 1 and blue by 3 per band, from (0,40,120)
            // toward black, drawing upward from the horizon.
            int redStep = 0 / canvas.bandCount;
            int greenStep = 40 / canvas.bandCount;
            int blueStep = 120 / canvas.bandCount;

            int band;
            for (band = 0; band < canvas.bandCount; ++band) {
                red -= redStep;
                green -= greenStep;
                blue -= blueStep;
                g1.setColor(red, green, blue);
                g1.fillRect(0, horizon - (band + 1) * canvas.bandHeight, canvas.width, canvas.bandHeight);
            }

            g1.setColor(0, 0, 0);
            // Black fills everything above the gradient.
            g1.fillRect(0, 0, canvas.width, horizon - band * canvas.bandHeight);
            redStep = 0 / canvas.bandCount;
            // Below the horizon green falls by 1 (-40/40) and blue rises by 3 (135/40 truncates to
            // 3), reaching about (0,0,240) after 40 bands of 2 pixels.
            greenStep = -40 / canvas.bandCount;
            blueStep = 135 / canvas.bandCount;
            red = 0;
            green = 40;
            blue = 120;

            for (band = 0; band < canvas.bandCount; ++band) {
                red += redStep;
                green += greenStep;
                blue += blueStep;
                g1.setColor(red, green, blue);
                g1.fillRect(0, horizon + band * canvas.bandHeight, canvas.width, canvas.bandHeight);
            }

            g1.setColor(0, 0, 255);
            g1.fillRect(0, horizon + band * canvas.bandHeight, canvas.width, canvas.height - (horizon + band * canvas.bandHeight));
            // Anchor 3 centres the moon horizontally and vertically, placed at the top of the
            // upper gradient.
            g.drawImage(this.moonImage, this.width / 2, this.height - this.horizonY - this.bandCount * this.bandHeight, 3);

            for (int tile = 0; tile < this.tileCount; ++tile) {
                // Anchor 36 is BOTTOM|LEFT, so the tiles stand on the ground strip.
                g.drawImage(this.nightImage, tile * this.nightImage.getWidth(), this.height - this.groundHeight, 36);
            }

            g.setColor(0);
            g.fillRect(0, this.height - this.groundHeight, this.width, this.groundHeight);

            for (int star = 0; star < this.stars.length; ++star) {
                // Stars are drawn only 60 or more pixels above the horizon, so they appear as it
                // rises.
                if (Sparkle.getY(this.stars[star]) < this.height - this.horizonY - 60) {
                    this.stars[star].paint(g);
                }
            }
        } else {
            g.setClip(0, 0, this.width, this.height);
            g.setColor(16777215);
            g.fillRect(0, 0, this.width, this.height);
            g.setColor(6710886);
            g.setFont(this.font);
            // Anchor 65 is BOTTOM|HCENTER, 5 pixels above the bottom edge.
            g.drawString("http://chat.example", this.width / 2, this.height - 5, 65);
            g.drawImage(this.nightImage, (this.width - this.nightImage.getWidth()) / 2, (this.height - this.nightImage.getHeight()) / 2, 0);
        }

    }

    /**
     * Allocates rows*(rows+1)/2 stars, where rows = height/25; height 320 gives 12 rows and 78
     * stars. Rows are placed from 4 stars upward, one more per row, each row 10 + 2*perRow pixels
     * lower, until the count is reached.
     */
    private void spawnStars() {
        this.random = new Random(System.currentTimeMillis());
        int rowY = 0;
        int rows = this.height / 25;
        int total = 0;

        int baseX;
        for (baseX = 0; baseX < rows; ++baseX) {
            total += baseX + 1;
        }

        this.stars = new Sparkle[total];
        baseX = 4;
        int count = 0;

        while (true) {
            rowY += 10 + (baseX << 1);

            for (int col = 0; col < baseX; ++col) {
                // nextInt() % n can be negative, so jitter spans -14..14 horizontally and -9..9
                // vertically.
                int jitterX = this.random.nextInt() % 15;
                int jitterY = this.random.nextInt() % 10;
                int roll = this.random.nextInt() % 10;
                if (roll < 0) {
                    roll = -roll;
                }

                int kind;
                // Rolls 0-4 give kind 0 (50%) and 5-8 give kind 1 (40%). A roll of 9 gives -1..-3:
                // the sign is forced non-positive and then decremented.
                if (roll < 5) {
                    kind = 0;
                } else if (roll < 9) {
                    kind = 1;
                } else {
                    kind = this.random.nextInt() % 3;
                    if (kind > 0) {
                        kind = -kind;
                    }

                    --kind;
                }

                try {
                    this.stars[count] = new Sparkle(this, (col + 1) * (this.width / (baseX + 1)) + jitterX, rowY + jitterY, kind);
                    if (kind < 0) {
                        // A negative kind gets interval 2 - kind, which is 3, 4 or 5.
                        Sparkle.setInterval(this.stars[count], 2 - kind);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // On an exception the current row ends early and placement moves on to the
                    // next row.
                    break;
                }

                ++count;
                if (count >= total) {
                    break;
                }
            }

            if (count >= total) {
                return;
            }

            ++baseX;
        }
    }

    public void run() {
        while (!this.running) {
            try {
                this.frameStart = System.currentTimeMillis();
                this.repaint();
                // Raises the horizon 2 pixels per frame up to height/10; with height 320 it goes
                // from -106 to 32 in 69 frames, about 3.5 s.
                if (this.horizonY < this.height / 10) {
                    this.horizonY += 2;
                } else {
                    ++this.idleTicks;
                    if (this.phase == 0) {
                        // 41 idle frames at 50 ms, about 2 s, end phase 0.
                        if (this.idleTicks > 40) {
                            // The image swap is locked against the synchronized paint.
                            synchronized (this) {
                                this.phase = 1;
                                this.moonImage = null;

                                try {
                                    this.nightImage = MainCanvas.loadImage("partnerLogo");
                                } catch (Throwable e) {
                                }
                            }

                            this.idleTicks = 0;
                            System.gc();
                        }
                    } else if (this.idleTicks > 20 && !this.started) {
                        this.started = true;
                        MainCanvas.canvasHeight = this.getHeight();
                        MainCanvas.canvasWidth = this.getWidth();
                        SettingsStore.getInstance();
                        MainCanvas.setup();
                        TextLayout.ensureInstance();
                        // Settings slot 20 equal to "1" opens the main screen; any other value
                        // opens the profile screen.
                        if (SettingsStore.values[20].equals("1")) {
                            MainCanvas.showMainScreen(true);
                        } else {
                            MainCanvas.showProfileScreen();
                        }
                        SettingsStore.getInstance().checkExpiry(System.currentTimeMillis());

                        OlaMEMIDlet.a.setCurrent(MainCanvas.getInstance());
                        this.running = true;
                        // Images are dropped under the lock, and paint then returns early on the
                        // null image.
                        synchronized (this) {
                            this.nightImage = null;
                            this.moonImage = null;
                            this.stars = null;
                            this.font = null;
                        }
                        System.gc();
                    }
                }

                this.frameEnd = System.currentTimeMillis();
                // Sleeps out the rest of a 50 ms frame; a frame that took longer runs the next one
                // immediately.
                if (this.frameEnd - this.frameStart <= 50L) {
                    Thread.sleep(50L - (this.frameEnd - this.frameStart));
                }
            } catch (Throwable e) {
                LogForm.logError(SplashCanvas.class, e);
                e.printStackTrace();
            }
        }
    }

    public void keyPressed(int code) {
        CalraRel.globalKeyPressed(this, code);
    }

    protected void pointerPressed(int x, int y) {
        // Setting idleTicks to 20 makes the next frame's increment pass the >20 check, skipping
        // the rest of the logo wait. This has no effect in phase 0.
        if (this.phase == 1) {
            this.idleTicks = 20;
        }

    }

    /**
     * Static accessor for the Random seeded in spawnStars; it is null until spawnStars has run.
     */
    static Random getRandom(SplashCanvas canvas) {
        return canvas.random;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("jo");
    }

    public void __keyPressed(int keyCode) {
        // Same skip as a tap: in phase 1 it cuts the logo wait short.
        if (this.phase == 1) {
            this.idleTicks = 20;
        }

    }

    public void keyRepeated(int keyCode) {
        CalraRel.globalKeyRepeated(this, keyCode);
    }

    public void __keyRepeated(int keyCode) {
    }

    public void keyReleased(int keyCode) {
        CalraRel.globalKeyReleased(this, keyCode);
    }

    public void __keyReleased(int keyCode) {
    }

    static {
        CalraRel.classLoaded("jo");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
