/*
 * Abstract base for items that measure and draw strings with Graphics, report a count and height,
 * and track selection and state; subclasses supply all of these.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public abstract class Item2
{
    static 
    {
        CalraRel.classLoaded("ga");
    }

    /**
     * Set only through setIndex and left to subclasses to read.
     */
    protected int index;

	public abstract int getCount();

	public abstract int measure(String s);

	public abstract void drawText(Graphics graphics, String s, int x, int i, int j);

	public abstract int charWidth(char c);

	public abstract int getHeight();

	public abstract void setSelected(boolean flag);

	public abstract void setState(int state);

	public abstract void update();
	
	public final void setIndex(int i) {
		index = i;
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("ga");
	}

	public static void staticSuperCleaningRoutine() {}
	
}
