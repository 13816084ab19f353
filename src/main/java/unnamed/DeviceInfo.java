/*
 * Static helpers convert between big-endian byte arrays and int, short and long values. Other
 * helpers look up cell id, location area code, IMEI, country code and network code by trying a
 * fixed sequence of system property names. Each lookup treats null, the empty string and the
 * literal "null" as missing and moves on to the next name. It returns null when every name is
 * missing or when reading a property throws. As an Action, execute shows the chat prompt and then
 * a message dialog whose action is an UnlockConfirmAction built with this instance.
 */
package unnamed;

import calrarel.CalraRel;

public class DeviceInfo implements Action {

static {
    CalraRel.classLoaded("ay");
}

DeviceInfo(SettingsStore settings)
{
}



public DeviceInfo() {}

// convert signed byte to unsigned byte
  public static int unsignedByte (byte val) {
    // The mask removes sign extension, so byte -1 becomes 255 instead of -1.
    return 0x000000ff & (int) val;
  }

  /**
   * Reads the first two bytes as big-endian; an array shorter than two bytes throws
   * ArrayIndexOutOfBoundsException.
   */
  public static int readUnsignedShort(byte[] data) {
    return combineShort(data[0], data[1]);
  }

  public static  int combineShort(byte b1, byte b2) {
    // Example: bytes 0x01, 0x02 give 1*256 + 2 = 258; the result is always between 0 and 65535.
    return ((b1 & 0xff) << 8) + (b2 & 0xff);
  }

  public static int readInt(byte[] data) {
    // Reads the first four bytes as big-endian. Example: 0,0,1,0 gives 256. A first byte of 0x80
    // or more gives a negative int.
    int int1 = combineInt(data[0], data[1], data[2], data[3]);
    return int1;
  }

  public static int combineInt(byte b1, byte b2, byte b3, byte b4) {
    return ((b1 & 0xff) << 24) + ((b2 & 0xff) << 16) + ((b3 & 0xff) << 8) +
        (b4 & 0xff);
  }

  public static byte[] intToBytes(int v) {
    byte[] b = new byte[4];
    // The unsigned shifts write the most significant byte first, the reverse of combineInt, so
    // combineInt on these four bytes returns v again.
    b[0] = (byte)(v >>> 24);
    b[1] = (byte)(v >>> 16);
    b[2] = (byte)(v >>> 8);
    b[3] = (byte)v;
    return b;
  }

  public static byte[] longToBytes(long v) {
    byte[] b = new byte[8];
    // The same big-endian order over eight bytes, so readLong on the result returns v.
    b[0] = (byte) (v >>> 56);
    b[1] = (byte) (v >>> 48);
    b[2] = (byte) (v >>> 40);
    b[3] = (byte) (v >>> 32);
    b[4] = (byte) (v >>> 24);
    b[5] = (byte) (v >>> 16);
    b[6] = (byte) (v >>> 8);
    b[7] = (byte) v;
    return b;
  }

  public static byte[] shortToBytes(short v) {
    byte[] b = new byte[2];
    // Two big-endian bytes; combineShort reads them back unsigned, so -1 comes back as 65535.
    b[0] = (byte) (v >>> 8);
    b[1] = (byte) v;
    return b;
  }

  public static long readLong(byte[] data) {
    // A short array is treated as the high-order bytes, with zeros below them. Example: {1} gives
    // 1 shifted left by 56, not 1, and an empty array gives 0.
    if (data.length < 8) {
      //pad the data to 8 bytes with zeros
      long padding = 0;
      // accumulated as a long so that all 64 bits are available
      long val = 0;
      //take first (data.length) bytes from data and pad
      int a = 0;
      int shiftBits = 56;
      for (a = 0; a < data.length; a++) {
        val += ((long)(data[a] & 0xff) << shiftBits);
        shiftBits -= 8;
      }
      //pad it remaining bytes
      for (int b = a; b < 8; b++) {
        val += (padding << shiftBits);
        shiftBits -= 8;
      }
      return val;
    } else if (data.length > 8) {
      //Only use the first 8 bytes and ignore rest
      long val = 0;
      // For longer arrays, only the first eight bytes are used; the rest are ignored.
      int shiftBits = 56;
      for (int a = 0; a < 8; a++) {
        val += ((long)(data[a] & 0xff) << shiftBits);
        shiftBits -= 8;
      }
      return val;
    } else {
      //use whole data to get the long id
      byte b1 = data[0];
      byte b2 = data[1];
      byte b3 = data[2];
      byte b4 = data[3];
      byte b5 = data[4];
      byte b6 = data[5];
      byte b7 = data[6];
      byte b8 = data[7];
      // The long casts on the top five terms keep their shifts from overflowing int; the last
      // three terms stay below 2^24 and fit in an int.
      return ((long)(b1 & 0xff) << 56) + ((long)(b2 & 0xff) << 48) +
          ((long)(b3 & 0xff) << 40) + ((long)(b4 & 0xff) << 32) +
          ((long)(b5 & 0xff) << 24) + ((b6 & 0xff) << 16) +
          ((b7 & 0xff) << 8) + ((b8 & 0xff));
    }
  }

