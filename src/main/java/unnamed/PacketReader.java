package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

class PacketReader {

    private InputStream input;
    /** Two-byte separator between the fields of a message body. */
    private static int[] utf8Marker = new int[]{192, 128};

    /**
     * Constructs a new PacketReader from the specified InputStream.
     *
     * @param inputStream The InputStream to read the packets from
     */
    public PacketReader(InputStream inputStream) {
        this.input = inputStream;
    }

    /**
     * Reads the next packet from the underlying InputStream.
     *
     * @return The next packet
     */
    public final Packet readPacket() {
        Packet packet = new Packet();

        // Read packet header
        byte data[] = new byte[7];
        int total = this.readFully(data);
        if (total <= 0) {
            return null;
        }
        Settings2.totalBytes += total;
        int numItems = DeviceInfo.combineShort(data[0], data[1]);
        int itemsLength = DeviceInfo.combineInt(data[2], data[3], data[4], data[5]);
        packet.setLength(itemsLength);
        packet.setServiceType(data[6] & 255);

        // Read packet items
        if (itemsLength > 0) {
            if (numItems < 0) {
                return null;
            }
            Settings2.totalBytes += itemsLength;
            int remaining = itemsLength;
            Packet2[] entries = new Packet2[numItems];
            for (int i = 0; i < entries.length; i++) {
                byte itemHeader[] = new byte[5];

                if (this.readFully(itemHeader) < 0) {
                    return null;
                }
                short type = (short) (itemHeader[0] & 255);
                int length = DeviceInfo.combineInt(itemHeader[1], itemHeader[2], itemHeader[3], itemHeader[4]);

                if (length < 0 || length > remaining) {
                    return null;
                }
                remaining -= length;

                byte itemBody[] = this.readBytes(length);
                if (itemBody == null) {
                    return null;
                }
                entries[i] = new Packet2();
                entries[i].type = type;
                entries[i].payload = itemBody;
            }
            packet.setEntries(entries);
        }
        LogForm.logObject(PacketReader.class, packet);
        return packet;
    }

    /**
     * Reads the next packet from the underlying InputStream.
     *
     * @return The next packet
     */
    public final Packet readMessage()
            throws UnsupportedEncodingException {
        Packet packet = new Packet();
        byte[] head;

        // Read packet header
        head = new byte[20];
        if (readFully(head) <= 0) {
            return null;
        } else {
            Settings2.totalBytes += head.length;
        }
        String magic = "" + (char) head[0] + (char) head[1] + (char) head[2] + (char) head[3];

        packet.setMode(head[5] & 0xFF);
        int bodyLength = DeviceInfo.combineShort(head[8], head[9]);

        packet.setLength(bodyLength);
        packet.setServiceType(DeviceInfo.combineShort(head[10], head[11]));
        packet.setTimestamp(DeviceInfo.combineInt(head[12], head[13], head[14], head[15]));
        long timeNow = DeviceInfo.combineInt(head[16], head[17], head[18], head[19]);
        if (timeNow != 0) {
            Network.getInstance().serverTime = timeNow;
        }
        if (!magic.equals("YMSG")) {
            return null;
        }
        if (bodyLength > 0) {
            EntryVector sl = new EntryVector(50);
            byte body[] = new byte[packet.getLength()];
            if (readFully(body) < 0) {
                return null;
            } else {
                Settings2.totalBytes += body.length;
            }
            int last = 0;
            for (int i = 0; i < body.length - 1; i++) {
                if ((body[i] & 0xFF) == utf8Marker[0]
                        && (body[i + 1] & 0xFF) == utf8Marker[1]) {
                    if (i == last) {
                        sl.add("");
                    } else {
                        sl.add(new String(body, last, i - last, "UTF-8"));
                    }
                    i++;
                    last = i + 1;
                }
            }
            Packet2[] entries = new Packet2[sl.size() / 2];
            for (int i = 0; i < entries.length; i++) {
                entries[i] = new Packet2();
                String key = (String) sl.get(i << 1);
                String value = (String) sl.get((i << 1) + 1);
                entries[i].label = key;
                entries[i].text = value;
            }
            packet.setEntries(entries);
        }
        return packet;
    }

    /**
     * Reads a fixed number of bytes from the underlying InputStream.
     *
     * @param data The destination byte array
     * @return The number of bytes read, or -1 if the stream ended first
     */
    private int readFully(byte[] data) {
        try {
            int total;
            int nread;
            for (total = 0; total < data.length; total += nread) {
                if ((nread = input.read(data, total, data.length - total)) < 0) {
                    return -1;
                }
            }
            return total;
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Reads the given number of bytes, growing the buffer as data arrives.
     *
     * @param length The number of bytes to read
     * @return The bytes read, or null if the stream ended first
     */
    private byte[] readBytes(int length) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 4096));
            byte[] chunk = new byte[Math.min(length, 4096)];
            int remaining = length;
            while (remaining > 0) {
                int nread = input.read(chunk, 0, Math.min(remaining, chunk.length));
                if (nread < 0) {
                    return null;
                }
                out.write(chunk, 0, nread);
                remaining -= nread;
            }
            return out.toByteArray();
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Frees any resources associated with this PacketReader.
     */
    public final void close() {
        try {
            input.close();
        } catch (Throwable t) {
        }
    }

    /**
     * Rethrows the given throwable without requiring it to be declared.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
