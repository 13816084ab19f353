package unnamed;

import calrarel.CalraRel;

/**
 * Decoder for baseline JPEG pictures (Huffman coded, 8-bit samples, grey or YCbCr with any
 * sampling factors, interleaved or one scan per component, restart markers). It takes the
 * pictures the platform is not asked to decode (ActionTask.decodeImage with useNativeImage off)
 * and the camera's snapshots (ActionTask type 23).
 *
 * decode(data, offset, length, shift, sizeOnly): with sizeOnly it returns the frame size packed
 * as width << 16 | height; otherwise it fills pixels (0xFFRRGGBB, width x height) with the picture
 * scaled down by 2^shift (every 2^shift-th sample of each row and column) and returns 0. A picture
 * it cannot read gives -1.
 *
 * Its tables are loaded by ActionTask.loadDecoderTables from numbered resource 1:
 * lumaTable[v + 256] clamps v (-256..511) to 0..255; cbTable[cb] and crTable[cr] are Cb's share of
 * blue (1.772 (cb - 128)) and Cr's share of red (1.402 (cr - 128)); green takes 0.194 and 0.509 of
 * those two shares away (0.344 (cb - 128) + 0.714 (cr - 128)); rowTable[k] is the place (row * 8 +
 * column) of the k-th coefficient in zigzag order; colTable[x * 8 + u] is the inverse DCT's weight
 * of frequency u at sample x, C(u) / 2 cos((2x + 1) u pi / 16) times 8192.
 */
public final class ImageDecoder {

    public static short[] lumaTable;
    public static short[] cbTable;
    public static short[] crTable;
    public static int[] rowTable;
    public static int[] colTable;

    /** The picture: width x height ARGB values, scaled down by 2^shift. */
    public int[] pixels;
    public int width;
    public int height;
    /** The size of the whole picture, as its frame header gives it. */
    public int frameWidth;
    public int frameHeight;

    private byte[] data;
    private int pos;
    private int end;
    private int shift;

    // Entropy-coded data: bits waiting, left-aligned, and whether a marker stopped the reading.
    private int bitBuf;
    private int bitCount;
    private boolean markerHit;

    private int[][] quant = new int[4][];
    // Huffman tables, DC (0-3) and AC (4-7): per code length the largest code, the first code
    // and the index of its first value.
    private int[][] maxCode = new int[8][];
    private int[][] minCode = new int[8][];
    private int[][] valPtr = new int[8][];
    private byte[][] huffVal = new byte[8][];
    private int restartInterval;

    private int compCount;
    private int[] compId;
    private int[] compH;
    private int[] compV;
    private int[] compQ;
    private int hMax;
    private int vMax;
    private int mcusX;
    private int mcusY;
    // Per component: the sample each output pixel takes, the first output pixel of each block row
    // and column, and the sampled values.
    private int[][] mapX;
    private int[][] mapY;
    private int[][] colStart;
    private int[][] rowStart;
    private byte[][] planes;

    private int[] block = new int[64];
    private int[] temp = new int[64];

    static {
        CalraRel.classLoaded("");
    }

    public ImageDecoder() {
        ActionTask.loadDecoderTables();
    }

