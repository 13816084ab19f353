/*
 * Opens the entry selected in the session's chat list model through BuddyListScreen.showEntry with
 * true. The selected item is first cast to Contact and getProvider is called, with the result
 * unused. A non-Contact item therefore throws before showEntry runs.
 */
package unnamed;

import calrarel.CalraRel;

/**
* Acts on the entry selected in the chat list.
*/
final class ResumeAction4 implements Action
{

	static
	{
		CalraRel.classLoaded("nc");
	}
	
    private ChatListView session;
    
    ResumeAction4(ChatListView l)
    {
        session = l;
    }

    public final void execute()
    {
        ((Contact)ChatListView.getModel(session).getCurrentItem()).getProvider();
        BuddyListScreen.showEntry(ChatListView.getModel(session).getCurrentItem(), true);
    }

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("nc");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
