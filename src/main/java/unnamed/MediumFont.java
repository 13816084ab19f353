/*
 * Builds the per-glyph tables for a medium font and loads its image into the font field inherited
 * from BaseFont. All the work happens in the constructor. It tries to load the image, fills five
 * integer tables, and then sets the line height and baseline. Three tables start as 226-slot
 * arrays where only the listed indices are written, and two come from array literals. Each
 * construction loads the image again and allocates new arrays, so separate instances share no
 * table.
 */
package unnamed;

import calrarel.CalraRel;

/**
 * The fields font, charOffset, charIndex, advances, glyphHeights, charWidth, lineHeight and
 * baseline belong to BaseFont and are only assigned here. The local names widths, offsets and
 * heights do not match the fields they end up in (charOffset, charIndex and charWidth), so follow
 * the field name when tracing a table.
 */
public final class MediumFont extends BaseFont {

    /**
     * Runs the whole setup in a fixed order: the image load, then charOffset, charIndex, advances,
     * glyphHeights and charWidth, and finally the two scalar metrics. No table is read while
     * another is being built, so their order does not matter to this code.
     */
    public MediumFont() {
        // Any Throwable from MainCanvas.loadImage, errors included, is caught and dropped. The
        // constructor still finishes and fills every table, and in that case it leaves font with
        // whatever value BaseFont gave it.
        try {
            this.font = MainCanvas.loadImage("mediumblacfont");
        } catch (Throwable th) {
        }
        // Java zero-fills the 226 slots. The writes below cover indices 28 through 225 without a
        // gap, so indices 0 to 27 keep the value 0. Any index of 226 or more throws
        // ArrayIndexOutOfBoundsException on this array.
        int[] widths = new int[226];
        // Written values broadly grow with the index but are not sorted; for example, index 79
        // holds 17 right after 26 at index 78. Each index has exactly one assignment line, so
        // changing an entry means finding its line by index.
        widths[28] = 5;
        widths[29] = 7;
        widths[30] = 7;
        widths[31] = 9;
        widths[32] = 9;
        widths[33] = 5;
        widths[34] = 7;
        widths[35] = 7;
        widths[36] = 5;
        widths[37] = 9;
        widths[38] = 9;
        widths[39] = 9;
        widths[40] = 9;
        widths[41] = 9;
        widths[42] = 9;
        widths[43] = 9;
        widths[44] = 9;
        widths[45] = 9;
        widths[46] = 9;
        widths[47] = 9;
        widths[48] = 9;
        widths[49] = 10;
        widths[50] = 12;
        widths[51] = 12;
        widths[52] = 14;
        widths[53] = 15;
        widths[54] = 15;
        widths[55] = 15;
        widths[56] = 16;
        widths[57] = 16;
        widths[58] = 16;
        widths[59] = 16;
        widths[60] = 16;
        widths[61] = 16;
        widths[62] = 16;
        widths[63] = 16;
        widths[64] = 16;
        widths[65] = 16;
        widths[66] = 17;
        widths[67] = 18;
        widths[68] = 18;
        widths[69] = 18;
        widths[70] = 18;
        widths[71] = 19;
        widths[72] = 19;
        widths[73] = 24;
        widths[74] = 25;
        widths[75] = 25;
        widths[76] = 25;
        widths[77] = 26;
        widths[78] = 26;
        widths[79] = 17;
        widths[80] = 19;
        widths[81] = 22;
        widths[82] = 26;
        widths[83] = 17;
        widths[84] = 26;
        widths[85] = 27;
        widths[86] = 28;
        widths[87] = 28;
        widths[88] = 28;
        widths[89] = 28;
        widths[90] = 28;
        widths[91] = 28;
        widths[92] = 28;
        widths[93] = 28;
        widths[94] = 29;
        widths[95] = 29;
        widths[96] = 29;
        widths[97] = 34;
        widths[98] = 35;
        widths[99] = 35;
        widths[100] = 36;
        widths[101] = 36;
        widths[102] = 36;
        widths[103] = 37;
        widths[104] = 37;
        widths[105] = 37;
        widths[106] = 38;
        widths[107] = 38;
        widths[108] = 38;
        widths[109] = 38;
        widths[110] = 39;
        widths[111] = 39;
        widths[112] = 30;
        widths[113] = 39;
        widths[114] = 40;
        widths[115] = 41;
        widths[116] = 42;
        widths[117] = 44;
        widths[118] = 45;
        widths[119] = 45;
        widths[120] = 46;
        widths[121] = 46;
        widths[122] = 46;
        widths[123] = 46;
        widths[124] = 47;
        widths[125] = 47;
        widths[126] = 48;
        widths[127] = 17;
        widths[128] = 47;
        widths[129] = 48;
        widths[130] = 48;
        widths[131] = 48;
        widths[132] = 49;
        widths[133] = 50;
        widths[134] = 51;
        widths[135] = 53;
        widths[136] = 52;
        widths[137] = 54;
        widths[138] = 54;
        widths[139] = 54;
        widths[140] = 55;
        widths[141] = 55;
        widths[142] = 55;
        widths[143] = 55;
        widths[144] = 56;
        widths[145] = 56;
        widths[146] = 57;
        widths[147] = 57;
        widths[148] = 57;
        widths[149] = 58;
        widths[150] = 59;
        widths[151] = 60;
        widths[152] = 61;
        widths[153] = 63;
        widths[154] = 63;
        widths[155] = 63;
        widths[156] = 64;
        widths[157] = 64;
        widths[158] = 64;
        widths[159] = 64;
        widths[160] = 64;
        widths[161] = 65;
        widths[162] = 57;
        widths[163] = 68;
        widths[164] = 69;
        widths[165] = 69;
        widths[166] = 69;
        widths[167] = 69;
        widths[168] = 69;
        widths[169] = 71;
        widths[170] = 72;
        widths[171] = 72;
        widths[172] = 73;
        widths[173] = 39;
        widths[174] = 51;
        widths[175] = 71;
        widths[176] = 75;
        widths[177] = 73;
        widths[178] = 75;
        widths[179] = 76;
        widths[180] = 76;
        widths[181] = 76;
        widths[182] = 77;
        widths[183] = 79;
        widths[184] = 80;
        widths[185] = 81;
        widths[186] = 81;
        widths[187] = 81;
        widths[188] = 81;
        widths[189] = 83;
        widths[190] = 84;
        widths[191] = 87;
        widths[192] = 87;
        widths[193] = 88;
        widths[194] = 88;
        widths[195] = 88;
        widths[196] = 88;
        widths[197] = 91;
        widths[198] = 92;
        widths[199] = 92;
        widths[200] = 93;
        widths[201] = 93;
        widths[202] = 95;
        widths[203] = 96;
        widths[204] = 96;
        widths[205] = 99;
        widths[206] = 93;
        widths[207] = 99;
        widths[208] = 99;
        widths[209] = 99;
        widths[210] = 100;
        widths[211] = 84;
        widths[212] = 19;
        widths[213] = 104;
        widths[214] = 88;
        widths[215] = 76;
        widths[216] = 88;
        widths[217] = 26;
        widths[218] = 38;
        widths[219] = 100;
        // Indices 220 and 221 hold 1, the smallest value written anywhere in this table.
        widths[220] = 1;
        widths[221] = 1;
        widths[222] = 100;
        // The largest value here, 104, appears at indices 213, 224 and 225.
        widths[223] = 103;
        widths[224] = 104;
        widths[225] = 104;
        // The array is handed over as is, so later writes to this.charOffset change this font's
        // data.
        this.charOffset = widths;
        // This array has the same 226 slots, but index 0 and indices 31, 67, 112, 116, 135, 156,
        // 183, 197, 213, 215 and 220 get no line. Each of them reads back 0 even though nothing
        // here mentions it.
        int[] offsets = new int[226];
        // Written values lie between 2 and 134 and repeat freely, so this table does not map
        // indices one to one. For example, 84 appears at indices 28, 219 and 221.
        offsets[1] = 2;
        offsets[2] = 8;
        offsets[3] = 13;
        offsets[4] = 19;
        offsets[5] = 25;
        offsets[6] = 31;
        offsets[7] = 37;
        offsets[8] = 43;
        offsets[9] = 49;
        offsets[10] = 55;
        offsets[11] = 61;
        offsets[12] = 62;
        offsets[13] = 64;
        offsets[14] = 65;
        offsets[15] = 66;
        offsets[16] = 71;
        offsets[17] = 74;
        offsets[18] = 77;
        offsets[19] = 84;
        offsets[20] = 87;
        offsets[21] = 92;
        offsets[22] = 96;
        offsets[23] = 103;
        offsets[24] = 108;
        offsets[25] = 119;
        offsets[26] = 124;
        offsets[27] = 130;
        offsets[28] = 84;
        offsets[29] = 77;
        offsets[30] = 61;
        // Index 31 is skipped here. Adding or deleting a line in a sparse list like this one
        // changes only the slot it names, unlike the literal arrays below, where every later value
        // would shift.
        offsets[32] = 6;
        offsets[33] = 90;
        offsets[34] = 119;
        offsets[35] = 130;
        offsets[36] = 91;
        offsets[37] = 12;
        offsets[38] = 21;
        offsets[39] = 27;
        offsets[40] = 33;
        offsets[41] = 39;
        offsets[42] = 45;
        offsets[43] = 48;
        offsets[44] = 52;
        offsets[45] = 65;
        offsets[46] = 56;
        offsets[47] = 108;
        offsets[48] = 96;
        offsets[49] = 122;
        offsets[50] = 71;
        offsets[51] = 101;
        offsets[52] = 75;
        offsets[53] = 80;
        offsets[54] = 85;
        offsets[55] = 90;
        offsets[56] = 12;
        offsets[57] = 17;
        offsets[58] = 22;
        offsets[59] = 27;
        offsets[60] = 45;
        offsets[61] = 56;
        offsets[62] = 65;
        offsets[63] = 95;
        offsets[64] = 106;
        offsets[65] = 111;
        offsets[66] = 127;
        offsets[68] = 32;
        offsets[69] = 38;
        offsets[70] = 50;
        offsets[71] = 5;
        offsets[72] = 118;
        offsets[73] = 70;
        offsets[74] = 76;
        offsets[75] = 82;
        offsets[76] = 88;
        offsets[77] = 11;
        offsets[78] = 61;
        // 132 appears at indices 79 and 173, and the table's maximum, 134, is at index 83.
        offsets[79] = 132;
        offsets[80] = 124;
        offsets[81] = 101;
        offsets[82] = 95;
        offsets[83] = 134;
        offsets[84] = 103;
        offsets[85] = 109;
        offsets[86] = 17;
        offsets[87] = 23;
        offsets[88] = 29;
        offsets[89] = 35;
        offsets[90] = 41;
        offsets[91] = 47;
        offsets[92] = 53;
        offsets[93] = 115;
        offsets[94] = 5;
        offsets[95] = 121;
        offsets[96] = 128;
        offsets[97] = 67;
        offsets[98] = 74;
        offsets[99] = 81;
        offsets[100] = 88;
        offsets[101] = 95;
        offsets[102] = 101;
        offsets[103] = 29;
        offsets[104] = 107;
        offsets[105] = 121;
        offsets[106] = 11;
        offsets[107] = 19;
        offsets[108] = 35;
        offsets[109] = 43;
        offsets[110] = 51;
        offsets[111] = 59;
        offsets[113] = 127;
        offsets[114] = 113;
        offsets[115] = 5;
        offsets[117] = 67;
        offsets[118] = 74;
        offsets[119] = 81;
        offsets[120] = 87;
        offsets[121] = 93;
        offsets[122] = 100;
        offsets[123] = 118;
        offsets[124] = 10;
        offsets[125] = 27;
        offsets[126] = 15;
        offsets[127] = 61;
        offsets[128] = 107;
        offsets[129] = 34;
        offsets[130] = 22;
        offsets[131] = 40;
        offsets[132] = 48;
        offsets[133] = 55;
        offsets[134] = 124;
        offsets[136] = 111;
        offsets[137] = 63;
        offsets[138] = 69;
        offsets[139] = 76;
        offsets[140] = 83;
        offsets[141] = 90;
        offsets[142] = 101;
        offsets[143] = 117;
        offsets[144] = 8;
        offsets[145] = 27;
        offsets[146] = 14;
        offsets[147] = 34;
        offsets[148] = 41;
        offsets[149] = 48;
        offsets[150] = 55;
        offsets[151] = 124;
        offsets[152] = 107;
        offsets[153] = 62;
        offsets[154] = 69;
        offsets[155] = 76;
        offsets[157] = 83;
        offsets[158] = 90;
        offsets[159] = 97;
        offsets[160] = 114;
        offsets[161] = 7;
        offsets[162] = 21;
        offsets[163] = 27;
        offsets[164] = 14;
        offsets[165] = 20;
        offsets[166] = 33;
        offsets[167] = 39;
        offsets[168] = 45;
        offsets[169] = 51;
        offsets[170] = 121;
        offsets[171] = 128;
        offsets[172] = 104;
        offsets[173] = 132;
        offsets[174] = 131;
        offsets[175] = 57;
        offsets[176] = 60;
        offsets[177] = 110;
        offsets[178] = 65;
        offsets[179] = 83;
        offsets[180] = 91;
        offsets[181] = 113;
        offsets[182] = 73;
        offsets[184] = 26;
        offsets[185] = 8;
        offsets[186] = 16;
        offsets[187] = 34;
        offsets[188] = 42;
        offsets[189] = 50;
        offsets[190] = 121;
        offsets[191] = 59;
        offsets[192] = 99;
        offsets[193] = 68;
        offsets[194] = 77;
        offsets[195] = 86;
        offsets[196] = 108;
        offsets[198] = 24;
        offsets[199] = 50;
        offsets[200] = 7;
        offsets[201] = 31;
        offsets[202] = 40;
        offsets[203] = 115;
        offsets[204] = 124;
        offsets[205] = 57;
        offsets[206] = 16;
        offsets[207] = 77;
        offsets[208] = 93;
        offsets[209] = 100;
        offsets[210] = 66;
        offsets[211] = 130;
        offsets[212] = 70;
        offsets[214] = 93;
        offsets[216] = 115;
        offsets[217] = 99;
        offsets[218] = 60;
        offsets[219] = 84;
        offsets[221] = 84;
        offsets[222] = 107;
        offsets[223] = 49;
        offsets[224] = 10;
        offsets[225] = 23;
        this.charIndex = offsets;
        // This array comes from a literal, so its length is the number of values listed and each
        // value's index is its position: the first value, 2, is index 0, and the next, 6, is index
        // 1. Inserting or removing one value moves every later entry to a new index, so edit
        // values in place.
        this.advances = new int[]{2, 6, 5, 6, 6, 6, 6, 6, 6, 6, 6, 1, 2, 1, 1, 5, 3, 3, 7, 3, 5, 4, 7, 5, 11, 5, 6, 5, 6, 6, 4,
                6, 6, 1, 3, 5, 1, 9, 6, 6, 6, 6, 3, 4, 4, 6, 5, 9, 5, 5, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 6, 5, 7,
                5, 5, 6, 6, 6, 6, 6, 6, 6, 6, 7, 6, 6, 2, 2, 2, 4, 1, 6, 6, 6, 6, 6, 6, 6, 6, 7, 6, 6, 7, 7, 7, 7, 7, 7,
                6, 6, 6, 6, 6, 8, 8, 8, 8, 8, 8, 5, 5, 5, 5, 5, 7, 7, 6, 6, 7, 7, 6, 5, 7, 7, 3, 4, 6, 5, 8, 7, 8, 6, 8,
                6, 6, 7, 7, 7, 11, 6, 7, 6, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 6, 6, 6, 6, 6, 6, 6, 6,
                7, 6, 6, 3, 3, 3, 5, 3, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 9, 9, 9, 9, 9, 9, 7, 7, 7, 7, 7, 9, 9, 9, 9, 9,
                9, 7, 7, 7, 7, 7, 4, 4, 10, 6, 6, 6, 2, 7, 7, 1, 2, 7, 7, 5, 5};
        // This literal uses the same positional indexing. Every value lies between 1 and 14, so
        // none exceeds the lineHeight of 14 set at the end of the constructor.
        this.glyphHeights = new int[]{1, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 2, 4, 7, 9, 9, 12, 12, 7, 1, 5, 12, 9, 12, 9, 7, 10, 7, 10, 7,
                10, 9, 10, 9, 11, 10, 10, 7, 7, 7, 9, 9, 7, 7, 9, 7, 7, 7, 7, 9, 7, 10, 10, 10, 10, 9, 10, 12, 12, 12,
                12, 12, 10, 10, 10, 11, 12, 12, 10, 10, 10, 10, 9, 10, 10, 10, 11, 12, 12, 10, 10, 10, 10, 11, 10, 10,
                10, 10, 9, 10, 10, 10, 11, 12, 12, 8, 10, 10, 10, 10, 10, 10, 10, 10, 10, 9, 9, 10, 10, 10, 10, 11, 12,
                12, 12, 12, 9, 10, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 11, 9, 9, 9, 9, 9, 9, 9, 9, 9, 12,
                12, 12, 12, 11, 12, 12, 12, 12, 12, 14, 12, 12, 12, 12, 12, 14, 12, 12, 12, 12, 11, 12, 12, 12, 12, 12,
                14, 12, 12, 12, 12, 11, 12, 12, 12, 12, 11, 12, 12, 12, 12, 12, 14, 9, 12, 12, 12, 12, 11, 12, 12, 12,
                12, 11, 11, 12, 12, 12, 12, 13, 12, 12, 12, 12, 11, 12, 4, 10, 7, 3, 7, 9, 1, 9, 3, 2, 4, 3, 12, 12};
        // This array also has 226 zero-filled slots. Writes cover 0 through 56 in a run, then
        // leave gaps, so indices 57 to 60, 66, 77, 93, 145 to 148 and most indices from 150 to 209
        // stay 0.
        int[] heights = new int[226];
        // Index 0 holds 11, while indices 1 to 10 all hold 3. Written values in this table range
        // from 1 up to the maximum of 13 at index 218.
        heights[0] = 11;
        heights[1] = 3;
        heights[2] = 3;
        heights[3] = 3;
        heights[4] = 3;
        heights[5] = 3;
        heights[6] = 3;
        heights[7] = 3;
        heights[8] = 3;
        heights[9] = 3;
        heights[10] = 3;
        heights[11] = 10;
        heights[12] = 10;
        heights[13] = 5;
        heights[14] = 3;
        heights[15] = 3;
        heights[16] = 2;
        heights[17] = 2;
        heights[18] = 5;
        heights[19] = 8;
        heights[20] = 2;
        heights[21] = 2;
        heights[22] = 3;
        heights[23] = 2;
        heights[24] = 3;
        heights[25] = 5;
        heights[26] = 2;
        heights[27] = 5;
        heights[28] = 2;
        heights[29] = 5;
        heights[30] = 2;
        heights[31] = 5;
        heights[32] = 2;
        heights[33] = 3;
        heights[34] = 3;
        heights[35] = 2;
        heights[36] = 2;
        heights[37] = 5;
        heights[38] = 5;
        heights[39] = 5;
        heights[40] = 5;
        heights[41] = 5;
        heights[42] = 5;
        heights[43] = 5;
        heights[44] = 3;
        heights[45] = 5;
        heights[46] = 5;
        heights[47] = 5;
        heights[48] = 5;
        heights[49] = 5;
        heights[50] = 5;
        heights[51] = 2;
        heights[52] = 2;
        heights[53] = 2;
        heights[54] = 2;
        heights[55] = 5;
        heights[56] = 2;
        heights[61] = 2;
        heights[62] = 2;
        heights[63] = 2;
        heights[64] = 2;
        heights[65] = 1;
        heights[67] = 2;
        heights[68] = 2;
        heights[69] = 2;
        heights[70] = 2;
        heights[71] = 2;
        heights[72] = 5;
        heights[73] = 2;
        heights[74] = 2;
        heights[75] = 2;
        heights[76] = 1;
        heights[78] = 2;
        heights[79] = 2;
        heights[80] = 2;
        heights[81] = 2;
        heights[82] = 2;
        heights[83] = 3;
        heights[84] = 2;
        heights[85] = 2;
        heights[86] = 2;
        heights[87] = 2;
        heights[88] = 5;
        heights[89] = 2;
        heights[90] = 2;
        heights[91] = 2;
        heights[92] = 1;
        heights[94] = 2;
        heights[95] = 4;
        heights[96] = 2;
        heights[97] = 2;
        heights[98] = 2;
        heights[99] = 2;
        heights[100] = 4;
        heights[101] = 2;
        heights[102] = 2;
        heights[103] = 2;
        heights[104] = 2;
        heights[105] = 5;
        heights[106] = 3;
        heights[107] = 2;
        heights[108] = 2;
        heights[109] = 2;
        heights[110] = 2;
        heights[111] = 3;
        heights[112] = 2;
        heights[113] = 2;
        heights[114] = 2;
        heights[115] = 2;
        heights[116] = 5;
        heights[117] = 2;
        heights[118] = 3;
        heights[119] = 3;
        heights[120] = 3;
        heights[121] = 3;
        heights[122] = 3;
        heights[123] = 3;
        heights[124] = 3;
        heights[125] = 3;
        heights[126] = 3;
        heights[127] = 3;
        heights[128] = 3;
        heights[129] = 3;
        heights[130] = 3;
        heights[131] = 3;
        heights[132] = 3;
        heights[133] = 3;
        heights[134] = 3;
        heights[135] = 3;
        heights[136] = 3;
        heights[137] = 3;
        heights[138] = 3;
        heights[139] = 3;
        heights[140] = 3;
        heights[141] = 3;
        heights[142] = 3;
        heights[143] = 3;
        heights[144] = 3;
        // From here on only scattered indices are set: 149, 166, 177, 182, 189, 194 and 199 to 3,
        // and 200 and 205 to 1. After them comes the closing run from 210 to 225, written without
        // gaps.
        heights[149] = 3;
        heights[166] = 3;
        heights[177] = 3;
        heights[182] = 3;
        heights[189] = 3;
        heights[194] = 3;
        heights[199] = 3;
        heights[200] = 1;
        heights[205] = 1;
        heights[210] = 3;
        heights[211] = 2;
        heights[212] = 2;
        heights[213] = 3;
        heights[214] = 5;
        heights[215] = 6;
        heights[216] = 5;
        heights[217] = 5;
        heights[218] = 13;
        heights[219] = 3;
        heights[220] = 2;
        heights[221] = 2;
        heights[222] = 3;
        heights[223] = 7;
        heights[224] = 2;
        heights[225] = 2;
        this.charWidth = heights;
        // These two scalar metrics are set after all tables: lineHeight 14 and baseline 11 differ
        // by 3.
        this.lineHeight = 14;
        this.baseline = 11;
    }

    /**
     * Makes the same CalraRel.classLoaded call with the same argument as the static block. The
     * static block runs only once, at class initialization, while this method repeats the call
     * every time it is invoked.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("lm");
    }

    /**
     * The body is empty, so calling this has no effect.
     */
    public static void staticSuperCleaningRoutine() {
    }

    static {
        // Runs once, when the JVM initializes MediumFont, before any constructor runs.
        CalraRel.classLoaded("lm");
    }
}
