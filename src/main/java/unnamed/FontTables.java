/*
 * Fills inherited BaseFont fields for one bitmap font: the constructor loads the "mediumwhitefont"
 * image through MainCanvas.loadImage, then builds five per-glyph int tables and sets two scalar
 * metrics. charIndex, charOffset and charWidth are allocated at 226 entries and written index by
 * index, so an unwritten index keeps Java's default 0; advances and glyphHeights are array
 * literals whose element order alone decides each index. Each indexed table is filled in a local
 * array and only then assigned to its field. The class reads none of these values back; it only
 * writes them, once per constructor call.
 */
package unnamed;

public final class FontTables extends BaseFont
{
    /**
     * Runs when the class is first initialized, before any constructor body or static method here
     * executes, and reports the tag "fv" to CalraRel.classLoaded.
     */
    static
    {
        calrarel.CalraRel.classLoaded("fv");
    }

    /**
     * Each call allocates new arrays and assigns them over whatever the fields held; it takes no
     * arguments and reads no state, so every instance gets the same values.
     */
    public FontTables()
    {
        // Any Throwable from loading, errors included, is caught and dropped: font is then left
        // unassigned by this constructor and the table setup below still runs, so construction
        // does not fail because of the image.
        try
        {
            // The resource name is passed unchanged, and whatever loadImage returns is stored in
            // font.
            font = MainCanvas.loadImage("mediumwhitefont");
        }
        catch(Throwable throwable) { }
        // Java zero-fills the array, so the twelve indices never written below (0, 31, 67, 112,
        // 116, 135, 156, 183, 197, 213, 215 and 220) stay 0.
        int ai[] = new int[226];
        ai[1] = 2;
        ai[2] = 8;
        ai[3] = 13;
        ai[4] = 19;
        ai[5] = 25;
        ai[6] = 31;
        ai[7] = 37;
        ai[8] = 43;
        ai[9] = 49;
        ai[10] = 55;
        ai[11] = 61;
        ai[12] = 62;
        ai[13] = 64;
        ai[14] = 65;
        ai[15] = 66;
        ai[16] = 71;
        ai[17] = 74;
        ai[18] = 77;
        ai[19] = 84;
        ai[20] = 87;
        ai[21] = 92;
        ai[22] = 96;
        ai[23] = 103;
        ai[24] = 108;
        ai[25] = 119;
        ai[26] = 124;
        ai[27] = 130;
        // Values neither rise with the index nor stay unique: 84 is stored at 19, 28, 219 and 221,
        // so no entry can be inferred from its neighbours and each must be edited on its own.
        ai[28] = 84;
        ai[29] = 77;
        ai[30] = 61;
        ai[32] = 6;
        ai[33] = 90;
        ai[34] = 119;
        ai[35] = 130;
        ai[36] = 91;
        ai[37] = 12;
        ai[38] = 21;
        ai[39] = 27;
        ai[40] = 33;
        ai[41] = 39;
        ai[42] = 45;
        ai[43] = 48;
        ai[44] = 52;
        ai[45] = 65;
        ai[46] = 56;
        ai[47] = 108;
        ai[48] = 96;
        ai[49] = 122;
        ai[50] = 71;
        ai[51] = 101;
        ai[52] = 75;
        ai[53] = 80;
        ai[54] = 85;
        ai[55] = 90;
        ai[56] = 12;
        ai[57] = 17;
        ai[58] = 22;
        ai[59] = 27;
        ai[60] = 45;
        ai[61] = 56;
        ai[62] = 65;
        ai[63] = 95;
        ai[64] = 106;
        ai[65] = 111;
        ai[66] = 127;
        ai[68] = 32;
        ai[69] = 38;
        ai[70] = 50;
        ai[71] = 5;
        ai[72] = 118;
        ai[73] = 70;
        ai[74] = 76;
        ai[75] = 82;
        ai[76] = 88;
        ai[77] = 11;
        ai[78] = 61;
        ai[79] = 132;
        ai[80] = 124;
        ai[81] = 101;
        ai[82] = 95;
        // 134 is the largest value in this table and 2, at index 1, the smallest non-zero one, so
        // every entry lies between 0 and 134.
        ai[83] = 134;
        ai[84] = 103;
        ai[85] = 109;
        ai[86] = 17;
        ai[87] = 23;
        ai[88] = 29;
        ai[89] = 35;
        ai[90] = 41;
        ai[91] = 47;
        ai[92] = 53;
        ai[93] = 115;
        ai[94] = 5;
        ai[95] = 121;
        ai[96] = 128;
        ai[97] = 67;
        ai[98] = 74;
        ai[99] = 81;
        ai[100] = 88;
        ai[101] = 95;
        ai[102] = 101;
        ai[103] = 29;
        ai[104] = 107;
        ai[105] = 121;
        ai[106] = 11;
        ai[107] = 19;
        ai[108] = 35;
        ai[109] = 43;
        ai[110] = 51;
        ai[111] = 59;
        ai[113] = 127;
        ai[114] = 113;
        ai[115] = 5;
        ai[117] = 67;
        ai[118] = 74;
        ai[119] = 81;
        ai[120] = 87;
        ai[121] = 93;
        ai[122] = 100;
        ai[123] = 118;
        ai[124] = 10;
        ai[125] = 27;
        ai[126] = 15;
        ai[127] = 61;
        ai[128] = 107;
        ai[129] = 34;
        ai[130] = 22;
        ai[131] = 40;
        ai[132] = 48;
        ai[133] = 55;
        ai[134] = 124;
        ai[136] = 111;
        ai[137] = 63;
        ai[138] = 69;
        ai[139] = 76;
        ai[140] = 83;
        ai[141] = 90;
        ai[142] = 101;
        ai[143] = 117;
        ai[144] = 8;
        ai[145] = 27;
        ai[146] = 14;
        ai[147] = 34;
        ai[148] = 41;
        ai[149] = 48;
        ai[150] = 55;
        ai[151] = 124;
        ai[152] = 107;
        ai[153] = 62;
        ai[154] = 69;
        ai[155] = 76;
        ai[157] = 83;
        ai[158] = 90;
        ai[159] = 97;
        ai[160] = 114;
        ai[161] = 7;
        ai[162] = 21;
        ai[163] = 27;
        ai[164] = 14;
        ai[165] = 20;
        ai[166] = 33;
        ai[167] = 39;
        ai[168] = 45;
        ai[169] = 51;
        ai[170] = 121;
        ai[171] = 128;
        ai[172] = 104;
        ai[173] = 132;
        ai[174] = 131;
        ai[175] = 57;
        ai[176] = 60;
        ai[177] = 110;
        ai[178] = 65;
        ai[179] = 83;
        ai[180] = 91;
        ai[181] = 113;
        ai[182] = 73;
        ai[184] = 26;
        ai[185] = 8;
        ai[186] = 16;
        ai[187] = 34;
        ai[188] = 42;
        ai[189] = 50;
        ai[190] = 121;
        ai[191] = 59;
        ai[192] = 99;
        ai[193] = 68;
        ai[194] = 77;
        ai[195] = 86;
        ai[196] = 108;
        ai[198] = 24;
        ai[199] = 50;
        ai[200] = 7;
        ai[201] = 31;
        ai[202] = 40;
        ai[203] = 115;
        ai[204] = 124;
        ai[205] = 57;
        ai[206] = 16;
        ai[207] = 77;
        ai[208] = 93;
        ai[209] = 100;
        ai[210] = 66;
        ai[211] = 130;
        ai[212] = 70;
        ai[214] = 93;
        ai[216] = 115;
        ai[217] = 99;
        ai[218] = 60;
        ai[219] = 84;
        ai[221] = 84;
        ai[222] = 107;
        ai[223] = 49;
        ai[224] = 10;
        // 225 is the last slot of a 226-entry array; writing index 226 would throw
        // ArrayIndexOutOfBoundsException.
        ai[225] = 23;
        // Assigned only after every write, so the field never refers to a partly filled array.
        charIndex = ai;
        // Every index from 28 to 225 is written here and 0 to 27 never are, so those stay 0; index
        // 5, for example, reads 25 in charIndex but 0 in this table.
        int ai1[] = new int[226];
        ai1[28] = 5;
        ai1[29] = 7;
        ai1[30] = 7;
        ai1[31] = 9;
        ai1[32] = 9;
        ai1[33] = 5;
        ai1[34] = 7;
        ai1[35] = 7;
        ai1[36] = 5;
        ai1[37] = 9;
        ai1[38] = 9;
        ai1[39] = 9;
        ai1[40] = 9;
        ai1[41] = 9;
        ai1[42] = 9;
        ai1[43] = 9;
        ai1[44] = 9;
        ai1[45] = 9;
        ai1[46] = 9;
        ai1[47] = 9;
        ai1[48] = 9;
        ai1[49] = 10;
        ai1[50] = 12;
        ai1[51] = 12;
        ai1[52] = 14;
        ai1[53] = 15;
        ai1[54] = 15;
        ai1[55] = 15;
        ai1[56] = 16;
        ai1[57] = 16;
        ai1[58] = 16;
        ai1[59] = 16;
        ai1[60] = 16;
        ai1[61] = 16;
        ai1[62] = 16;
        ai1[63] = 16;
        ai1[64] = 16;
        ai1[65] = 16;
        ai1[66] = 17;
        ai1[67] = 18;
        ai1[68] = 18;
        ai1[69] = 18;
        ai1[70] = 18;
        ai1[71] = 19;
        ai1[72] = 19;
        ai1[73] = 24;
        ai1[74] = 25;
        ai1[75] = 25;
        ai1[76] = 25;
        ai1[77] = 26;
        ai1[78] = 26;
        // Values mostly climb, from 5 at index 28 to 104 at 213, 224 and 225, yet several fall
        // back, such as 17 at 79 and 127, 30 at 112 and 1 at 220 and 221, so this table is not
        // sorted either.
        ai1[79] = 17;
        ai1[80] = 19;
        ai1[81] = 22;
        ai1[82] = 26;
        ai1[83] = 17;
        ai1[84] = 26;
        ai1[85] = 27;
        ai1[86] = 28;
        ai1[87] = 28;
        ai1[88] = 28;
        ai1[89] = 28;
        ai1[90] = 28;
        ai1[91] = 28;
        ai1[92] = 28;
        ai1[93] = 28;
        ai1[94] = 29;
        ai1[95] = 29;
        ai1[96] = 29;
        ai1[97] = 34;
        ai1[98] = 35;
        ai1[99] = 35;
        ai1[100] = 36;
        ai1[101] = 36;
        ai1[102] = 36;
        ai1[103] = 37;
        ai1[104] = 37;
        ai1[105] = 37;
        ai1[106] = 38;
        ai1[107] = 38;
        ai1[108] = 38;
        ai1[109] = 38;
        ai1[110] = 39;
        ai1[111] = 39;
        ai1[112] = 30;
        ai1[113] = 39;
        ai1[114] = 40;
        ai1[115] = 41;
        ai1[116] = 42;
        ai1[117] = 44;
        ai1[118] = 45;
        ai1[119] = 45;
        ai1[120] = 46;
        ai1[121] = 46;
        ai1[122] = 46;
        ai1[123] = 46;
        ai1[124] = 47;
        ai1[125] = 47;
        ai1[126] = 48;
        ai1[127] = 17;
        ai1[128] = 47;
        ai1[129] = 48;
        ai1[130] = 48;
        ai1[131] = 48;
        ai1[132] = 49;
        ai1[133] = 50;
        ai1[134] = 51;
        ai1[135] = 53;
        ai1[136] = 52;
        ai1[137] = 54;
        ai1[138] = 54;
        ai1[139] = 54;
        ai1[140] = 55;
        ai1[141] = 55;
        ai1[142] = 55;
        ai1[143] = 55;
        ai1[144] = 56;
        ai1[145] = 56;
        ai1[146] = 57;
        ai1[147] = 57;
        ai1[148] = 57;
        ai1[149] = 58;
        ai1[150] = 59;
        ai1[151] = 60;
        ai1[152] = 61;
        ai1[153] = 63;
        ai1[154] = 63;
        ai1[155] = 63;
        ai1[156] = 64;
        ai1[157] = 64;
        ai1[158] = 64;
        ai1[159] = 64;
        ai1[160] = 64;
        ai1[161] = 65;
        ai1[162] = 57;
        ai1[163] = 68;
        ai1[164] = 69;
        ai1[165] = 69;
        ai1[166] = 69;
        ai1[167] = 69;
        ai1[168] = 69;
        ai1[169] = 71;
        ai1[170] = 72;
        ai1[171] = 72;
        ai1[172] = 73;
        ai1[173] = 39;
        ai1[174] = 51;
        ai1[175] = 71;
        ai1[176] = 75;
        ai1[177] = 73;
        ai1[178] = 75;
        ai1[179] = 76;
        ai1[180] = 76;
        ai1[181] = 76;
        ai1[182] = 77;
        ai1[183] = 79;
        ai1[184] = 80;
        ai1[185] = 81;
        ai1[186] = 81;
        ai1[187] = 81;
        ai1[188] = 81;
        ai1[189] = 83;
        ai1[190] = 84;
        ai1[191] = 87;
        ai1[192] = 87;
        ai1[193] = 88;
        ai1[194] = 88;
        ai1[195] = 88;
        ai1[196] = 88;
        ai1[197] = 91;
        ai1[198] = 92;
        ai1[199] = 92;
        ai1[200] = 93;
        ai1[201] = 93;
        ai1[202] = 95;
        ai1[203] = 96;
        ai1[204] = 96;
        ai1[205] = 99;
        ai1[206] = 93;
        ai1[207] = 99;
        ai1[208] = 99;
        ai1[209] = 99;
        ai1[210] = 100;
        ai1[211] = 84;
        ai1[212] = 19;
        ai1[213] = 104;
        ai1[214] = 88;
        ai1[215] = 76;
        ai1[216] = 88;
        ai1[217] = 26;
        ai1[218] = 38;
        ai1[219] = 100;
        ai1[220] = 1;
        ai1[221] = 1;
        ai1[222] = 100;
        ai1[223] = 103;
        ai1[224] = 104;
        ai1[225] = 104;
        // Like charIndex, published only once complete.
        charOffset = ai1;
        // Array literal, so its length is however many values are listed rather than a fixed new
        // int[226]; not every row holds ten values, so find an index by counting values from the
        // start, not rows, e.g. index 0 reads 2 and index 24 reads 11.
        advances = (new int[] {
            2, 6, 5, 6, 6, 6, 6, 6, 6, 6, 
            6, 1, 2, 1, 1, 5, 3, 3, 7, 3, 
            5, 4, 7, 5, 11, 5, 6, 5, 6, 6, 
            4, 6, 6, 1, 3, 5, 1, 9, 6, 6, 
            6, 6, 3, 4, 4, 6, 5, 9, 5, 5, 
            4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 
            5, 5, 6, 5, 7, 5, 5, 6, 6, 6, 
            6, 6, 6, 6, 6, 7, 6, 6, 2, 2, 
            2, 4, 1, 6, 6, 6, 6, 6, 6, 6, 
            6, 7, 6, 6, 7, 7, 7, 7, 7, 7, 
            6, 6, 6, 6, 6, 8, 8, 8, 8, 8, 
            8, 5, 5, 5, 5, 5, 7, 7, 6, 6, 
            7, 7, 6, 5, 7, 7, 3, 4, 6, 5, 
            8, 7, 8, 6, 8, 6, 6, 7, 7, 7, 
            11, 6, 7, 6, 7, 7, 7, 7, 7, 7, 
            7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 
            7, 6, 6, 6, 6, 6, 6, 6, 6, 
            7, 6, 6, 3, 3, 3, 5, 3, 8, 8, 
            8, 8, 8, 8, 8, 8, 8, 8, 8, 9, 
            9, 9, 9, 9, 9, 7, 7, 7, 7, 7, 
            9, 9, 9, 9, 9, 9, 7, 7, 7, 7, 
            7, 4, 4, 10, 6, 6, 6, 2, 7, 7, 
            1, 2, 7, 7, 5, 5
        });
        // Positional like advances, ten per row: index 0 is 1, index 11 is 2, index 19 is 1.
        // Inserting or deleting one value shifts every later glyph.
        glyphHeights = (new int[] {
            1, 9, 9, 9, 9, 9, 9, 9, 9, 9, 
            9, 2, 4, 7, 9, 9, 12, 12, 7, 1, 
            5, 12, 9, 12, 9, 7, 10, 7, 10, 7, 
            10, 9, 10, 9, 11, 10, 10, 7, 7, 7, 
            9, 9, 7, 7, 9, 7, 7, 7, 7, 9, 
            7, 10, 10, 10, 10, 9, 10, 12, 12, 12, 
            12, 12, 10, 10, 10, 11, 12, 12, 10, 10, 
            10, 10, 9, 10, 10, 10, 11, 12, 12, 10, 
            10, 10, 10, 11, 10, 10, 10, 10, 9, 10, 
            10, 10, 11, 12, 12, 8, 10, 10, 10, 10, 
            10, 10, 10, 10, 10, 9, 9, 10, 10, 10, 
            10, 11, 12, 12, 12, 12, 9, 10, 9, 9, 
            9, 9, 9, 9, 9, 9, 9, 9, 9, 
            9, 9, 9, 9, 9, 9, 11, 9, 9, 9, 
            9, 9, 9, 9, 9, 9, 12, 12, 12, 12, 
            11, 12, 12, 12, 12, 12, 14, 12, 12, 12, 
            12, 12, 14, 12, 12, 12, 12, 11, 12, 12, 
            12, 12, 12, 14, 12, 12, 12, 12, 11, 12, 
            12, 12, 12, 11, 12, 12, 12, 12, 12, 14, 
            9, 12, 12, 12, 12, 11, 12, 12, 12, 12, 
            11, 11, 12, 12, 12, 12, 13, 12, 12, 12, 
            12, 11, 12, 4, 10, 7, 3, 7, 9, 1, 
            9, 3, 2, 4, 3, 12, 12
        });
        // Third indexed table: 57 to 60, 66, 77 and 93 are never written, and from 145 to 209 only
        // nine indices are, so all the others there stay 0.
        int ai2[] = new int[226];
        // Index 0 is written here, unlike in charIndex and charOffset; reading index 0 across the
        // five tables in order gives 0, 0, 2, 1 and 11.
        ai2[0] = 11;
        ai2[1] = 3;
        ai2[2] = 3;
        ai2[3] = 3;
        ai2[4] = 3;
        ai2[5] = 3;
        ai2[6] = 3;
        ai2[7] = 3;
        ai2[8] = 3;
        ai2[9] = 3;
        ai2[10] = 3;
        ai2[11] = 10;
        ai2[12] = 10;
        ai2[13] = 5;
        ai2[14] = 3;
        ai2[15] = 3;
        ai2[16] = 2;
        ai2[17] = 2;
        ai2[18] = 5;
        ai2[19] = 8;
        ai2[20] = 2;
        ai2[21] = 2;
        ai2[22] = 3;
        ai2[23] = 2;
        ai2[24] = 3;
        ai2[25] = 5;
        ai2[26] = 2;
        ai2[27] = 5;
        // Reading index 28 from the five tables in order gives 84, 5, 6, 10 and 2.
        ai2[28] = 2;
        ai2[29] = 5;
        ai2[30] = 2;
        ai2[31] = 5;
        ai2[32] = 2;
        ai2[33] = 3;
        ai2[34] = 3;
        ai2[35] = 2;
        ai2[36] = 2;
        ai2[37] = 5;
        ai2[38] = 5;
        ai2[39] = 5;
        ai2[40] = 5;
        ai2[41] = 5;
        ai2[42] = 5;
        ai2[43] = 5;
        ai2[44] = 3;
        ai2[45] = 5;
        ai2[46] = 5;
        ai2[47] = 5;
        ai2[48] = 5;
        ai2[49] = 5;
        ai2[50] = 5;
        ai2[51] = 2;
        ai2[52] = 2;
        ai2[53] = 2;
        ai2[54] = 2;
        ai2[55] = 5;
        ai2[56] = 2;
        ai2[61] = 2;
        ai2[62] = 2;
        ai2[63] = 2;
        ai2[64] = 2;
        ai2[65] = 1;
        ai2[67] = 2;
        ai2[68] = 2;
        ai2[69] = 2;
        ai2[70] = 2;
        ai2[71] = 2;
        ai2[72] = 5;
        ai2[73] = 2;
        ai2[74] = 2;
        ai2[75] = 2;
        ai2[76] = 1;
        ai2[78] = 2;
        ai2[79] = 2;
        ai2[80] = 2;
        ai2[81] = 2;
        ai2[82] = 2;
        ai2[83] = 3;
        ai2[84] = 2;
        ai2[85] = 2;
        ai2[86] = 2;
        ai2[87] = 2;
        ai2[88] = 5;
        ai2[89] = 2;
        ai2[90] = 2;
        ai2[91] = 2;
        ai2[92] = 1;
        ai2[94] = 2;
        ai2[95] = 4;
        ai2[96] = 2;
        ai2[97] = 2;
        ai2[98] = 2;
        ai2[99] = 2;
        ai2[100] = 4;
        ai2[101] = 2;
        ai2[102] = 2;
        ai2[103] = 2;
        ai2[104] = 2;
        ai2[105] = 5;
        ai2[106] = 3;
        ai2[107] = 2;
        ai2[108] = 2;
        ai2[109] = 2;
        ai2[110] = 2;
        ai2[111] = 3;
        ai2[112] = 2;
        ai2[113] = 2;
        ai2[114] = 2;
        ai2[115] = 2;
        ai2[116] = 5;
        ai2[117] = 2;
        // Every index from 118 through 144 holds 3.
        ai2[118] = 3;
        ai2[119] = 3;
        ai2[120] = 3;
        ai2[121] = 3;
        ai2[122] = 3;
        ai2[123] = 3;
        ai2[124] = 3;
        ai2[125] = 3;
        ai2[126] = 3;
        ai2[127] = 3;
        ai2[128] = 3;
        ai2[129] = 3;
        ai2[130] = 3;
        ai2[131] = 3;
        ai2[132] = 3;
        ai2[133] = 3;
        ai2[134] = 3;
        ai2[135] = 3;
        ai2[136] = 3;
        ai2[137] = 3;
        ai2[138] = 3;
        ai2[139] = 3;
        ai2[140] = 3;
        ai2[141] = 3;
        ai2[142] = 3;
        ai2[143] = 3;
        ai2[144] = 3;
        // Within 145 to 209 only these sparse indices are set: 200 and 205 take 1, the other seven
        // take 3.
        ai2[149] = 3;
        ai2[166] = 3;
        ai2[177] = 3;
        ai2[182] = 3;
        ai2[189] = 3;
        ai2[194] = 3;
        ai2[199] = 3;
        ai2[200] = 1;
        ai2[205] = 1;
        ai2[210] = 3;
        ai2[211] = 2;
        ai2[212] = 2;
        ai2[213] = 3;
        ai2[214] = 5;
        ai2[215] = 6;
        ai2[216] = 5;
        ai2[217] = 5;
        // 13 is the largest value in this table; 11 at index 0 is the next largest.
        ai2[218] = 13;
        ai2[219] = 3;
        ai2[220] = 2;
        ai2[221] = 2;
        ai2[222] = 3;
        ai2[223] = 7;
        ai2[224] = 2;
        ai2[225] = 2;
        // Published last among the tables, after its final write at index 225.
        charWidth = ai2;
        // The two scalars are set after all five tables; 14 is also the largest value in
        // glyphHeights, and baseline 11 sits 3 below it.
        lineHeight = 14;
        baseline = 11;
    }

    /**
     * Makes the same classLoaded call with the same "fv" tag as the static block; invoking a
     * static method first initializes the class if needed, so a first call here reports the tag
     * twice.
     */
    public static void staticClinitSuperClone()
    {
        calrarel.CalraRel.classLoaded("fv");
    }

    /**
     * Empty body: calling it has no effect.
     */
    public static void staticSuperCleaningRoutine()
    {
    }
}
