/*
 * A plain mutable pair of a text label and an integer count. Both fields are public and are set by
 * the constructor.
 */
package unnamed;

import calrarel.CalraRel;

/**
* Label and count pair.
*/
public final class LabelCount
{

	static
	{
		CalraRel.classLoaded("nm");
	}
	
    public String label = "";
    
    public int count = 0;

    public LabelCount(String s, int i)
    {
        label = s;
        count = i;
    }

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("nm");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
