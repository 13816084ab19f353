/*
 * Singleton that unpacks one byte array into a sprite sheet and draws single icons from it. load
 * reads a 12-byte header, two equal-length byte tables and an encoded image, then splits the image
 * into a rows by columns grid of equal frames. drawIcon maps a 1-based icon id through the first
 * table to a grid cell and draws that region, or draws SmileyIcons icon -4 when nothing usable is
 * loaded.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import calrarel.CalraRel;

public final class IconSheet {
    private static IconSheet instance = null;
    private int rows;
    private int columns;
    private int frameWidth;
    private int frameHeight;
    private Image sheetImage;
    private byte[] rawImageData;
    private byte[] firstTable;
    private byte[] secondTable;

    static {
        CalraRel.classLoaded("id");
    }

    private IconSheet() {
        rows = columns = 0;
        sheetImage = null;
        rawImageData = null;
        firstTable = null;
    }

    public static IconSheet getInstance() {
        if (instance == null)
            instance = new IconSheet();
        return instance;
    }

    // ---- Loading ----

    public final void load(byte[] data) {
        if (data == null)
            return;
        try {
            // Header: total header length, row count and column count
            int vipDataLength = DeviceInfo.combineInt(data[0], data[1], data[2], data[3]);
            rows = DeviceInfo.combineInt(data[4], data[5], data[6], data[7]);
            columns = DeviceInfo.combineInt(data[8], data[9], data[10], data[11]);
            // The first header int covers the header plus both tables, so each table gets half of
            // what follows the 12 fixed bytes: for 52, both tables are 20 bytes, at offsets 12 and
            // 32, and the image starts at 52.
            firstTable = new byte[(vipDataLength - 12) / 2];
            secondTable = new byte[firstTable.length];

            // Copy first table: starts at offset 12 in data
            System.arraycopy(data, 12, firstTable, 0, firstTable.length);
            // Copy second table: starts at offset 12 + firstTable.length
            System.arraycopy(data, 12 + firstTable.length, secondTable, 0, secondTable.length);

            // Copy image data
            rawImageData = new byte[data.length - vipDataLength];
            System.arraycopy(data, vipDataLength, rawImageData, 0, rawImageData.length);

            // Create the sprite image
            sheetImage = Image.createImage(rawImageData, 0, rawImageData.length);

            if (sheetImage != null) {
                // Integer division drops leftover pixels, so a 70-pixel-wide sheet with 4 columns
                // gives 17-pixel frames; a zero count throws here and is handled by the catch
                // below.
                frameWidth = sheetImage.getWidth() / columns;
                frameHeight = sheetImage.getHeight() / rows;
            }
            rawImageData = null;
        } catch (Throwable e) {
            CalraRel.out.println("Exception in load");
            e.printStackTrace();
            // Any failure, such as a short header or an undecodable image, leaves every field
            // cleared so drawIcon takes its fallback path.
            rows = columns = 0;
            frameWidth = frameHeight = 0;
            sheetImage = null;
            rawImageData = null;
            firstTable = null;
            secondTable = null;
        }
    }

    // ---- Drawing ----

    public final void drawIcon(Graphics g, int iconId, int x, int y, int anchor) {
        // Look up the sprite index from table 1
        int spriteIndex = iconId - 1;
        int table1Value;
        // Bytes are signed, so table entries of 128 or more read as negative and also fall back.
        if (firstTable == null) {
            table1Value = -1;
        } else {
            if (spriteIndex >= 0 && spriteIndex < firstTable.length) {
                table1Value = firstTable[spriteIndex];
            } else {
                table1Value = -1;
            }
        }

        try {
            if (sheetImage == null || table1Value < 0 || table1Value > rows * columns) {
                SmileyIcons.drawIcon(g, -4, x, y, anchor);
                return;
            }
            // Cells are numbered row by row: with 4 columns, entry 6 is column 2 of row 1.
            int column = table1Value % columns;
            int row = table1Value / columns;
            g.drawRegion(sheetImage, column * frameWidth, row * frameHeight, frameWidth, frameHeight, Sprite.TRANS_NONE, x, y, anchor);
        } catch (Exception e) {
            CalraRel.out.println("Exception in drawVipIcon");
            e.printStackTrace();
            SmileyIcons.drawIcon(g, -4, x, y, anchor);
        }
    }

    public final int getFrameHeight(int iconId) {
        // Gives 16 when no sheet is loaded or iconId lies outside 0..rows*columns; the check is on
        // iconId itself, not on its table entry.
        return (sheetImage == null || iconId < 0 || iconId > rows * columns) ? 16 : frameHeight;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("id");
    }

    public static void staticSuperCleaningRoutine() {
        // Dropping the singleton makes the next getInstance build a fresh, empty sheet.
        instance = null;
    }
}