  public static String getCellId()
  {
  	try {
    // Names are tried in a fixed order, and the first value that is not null, empty or "null"
    // wins.
    String result = System.getProperty("Cell-ID");
    if (result == null || result.equals("null") || result.equals(""))
    	result = System.getProperty("CellID");
    if (result == null || result.equals("null") || result.equals(""))
      result = System.getProperty("com.nokia.mid.cellid");
    if (result == null || result.equals("null") || result.equals(""))
      result = System.getProperty("com.sonyericsson.net.cellid");
    if (result == null || result.equals("null") || result.equals(""))
      result = System.getProperty("phone.cid");
    if (result == null || result.equals("null") || result.equals(""))
      result = System.getProperty("com.samsung.cellid");
    if (result == null || result.equals("null") || result.equals(""))
      result = System.getProperty("com.siemens.cellid");
    if (result == null || result.equals("null") || result.equals(""))
      result = System.getProperty("cid");
    // The literal "null" and the empty string are turned into a real null, so callers only need a
    // null check.
    if (result == null || result.equals("null") || result.equals(""))
      result = null;
    return result;
  	}
  	catch(Exception e){ 
  		// Any exception raised while reading properties also yields null.
  		return null;
  	}
  }
  
   public static String getLac()
   {
   try {
     String result = System.getProperty("phone.lac");
     if (result == null || result.equals("null") || result.equals(""))
         result = System.getProperty("com.nokia.mid.lac");
     if (result == null || result.equals("null") || result.equals(""))
         result = System.getProperty("com.sonyericsson.net.lac");
     if (result == null || result.equals("null") || result.equals(""))
         result = System.getProperty("LocAreaCode");
     if (result == null || result.equals("null") || result.equals(""))
         result = null;
       return result;
       }
       catch(Exception e){ 
  		    return null;
  	}	
   }
    
     public static String getImei()
    {
         try {
         String result = System.getProperty("phone.imei");
         if (result == null || result.equals("null") || result.equals(""))
             result = System.getProperty("com.nokia.IMEI");
         if (result == null || result.equals("null") || result.equals(""))
             result = System.getProperty("com.nokia.imei");
             if (result == null || result.equals("null") || result.equals(""))
               result = System.getProperty("com.sonyericsson.imei");
             if (result == null || result.equals("null") || result.equals(""))
               result = System.getProperty("IMEI");
             if (result == null || result.equals("null") || result.equals(""))
               result = System.getProperty("com.motorola.IMEI");
             if (result == null || result.equals("null") || result.equals(""))
               result = System.getProperty("com.samsung.imei");
             if (result == null || result.equals("null") || result.equals(""))
               result = System.getProperty("com.siemens.imei");
             if (result == null || result.equals("null") || result.equals(""))
               result = null;
               return result;
               }catch(Throwable g){
               return null;
               }
    }
  
    
    
    public static String getMcc()
    {
          try{
            String result = System.getProperty("phone.mcc");
            if (result == null || result.equals("null") || result.equals(""))
              result = System.getProperty("com.nokia.mid.mcc");
            if (result == null || result.equals("null") || result.equals(""))
              result = System.getProperty("com.sonyericsson.net.mcc");
            if (result == null || result.equals("null") || result.equals(""))
              result = System.getProperty("mcc");
            if (result == null || result.equals("null") || result.equals(""))
              result = null;
          return result;
       }
       catch(Exception e){ 
  		return null;
  	}
    }
  

    public static String getMnc()
    {
         try {
     		    String result = System.getProperty("phone.mnc");
     		    if (result == null || result.equals("null") || result.equals(""))
     		      result = System.getProperty("com.nokia.mid.mnc");
     		    if (result == null || result.equals("null") || result.equals(""))
     		      result = System.getProperty("com.sonyericsson.net.mnc");
     		    if (result == null || result.equals("null") || result.equals(""))
     		      result = System.getProperty("mnc");
     		    if (result == null || result.equals("null") || result.equals(""))
     		      result = null;
     		    return result;
     		   }
     		   catch(Exception e){ 
            return null;
           }
    }



public final void execute() {
    // The chat prompt is shown before the dialog; the dialog's action keeps a link back to this
    // instance.
    MainCanvas.showChatScreenPrompt();
    MainCanvas.showMessageDialog("UNLOCK", "8731", new UnlockConfirmAction(this));
  }

public static void staticClinitSuperClone() {
    CalraRel.classLoaded("ay");
}

public static void staticSuperCleaningRoutine() {}

}