    public int decode(byte[] data, int offset, int length, int shift, boolean sizeOnly) {
        this.data = data;
        this.pos = offset;
        this.end = offset + length;
        this.shift = shift;
        planes = null;
        restartInterval = 0;
        boolean scanned = false;
        try {
            if (length < 4 || (data[pos] & 0xFF) != 0xFF || (data[pos + 1] & 0xFF) != 0xD8)
                return -1;
            pos += 2;
            while (pos + 1 < end) {
                if ((data[pos] & 0xFF) != 0xFF) {
                    pos++;
                    continue;
                }
                int marker = data[pos + 1] & 0xFF;
                // Fill bytes, stuffed zeros and restart markers carry no segment.
                if (marker == 0xFF) {
                    pos++;
                    continue;
                }
                pos += 2;
                if (marker == 0 || marker >= 0xD0 && marker <= 0xD8 || marker == 0x01)
                    continue;
                if (marker == 0xD9)
                    break;
                int segEnd = pos + readWord();
                if (marker == 0xC0 || marker == 0xC1) {
                    if (!readFrame(sizeOnly))
                        return -1;
                    if (sizeOnly)
                        return frameWidth << 16 | frameHeight;
                } else if (marker >= 0xC2 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
                    // Progressive, lossless and arithmetic-coded pictures are not read.
                    return -1;
                } else if (marker == 0xC4) {
                    readHuffmanTables(segEnd);
                } else if (marker == 0xDB) {
                    readQuantTables(segEnd);
                } else if (marker == 0xDD) {
                    restartInterval = readWord();
                } else if (marker == 0xDA) {
                    if (planes == null)
                        return -1;
                    readScan();
                    scanned = true;
                    continue;
                }
                pos = segEnd;
            }
            if (sizeOnly || !scanned)
                return -1;
            toPixels();
            return 0;
        }
        catch (Exception e) {
            return -1;
        }
        finally {
            this.data = null;
        }
    }

    private int readWord() {
        int w = (data[pos] & 0xFF) << 8 | (data[pos + 1] & 0xFF);
        pos += 2;
        return w;
    }

    private boolean readFrame(boolean sizeOnly) {
        if ((data[pos] & 0xFF) != 8)
            return false;
        frameHeight = (data[pos + 1] & 0xFF) << 8 | (data[pos + 2] & 0xFF);
        frameWidth = (data[pos + 3] & 0xFF) << 8 | (data[pos + 4] & 0xFF);
        compCount = data[pos + 5] & 0xFF;
        pos += 6;
        if (frameWidth == 0 || frameHeight == 0 || compCount != 1 && compCount != 3)
            return false;
        if (sizeOnly)
            return true;
        compId = new int[compCount];
        compH = new int[compCount];
        compV = new int[compCount];
        compQ = new int[compCount];
        hMax = 1;
        vMax = 1;
        for (int c = 0; c < compCount; c++) {
            compId[c] = data[pos] & 0xFF;
            compH[c] = (data[pos + 1] & 0xFF) >> 4;
            compV[c] = data[pos + 1] & 0x0F;
            compQ[c] = data[pos + 2] & 0x03;
            pos += 3;
            if (compH[c] < 1 || compH[c] > 4 || compV[c] < 1 || compV[c] > 4)
                return false;
            if (compH[c] > hMax)
                hMax = compH[c];
            if (compV[c] > vMax)
                vMax = compV[c];
        }
        mcusX = (frameWidth + 8 * hMax - 1) / (8 * hMax);
        mcusY = (frameHeight + 8 * vMax - 1) / (8 * vMax);
        width = (frameWidth + (1 << shift) - 1) >> shift;
        height = (frameHeight + (1 << shift) - 1) >> shift;
        mapX = new int[compCount][];
        mapY = new int[compCount][];
        colStart = new int[compCount][];
        rowStart = new int[compCount][];
        planes = new byte[compCount][width * height];
        for (int c = 0; c < compCount; c++) {
            mapX[c] = new int[width];
            colStart[c] = new int[mcusX * compH[c] + 1];
            fillMap(mapX[c], colStart[c], compH[c], hMax);
            mapY[c] = new int[height];
            rowStart[c] = new int[mcusY * compV[c] + 1];
            fillMap(mapY[c], rowStart[c], compV[c], vMax);
        }
        return true;
    }

    // The component sample each output pixel takes, and for each block the first output pixel
    // that falls in it.
    private void fillMap(int[] map, int[] start, int factor, int max) {
        for (int i = 0; i < map.length; i++)
            map[i] = ((i << shift) * factor) / max;
        int i = 0;
        for (int b = 0; b < start.length; b++) {
            while (i < map.length && map[i] < b * 8)
                i++;
            start[b] = i;
        }
    }

