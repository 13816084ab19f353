/*
 * Wraps an output stream in a DataOutputStream and writes PacketWriter2 payloads in two frame
 * formats, adding the bytes written to Settings2.bytesSent. writePacket rethrows any failure as an
 * unchecked throw. writeExtendedPacket discards any failure. After close sets out to null, both
 * write methods return without writing.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.OutputStream;

import calrarel.CalraRel;

final class PacketWriter implements ServerAddresses {

  private DataOutputStream out;

  static {
    CalraRel.classLoaded("av");
  }

  public PacketWriter(OutputStream output) {
    this.out = new DataOutputStream(output);
  }

  /**
   * Closes the output stream.
   */
  public final void close() {
    try {
      if (out != null) {
        out.close();
        out = null;
      }
    } catch (Throwable e) {
      // rethrowUnchecked lets a checked IOException escape without a throws clause; the leading
      // throw satisfies the compiler, because the helper never returns normally.
      throw rethrowUnchecked(e);
    }
  }


  final void writePacket(PacketWriter2 packet, short commandCode) {
    if (out == null) return;
    byte[] payload;
    try {
      if ((payload = packet.toByteArray()) != null) {
        // The header is one byte 4, four version bytes, a four-byte length and one command byte,
        // which is 10 bytes, hence 12 - 2. Example: a 20-byte payload adds 30. A null payload
        // writes length 0 and no body. writeByte keeps only the low 8 bits of commandCode.
        out.writeByte(4);
        out.write(ServerAddresses.versionOcsTrans, 0, 4);
        out.writeInt(payload.length);
        out.writeByte(commandCode);
        out.write(payload, 0, payload.length);
        Settings2.bytesSent += 12 - 2 + payload.length;
      } else {
        out.writeByte(4);
        out.write(ServerAddresses.versionOcsTrans, 0, 4);
        out.writeInt(0);
        out.writeByte(commandCode);
        Settings2.bytesSent += 12 - 2;
      }
      out.flush();
    } catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

  final void writeExtendedPacket(PacketWriter2 packet, int type1, long type2,
                                 long type3) {
    if (out == null) return;
    try {
      byte[] payload = packet.toByteArray();
      // The header is 4 version bytes and 4 tag bytes, then a 16-bit length, a 16-bit type and two
      // ints cut down from the longs: 20 bytes in all. Example: a 20-byte payload adds 40.
      out.write(ServerAddresses.versionYmsgTrans, 0, 4);
      out.write(ServerAddresses.paddedTag, 0, 4);
      Settings2.bytesSent += 4 + 4;
      if (payload != null) {
        out.writeShort(payload.length & 0xffff);
        out.writeShort(type1 & 0xffff);
        out.writeInt((int)type2);
        out.writeInt((int)type3);
        Settings2.bytesSent += 2 + 2 + 4 + 4;
        out.write(payload, 0, payload.length);
        Settings2.bytesSent += payload.length;
      } else {
        out.writeShort(0);
        out.writeShort(type1 & 0xffff);
        out.writeInt((int)type2);
        out.writeInt((int)type3);
        Settings2.bytesSent += 2 + 2 + 4 + 4;
      }
      out.flush();
    } catch (Throwable e) {
    }
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("av");
  }

  public static void staticSuperCleaningRoutine() {}

  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
