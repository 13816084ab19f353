/*
 * Stand-in for the phone's camera, microphone and tone generator, which MicroEmulator lacks: the
 * player that Manager (this folder's stand-in) makes for a capture:// locator, for device://tone,
 * and for a stream of a type that the emulator plays nothing of but the phone records (AMR,
 * 3GPP). The camera's picture is a plain one made here: a viewfinder Item for USE_GUI_PRIMITIVE
 * (on a canvas, USE_DIRECT_VIDEO, nothing is drawn over what the canvas paints), and snapshots
 * encoded as asked (JPEG or PNG, PNG by default). The microphone records silence: on commit, a
 * recording as long as the time it ran, in AMR or 3GPP (AMR no-data frames). A tone sequence
 * plays through Manager.playTone; an AMR or 3GPP stream plays nothing for as long as it lasts.
 * Only the members the suite calls do their work.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.media.control.RecordControl;
import javax.microedition.media.control.ToneControl;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

final class DevicePlayer implements Player, VideoControl, RecordControl, VolumeControl, ToneControl, Runnable {

    /** The size in bytes of an AMR frame, header included, by its frame type. */
    private static final int[] AMR_FRAME = {13, 14, 16, 18, 20, 21, 27, 32, 6, 1, 1, 1, 1, 1, 1, 1};

    /** The colour of the camera's plain picture. */
    private static final int PICTURE = 0x6699CC;

    private final String type;
    private final boolean capture, video, audio, tones;
    private volatile int state = UNREALIZED;
    private final Vector listeners = new Vector();
    private int level = 100;
    private boolean muted;

    private ImageItem viewfinder;
    private int displayWidth = 160, displayHeight = 120;

    private OutputStream recordStream;
    private long recordSince, recorded;

    private byte[] sequence;
    private int tempo, resolution, volume;

    /** How long a stream plays, in milliseconds. */
    private long length;

    /** The player of a capture:// locator or of device://tone. */
    DevicePlayer(String locator) throws MediaException {
        String device = locator, encoding = null;
        int query = locator.indexOf('?');
        if (query >= 0) {
            device = locator.substring(0, query);
            int at = locator.indexOf("encoding=", query);
            encoding = at < 0 ? null : locator.substring(at + 9).split("&")[0].toLowerCase();
        }
        capture = device.startsWith("capture://");
        tones = device.equals(Manager.TONE_DEVICE_LOCATOR);
        video = device.equals("capture://image") || device.equals("capture://video") || device.equals("capture://audio_video");
        audio = device.equals("capture://audio") || device.equals("capture://audio_video");
        if (device.equals("capture://audio") && (encoding == null || encoding.equals("amr") || encoding.equals("audio/amr"))) {
            type = "audio/amr";
        } else if (device.equals("capture://audio_video") && (encoding == null || encoding.equals("video/3gpp"))) {
            type = "video/3gpp";
        } else if (device.equals("capture://image") || device.equals("capture://video")) {
            type = "image/png";
        } else if (tones) {
            type = "audio/x-tone-seq";
        } else {
            throw new MediaException("no device for " + locator);
        }
    }

    /**
     * The player of an AMR or 3GPP stream: it plays nothing for as long as the stream lasts (its
     * AMR frames, 20 ms each, or the 3GPP movie header's duration).
     */
    DevicePlayer(String type, InputStream stream) throws IOException {
        this.type = type;
        capture = tones = audio = false;
        video = type.equals("video/3gpp");
        byte[] data = Manager.readAll(stream);
        String text = new String(data, "ISO-8859-1");
        if (text.startsWith("#!AMR\n")) {
            for (int at = 6; at < data.length; at += AMR_FRAME[(data[at] >> 3) & 15]) {
                length += 20;
            }
        } else if (text.indexOf("mvhd") >= 0) {
            DataInputStream header = new DataInputStream(new java.io.ByteArrayInputStream(data, text.indexOf("mvhd") + 16, 8));
            int timescale = header.readInt();
            length = header.readInt() * 1000L / Math.max(1, timescale);
        }
    }

    // ---- Player ----

    public void realize() throws MediaException {
        if (state == CLOSED) {
            throw new IllegalStateException();
        }
        if (state == UNREALIZED) {
            state = REALIZED;
        }
    }

    public void prefetch() throws MediaException {
        realize();
        if (state == REALIZED) {
            state = PREFETCHED;
        }
    }

    /** A capture device runs until stopped; a tone sequence, or a stream, plays and then ends. */
    public void start() throws MediaException {
        prefetch();
        if (state == STARTED) {
            return;
        }
        state = STARTED;
        tell(PlayerListener.STARTED, new Long(0));
        if (!capture) {
            new Thread(this).start();
        }
    }

    /** Plays the tone sequence, or the stream's silence, then ends. */
    public void run() {
        try {
            if (sequence != null) {
                tempo = 30;
                resolution = 64;
                volume = 100;
                play(0, sequence.length);
            }
            for (long end = System.currentTimeMillis() + length; state == STARTED && System.currentTimeMillis() < end;) {
                Thread.sleep(20);
            }
        } catch (Exception e) {
            tell(PlayerListener.ERROR, e.toString());
        }
        synchronized (this) {
            if (state != STARTED) {
                return;
            }
            state = PREFETCHED;
        }
        tell(PlayerListener.END_OF_MEDIA, new Long(0));
    }

    public void stop() throws MediaException {
        if (state == STARTED) {
            state = PREFETCHED;
            tell(PlayerListener.STOPPED, new Long(0));
        }
    }

    public void deallocate() {
        if (state == STARTED || state == PREFETCHED) {
            state = REALIZED;
        }
    }

    public void close() {
        if (state != CLOSED) {
            state = CLOSED;
            tell(PlayerListener.CLOSED, null);
        }
    }

    public long setMediaTime(long now) throws MediaException {
        return 0;
    }

    public long getMediaTime() {
        return 0;
    }

    public int getState() {
        return state;
    }

    public long getDuration() {
        return capture || tones ? TIME_UNKNOWN : length * 1000;
    }

    public String getContentType() {
        return type;
    }

    public void setLoopCount(int count) {
    }

    public void addPlayerListener(PlayerListener listener) {
        listeners.addElement(listener);
    }

    public void removePlayerListener(PlayerListener listener) {
        listeners.removeElement(listener);
    }

    private void tell(String event, Object data) {
        for (int i = 0; i < listeners.size(); i++) {
            ((PlayerListener) listeners.elementAt(i)).playerUpdate(this, event, data);
        }
    }

    // ---- Controllable ----

    public Control getControl(String name) {
        if (name.endsWith("VideoControl") && video || name.endsWith("RecordControl") && audio
                || name.endsWith("ToneControl") && tones || name.endsWith("VolumeControl") && !type.startsWith("image")) {
            return this;
        }
        return null;
    }

    public Control[] getControls() {
        return new Control[] {this};
    }

    // ---- VolumeControl ----

    public void setMute(boolean mute) {
        muted = mute;
    }

    public boolean isMuted() {
        return muted;
    }

    public int setLevel(int level) {
        this.level = Math.max(0, Math.min(100, level));
        return this.level;
    }

    public int getLevel() {
        return level;
    }

    // ---- VideoControl: a plain picture ----

    /** The viewfinder Item for USE_GUI_PRIMITIVE; null for USE_DIRECT_VIDEO on a canvas. */
    public Object initDisplayMode(int mode, Object canvas) {
        if (mode != USE_GUI_PRIMITIVE) {
            return null;
        }
        viewfinder = new ImageItem(null, picture(displayWidth, displayHeight), ImageItem.LAYOUT_CENTER, null);
        return viewfinder;
    }

    private static Image picture(int width, int height) {
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, PICTURE);
        return Image.createRGBImage(pixels, width, height, false);
    }

    public void setDisplayLocation(int x, int y) {
    }

    public void setDisplaySize(int width, int height) throws MediaException {
        displayWidth = width;
        displayHeight = height;
        if (viewfinder != null) {
            viewfinder.setImage(picture(width, height));
        }
    }

    public void setDisplayFullScreen(boolean fullScreen) throws MediaException {
    }

    public void setVisible(boolean visible) {
    }

    /** The picture as imageType asks (encoding=jpeg or png, with width and height; null: PNG, 640x480). */
    public byte[] getSnapshot(String imageType) throws MediaException {
        String encoding = "png";
        int width = 640, height = 480;
        String[] parts = imageType == null ? new String[0] : imageType.split("&");
        for (int i = 0; i < parts.length; i++) {
            String[] kv = parts[i].split("=", 2);
            if (kv.length < 2) {
                throw new MediaException(imageType);
            } else if (kv[0].equals("encoding")) {
                encoding = kv[1].toLowerCase();
            } else if (kv[0].equals("width")) {
                width = Integer.parseInt(kv[1]);
            } else if (kv[0].equals("height")) {
                height = Integer.parseInt(kv[1]);
            }
        }
        if (!encoding.equals("png") && !encoding.equals("jpeg") && !encoding.equals("jpg")) {
            throw new MediaException("no snapshot encoding " + encoding);
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(PICTURE));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, encoding.equals("png") ? "png" : "jpeg", out);
        } catch (IOException e) {
            throw new MediaException(e.toString());
        }
        return out.toByteArray();
    }

    // ---- RecordControl: silence ----

    public void setRecordStream(OutputStream stream) {
        recordStream = stream;
    }

    public int setRecordSizeLimit(int size) throws MediaException {
        return size;
    }

    public void startRecord() {
        if (recordSince == 0) {
            recordSince = System.currentTimeMillis();
        }
    }

    public void stopRecord() {
        if (recordSince != 0) {
            recorded += System.currentTimeMillis() - recordSince;
            recordSince = 0;
        }
    }

    /**
     * Writes what was recorded: a 20 ms AMR no-data frame for each 20 ms, as an AMR file or in a
     * 3GPP file's one audio track; nothing when no frame was recorded.
     */
    public void commit() throws IOException {
        stopRecord();
        int frames = (int) (recorded / 20);
        recorded = 0;
        if (frames == 0) {
            return;
        }
        byte[] samples = new byte[frames];
        java.util.Arrays.fill(samples, (byte) 0x7C);
        if (type.equals("audio/amr")) {
            recordStream.write("#!AMR\n".getBytes());
            recordStream.write(samples);
        } else {
            byte[] ftyp = box("ftyp", concat("3gp4".getBytes(), ints(0), "3gp4isom".getBytes()));
            byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
            byte[] samr = box("samr", concat(new byte[6], shorts(1), new byte[8], shorts(2, 16, 0, 0), ints(8000 << 16),
                    box("damr", concat("stub".getBytes(), new byte[] {0, (byte) 0x81, (byte) 0xFF, 0, 1}))));
            byte[] stbl = box("stbl", concat(box("stsd", concat(ints(0, 1), samr)), box("stts", ints(0, 1, frames, 160)),
                    box("stsc", ints(0, 1, 1, frames, 1)), box("stsz", ints(0, 1, frames)),
                    box("stco", ints(0, 1, ftyp.length + 8))));
            byte[] minf = box("minf", concat(box("smhd", ints(0, 0)),
                    box("dinf", box("dref", concat(ints(0, 1), box("url ", ints(1))))), stbl));
            byte[] mdia = box("mdia", concat(box("mdhd", concat(ints(0, 0, 0, 8000, frames * 160), shorts(0x55C4, 0))),
                    box("hdlr", concat(ints(0, 0), "soun".getBytes(), new byte[13])), minf));
            byte[] trak = box("trak", concat(box("tkhd", concat(ints(7, 0, 0, 1, 0, frames * 20, 0, 0), shorts(0, 0, 0x100, 0),
                    matrix, ints(0, 0))), mdia));
            byte[] moov = box("moov", concat(box("mvhd", concat(ints(0, 0, 0, 1000, frames * 20, 0x10000), shorts(0x100, 0),
                    new byte[8], matrix, new byte[24], ints(2))), trak));
            recordStream.write(ftyp);
            recordStream.write(box("mdat", samples));
            recordStream.write(moov);
        }
        recordStream.flush();
    }

    private static byte[] box(String name, byte[] body) throws IOException {
        return concat(ints(body.length + 8), name.getBytes(), body);
    }

    private static byte[] ints(int... values) throws IOException {
        return numbers(4, values);
    }

    private static byte[] shorts(int... values) throws IOException {
        return numbers(2, values);
    }

    /** The values big-endian, each in size (4 or 2) bytes. */
    private static byte[] numbers(int size, int[] values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int i = 0; i < values.length; i++) {
            if (size == 4) {
                out.writeInt(values[i]);
            } else {
                out.writeShort(values[i]);
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] concat(byte[]... parts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < parts.length; i++) {
            bytes.write(parts[i]);
        }
        return bytes.toByteArray();
    }

    // ---- ToneControl: the sequence through Manager.playTone ----

    public void setSequence(byte[] sequence) {
        this.sequence = sequence;
    }

    /** Plays the events from index at up to end (the end of the sequence, or a block's BLOCK_END). */
    private void play(int at, int end) throws Exception {
        int repeat = 1;
        while (at + 1 < end && state == STARTED) {
            int event = sequence[at], value = sequence[at + 1];
            at += 2;
            if (event == TEMPO) {
                tempo = value;
            } else if (event == RESOLUTION) {
                resolution = value;
            } else if (event == SET_VOLUME) {
                volume = value;
            } else if (event == REPEAT) {
                repeat = value;
            } else if (event == BLOCK_START) {
                at = after(at, BLOCK_END, value);
            } else if (event == PLAY_BLOCK) {
                int start = after(0, BLOCK_START, value);
                play(start, after(start, BLOCK_END, value) - 2);
            } else if (event >= SILENCE) {
                int millis = value * 60000 / (resolution * tempo);
                for (; repeat > 0 && state == STARTED; repeat--) {
                    if (event != SILENCE && !muted) {
                        Manager.playTone(event, millis, volume * level / 100);
                    }
                    Thread.sleep(millis);
                }
                repeat = 1;
            }
        }
    }

    /** The index after the event (BLOCK_START or BLOCK_END) of block n, looking from at. */
    private int after(int at, int event, int n) throws MediaException {
        for (; at + 1 < sequence.length; at += 2) {
            if (sequence[at] == event && sequence[at + 1] == n) {
                return at + 2;
            }
        }
        throw new MediaException("no block " + n);
    }
}