    private void readQuantTables(int segEnd) {
        while (pos < segEnd) {
            int pq = (data[pos] & 0xFF) >> 4;
            int tq = data[pos] & 0x03;
            pos++;
            int[] q = new int[64];
            for (int k = 0; k < 64; k++) {
                if (pq == 0) {
                    q[k] = data[pos++] & 0xFF;
                } else {
                    q[k] = readWord();
                }
            }
            quant[tq] = q;
        }
    }

    private void readHuffmanTables(int segEnd) {
        while (pos < segEnd) {
            int t = ((data[pos] & 0xFF) >> 4 == 0 ? 0 : 4) + (data[pos] & 0x03);
            pos++;
            int[] max = new int[17];
            int[] min = new int[17];
            int[] ptr = new int[17];
            int code = 0;
            int count = 0;
            for (int len = 1; len <= 16; len++) {
                int n = data[pos + len - 1] & 0xFF;
                ptr[len] = count;
                min[len] = code;
                code += n;
                count += n;
                max[len] = n > 0 ? code - 1 : -1;
                code <<= 1;
            }
            pos += 16;
            byte[] vals = new byte[count];
            System.arraycopy(data, pos, vals, 0, count);
            pos += count;
            maxCode[t] = max;
            minCode[t] = min;
            valPtr[t] = ptr;
            huffVal[t] = vals;
        }
    }

    private void readScan() {
        int n = data[pos++] & 0xFF;
        int[] comps = new int[n];
        int[] dcTable = new int[n];
        int[] acTable = new int[n];
        int[] pred = new int[n];
        for (int i = 0; i < n; i++) {
            int id = data[pos] & 0xFF;
            for (int c = 0; c < compCount; c++)
                if (compId[c] == id)
                    comps[i] = c;
            dcTable[i] = (data[pos + 1] & 0xFF) >> 4 & 0x03;
            acTable[i] = 4 + (data[pos + 1] & 0x03);
            pos += 2;
        }
        // Spectral selection and successive approximation mean nothing in a baseline scan.
        pos += 3;
        bitBuf = 0;
        bitCount = 0;
        markerHit = false;

        // One component alone is coded block by block over its own size; several go MCU by MCU.
        int unitsX, unitsY;
        if (n == 1) {
            int c = comps[0];
            unitsX = ((frameWidth * compH[c] + hMax - 1) / hMax + 7) / 8;
            unitsY = ((frameHeight * compV[c] + vMax - 1) / vMax + 7) / 8;
        } else {
            unitsX = mcusX;
            unitsY = mcusY;
        }
        int total = unitsX * unitsY;
        for (int unit = 0; unit < total; unit++) {
            if (restartInterval > 0 && unit > 0 && unit % restartInterval == 0) {
                restart();
                for (int i = 0; i < n; i++)
                    pred[i] = 0;
            }
            int ux = unit % unitsX;
            int uy = unit / unitsX;
            for (int i = 0; i < n; i++) {
                int c = comps[i];
                int h = n == 1 ? 1 : compH[c];
                int v = n == 1 ? 1 : compV[c];
                for (int by = 0; by < v; by++)
                    for (int bx = 0; bx < h; bx++)
                        pred[i] = decodeBlock(c, dcTable[i], acTable[i], pred[i], ux * h + bx, uy * v + by);
            }
        }
    }

    // Drops the bits left before a restart marker and reads on after it.
    private void restart() {
        bitBuf = 0;
        bitCount = 0;
        markerHit = false;
        while (pos + 1 < end) {
            if ((data[pos] & 0xFF) == 0xFF && (data[pos + 1] & 0xFF) >= 0xD0 && (data[pos + 1] & 0xFF) <= 0xD7) {
                pos += 2;
                return;
            }
            pos++;
        }
    }

