/*
 * Accumulates a packet in an in-memory byte buffer. A tagged field is written as one tag byte,
 * then the length from DeviceInfo.intToBytes, then the data; writeLong, writeInt and writeByte all
 * go through writeBytes. writeStringPair instead writes two strings, each followed by a two-byte
 * terminator, with no tag and no length. toByteArray returns everything written so far and can be
 * called repeatedly.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import calrarel.CalraRel;

/**
* Builds a packet from tagged, length-prefixed fields.
*/
public final class PacketWriter2
{

	static
	{
		CalraRel.classLoaded("nf");
	}
	
    /**
     * These two bytes follow every string written by writeTerminated. A null or empty string
     * produces only these two bytes.
     */
    private static int[] TERMINATOR = { 192, 128 };
    private ByteArrayOutputStream buffer;
    
    /**
     * Public flag set to false at construction. Nothing in this class changes it afterwards.
     */
    public boolean finished = false;

    public PacketWriter2()
    {
        finished = false;
        buffer = new ByteArrayOutputStream();
    }

    private void writeTerminated(String s)
    {
        try
	   {
	       // The null check must come first, because s.length() would throw on null.
	       if(s == null || s.length() == 0)
	       {
	           buffer.write(TERMINATOR[0]);
	           buffer.write(TERMINATOR[1]);
	           return;
	       }
	       byte data[];
	       // Falls back to the platform default encoding when UTF-8 yields no bytes.
	       if((data = s.getBytes("UTF-8")) == null || data.length == 0)
	           data = s.getBytes();
	       buffer.write(data, 0, data.length);
	       buffer.write(TERMINATOR[0]);
	       buffer.write(TERMINATOR[1]);
	       return;
	   }
	   catch(Throwable e)
	   {
	       return;
	   }
    }

    public final void writeStringPair(String s, String s1)
    {
        writeTerminated(s);
        writeTerminated(s1);
    }

    public final void writeBytes(short tag, byte data[])
    {
	   // The tag is cut to its low eight bits, so tag 300 is written as 44.
	   buffer.write((byte)tag);
        byte lengthBytes[];
        PacketWriter2 writer = this;
        try
	   {
	       // A null data array throws here after the tag byte is already in the buffer. The stack
	       // trace is printed and the tag stays in the buffer.
	       lengthBytes = DeviceInfo.intToBytes(data.length);
	       writer.buffer.write(lengthBytes);
	       writer.buffer.write(data, 0, data.length);
	       return;
	   }
	   catch(Throwable e)
	   {
            e.printStackTrace();
	   }
    }

    public final void writeString(short tag, String s)
    {
	  buffer.write((byte)tag);
        byte data[];
        PacketWriter2 writer = this;
        try
	   {
            // The UTF-8 bytes are measured, so the length prefix counts bytes, not characters. For
            // example, "é" gives a length of 2.
            if((data = s.getBytes("UTF-8")) == null || data.length == 0)
                data = s.getBytes();
            byte lengthBytes[];
            lengthBytes = DeviceInfo.intToBytes(data.length);
            writer.buffer.write(lengthBytes);
            writer.buffer.write(data, 0, data.length);
	   }
	   catch(Throwable e)
	   {
	  // On failure, the string is re-encoded with the default charset and its length and data are
	  // written. Anything written before the failure stays in the buffer, and a null s throws from
	  // here.
	  data = s.getBytes();
            byte fallbackLength[] = DeviceInfo.intToBytes(data.length);
            try
	      {
	          writer.buffer.write(fallbackLength);
	          writer.buffer.write(data, 0, data.length);
	      }
	      catch(Throwable e1) { }
        
	   }
    }

    public final void writeLong(short tag, long l)
    {
        writeBytes(tag, DeviceInfo.longToBytes(l));
    }

    public final void writeInt(short tag, int i)
    {
        writeBytes(tag, DeviceInfo.intToBytes(i));
    }

    /**
     * For example, writeByte(5, b) emits tag 5, then intToBytes(1), then b.
     */
    public final void writeByte(short tag, byte b)
    {
        writeBytes(tag, new byte[] { b });
    }

    public final byte[] toByteArray()
    {
        return buffer.toByteArray();
    }

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("nf");
		// Rebuilds the terminator array with the same two values as its initializer.
		TERMINATOR = (new int []{
		192, 128
		});
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
