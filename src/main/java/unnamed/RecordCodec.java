package unnamed;

import java.util.Random;

/**
 * Keeps the two saved passwords of SettingsStore out of plain view: a fresh random key is made on
 * every save, and each value is XORed with it by ExitAction4.xorEncode. The key's first byte is
 * the offset at which the value starts; key bytes past its end count as 17.
 */
final class RecordCodec {

    private static final Random random = new Random();

    private RecordCodec() {
    }

    static byte[] createKey() {
        byte[] key = new byte[33];
        random.nextBytes(key);
        key[0] = (byte) (random.nextInt() & 7);
        return key;
    }

    static byte[] encode(byte[] key, String value) {
        return ExitAction4.xorEncode(key, value);
    }

    static String decode(byte[] key, byte[] data) {
        int start = key[0];
        byte[] value = new byte[data[0] & 0xFF];
        for (int i = 0; i < value.length; i++) {
            int at = start + i + 1;
            value[i] = (byte) (data[at] ^ (at < key.length ? key[at] : 17));
        }
        try {
            return new String(value, "UTF-8");
        } catch (Exception e) {
            return new String(value);
        }
    }
}