    private int decodeBlock(int c, int dc, int ac, int pred, int blockX, int blockY) {
        int[] blk = block;
        int[] q = quant[compQ[c]];
        for (int k = 0; k < 64; k++)
            blk[k] = 0;
        int s = decodeHuffman(dc);
        if (s > 0)
            pred += extend(getBits(s), s);
        blk[0] = pred * q[0];
        for (int k = 1; k < 64;) {
            int rs = decodeHuffman(ac);
            int r = rs >> 4;
            s = rs & 0x0F;
            if (s == 0) {
                if (r != 15)
                    break;
                k += 16;
                continue;
            }
            k += r;
            if (k > 63)
                break;
            blk[rowTable[k]] = extend(getBits(s), s) * q[k];
            k++;
        }

        // Only the samples some output pixel takes are worked out and kept.
        int x0 = colStart[c][blockX], x1 = colStart[c][blockX + 1];
        int y0 = rowStart[c][blockY], y1 = rowStart[c][blockY + 1];
        if (x0 == x1 || y0 == y1)
            return pred;
        inverseDct(blk);
        byte[] plane = planes[c];
        int[] mx = mapX[c];
        int[] my = mapY[c];
        for (int oy = y0; oy < y1; oy++) {
            int row = (my[oy] - blockY * 8) * 8 - blockX * 8;
            for (int ox = x0; ox < x1; ox++)
                plane[oy * width + ox] = (byte) blk[row + mx[ox]];
        }
        return pred;
    }

    // Rows, then columns, through colTable; leaves the samples (0..255) in blk.
    private void inverseDct(int[] blk) {
        int[] t = colTable;
        int[] tmp = temp;
        for (int y = 0; y < 8; y++) {
            int r = y * 8;
            for (int x = 0; x < 8; x++) {
                int w = x * 8;
                int sum = 0;
                for (int u = 0; u < 8; u++)
                    sum += blk[r + u] * t[w + u];
                tmp[r + x] = sum >> 11;
            }
        }
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                int w = y * 8;
                int sum = 0;
                for (int v = 0; v < 8; v++)
                    sum += tmp[v * 8 + x] * t[w + v];
                int value = ((sum + (1 << 14)) >> 15) + 128;
                blk[w + x] = value < 0 ? 0 : value > 255 ? 255 : value;
            }
        }
    }

    private int decodeHuffman(int t) {
        int[] max = maxCode[t];
        int code = 0;
        for (int len = 1; len <= 16; len++) {
            code = code << 1 | getBits(1);
            if (code <= max[len])
                return huffVal[t][valPtr[t][len] + code - minCode[t][len]] & 0xFF;
        }
        return 0;
    }

    private static int extend(int v, int s) {
        return v < 1 << (s - 1) ? v - (1 << s) + 1 : v;
    }

    private int getBits(int n) {
        while (bitCount <= 24) {
            int b = 0;
            if (!markerHit && pos < end) {
                b = data[pos] & 0xFF;
                if (b == 0xFF) {
                    if (pos + 1 < end && data[pos + 1] == 0) {
                        pos += 2;
                    } else {
                        // A marker ends the coded data; zeros are read from here on.
                        markerHit = true;
                        b = 0;
                    }
                } else {
                    pos++;
                }
            }
            bitBuf |= b << (24 - bitCount);
            bitCount += 8;
        }
        int v = bitBuf >>> (32 - n);
        bitBuf <<= n;
        bitCount -= n;
        return v;
    }

    private void toPixels() {
        int[] out = new int[width * height];
        short[] clamp = lumaTable;
        byte[] ys = planes[0];
        if (compCount == 1) {
            for (int i = 0; i < out.length; i++)
                out[i] = 0xFF000000 | (ys[i] & 0xFF) * 0x010101;
        } else {
            byte[] cbs = planes[1];
            byte[] crs = planes[2];
            for (int i = 0; i < out.length; i++) {
                int y = (ys[i] & 0xFF) + 256;
                int cb = cbTable[cbs[i] & 0xFF];
                int cr = crTable[crs[i] & 0xFF];
                out[i] = 0xFF000000 | clamp[y + cr] << 16 | clamp[y - ((cb * 12728 + cr * 33382) >> 16)] << 8 | clamp[y + cb];
            }
        }
        pixels = out;
        planes = null;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("");
    }

    public static void staticSuperCleaningRoutine() {
        lumaTable = null;
        cbTable = null;
        crTable = null;
        rowTable = null;
        colTable = null;
    }
}
