/*
 * Asks the MIDlet to open the stored URL through platformRequest, then ends the MIDlet.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import calrarel.CalraRel;

/**
* Opens a URL through the platform and exits the MIDlet.
*/
final class OpenUrlAction implements Action
{

	static
	{
		CalraRel.classLoaded("nq");
	}
	
    private final String url;

    OpenUrlAction(NetworkListener l, String s)
    {
        url = s;
    }

    public final void execute()
    {
	  // Any Throwable is swallowed. If platformRequest throws, notifyDestroyed is skipped and the
	  // app keeps running.
	  try {
            OlaMEMIDlet.instance.platformRequest(url);
            OlaMEMIDlet.instance.notifyDestroyed();
        } catch(Throwable e) { }
    }

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("nq");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
