/*
 * Stand-in for MicroEmulator's JSR-135 Manager, which it replaces on the class path (MicroEmulator
 * loads javax.* classes from the launch class path, where target/classes comes before its jars).
 * MicroEmulator's own makes no player from an address and has no camera or microphone. This one
 * makes the phone's capture devices and tone generator (DevicePlayer, this folder's stand-in),
 * reads an http:// or file:/// address through the Connector and hands its bytes, with the type
 * of the address, to the emulator's stream players, as the emulator's Manager does with a stream.
 */
package javax.microedition.media;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;

import org.microemu.MIDletBridge;
import org.microemu.midp.media.audio.PCTone;

public final class Manager {

    public static final String TONE_DEVICE_LOCATOR = "device://tone";

    private static final PCTone tone = new PCTone();

    public static String[] getSupportedContentTypes(String protocol) {
        return new String[0];
    }

    public static String[] getSupportedProtocols(String contentType) {
        return new String[0];
    }

    /**
     * A capture:// device, the tone generator, or the sound or video an http:// or file:///
     * address holds; a locator that no player takes throws MediaException.
     */
    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (locator.startsWith("capture://") || locator.equals(TONE_DEVICE_LOCATOR)) {
            Player device = new DevicePlayer(locator);
            MIDletBridge.addMediaPlayer(device);
            return device;
        }
        Player player = null;
        if (locator.startsWith("http://") || locator.startsWith("file:///")) {
            Connection connection = Connector.open(locator, Connector.READ);
            try {
                String type = typeOf(locator);
                if (type == null && connection instanceof HttpConnection) {
                    type = ((HttpConnection) connection).getType();
                }
                InputStream in = ((InputConnection) connection).openInputStream();
                byte[] bytes = readAll(in);
                in.close();
                if (type != null) {
                    player = createPlayer(new ByteArrayInputStream(bytes), type.toLowerCase());
                }
            } finally {
                connection.close();
            }
        }
        if (player == null) {
            throw new MediaException("no player for " + locator);
        }
        return player;
    }

    /** What is left to read of the stream. */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** The type that an address's extension names, or null. */
    private static String typeOf(String locator) {
        String name = locator.toLowerCase();
        name = name.indexOf('?') < 0 ? name : name.substring(0, name.indexOf('?'));
        String[] types = {".wav", "audio/x-wav", ".au", "audio/basic", ".mp3", "audio/mpeg", ".mid", "audio/midi",
                ".midi", "audio/midi", ".amr", "audio/amr", ".3gp", "video/3gpp"};
        for (int i = 0; i < types.length; i += 2) {
            if (name.endsWith(types[i])) {
                return types[i + 1];
            }
        }
        return null;
    }

    /**
     * The emulator's players for WAV, AU, MP3 and MIDI; the stand-in's silent one for the AMR and
     * 3GPP that the phone records; null for any other type, as the emulator's Manager answers.
     */
    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        Player player;
        if (type.equals("audio/x-wav") || type.equals("audio/basic") || type.equals("audio/mpeg")) {
            SampledAudioPlayer sampled = new SampledAudioPlayer();
            sampled.open(stream, type);
            player = sampled;
        } else if (type.equals("audio/midi")) {
            MidiAudioPlayer midi = new MidiAudioPlayer();
            midi.open(stream, type);
            player = midi;
        } else if (type.equals("audio/amr") || type.equals("video/3gpp")) {
            player = new DevicePlayer(type, stream);
        } else {
            return null;
        }
        MIDletBridge.addMediaPlayer(player);
        return player;
    }

    public static synchronized void playTone(int note, int duration, int volume) throws MediaException {
        tone.play(note, duration, volume);
    }
}
