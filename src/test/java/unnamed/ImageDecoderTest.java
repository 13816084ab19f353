/*
 * Writes a picture of known colours as a JPEG with the platform's ImageIO, then checks that the
 * messenger's ImageDecoder reads its size and its pixels. The decoder is called first for the size
 * only, then for a full decode at shifts 0 and 1, and each decoded pixel is compared channel by
 * channel with the source colour.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageOutputStream;

import org.junit.Test;

/** The browser's own JPEG decoder reads a picture of known pixels, at full size and halved. */
public class ImageDecoderTest {

    // Colour patches of 16 x 16, one per MCU, so that only quantization changes them.
    private static final int[] COLOURS = {
        0xFF0000, 0x00FF00, 0x0000FF, 0xFFFFFF,
        0x808080, 0xFFC020, 0x000000, 0x20A0E0,
    };

    /**
     * Picks the patch for a pixel as (y / 16) * 4 + x / 16. For example, x = 20 and y = 17 give 1
     * * 4 + 1 = 5, which is 0xFFC020. A 60 x 30 picture reaches indices 0 to 7, and the modulo
     * keeps larger sizes in range.
     */
    private static int knownPixel(int x, int y) {
        return COLOURS[(y / 16 * 4 + x / 16) % COLOURS.length];
    }

    @Test
    public void decodesBaselineJpegOfKnownPixels() throws Exception {
        // These sizes are not multiples of 16, so the last row and the last column of MCUs are
        // partial.
        int w = 60, h = 30;
        BufferedImage picture = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                picture.setRGB(x, y, knownPixel(x, y));
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(0.95f);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        MemoryCacheImageOutputStream out = new MemoryCacheImageOutputStream(bytes);
        writer.setOutput(out);
        writer.write(null, new IIOImage(picture, null, null), param);
        out.close();
        // The JPEG is copied three bytes into the array, so the test fails unless the decoder
        // honours the offset and length it is given.
        byte[] jpeg = new byte[bytes.size() + 3];
        System.arraycopy(bytes.toByteArray(), 0, jpeg, 3, bytes.size());

        ImageDecoder decoder = new ImageDecoder();
        // With the last argument true, the call must return the frame size packed as width << 16 |
        // height, which is 60 << 16 | 30 = 3932190.
        assertEquals(w << 16 | h, decoder.decode(jpeg, 3, jpeg.length - 3, 0, true));
        for (int shift = 0; shift <= 1; shift++) {
            assertEquals(0, decoder.decode(jpeg, 3, jpeg.length - 3, shift, false));
            assertEquals(w, decoder.frameWidth);
            assertEquals(h, decoder.frameHeight);
            // Halving rounds up: at shift 1, (60 + 1) >> 1 = 30 and (30 + 1) >> 1 = 15.
            assertEquals((w + (1 << shift) - 1) >> shift, decoder.width);
            assertEquals((h + (1 << shift) - 1) >> shift, decoder.height);
            for (int y = 0; y < decoder.height; y++)
                for (int x = 0; x < decoder.width; x++) {
                    // Each halved pixel is compared with the source pixel at the top-left of its
                    // block. Patches are 16 wide and 16 high, so a 2 x 2 block never straddles two
                    // colours.
                    int expected = knownPixel(x << shift, y << shift);
                    int actual = decoder.pixels[y * decoder.width + x];
                    // Bits 0, 8 and 16 are the blue, green and red channels, and each may differ
                    // by at most 12.
                    for (int bit = 0; bit < 24; bit += 8) {
                        int diff = Math.abs((expected >> bit & 0xFF) - (actual >> bit & 0xFF));
                        assertTrue("pixel " + x + "," + y + " shift " + shift + ": " + Integer.toHexString(actual),
                                diff <= 12);
                    }
                }
        }
    }
}
