/*
 * Immutable-style record of a span from startIndex to endIndex within a SmileyPanel, storing the
 * constructor inputs and two derived widths.
 */
package unnamed;

import calrarel.CalraRel;

final class SegmentTiming {

    static
    {
        CalraRel.classLoaded("dj");
    }

    public SegmentTiming(SmileyPanel owner,  int startIndex, int endIndex, int fltWidth, int lineIndex, int maxWidth, int maxLines)
    {
        this.owner = owner;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        pageSize = fltWidth;
        pageIndex = lineIndex;
        extra = maxLines;
        // Example: for start 0, end 2, maxWidth 100 and emojiWidth entries summing to 40, unitCost
        // is (100-40)/4 = 15 and quarter is 25; widths cycle through four entries via i % 4.
        int k = 0;
        for(int i = this.startIndex; i <= this.endIndex; i++)
            k += SmileyIcons.emojiWidth[i % 4];

        unitCost = (maxWidth - k) / (this.endIndex - this.startIndex + 2);
        quarter = maxWidth / 4;
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("dj");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

    public int startIndex;
    public int endIndex;
    public int pageSize;
    public int pageIndex;
    public int extra;
    public int unitCost;
    public int quarter;
final SmileyPanel owner;
}
