package unnamed;

import calrarel.CalraRel;

/**
* Group entry of kind 2 with a name, an address and a last-seen time.
*/
public final class ServerInfo extends ChatGroup
{

	static
	{
		CalraRel.classLoaded("nd");
	}
	
    private String name;
    private String address;
    private long lastSeen;

    public ServerInfo()
    {
	  // Server entries are not sorted with online entries first.
	  sortOnlineFirst = false;
    }

    public final String getName2()
    {
        return name;
    }

    public final void setName2(String s)
    {
        name = s;
    }

    public final String getAddress()
    {
        return address;
    }

    public final void setAddress(String s)
    {
        address = s;
    }

    public final long getLastSeen()
    {
        return lastSeen;
    }

    public final void setLastSeen(long l)
    {
        lastSeen = l;
    }

    /**
     * True while the room has no members listed, that is before it is joined or after it is left.
     */
    public final boolean isEmpty()
    {
        return children == null || children.length == 0;
    }

    /**
     * Kind 2 marks this subclass; callers tell group kinds apart by this value.
     */
    public final int getKind()
    {
        return 2;
    }

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("nd");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
