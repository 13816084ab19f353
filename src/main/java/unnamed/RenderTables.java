/*
 * Builds one fixed font description on top of BaseFont. The constructor tries to load the image
 * "bighighlightfont" through MainCanvas.loadImage into font. It then fills five int tables and two
 * metrics, lineHeight 16 and baseline 12, all in fields this class does not declare. Every table
 * comes from constants, so each instance gets equal contents in newly allocated arrays, whether or
 * not the image loaded. Three tables are 226-entry arrays written index by index, so unwritten
 * slots keep Java's default 0; the other two are array literals. Initializing the class, and each
 * call to staticClinitSuperClone, reports the name "iz" through CalraRel.classLoaded.
 */
package unnamed;

import calrarel.CalraRel;

/**
 * Being final, it cannot be subclassed. It declares no fields, so its whole effect is the values
 * its constructor writes into inherited state.
 */
public final class RenderTables extends BaseFont {

   /**
    * Work runs in a fixed order: the image load, then the tables charIndex, charOffset, advances,
    * glyphHeights and charWidth, then the two metrics. No table step reads font, so none of them
    * depends on the load outcome. Each call allocates new arrays, so two instances never share a
    * table array through this constructor.
    */
   public RenderTables() {
      // Catching Throwable rather than Exception also absorbs Errors raised during the load, so
      // the table-filling statements after the try still run.
      try {
         // A failed load is swallowed, so construction always finishes and the tables below are
         // filled even when font was never assigned; drawing code cannot assume the image
         // is present.
         this.font = MainCanvas.loadImage("bighighlightfont");
      } catch (Throwable ignored) {
         // The empty statement is the whole handler. Because the assignment never completed, font
         // keeps whatever value it held before this constructor body ran.
         ;
      }

      // new int[226] gives indices 0 to 225, all starting at 0. The ten indices never written
      // below (0, 33, 56, 77, 106, 120, 139, 156, 172 and 196) therefore hold 0 in the finished
      // table.
      int[] stateValues = new int[226];
      // Indices 1 to 29 rise strictly, from 2 up to 144, but the table as a whole is not sorted.
      // Index 30 falls back to 83, the same value as index 19, so readers must not binary-search
      // it or assume its values are unique.
      stateValues[1] = 2;
      stateValues[2] = 8;
      stateValues[3] = 11;
      stateValues[4] = 17;
      stateValues[5] = 23;
      stateValues[6] = 30;
      stateValues[7] = 36;
      stateValues[8] = 42;
      stateValues[9] = 48;
      stateValues[10] = 54;
      stateValues[11] = 60;
      stateValues[12] = 61;
      stateValues[13] = 62;
      stateValues[14] = 63;
      stateValues[15] = 64;
      stateValues[16] = 70;
      stateValues[17] = 73;
      stateValues[18] = 76;
      stateValues[19] = 83;
      stateValues[20] = 87;
      stateValues[21] = 92;
      stateValues[22] = 96;
      stateValues[23] = 104;
      stateValues[24] = 111;
      stateValues[25] = 121;
      stateValues[26] = 127;
      stateValues[27] = 133;
      stateValues[28] = 138;
      stateValues[29] = 144;
      // Several entries here repeat earlier ones: 30 equals 19 (83), 31 equals 18 (76), 32 equals
      // 25 (121), 34 equals 20 (87) and 35 equals 29 (144).
      stateValues[30] = 83;
      stateValues[31] = 76;
      stateValues[32] = 121;
      stateValues[34] = 87;
      stateValues[35] = 144;
      stateValues[36] = 1;
      stateValues[37] = 2;
      stateValues[38] = 11;
      stateValues[39] = 17;
      stateValues[40] = 23;
      stateValues[41] = 29;
      stateValues[42] = 133;
      stateValues[43] = 35;
      stateValues[44] = 40;
      stateValues[45] = 44;
      stateValues[46] = 50;
      stateValues[47] = 57;
      stateValues[48] = 90;
      stateValues[49] = 96;
      stateValues[50] = 111;
      stateValues[51] = 127;
      stateValues[52] = 137;
      stateValues[53] = 103;
      stateValues[54] = 66;
      stateValues[55] = 82;
      stateValues[57] = 6;
      stateValues[58] = 12;
      stateValues[59] = 44;
      stateValues[60] = 50;
      stateValues[61] = 56;
      stateValues[62] = 72;
      stateValues[63] = 88;
      stateValues[64] = 109;
      stateValues[65] = 115;
      stateValues[66] = 121;
      stateValues[67] = 143;
      stateValues[68] = 35;
      stateValues[69] = 18;
      stateValues[70] = 24;
      stateValues[71] = 94;
      stateValues[72] = 127;
      stateValues[73] = 133;
      stateValues[74] = 62;
      stateValues[75] = 100;
      stateValues[76] = 78;
      stateValues[78] = 68;
      stateValues[79] = 41;
      stateValues[80] = 30;
      stateValues[81] = 32;
      stateValues[82] = 139;
      // 149, written here and again at index 177, is the largest value in this table, so every
      // entry lies between 0 and 149.
      stateValues[83] = 149;
      stateValues[84] = 6;
      stateValues[85] = 12;
      stateValues[86] = 35;
      stateValues[87] = 41;
      stateValues[88] = 47;
      stateValues[89] = 53;
      stateValues[90] = 84;
      stateValues[91] = 106;
      stateValues[92] = 112;
      stateValues[93] = 118;
      stateValues[94] = 124;
      stateValues[95] = 143;
      stateValues[96] = 90;
      stateValues[97] = 130;
      stateValues[98] = 18;
      stateValues[99] = 25;
      stateValues[100] = 59;
      stateValues[101] = 137;
      stateValues[102] = 97;
      stateValues[103] = 143;
      stateValues[104] = 74;
      stateValues[105] = 47;
      stateValues[107] = 8;
      stateValues[108] = 66;
      stateValues[109] = 32;
      stateValues[110] = 130;
      stateValues[111] = 80;
      stateValues[112] = 40;
      stateValues[113] = 90;
      stateValues[114] = 25;
      stateValues[115] = 103;
      stateValues[116] = 110;
      stateValues[117] = 117;
      stateValues[118] = 16;
      stateValues[119] = 53;
      stateValues[121] = 138;
      stateValues[122] = 60;
      stateValues[123] = 8;
      stateValues[124] = 69;
      stateValues[125] = 76;
      stateValues[126] = 117;
      stateValues[127] = 82;
      stateValues[128] = 124;
      stateValues[129] = 124;
      stateValues[130] = 15;
      stateValues[131] = 32;
      stateValues[132] = 110;
      stateValues[133] = 41;
      stateValues[134] = 50;
      stateValues[135] = 85;
      stateValues[136] = 94;
      stateValues[137] = 102;
      stateValues[138] = 22;
      stateValues[140] = 132;
      stateValues[141] = 57;
      stateValues[142] = 141;
      stateValues[143] = 70;
      stateValues[144] = 7;
      stateValues[145] = 117;
      stateValues[146] = 29;
      stateValues[147] = 38;
      stateValues[148] = 47;
      stateValues[149] = 79;
      stateValues[150] = 88;
      stateValues[151] = 97;
      stateValues[152] = 106;
      stateValues[153] = 15;
      stateValues[154] = 126;
      stateValues[155] = 135;
      stateValues[157] = 56;
      stateValues[158] = 65;
      stateValues[159] = 115;
      stateValues[160] = 74;
      stateValues[161] = 24;
      stateValues[162] = 33;
      stateValues[163] = 40;
      stateValues[164] = 47;
      stateValues[165] = 83;
      stateValues[166] = 90;
      stateValues[167] = 97;
      stateValues[168] = 104;
      stateValues[169] = 9;
      stateValues[170] = 16;
      stateValues[171] = 124;
      stateValues[173] = 88;
      stateValues[174] = 144;
      stateValues[175] = 146;
      stateValues[176] = 111;
      stateValues[177] = 149;
      stateValues[178] = 54;
      stateValues[179] = 131;
      stateValues[180] = 140;
      stateValues[181] = 63;
      stateValues[182] = 115;
      stateValues[183] = 72;
      stateValues[184] = 33;
      stateValues[185] = 42;
      stateValues[186] = 81;
      stateValues[187] = 90;
      stateValues[188] = 99;
      stateValues[189] = 7;
      stateValues[190] = 17;
      stateValues[191] = 51;
      stateValues[192] = 124;
      stateValues[193] = 134;
      stateValues[194] = 61;
      stateValues[195] = 108;
      stateValues[197] = 115;
      stateValues[198] = 7;
      stateValues[199] = 71;
      stateValues[200] = 27;
      stateValues[201] = 37;
      stateValues[202] = 78;
      stateValues[203] = 88;
      stateValues[204] = 14;
      stateValues[205] = 98;
      stateValues[206] = 47;
      stateValues[207] = 56;
      stateValues[208] = 122;
      stateValues[209] = 131;
      stateValues[210] = 140;
      stateValues[211] = 74;
      stateValues[212] = 117;
      stateValues[213] = 108;
      stateValues[214] = 97;
      stateValues[215] = 53;
      stateValues[216] = 132;
      stateValues[217] = 43;
      stateValues[218] = 32;
      stateValues[219] = 24;
      stateValues[220] = 60;
      stateValues[221] = 90;
      stateValues[222] = 138;
      stateValues[223] = 15;
      stateValues[224] = 144;
      stateValues[225] = 147;
      // The local array is stored only after its last entry is written, so from this assignment on
      // charIndex refers to a completely filled table.
      this.charIndex = stateValues;
      // This table has the same length as stateValues, so any index valid for charIndex is also
      // valid for charOffset. Indices 0 through 29 are never written and stay 0.
      int[] categoryValues = new int[226];
      // Entries do not climb steadily: 30 is 1, 31 is 7, 32 is 8, then 33 drops back to 1, and 36
      // is 1 again.
      categoryValues[30] = 1;
      categoryValues[31] = 7;
      categoryValues[32] = 8;
      categoryValues[33] = 1;
      categoryValues[34] = 4;
      categoryValues[35] = 8;
      categoryValues[36] = 1;
      // Long runs share one value: 37 to 41 and 43 to 52 are all 10, 56 to 67 are all 18, and 84
      // to 95 are all 31.
      categoryValues[37] = 10;
      categoryValues[38] = 10;
      categoryValues[39] = 10;
      categoryValues[40] = 10;
      categoryValues[41] = 10;
      categoryValues[42] = 8;
      categoryValues[43] = 10;
      categoryValues[44] = 10;
      categoryValues[45] = 10;
      categoryValues[46] = 10;
      categoryValues[47] = 10;
      categoryValues[48] = 10;
      categoryValues[49] = 10;
      categoryValues[50] = 10;
      categoryValues[51] = 10;
      categoryValues[52] = 10;
      categoryValues[53] = 12;
      categoryValues[54] = 13;
      categoryValues[55] = 17;
      categoryValues[56] = 18;
      categoryValues[57] = 18;
      categoryValues[58] = 18;
      categoryValues[59] = 18;
      categoryValues[60] = 18;
      categoryValues[61] = 18;
      categoryValues[62] = 18;
      categoryValues[63] = 18;
      categoryValues[64] = 18;
      categoryValues[65] = 18;
      categoryValues[66] = 18;
      categoryValues[67] = 18;
      categoryValues[68] = 20;
      categoryValues[69] = 21;
      categoryValues[70] = 21;
      categoryValues[71] = 21;
      categoryValues[72] = 21;
      categoryValues[73] = 21;
      categoryValues[74] = 24;
      categoryValues[75] = 24;
      categoryValues[76] = 27;
      categoryValues[77] = 29;
      categoryValues[78] = 29;
      categoryValues[79] = 20;
      categoryValues[80] = 21;
      categoryValues[81] = 21;
      categoryValues[82] = 21;
      categoryValues[83] = 18;
      categoryValues[84] = 31;
      categoryValues[85] = 31;
      categoryValues[86] = 31;
      categoryValues[87] = 31;
      categoryValues[88] = 31;
      categoryValues[89] = 31;
      categoryValues[90] = 31;
      categoryValues[91] = 31;
      categoryValues[92] = 31;
      categoryValues[93] = 31;
      categoryValues[94] = 31;
      categoryValues[95] = 31;
      categoryValues[96] = 32;
      categoryValues[97] = 32;
      categoryValues[98] = 33;
      categoryValues[99] = 33;
      categoryValues[100] = 37;
      categoryValues[101] = 32;
      categoryValues[102] = 37;
      categoryValues[103] = 39;
      categoryValues[104] = 40;
      categoryValues[105] = 41;
      categoryValues[106] = 42;
      categoryValues[107] = 42;
      categoryValues[108] = 42;
      categoryValues[109] = 43;
      categoryValues[110] = 43;
      categoryValues[111] = 44;
      categoryValues[112] = 43;
      categoryValues[113] = 43;
      categoryValues[114] = 44;
      categoryValues[115] = 44;
      categoryValues[116] = 44;
      categoryValues[117] = 44;
      categoryValues[118] = 45;
      categoryValues[119] = 47;
      categoryValues[120] = 50;
      categoryValues[121] = 51;
      categoryValues[122] = 53;
      categoryValues[123] = 53;
      categoryValues[124] = 53;
      categoryValues[125] = 54;
      categoryValues[126] = 54;
      // Index 127 holds 7 between neighbours of 54 and 44. Near the end, 211 holds 29 and 212
      // holds 10, so nearby indices can hold far-apart values.
      categoryValues[127] = 7;
      categoryValues[128] = 44;
      categoryValues[129] = 54;
      categoryValues[130] = 55;
      categoryValues[131] = 57;
      categoryValues[132] = 55;
      categoryValues[133] = 57;
      categoryValues[134] = 57;
      categoryValues[135] = 57;
      categoryValues[136] = 57;
      categoryValues[137] = 58;
      categoryValues[138] = 59;
      categoryValues[139] = 60;
      categoryValues[140] = 61;
      categoryValues[141] = 63;
      categoryValues[142] = 61;
      categoryValues[143] = 64;
      categoryValues[144] = 63;
      categoryValues[145] = 64;
      categoryValues[146] = 67;
      categoryValues[147] = 67;
      categoryValues[148] = 67;
      categoryValues[149] = 67;
      categoryValues[150] = 67;
      categoryValues[151] = 68;
      categoryValues[152] = 68;
      categoryValues[153] = 69;
      categoryValues[154] = 71;
      categoryValues[155] = 71;
      categoryValues[156] = 73;
      categoryValues[157] = 73;
      categoryValues[158] = 74;
      categoryValues[159] = 77;
      categoryValues[160] = 79;
      categoryValues[161] = 80;
      categoryValues[162] = 80;
      categoryValues[163] = 80;
      categoryValues[164] = 80;
      categoryValues[165] = 80;
      categoryValues[166] = 80;
      categoryValues[167] = 81;
      categoryValues[168] = 81;
      categoryValues[169] = 82;
      categoryValues[170] = 82;
      categoryValues[171] = 84;
      categoryValues[172] = 86;
      categoryValues[173] = 44;
      categoryValues[174] = 71;
      categoryValues[175] = 71;
      categoryValues[176] = 81;
      categoryValues[177] = 39;
      categoryValues[178] = 86;
      categoryValues[179] = 86;
      categoryValues[180] = 86;
      categoryValues[181] = 87;
      categoryValues[182] = 90;
      categoryValues[183] = 92;
      categoryValues[184] = 93;
      categoryValues[185] = 93;
      categoryValues[186] = 93;
      categoryValues[187] = 94;
      categoryValues[188] = 94;
      categoryValues[189] = 95;
      categoryValues[190] = 95;
      categoryValues[191] = 99;
      categoryValues[192] = 99;
      categoryValues[193] = 99;
      categoryValues[194] = 100;
      categoryValues[195] = 94;
      categoryValues[196] = 101;
      categoryValues[197] = 102;
      categoryValues[198] = 105;
      categoryValues[199] = 105;
      categoryValues[200] = 106;
      categoryValues[201] = 106;
      categoryValues[202] = 106;
      categoryValues[203] = 107;
      categoryValues[204] = 108;
      categoryValues[205] = 109;
      categoryValues[206] = 112;
      categoryValues[207] = 112;
      categoryValues[208] = 112;
      categoryValues[209] = 112;
      categoryValues[210] = 112;
      categoryValues[211] = 29;
      categoryValues[212] = 10;
      categoryValues[213] = 115;
      categoryValues[214] = 48;
      categoryValues[215] = 42;
      categoryValues[216] = 54;
      categoryValues[217] = 20;
      categoryValues[218] = 55;
      // 116, at index 219, is the largest value in this table, so its entries run from 0 to 116.
      categoryValues[219] = 116;
      categoryValues[220] = 1;
      categoryValues[221] = 4;
      categoryValues[222] = 43;
      categoryValues[223] = 65;
      categoryValues[224] = 99;
      categoryValues[225] = 99;
      // Assigned only after all entries are set, for the same reason as charIndex.
      this.charOffset = categoryValues;
      // As literals, advances and glyphHeights take their lengths from the number of listed values
      // rather than from new int[226]. advances entries range from 1 to 13, starting with 2 at
      // index 0.
      this.advances = new int[]{2, 6, 3, 6, 6, 7, 6, 6, 6, 6, 6, 1, 1, 1, 1, 6, 3, 3, 7, 4, 5, 4, 8, 7, 10, 6, 6, 5, 6, 6, 4, 6, 6, 1, 3, 6, 1, 9, 6, 6, 6, 6, 4, 5, 4, 6, 7, 9, 6, 7, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 2, 2, 3, 4, 1, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 7, 7, 7, 7, 7, 7, 6, 6, 6, 6, 6, 8, 8, 8, 8, 8, 8, 7, 7, 7, 7, 7, 7, 9, 7, 8, 8, 9, 7, 7, 9, 7, 1, 5, 8, 7, 9, 7, 9, 7, 9, 8, 7, 7, 7, 9, 13, 8, 9, 8, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 2, 2, 3, 4, 1, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 10, 10, 10, 10, 10, 10, 7, 7, 7, 7, 7, 10, 10, 10, 10, 10, 10, 9, 9, 9, 9, 9, 4, 4, 13, 6, 6, 6, 1, 8, 8, 1, 2, 5, 7, 3, 3};
      // glyphHeights entries range from 1 to 15. The largest, 15, is one less than the lineHeight
      // of 16 set below.
      this.glyphHeights = new int[]{1, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 1, 3, 8, 10, 10, 13, 13, 7, 1, 4, 10, 10, 12, 10, 8, 10, 8, 10, 8, 10, 11, 10, 10, 13, 10, 10, 8, 8, 8, 11, 11, 8, 8, 10, 8, 8, 8, 8, 11, 8, 11, 11, 12, 11, 10, 11, 13, 13, 13, 13, 13, 11, 13, 13, 13, 13, 13, 11, 11, 12, 11, 10, 11, 13, 13, 13, 13, 13, 11, 11, 12, 11, 12, 11, 11, 12, 11, 10, 11, 13, 13, 13, 13, 13, 8, 11, 11, 12, 11, 10, 11, 11, 12, 11, 10, 8, 11, 11, 12, 11, 10, 14, 14, 15, 14, 11, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 13, 13, 13, 13, 12, 13, 13, 13, 13, 13, 15, 13, 13, 13, 13, 13, 15, 13, 13, 13, 13, 12, 13, 13, 13, 13, 13, 15, 13, 13, 13, 13, 12, 13, 13, 13, 13, 12, 13, 13, 13, 13, 13, 15, 10, 13, 13, 13, 13, 12, 13, 13, 13, 13, 12, 10, 13, 13, 13, 13, 12, 13, 13, 13, 13, 12, 10, 5, 13, 7, 4, 7, 10, 1, 10, 4, 2, 5, 2, 13, 13};
      // The nonzero values here are only 1, 2, 3, 5, 6, 7, 9, 12 and 15. Zeros come in runs rather
      // than singly, for example 57 to 60 and 150 to 165.
      int[] flagValues = new int[226];
      // Unlike the other two indexed tables, index 0 is written here and holds 12, as do indices
      // 11 and 12.
      flagValues[0] = 12;
      flagValues[1] = 3;
      flagValues[2] = 3;
      flagValues[3] = 3;
      flagValues[4] = 3;
      flagValues[5] = 3;
      flagValues[6] = 3;
      flagValues[7] = 3;
      flagValues[8] = 3;
      flagValues[9] = 3;
      flagValues[10] = 3;
      flagValues[11] = 12;
      flagValues[12] = 12;
      flagValues[13] = 5;
      flagValues[14] = 3;
      flagValues[15] = 3;
      flagValues[16] = 3;
      flagValues[17] = 3;
      flagValues[18] = 5;
      flagValues[19] = 9;
      flagValues[20] = 3;
      flagValues[21] = 3;
      flagValues[22] = 3;
      flagValues[23] = 2;
      flagValues[24] = 3;
      flagValues[25] = 5;
      flagValues[26] = 3;
      flagValues[27] = 5;
      flagValues[28] = 3;
      flagValues[29] = 5;
      flagValues[30] = 3;
      flagValues[31] = 5;
      flagValues[32] = 3;
      flagValues[33] = 3;
      flagValues[34] = 3;
      flagValues[35] = 3;
      flagValues[36] = 3;
      flagValues[37] = 5;
      flagValues[38] = 5;
      flagValues[39] = 5;
      flagValues[40] = 5;
      flagValues[41] = 5;
      flagValues[42] = 5;
      flagValues[43] = 5;
      flagValues[44] = 3;
      flagValues[45] = 5;
      flagValues[46] = 5;
      flagValues[47] = 5;
      flagValues[48] = 5;
      flagValues[49] = 5;
      flagValues[50] = 5;
      flagValues[51] = 2;
      flagValues[52] = 2;
      flagValues[53] = 1;
      flagValues[54] = 2;
      flagValues[55] = 5;
      flagValues[56] = 2;
      // From 51 to 116 the nonzero values are 1, 2 and 5, except 3 at index 83. They are broken by
      // runs of four zeros: 57 to 60, 63 to 66, 74 to 77 and 90 to 93.
      flagValues[61] = 2;
      flagValues[62] = 2;
      flagValues[67] = 2;
      flagValues[68] = 2;
      flagValues[69] = 2;
      flagValues[70] = 1;
      flagValues[71] = 2;
      flagValues[72] = 5;
      flagValues[73] = 2;
      flagValues[78] = 2;
      flagValues[79] = 2;
      flagValues[80] = 2;
      flagValues[81] = 1;
      flagValues[82] = 2;
      flagValues[83] = 3;
      flagValues[84] = 2;
      flagValues[85] = 2;
      flagValues[86] = 1;
      flagValues[87] = 2;
      flagValues[88] = 5;
      flagValues[89] = 2;
      flagValues[94] = 2;
      flagValues[95] = 5;
      flagValues[96] = 2;
      flagValues[97] = 2;
      flagValues[98] = 1;
      flagValues[99] = 2;
      flagValues[100] = 5;
      flagValues[101] = 2;
      flagValues[102] = 2;
      flagValues[103] = 1;
      flagValues[104] = 2;
      flagValues[105] = 5;
      flagValues[106] = 5;
      flagValues[107] = 2;
      flagValues[108] = 2;
      flagValues[109] = 1;
      flagValues[110] = 2;
      flagValues[111] = 5;
      flagValues[112] = 2;
      flagValues[113] = 2;
      flagValues[114] = 1;
      flagValues[115] = 2;
      flagValues[116] = 5;
      // Indices 117 through 144 are all 3.
      flagValues[117] = 3;
      flagValues[118] = 3;
      flagValues[119] = 3;
      flagValues[120] = 3;
      flagValues[121] = 3;
      flagValues[122] = 3;
      flagValues[123] = 3;
      flagValues[124] = 3;
      flagValues[125] = 3;
      flagValues[126] = 3;
      flagValues[127] = 3;
      flagValues[128] = 3;
      flagValues[129] = 3;
      flagValues[130] = 3;
      flagValues[131] = 3;
      flagValues[132] = 3;
      flagValues[133] = 3;
      flagValues[134] = 3;
      flagValues[135] = 3;
      flagValues[136] = 3;
      flagValues[137] = 3;
      flagValues[138] = 3;
      flagValues[139] = 3;
      flagValues[140] = 3;
      flagValues[141] = 3;
      flagValues[142] = 3;
      flagValues[143] = 3;
      flagValues[144] = 3;
      // After 144 only scattered indices are set, most of them to 3. Indices 145 to 148 stay 0, as
      // do the longer stretches 150 to 165 and 167 to 176.
      flagValues[149] = 3;
      flagValues[166] = 3;
      flagValues[177] = 3;
      flagValues[182] = 3;
      flagValues[189] = 3;
      flagValues[194] = 3;
      flagValues[199] = 3;
      flagValues[200] = 3;
      flagValues[205] = 3;
      flagValues[210] = 3;
      flagValues[211] = 3;
      flagValues[212] = 3;
      flagValues[213] = 3;
      // All twelve entries from 214 to 225 are nonzero, including the table's largest value, 15 at
      // index 218.
      flagValues[214] = 5;
      flagValues[215] = 6;
      flagValues[216] = 5;
      flagValues[217] = 5;
      flagValues[218] = 15;
      flagValues[219] = 3;
      flagValues[220] = 3;
      flagValues[221] = 3;
      flagValues[222] = 3;
      flagValues[223] = 7;
      flagValues[224] = 3;
      flagValues[225] = 3;
      // charWidth, too, receives its array only after the last write, at index 225.
      this.charWidth = flagValues;
      // These metrics are fixed constants and do not depend on whether font loaded. lineHeight
      // minus baseline gives 16 - 12 = 4.
      this.lineHeight = 16;
      this.baseline = 12;
   }

   static {
      // Reports the load of this class to CalraRel under the name "iz" when the class is first
      // initialized.
      CalraRel.classLoaded("iz");
   }

   /**
    * Because invoking a static method first initializes the class if that has not yet happened,
    * the first call on an uninitialized class reaches CalraRel.classLoaded("iz") twice: once from
    * the static block and once from this body. Later calls report once each.
    */
   public static void staticClinitSuperClone() {
      // This uses the same literal as the static block, so CalraRel receives the same name from
      // both paths and cannot tell them apart by name.
      CalraRel.classLoaded("iz");
   }

   /**
    * With an empty body, a call does nothing beyond the class initialization that a first static
    * call triggers, and that initialization itself reports "iz".
    */
   public static void staticSuperCleaningRoutine() {
   }
}
