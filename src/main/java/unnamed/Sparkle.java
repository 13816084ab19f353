/*
 * Animates one small sparkle for SplashCanvas: each paint draws it at (x, y) according to type and
 * may move type to its next state. Types 1 to 3 flicker at random using the canvas's random
 * source, while -1 to -4 grow and shrink a white cross, one step every interval paints.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

final class Sparkle
{
    static 
    {
        CalraRel.classLoaded("gc");
    }

    private int x;
    private int y;
    /**
     * 0 is a fixed white pixel, 1 a blue pixel, 2 a green pixel, 3 draws nothing; -1 to -4 are the
     * cross sizes; any other value draws nothing.
     */
    private int type;
    /**
     * Step added to type in the cross cycle; starts at -1 so the cross first grows.
     */
    private int direction;
    /**
     * Paint counter; cross states change only when tick is a multiple of interval, so interval
     * must not be zero.
     */
    private int tick;
    private int interval;
    private SplashCanvas owner;

    public Sparkle(SplashCanvas splashcanvas, int i, int j, int k)
    {
        owner = splashcanvas;
        direction = -1;
        tick = 0;
        interval = 3;
        x = i;
        y = j;
        type = k;
        tick = 0;
    }

    public final void paint(Graphics g)
    {
        tick++;
        if(type == 0)
        {
            g.setColor(0xffffff);
            g.fillRect(x, y, 1, 1);
            return;
        }
        if(type == 1)
        {
            g.setColor(255);
            g.fillRect(x, y, 1, 1);
            // The absolute value of nextInt() % 10 lies in 0 to 9, so with chance 3 in 10 the type
            // jumps to 1, 2 or 3, possibly the same one.
            int i = SplashCanvas.getRandom(owner).nextInt() % 10;
            if(i < 0)
            {
                i = -i;
            }
            if(i < 3)
            {
                type = i + 1;
                return;
            }
        } else
        if(type == 2)
        {
            g.setColor(65280);
            g.fillRect(x, y, 1, 1);
            int j = SplashCanvas.getRandom(owner).nextInt() % 10;
            if(j < 0)
            {
                j = -j;
            }
            if(j < 3)
            {
                type = j + 1;
                return;
            }
        } else
        if(type == 3)
        {
            int k = SplashCanvas.getRandom(owner).nextInt() % 10;
            if(k < 0)
            {
                k = -k;
            }
            if(k < 3)
            {
                type = k + 1;
                return;
            }
        } else
        if(type == -1)
        {
            g.setColor(0xffffff);
            g.fillRect(x, y, 1, 1);
            // With interval 3 the type goes -1, -2, -3, -4 on every third paint; the sign flips at
            // -4, the type returns through -3 and -2 to -1, and flips again there.
            if(tick % interval == 0)
            {
                if(direction > 0)
                {
                    direction = -direction;
                }
                type += direction;
                return;
            }
        } else
        if(type == -2)
        {
            g.setColor(0xffffff);
            // Arms reach 1 pixel on each side; -3 and -4 stretch only the vertical arm, to 2 and 3
            // pixels.
            g.fillRect(x - 1, y, 3, 1);
            g.fillRect(x, y - 1, 1, 3);
            if(tick % interval == 0)
            {
                type += direction;
                return;
            }
        } else
        if(type == -3)
        {
            g.setColor(0xffffff);
            g.fillRect(x - 1, y, 3, 1);
            g.fillRect(x, y - 2, 1, 5);
            if(tick % interval == 0)
            {
                type += direction;
                return;
            }
        } else
        if(type == -4)
        {
            g.setColor(0xffffff);
            g.fillRect(x - 1, y, 3, 1);
            g.fillRect(x, y - 3, 1, 7);
            if(tick % interval == 0)
            {
                if(direction < 0)
                {
                    direction = -direction;
                }
                type += direction;
                return;
            }
        }
    }

    static int getY(Sparkle sparkle)
    {
        return sparkle.y;
    }

    /**
     * Sets how many paints each cross step lasts.
     */
    static void setInterval(Sparkle sparkle, int i)
    {
        sparkle.interval = i;
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("gc");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
