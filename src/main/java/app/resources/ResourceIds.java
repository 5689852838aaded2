/*
 * Holds fixed tables of integers, one public int array per IDS_n field, plus int constants that
 * each name one slot of one of those arrays. There are no methods and no state beyond these static
 * final fields, which are set once when the class is initialized. A reader gets a value as
 * IDS_n[IDS_n_INDEX_k]. Only the name links a constant to its array, so pairing it with the wrong
 * array still compiles but yields a different value. The same value can recur in several arrays at
 * different positions, and many arrays have no position constants at all.
 */
package app.resources;

/**
 * The class is abstract and declares no constructor or instance fields, so it cannot be created
 * with new and serves only as a holder for static members. The annotation stops warnings about
 * unreferenced members from being reported for this class.
 */
@SuppressWarnings("unused")
public abstract class ResourceIds {
	// Attribute positions: IDS_n_INDEX_k is the position k inside the array IDS_n declared below.
	public static final int IDS_4_INDEX_0 = 0;
	/**
	 * IDS_4 has 28 entries, and positions 0 through 27 are all named, so IDS_4_INDEX_27 is its
	 * last valid position and reads 2130970110. These are constant variables, so their values are
	 * folded into any class that reads them when that class is compiled, and a changed value
	 * reaches a reader only once the reader is rebuilt. A constant's number does not say which
	 * array it fits: IDS_4_INDEX_3 and IDS_8_INDEX_3 are both 3, yet IDS_4[3] is 2130968672 while
	 * IDS_8[3] is 2130968669.
	 */
	public static final int IDS_4_INDEX_1 = 1;
	public static final int IDS_4_INDEX_2 = 2;
	public static final int IDS_4_INDEX_3 = 3;
	public static final int IDS_4_INDEX_4 = 4;
	public static final int IDS_4_INDEX_5 = 5;
	public static final int IDS_4_INDEX_6 = 6;
	public static final int IDS_4_INDEX_7 = 7;
	public static final int IDS_4_INDEX_8 = 8;
	public static final int IDS_4_INDEX_9 = 9;
	public static final int IDS_4_INDEX_10 = 10;
	public static final int IDS_4_INDEX_11 = 11;
	public static final int IDS_4_INDEX_12 = 12;
	public static final int IDS_4_INDEX_13 = 13;
	public static final int IDS_4_INDEX_14 = 14;
	public static final int IDS_4_INDEX_15 = 15;
	public static final int IDS_4_INDEX_16 = 16;
	public static final int IDS_4_INDEX_17 = 17;
	public static final int IDS_4_INDEX_18 = 18;
	public static final int IDS_4_INDEX_19 = 19;
	public static final int IDS_4_INDEX_20 = 20;
	public static final int IDS_4_INDEX_21 = 21;
	public static final int IDS_4_INDEX_22 = 22;
	public static final int IDS_4_INDEX_23 = 23;
	public static final int IDS_4_INDEX_24 = 24;
	public static final int IDS_4_INDEX_25 = 25;
	public static final int IDS_4_INDEX_26 = 26;
	public static final int IDS_4_INDEX_27 = 27;
	/**
	 * IDS_7 holds five entries, but only positions 0 and 2 have constants. IDS_7[IDS_7_INDEX_2]
	 * yields 2130969307, while positions 1, 3 and 4 exist in the array with no name here.
	 */
	public static final int IDS_7_INDEX_0 = 0;
	public static final int IDS_7_INDEX_2 = 2;
	/**
	 * IDS_8 has 25 entries. Positions 0 to 22 and 24 are named, and 23 has no constant.
	 * IDS_8_INDEX_22 reads 2130969753, and IDS_8_INDEX_24 reads the last value, 2130969777.
	 */
	public static final int IDS_8_INDEX_0 = 0;
	public static final int IDS_8_INDEX_1 = 1;
	public static final int IDS_8_INDEX_2 = 2;
	public static final int IDS_8_INDEX_3 = 3;
	public static final int IDS_8_INDEX_4 = 4;
	public static final int IDS_8_INDEX_5 = 5;
	public static final int IDS_8_INDEX_6 = 6;
	public static final int IDS_8_INDEX_7 = 7;
	public static final int IDS_8_INDEX_8 = 8;
	public static final int IDS_8_INDEX_9 = 9;
	public static final int IDS_8_INDEX_10 = 10;
	public static final int IDS_8_INDEX_11 = 11;
	public static final int IDS_8_INDEX_12 = 12;
	public static final int IDS_8_INDEX_13 = 13;
	public static final int IDS_8_INDEX_14 = 14;
	public static final int IDS_8_INDEX_15 = 15;
	public static final int IDS_8_INDEX_16 = 16;
	public static final int IDS_8_INDEX_17 = 17;
	public static final int IDS_8_INDEX_18 = 18;
	public static final int IDS_8_INDEX_19 = 19;
	public static final int IDS_8_INDEX_20 = 20;
	public static final int IDS_8_INDEX_21 = 21;
	public static final int IDS_8_INDEX_22 = 22;
	public static final int IDS_8_INDEX_24 = 24;
	/**
	 * IDS_9 has eleven entries, of which only position 0 is named. IDS_9[IDS_9_INDEX_0] is
	 * 2130968762, the smallest value in that array.
	 */
	public static final int IDS_9_INDEX_0 = 0;
	/**
	 * IDS_10 is 42 entries long, and positions 0 to 37 and 39 to 41 are named. Position 38, which
	 * holds 2130969764, has no constant, and IDS_10_INDEX_41 gives the final entry, 2130969993.
	 * Its first seven entries are eight-digit values, so IDS_10_INDEX_6 reads 16843237 and
	 * IDS_10_INDEX_7 is the first ten-digit one, 2130968783.
	 */
	public static final int IDS_10_INDEX_0 = 0;
	public static final int IDS_10_INDEX_1 = 1;
	public static final int IDS_10_INDEX_2 = 2;
	public static final int IDS_10_INDEX_3 = 3;
	public static final int IDS_10_INDEX_4 = 4;
	public static final int IDS_10_INDEX_5 = 5;
	public static final int IDS_10_INDEX_6 = 6;
	public static final int IDS_10_INDEX_7 = 7;
	public static final int IDS_10_INDEX_8 = 8;
	public static final int IDS_10_INDEX_9 = 9;
	public static final int IDS_10_INDEX_10 = 10;
	public static final int IDS_10_INDEX_11 = 11;
	public static final int IDS_10_INDEX_12 = 12;
	public static final int IDS_10_INDEX_13 = 13;
	public static final int IDS_10_INDEX_14 = 14;
	public static final int IDS_10_INDEX_15 = 15;
	public static final int IDS_10_INDEX_16 = 16;
	public static final int IDS_10_INDEX_17 = 17;
	public static final int IDS_10_INDEX_18 = 18;
	public static final int IDS_10_INDEX_19 = 19;
	public static final int IDS_10_INDEX_20 = 20;
	public static final int IDS_10_INDEX_21 = 21;
	public static final int IDS_10_INDEX_22 = 22;
	public static final int IDS_10_INDEX_23 = 23;
	public static final int IDS_10_INDEX_24 = 24;
	public static final int IDS_10_INDEX_25 = 25;
	public static final int IDS_10_INDEX_26 = 26;
	public static final int IDS_10_INDEX_27 = 27;
	public static final int IDS_10_INDEX_28 = 28;
	public static final int IDS_10_INDEX_29 = 29;
	public static final int IDS_10_INDEX_30 = 30;
	public static final int IDS_10_INDEX_31 = 31;
	public static final int IDS_10_INDEX_32 = 32;
	public static final int IDS_10_INDEX_33 = 33;
	public static final int IDS_10_INDEX_34 = 34;
	public static final int IDS_10_INDEX_35 = 35;
	public static final int IDS_10_INDEX_36 = 36;
	public static final int IDS_10_INDEX_37 = 37;
	public static final int IDS_10_INDEX_39 = 39;
	public static final int IDS_10_INDEX_40 = 40;
	public static final int IDS_10_INDEX_41 = 41;
	/**
	 * IDS_13 has two entries, and both are named: INDEX_0 gives 2130968823 and INDEX_1 gives
	 * 2130968826.
	 */
	public static final int IDS_13_INDEX_0 = 0;
	public static final int IDS_13_INDEX_1 = 1;
	/**
	 * All three IDS_14 positions are named. IDS_14_INDEX_1 reads 2130969493, the same value that
	 * IDS_52 holds at its only position.
	 */
	public static final int IDS_14_INDEX_0 = 0;
	public static final int IDS_14_INDEX_1 = 1;
	public static final int IDS_14_INDEX_2 = 2;
	/**
	 * IDS_19 has two entries, 2130968693 then 2130968694, and the first is also the sole entry of
	 * IDS_21.
	 */
	public static final int IDS_19_INDEX_0 = 0;
	public static final int IDS_19_INDEX_1 = 1;
	/**
	 * IDS_20 has 17 entries. Positions 13 and 14 hold 2130969753 and 2130969764 and have no
	 * constants, so the named run jumps from INDEX_12 (2130969726) to INDEX_15 (2130969783).
	 * IDS_20_INDEX_16 is the last position.
	 */
	public static final int IDS_20_INDEX_0 = 0;
	public static final int IDS_20_INDEX_1 = 1;
	public static final int IDS_20_INDEX_2 = 2;
	public static final int IDS_20_INDEX_3 = 3;
	public static final int IDS_20_INDEX_4 = 4;
	public static final int IDS_20_INDEX_5 = 5;
	public static final int IDS_20_INDEX_6 = 6;
	public static final int IDS_20_INDEX_7 = 7;
	public static final int IDS_20_INDEX_8 = 8;
	public static final int IDS_20_INDEX_9 = 9;
	public static final int IDS_20_INDEX_10 = 10;
	public static final int IDS_20_INDEX_11 = 11;
	public static final int IDS_20_INDEX_12 = 12;
	public static final int IDS_20_INDEX_15 = 15;
	public static final int IDS_20_INDEX_16 = 16;
	/**
	 * IDS_21 has a single entry, so 0 is its only valid position, and any other index throws
	 * ArrayIndexOutOfBoundsException when used on it.
	 */
	public static final int IDS_21_INDEX_0 = 0;
	/**
	 * All three IDS_24 positions are named. INDEX_0 and INDEX_1 reach the eight-digit values
	 * 16843017 and 16843264, and INDEX_2 reaches 2130969215.
	 */
	public static final int IDS_24_INDEX_0 = 0;
	public static final int IDS_24_INDEX_1 = 1;
	public static final int IDS_24_INDEX_2 = 2;
	/**
	 * IDS_30 has seven entries, all named, and IDS_30_INDEX_6 reads its last value, 2130969794.
	 */
	public static final int IDS_30_INDEX_0 = 0;
	public static final int IDS_30_INDEX_1 = 1;
	public static final int IDS_30_INDEX_2 = 2;
	public static final int IDS_30_INDEX_3 = 3;
	public static final int IDS_30_INDEX_4 = 4;
	public static final int IDS_30_INDEX_5 = 5;
	public static final int IDS_30_INDEX_6 = 6;
	/**
	 * IDS_31 has 24 entries, and every position except 20 is named. Position 20 holds 2130969764,
	 * so IDS_31_INDEX_19 (2130969753) is followed by IDS_31_INDEX_21 (2130969844). IDS_31_INDEX_23
	 * reads the last value, 2130970045.
	 */
	public static final int IDS_31_INDEX_0 = 0;
	public static final int IDS_31_INDEX_1 = 1;
	public static final int IDS_31_INDEX_2 = 2;
	public static final int IDS_31_INDEX_3 = 3;
	public static final int IDS_31_INDEX_4 = 4;
	public static final int IDS_31_INDEX_5 = 5;
	public static final int IDS_31_INDEX_6 = 6;
	public static final int IDS_31_INDEX_7 = 7;
	public static final int IDS_31_INDEX_8 = 8;
	public static final int IDS_31_INDEX_9 = 9;
	public static final int IDS_31_INDEX_10 = 10;
	public static final int IDS_31_INDEX_11 = 11;
	public static final int IDS_31_INDEX_12 = 12;
	public static final int IDS_31_INDEX_13 = 13;
	public static final int IDS_31_INDEX_14 = 14;
	public static final int IDS_31_INDEX_15 = 15;
	public static final int IDS_31_INDEX_16 = 16;
	public static final int IDS_31_INDEX_17 = 17;
	public static final int IDS_31_INDEX_18 = 18;
	public static final int IDS_31_INDEX_19 = 19;
	public static final int IDS_31_INDEX_21 = 21;
	public static final int IDS_31_INDEX_22 = 22;
	public static final int IDS_31_INDEX_23 = 23;
	/**
	 * IDS_32 has six entries, all named, ending with IDS_32_INDEX_5 at 2130969764.
	 */
	public static final int IDS_32_INDEX_0 = 0;
	public static final int IDS_32_INDEX_1 = 1;
	public static final int IDS_32_INDEX_2 = 2;
	public static final int IDS_32_INDEX_3 = 3;
	public static final int IDS_32_INDEX_4 = 4;
	public static final int IDS_32_INDEX_5 = 5;
	/**
	 * IDS_33 has eight entries but names only positions 0, 2, 4 and 7. Its first two values match
	 * IDS_32, so IDS_33_INDEX_0 and IDS_32_INDEX_0 both read 16842766. At position 2 they differ:
	 * IDS_33_INDEX_2 reads 2130968781 where IDS_32 holds 2130968742.
	 */
	public static final int IDS_33_INDEX_0 = 0;
	public static final int IDS_33_INDEX_2 = 2;
	public static final int IDS_33_INDEX_4 = 4;
	public static final int IDS_33_INDEX_7 = 7;
	/**
	 * IDS_34 has eleven entries, and positions 0 and 6 have no constants. IDS_34_INDEX_1 therefore
	 * reads 2130968669 rather than the first value 16843277, and IDS_34_INDEX_10 reads the last,
	 * 2130970144.
	 */
	public static final int IDS_34_INDEX_1 = 1;
	public static final int IDS_34_INDEX_2 = 2;
	public static final int IDS_34_INDEX_3 = 3;
	public static final int IDS_34_INDEX_4 = 4;
	public static final int IDS_34_INDEX_5 = 5;
	public static final int IDS_34_INDEX_7 = 7;
	public static final int IDS_34_INDEX_8 = 8;
	public static final int IDS_34_INDEX_9 = 9;
	public static final int IDS_34_INDEX_10 = 10;
	/**
	 * All ten IDS_35 positions are named. IDS_35_INDEX_9 reads 2130969332, the same value reached
	 * by IDS_49_INDEX_18, so equal values in two arrays need not share a position.
	 */
	public static final int IDS_35_INDEX_0 = 0;
	public static final int IDS_35_INDEX_1 = 1;
	public static final int IDS_35_INDEX_2 = 2;
	public static final int IDS_35_INDEX_3 = 3;
	public static final int IDS_35_INDEX_4 = 4;
	public static final int IDS_35_INDEX_5 = 5;
	public static final int IDS_35_INDEX_6 = 6;
	public static final int IDS_35_INDEX_7 = 7;
	public static final int IDS_35_INDEX_8 = 8;
	public static final int IDS_35_INDEX_9 = 9;
	/**
	 * IDS_36 has 13 entries. Positions 0 to 7, 11 and 12 are named, while 8, 9 and 10 (2130969753,
	 * 2130969764, 2130969834) are not, so IDS_36_INDEX_11 reads 2130969844.
	 */
	public static final int IDS_36_INDEX_0 = 0;
	public static final int IDS_36_INDEX_1 = 1;
	public static final int IDS_36_INDEX_2 = 2;
	public static final int IDS_36_INDEX_3 = 3;
	public static final int IDS_36_INDEX_4 = 4;
	public static final int IDS_36_INDEX_5 = 5;
	public static final int IDS_36_INDEX_6 = 6;
	public static final int IDS_36_INDEX_7 = 7;
	public static final int IDS_36_INDEX_11 = 11;
	public static final int IDS_36_INDEX_12 = 12;
	/**
	 * IDS_37 has eleven entries, and only position 5, holding 2130968745, has no constant.
	 * IDS_37_INDEX_10 reads 2130970105, which is also the second entry of IDS_40 and the sole
	 * entry of IDS_65.
	 */
	public static final int IDS_37_INDEX_0 = 0;
	public static final int IDS_37_INDEX_1 = 1;
	public static final int IDS_37_INDEX_2 = 2;
	public static final int IDS_37_INDEX_3 = 3;
	public static final int IDS_37_INDEX_4 = 4;
	public static final int IDS_37_INDEX_6 = 6;
	public static final int IDS_37_INDEX_7 = 7;
	public static final int IDS_37_INDEX_8 = 8;
	public static final int IDS_37_INDEX_9 = 9;
	public static final int IDS_37_INDEX_10 = 10;
	/**
	 * IDS_39 has five entries, all named, and IDS_39_INDEX_4 reads 2130969347.
	 */
	public static final int IDS_39_INDEX_0 = 0;
	public static final int IDS_39_INDEX_1 = 1;
	public static final int IDS_39_INDEX_2 = 2;
	public static final int IDS_39_INDEX_3 = 3;
	public static final int IDS_39_INDEX_4 = 4;
	/**
	 * IDS_40, IDS_41 and IDS_42 each have exactly two entries, with both positions named. For
	 * example, IDS_40_INDEX_0 reads 2130968745 and IDS_42_INDEX_1 reads 2130969843.
	 */
	public static final int IDS_40_INDEX_0 = 0;
	public static final int IDS_40_INDEX_1 = 1;
	public static final int IDS_41_INDEX_0 = 0;
	public static final int IDS_41_INDEX_1 = 1;
	public static final int IDS_42_INDEX_0 = 0;
	public static final int IDS_42_INDEX_1 = 1;
	/**
	 * All five IDS_44 positions are named. IDS_44_INDEX_2 and IDS_44_INDEX_4 read 16844159 and
	 * 2130969430, the same values as IDS_45_INDEX_1 and IDS_45_INDEX_2, so the index number
	 * changes even though the value does not.
	 */
	public static final int IDS_44_INDEX_0 = 0;
	public static final int IDS_44_INDEX_1 = 1;
	public static final int IDS_44_INDEX_2 = 2;
	public static final int IDS_44_INDEX_3 = 3;
	public static final int IDS_44_INDEX_4 = 4;
	/**
	 * IDS_45 has three entries, all named, and IDS_45_INDEX_0 reads 16842804.
	 */
	public static final int IDS_45_INDEX_0 = 0;
	public static final int IDS_45_INDEX_1 = 1;
	public static final int IDS_45_INDEX_2 = 2;
	/**
	 * IDS_47 has five entries, all named, with IDS_47_INDEX_4 reading 2130970029.
	 */
	public static final int IDS_47_INDEX_0 = 0;
	public static final int IDS_47_INDEX_1 = 1;
	public static final int IDS_47_INDEX_2 = 2;
	public static final int IDS_47_INDEX_3 = 3;
	public static final int IDS_47_INDEX_4 = 4;
	/**
	 * IDS_48 has twelve entries, and every position is named. IDS_48_INDEX_11 reads its last
	 * value, 2130969753.
	 */
	public static final int IDS_48_INDEX_0 = 0;
	public static final int IDS_48_INDEX_1 = 1;
	public static final int IDS_48_INDEX_2 = 2;
	public static final int IDS_48_INDEX_3 = 3;
	public static final int IDS_48_INDEX_4 = 4;
	public static final int IDS_48_INDEX_5 = 5;
	public static final int IDS_48_INDEX_6 = 6;
	public static final int IDS_48_INDEX_7 = 7;
	public static final int IDS_48_INDEX_8 = 8;
	public static final int IDS_48_INDEX_9 = 9;
	public static final int IDS_48_INDEX_10 = 10;
	public static final int IDS_48_INDEX_11 = 11;
	/**
	 * IDS_49 has 24 entries, all named from 0 to 23, and IDS_49_INDEX_23 reads 2130969530.
	 */
	public static final int IDS_49_INDEX_0 = 0;
	public static final int IDS_49_INDEX_1 = 1;
	public static final int IDS_49_INDEX_2 = 2;
	public static final int IDS_49_INDEX_3 = 3;
	public static final int IDS_49_INDEX_4 = 4;
	public static final int IDS_49_INDEX_5 = 5;
	public static final int IDS_49_INDEX_6 = 6;
	public static final int IDS_49_INDEX_7 = 7;
	public static final int IDS_49_INDEX_8 = 8;
	public static final int IDS_49_INDEX_9 = 9;
	public static final int IDS_49_INDEX_10 = 10;
	public static final int IDS_49_INDEX_11 = 11;
	public static final int IDS_49_INDEX_12 = 12;
	public static final int IDS_49_INDEX_13 = 13;
	public static final int IDS_49_INDEX_14 = 14;
	public static final int IDS_49_INDEX_15 = 15;
	public static final int IDS_49_INDEX_16 = 16;
	public static final int IDS_49_INDEX_17 = 17;
	public static final int IDS_49_INDEX_18 = 18;
	public static final int IDS_49_INDEX_19 = 19;
	public static final int IDS_49_INDEX_20 = 20;
	public static final int IDS_49_INDEX_21 = 21;
	public static final int IDS_49_INDEX_22 = 22;
	public static final int IDS_49_INDEX_23 = 23;
	/**
	 * IDS_52 and IDS_55 each hold one entry, so their INDEX_0 constants are the only usable
	 * positions, reading 2130969493 and 2130968701.
	 */
	public static final int IDS_52_INDEX_0 = 0;
	public static final int IDS_55_INDEX_0 = 0;
	/**
	 * IDS_58 has ten entries, all named, and IDS_58_INDEX_9 reads 2130968973.
	 */
	public static final int IDS_58_INDEX_0 = 0;
	public static final int IDS_58_INDEX_1 = 1;
	public static final int IDS_58_INDEX_2 = 2;
	public static final int IDS_58_INDEX_3 = 3;
	public static final int IDS_58_INDEX_4 = 4;
	public static final int IDS_58_INDEX_5 = 5;
	public static final int IDS_58_INDEX_6 = 6;
	public static final int IDS_58_INDEX_7 = 7;
	public static final int IDS_58_INDEX_8 = 8;
	public static final int IDS_58_INDEX_9 = 9;
	/**
	 * IDS_60 has eight entries, and only positions 2 to 6 are named. IDS_60_INDEX_2 reads 16843840
	 * and IDS_60_INDEX_6 reads 2130969753, while positions 0, 1 and 7 have no constant.
	 */
	public static final int IDS_60_INDEX_2 = 2;
	public static final int IDS_60_INDEX_3 = 3;
	public static final int IDS_60_INDEX_4 = 4;
	public static final int IDS_60_INDEX_5 = 5;
	public static final int IDS_60_INDEX_6 = 6;
	/**
	 * IDS_61 has 41 entries, and every position except 1 (which holds 16842788) is named.
	 * IDS_61_INDEX_0 reads 16842766, IDS_61_INDEX_2 reads 16842948, and IDS_61_INDEX_40 reads the
	 * last value, 2130970078.
	 */
	public static final int IDS_61_INDEX_0 = 0;
	public static final int IDS_61_INDEX_2 = 2;
	public static final int IDS_61_INDEX_3 = 3;
	public static final int IDS_61_INDEX_4 = 4;
	public static final int IDS_61_INDEX_5 = 5;
	public static final int IDS_61_INDEX_6 = 6;
	public static final int IDS_61_INDEX_7 = 7;
	public static final int IDS_61_INDEX_8 = 8;
	public static final int IDS_61_INDEX_9 = 9;
	public static final int IDS_61_INDEX_10 = 10;
	public static final int IDS_61_INDEX_11 = 11;
	public static final int IDS_61_INDEX_12 = 12;
	public static final int IDS_61_INDEX_13 = 13;
	public static final int IDS_61_INDEX_14 = 14;
	public static final int IDS_61_INDEX_15 = 15;
	public static final int IDS_61_INDEX_16 = 16;
	public static final int IDS_61_INDEX_17 = 17;
	public static final int IDS_61_INDEX_18 = 18;
	public static final int IDS_61_INDEX_19 = 19;
	public static final int IDS_61_INDEX_20 = 20;
	public static final int IDS_61_INDEX_21 = 21;
	public static final int IDS_61_INDEX_22 = 22;
	public static final int IDS_61_INDEX_23 = 23;
	public static final int IDS_61_INDEX_24 = 24;
	public static final int IDS_61_INDEX_25 = 25;
	public static final int IDS_61_INDEX_26 = 26;
	public static final int IDS_61_INDEX_27 = 27;
	public static final int IDS_61_INDEX_28 = 28;
	public static final int IDS_61_INDEX_29 = 29;
	public static final int IDS_61_INDEX_30 = 30;
	public static final int IDS_61_INDEX_31 = 31;
	public static final int IDS_61_INDEX_32 = 32;
	public static final int IDS_61_INDEX_33 = 33;
	public static final int IDS_61_INDEX_34 = 34;
	public static final int IDS_61_INDEX_35 = 35;
	public static final int IDS_61_INDEX_36 = 36;
	public static final int IDS_61_INDEX_37 = 37;
	public static final int IDS_61_INDEX_38 = 38;
	public static final int IDS_61_INDEX_39 = 39;
	public static final int IDS_61_INDEX_40 = 40;
	/**
	 * IDS_63 has ten entries, all named, and IDS_63_INDEX_9 reads 2130969764.
	 */
	public static final int IDS_63_INDEX_0 = 0;
	public static final int IDS_63_INDEX_1 = 1;
	public static final int IDS_63_INDEX_2 = 2;
	public static final int IDS_63_INDEX_3 = 3;
	public static final int IDS_63_INDEX_4 = 4;
	public static final int IDS_63_INDEX_5 = 5;
	public static final int IDS_63_INDEX_6 = 6;
	public static final int IDS_63_INDEX_7 = 7;
	public static final int IDS_63_INDEX_8 = 8;
	public static final int IDS_63_INDEX_9 = 9;
	/**
	 * IDS_64, IDS_65 and IDS_68 are one-entry arrays, so each has only an INDEX_0 constant,
	 * reading 2130970131, 2130970105 and 2130969983.
	 */
	public static final int IDS_64_INDEX_0 = 0;
	public static final int IDS_65_INDEX_0 = 0;
	public static final int IDS_68_INDEX_0 = 0;
	/**
	 * IDS_69 is the longest array here, with 75 entries. Positions 0 to 62 and 65 to 74 are named,
	 * while 63 and 64 (2130969753 and 2130969764) are not. IDS_69_INDEX_62 reads 2130969697 and
	 * the next named one, IDS_69_INDEX_65, reads 2130969822.
	 */
	public static final int IDS_69_INDEX_0 = 0;
	public static final int IDS_69_INDEX_1 = 1;
	public static final int IDS_69_INDEX_2 = 2;
	public static final int IDS_69_INDEX_3 = 3;
	public static final int IDS_69_INDEX_4 = 4;
	public static final int IDS_69_INDEX_5 = 5;
	public static final int IDS_69_INDEX_6 = 6;
	public static final int IDS_69_INDEX_7 = 7;
	public static final int IDS_69_INDEX_8 = 8;
	public static final int IDS_69_INDEX_9 = 9;
	public static final int IDS_69_INDEX_10 = 10;
	public static final int IDS_69_INDEX_11 = 11;
	public static final int IDS_69_INDEX_12 = 12;
	public static final int IDS_69_INDEX_13 = 13;
	public static final int IDS_69_INDEX_14 = 14;
	public static final int IDS_69_INDEX_15 = 15;
	public static final int IDS_69_INDEX_16 = 16;
	public static final int IDS_69_INDEX_17 = 17;
	public static final int IDS_69_INDEX_18 = 18;
	public static final int IDS_69_INDEX_19 = 19;
	public static final int IDS_69_INDEX_20 = 20;
	public static final int IDS_69_INDEX_21 = 21;
	public static final int IDS_69_INDEX_22 = 22;
	public static final int IDS_69_INDEX_23 = 23;
	public static final int IDS_69_INDEX_24 = 24;
	public static final int IDS_69_INDEX_25 = 25;
	public static final int IDS_69_INDEX_26 = 26;
	public static final int IDS_69_INDEX_27 = 27;
	public static final int IDS_69_INDEX_28 = 28;
	public static final int IDS_69_INDEX_29 = 29;
	public static final int IDS_69_INDEX_30 = 30;
	public static final int IDS_69_INDEX_31 = 31;
	public static final int IDS_69_INDEX_32 = 32;
	public static final int IDS_69_INDEX_33 = 33;
	public static final int IDS_69_INDEX_34 = 34;
	public static final int IDS_69_INDEX_35 = 35;
	public static final int IDS_69_INDEX_36 = 36;
	public static final int IDS_69_INDEX_37 = 37;
	public static final int IDS_69_INDEX_38 = 38;
	public static final int IDS_69_INDEX_39 = 39;
	public static final int IDS_69_INDEX_40 = 40;
	public static final int IDS_69_INDEX_41 = 41;
	public static final int IDS_69_INDEX_42 = 42;
	public static final int IDS_69_INDEX_43 = 43;
	public static final int IDS_69_INDEX_44 = 44;
	public static final int IDS_69_INDEX_45 = 45;
	public static final int IDS_69_INDEX_46 = 46;
	public static final int IDS_69_INDEX_47 = 47;
	public static final int IDS_69_INDEX_48 = 48;
	public static final int IDS_69_INDEX_49 = 49;
	public static final int IDS_69_INDEX_50 = 50;
	public static final int IDS_69_INDEX_51 = 51;
	public static final int IDS_69_INDEX_52 = 52;
	public static final int IDS_69_INDEX_53 = 53;
	public static final int IDS_69_INDEX_54 = 54;
	public static final int IDS_69_INDEX_55 = 55;
	public static final int IDS_69_INDEX_56 = 56;
	public static final int IDS_69_INDEX_57 = 57;
	public static final int IDS_69_INDEX_58 = 58;
	public static final int IDS_69_INDEX_59 = 59;
	public static final int IDS_69_INDEX_60 = 60;
	public static final int IDS_69_INDEX_61 = 61;
	public static final int IDS_69_INDEX_62 = 62;
	public static final int IDS_69_INDEX_65 = 65;
	public static final int IDS_69_INDEX_66 = 66;
	public static final int IDS_69_INDEX_67 = 67;
	public static final int IDS_69_INDEX_68 = 68;
	public static final int IDS_69_INDEX_69 = 69;
	public static final int IDS_69_INDEX_70 = 70;
	public static final int IDS_69_INDEX_71 = 71;
	public static final int IDS_69_INDEX_72 = 72;
	public static final int IDS_69_INDEX_73 = 73;
	public static final int IDS_69_INDEX_74 = 74;
	/**
	 * IDS_70 has three entries, all named, and IDS_70_INDEX_0 reads 16842804.
	 */
	public static final int IDS_70_INDEX_0 = 0;
	public static final int IDS_70_INDEX_1 = 1;
	public static final int IDS_70_INDEX_2 = 2;
	/**
	 * IDS_71 has nine entries, all named, and IDS_71_INDEX_8 reads its last value, 2130969782.
	 */
	public static final int IDS_71_INDEX_0 = 0;
	public static final int IDS_71_INDEX_1 = 1;
	public static final int IDS_71_INDEX_2 = 2;
	public static final int IDS_71_INDEX_3 = 3;
	public static final int IDS_71_INDEX_4 = 4;
	public static final int IDS_71_INDEX_5 = 5;
	public static final int IDS_71_INDEX_6 = 6;
	public static final int IDS_71_INDEX_7 = 7;
	public static final int IDS_71_INDEX_8 = 8;

	/**
	 * IDS_1 has nine entries and no position constants. Like every array here, it is one shared
	 * instance: final stops the field from being reassigned but not its elements from being
	 * written, and any write would be seen by every reader. Each array in this class is strictly
	 * ascending, so no value repeats inside one array, and eight-digit entries always come before
	 * ten-digit ones. Inserting or removing an entry shifts every later position, so that array's
	 * INDEX constants would then point at different values.
	 */
	public static final int[] IDS_1 = new int[] {
			16842964,
			16843919,
			16844096,
			2130969075,
			2130969112,
			2130969426,
			2130969427,
			2130969428,
			2130969841,
	};
	/**
	 * IDS_2 holds four values and IDS_3 three, and neither has position constants.
	 */
	public static final int[] IDS_2 = new int[] {
			2130969832,
			2130969833,
			2130969837,
			2130969838,
	};
	public static final int[] IDS_3 = new int[] {
			2130969422,
			2130969423,
			2130969424,
	};
	/**
	 * The 28 entries line up one to one with IDS_4_INDEX_0 through IDS_4_INDEX_27. Gaps in the
	 * values do not create gaps in positions: the step from 2130968676 to 2130968678 still moves
	 * from position 7 to 8, and position 19 is 2130969259.
	 */
	public static final int[] IDS_4 = new int[] {
			2130968649,
			2130968661,
			2130968671,
			2130968672,
			2130968673,
			2130968674,
			2130968675,
			2130968676,
			2130968678,
			2130968679,
			2130968680,
			2130968681,
			2130968682,
			2130968683,
			2130968684,
			2130968685,
			2130968686,
			2130968687,
			2130968688,
			2130969259,
			2130969260,
			2130969345,
			2130969521,
			2130969525,
			2130969628,
			2130969630,
			2130970109,
			2130970110,
	};
	/**
	 * IDS_5 has 16 entries and no constants, and its only eight-digit value, 16843065, sits first
	 * at position 0.
	 */
	public static final int[] IDS_5 = new int[] {
			16843065,
			2130969244,
			2130969284,
			2130969287,
			2130969292,
			2130969537,
			2130969778,
			2130969780,
			2130970059,
			2130970062,
			2130970079,
			2130970119,
			2130970125,
			2130970127,
			2130970128,
			2130970129,
	};
	/**
	 * IDS_6 has 17 entries and no constants, and it shares 2130968669 and 2130969075 with many
	 * other arrays at different positions.
	 */
	public static final int[] IDS_6 = new int[] {
			2130968622,
			2130968669,
			2130969075,
			2130969146,
			2130969147,
			2130969148,
			2130969149,
			2130969150,
			2130969151,
			2130969152,
			2130969248,
			2130969531,
			2130969618,
			2130969644,
			2130969646,
			2130969647,
			2130969723,
	};
	/**
	 * Positions 3 and 4 hold 2130969753 and 2130969764. The same pair closes IDS_32 and makes up
	 * all of IDS_41, and it appears in many other arrays at other positions.
	 */
	public static final int[] IDS_7 = new int[] {
			16843072,
			2130968917,
			2130969307,
			2130969753,
			2130969764,
	};
	/**
	 * IDS_8 and IDS_60 share their first five values, so IDS_8_INDEX_4 and IDS_60_INDEX_4 both
	 * read 2130968695. At position 5 they part, holding 2130968696 here against 2130968962 there.
	 */
	public static final int[] IDS_8 = new int[] {
			16843039,
			16843040,
			16843840,
			2130968669,
			2130968695,
			2130968696,
			2130968697,
			2130968698,
			2130968699,
			2130968700,
			2130968702,
			2130968703,
			2130968704,
			2130968705,
			2130969219,
			2130969459,
			2130969460,
			2130969461,
			2130969644,
			2130969646,
			2130969647,
			2130969651,
			2130969753,
			2130969764,
			2130969777,
	};
	/**
	 * The eleven values are consecutive, from 2130968762 to 2130968772, so position k holds
	 * 2130968762 plus k. For example, position 4 holds 2130968766.
	 */
	public static final int[] IDS_9 = new int[] {
			2130968762,
			2130968763,
			2130968764,
			2130968765,
			2130968766,
			2130968767,
			2130968768,
			2130968769,
			2130968770,
			2130968771,
			2130968772,
	};
	/**
	 * Some IDS_10 values recur in IDS_36 at other positions: 2130968783 is position 7 here and
	 * position 2 there.
	 */
	public static final int[] IDS_10 = new int[] {
			16842804,
			16842901,
			16842904,
			16842923,
			16843039,
			16843087,
			16843237,
			2130968783,
			2130968784,
			2130968788,
			2130968789,
			2130968792,
			2130968793,
			2130968794,
			2130968796,
			2130968797,
			2130968798,
			2130968799,
			2130968800,
			2130968801,
			2130968802,
			2130968807,
			2130968808,
			2130968809,
			2130968811,
			2130968827,
			2130968828,
			2130968829,
			2130968830,
			2130968831,
			2130968832,
			2130968833,
			2130969096,
			2130969245,
			2130969263,
			2130969269,
			2130969726,
			2130969753,
			2130969764,
			2130969783,
			2130969978,
			2130969993,
	};
	/**
	 * IDS_11 has seven entries and no constants. Its 2130969750 and 2130969798 are positions 4 and
	 * 6 here but positions 4 and 7 in IDS_33.
	 */
	public static final int[] IDS_11 = new int[] {
			2130968782,
			2130968803,
			2130968804,
			2130968805,
			2130969750,
			2130969796,
			2130969798,
	};
	public static final int[] IDS_12 = new int[] {
			2130969283,
			2130969286,
			2130969288,
			2130969290,
			2130969291,
	};
	public static final int[] IDS_13 = new int[] {
			2130968823,
			2130968826,
	};
	public static final int[] IDS_14 = new int[] {
			2130968824,
			2130969493,
			2130969751,
	};
	/**
	 * IDS_15 has 33 entries and no constants. Positions 7 to 17 hold the eleven consecutive values
	 * 2130969123 to 2130969133, so position k in that run holds 2130969116 plus k.
	 */
	public static final int[] IDS_15 = new int[] {
			2130968839,
			2130968840,
			2130968841,
			2130968842,
			2130968843,
			2130968844,
			2130968958,
			2130969123,
			2130969124,
			2130969125,
			2130969126,
			2130969127,
			2130969128,
			2130969129,
			2130969130,
			2130969131,
			2130969132,
			2130969133,
			2130969145,
			2130969213,
			2130969524,
			2130969734,
			2130969736,
			2130969842,
			2130969853,
			2130969855,
			2130970028,
			2130970030,
			2130970031,
			2130970038,
			2130970039,
			2130970043,
			2130970046,
	};
	public static final int[] IDS_16 = new int[] {
			2130969360,
			2130969361,
	};
	public static final int[] IDS_17 = new int[] {
			2130968669,
			2130969644,
			2130969651,
	};
	public static final int[] IDS_18 = new int[] {
			2130968838,
			2130969075,
			2130969135,
			2130969136,
			2130969245,
			2130969783,
			2130969788,
	};
	public static final int[] IDS_19 = new int[] {
			2130968693,
			2130968694,
	};
	/**
	 * IDS_20 begins with 16842766, the same first value as IDS_32, IDS_33, IDS_61 and IDS_69.
	 */
	public static final int[] IDS_20 = new int[] {
			16842766,
			2130968669,
			2130968670,
			2130968709,
			2130969075,
			2130969096,
			2130969153,
			2130969154,
			2130969245,
			2130969261,
			2130969523,
			2130969699,
			2130969726,
			2130969753,
			2130969764,
			2130969783,
			2130970103,
	};
	public static final int[] IDS_21 = new int[] {
			2130968693,
	};
	public static final int[] IDS_22 = new int[] {
			2130968669,
			2130969457,
			2130969459,
			2130969460,
			2130969461,
	};
	public static final int[] IDS_23 = new int[] {
			2130969256,
			2130969431,
	};
	public static final int[] IDS_24 = new int[] {
			16843017,
			16843264,
			2130969215,
	};
	public static final int[] IDS_25 = new int[] {
			2130969457,
			2130969459,
			2130969460,
			2130969461,
			2130969644,
			2130969646,
			2130969647,
			2130969649,
			2130969651,
	};
	public static final int[] IDS_26 = new int[] {
			2130969282,
			2130969289,
			2130970075,
			2130970077,
			2130970078,
	};
	public static final int[] IDS_27 = new int[] {
			2130968925,
			2130968926,
			2130968941,
			2130969287,
			2130969291,
	};
	public static final int[] IDS_28 = new int[] {
			2130968662,
			2130968663,
			2130968664,
			2130968665,
			2130968669,
	};
	public static final int[] IDS_29 = new int[] {
			2130969462,
			2130969463,
			2130969464,
			2130969465,
			2130969466,
			2130969467,
	};
	public static final int[] IDS_30 = new int[] {
			16843296,
			16843916,
			2130969065,
			2130969791,
			2130969792,
			2130969793,
			2130969794,
	};
	/**
	 * The run 16843191 to 16843194 fills positions 2 to 5 here but positions 0 to 3 in IDS_35, so
	 * the same values sit two slots later in this array.
	 */
	public static final int[] IDS_31 = new int[] {
			16842964,
			16843014,
			16843191,
			16843192,
			16843193,
			16843194,
			16843237,
			2130968669,
			2130968670,
			2130968968,
			2130969075,
			2130969262,
			2130969264,
			2130969266,
			2130969267,
			2130969270,
			2130969271,
			2130969638,
			2130969726,
			2130969753,
			2130969764,
			2130969844,
			2130969845,
			2130970045,
	};
	/**
	 * IDS_32 and IDS_33 share their first two values and also hold 2130969295 at position 3 in
	 * both.
	 */
	public static final int[] IDS_32 = new int[] {
			16842766,
			16843027,
			2130968742,
			2130969295,
			2130969753,
			2130969764,
	};
	public static final int[] IDS_33 = new int[] {
			16842766,
			16843027,
			2130968781,
			2130969295,
			2130969750,
			2130969753,
			2130969764,
			2130969798,
	};
	public static final int[] IDS_34 = new int[] {
			16843277,
			2130968669,
			2130968999,
			2130969000,
			2130969001,
			2130969002,
			2130969625,
			2130969710,
			2130970142,
			2130970143,
			2130970144,
	};
	public static final int[] IDS_35 = new int[] {
			16843191,
			16843192,
			16843193,
			16843194,
			2130969304,
			2130969318,
			2130969319,
			2130969326,
			2130969327,
			2130969332,
	};
	public static final int[] IDS_36 = new int[] {
			16843237,
			2130968757,
			2130968783,
			2130968785,
			2130968786,
			2130968787,
			2130968788,
			2130969726,
			2130969753,
			2130969764,
			2130969834,
			2130969844,
			2130969845,
	};
	public static final int[] IDS_37 = new int[] {
			16843015,
			2130968734,
			2130968736,
			2130968738,
			2130968739,
			2130968745,
			2130968773,
			2130968790,
			2130969100,
			2130969107,
			2130970105,
	};
	public static final int[] IDS_38 = new int[] {
			2130969835,
			2130969836,
	};
	public static final int[] IDS_39 = new int[] {
			2130969040,
			2130969042,
			2130969043,
			2130969045,
			2130969347,
	};
	public static final int[] IDS_40 = new int[] {
			2130968745,
			2130970105,
	};
	public static final int[] IDS_41 = new int[] {
			2130969753,
			2130969764,
	};
	public static final int[] IDS_42 = new int[] {
			2130968996,
			2130969843,
	};
	public static final int[] IDS_43 = new int[] {
			2130970003,
			2130970004,
			2130970005,
			2130970006,
			2130970064,
			2130970065,
			2130970066,
	};
	public static final int[] IDS_44 = new int[] {
			16843958,
			16844144,
			16844159,
			2130969211,
			2130969430,
	};
	public static final int[] IDS_45 = new int[] {
			16842804,
			16844159,
			2130969430,
	};
	public static final int[] IDS_46 = new int[] {
			2130968669,
			2130968825,
			2130969336,
	};
	public static final int[] IDS_47 = new int[] {
			2130969451,
			2130969453,
			2130969618,
			2130969854,
			2130970029,
	};
	public static final int[] IDS_48 = new int[] {
			16843093,
			16843097,
			16843173,
			2130969113,
			2130969114,
			2130969115,
			2130969116,
			2130969117,
			2130969120,
			2130969134,
			2130969458,
			2130969753,
	};
	public static final int[] IDS_49 = new int[] {
			2130968615,
			2130968669,
			2130969075,
			2130969257,
			2130969258,
			2130969265,
			2130969302,
			2130969303,
			2130969305,
			2130969308,
			2130969310,
			2130969311,
			2130969315,
			2130969316,
			2130969317,
			2130969329,
			2130969330,
			2130969331,
			2130969332,
			2130969340,
			2130969341,
			2130969344,
			2130969528,
			2130969530,
	};
	public static final int[] IDS_50 = new int[] {
			2130968837,
			2130968950,
			2130969112,
			2130969119,
			2130969121,
			2130969122,
			2130969237,
			2130969238,
			2130969313,
			2130969325,
			2130969532,
			2130969644,
			2130969649,
			2130969651,
			2130969737,
			2130969753,
			2130969764,
			2130969851,
	};
	/**
	 * IDS_51 has 38 entries, the most of any array here without position constants. Its four
	 * eight-digit values fill positions 0 to 3.
	 */
	public static final int[] IDS_51 = new int[] {
			16842931,
			16842964,
			16842973,
			16843039,
			2130968712,
			2130969042,
			2130969043,
			2130969063,
			2130969075,
			2130969093,
			2130969237,
			2130969303,
			2130969306,
			2130969309,
			2130969310,
			2130969311,
			2130969312,
			2130969317,
			2130969318,
			2130969319,
			2130969320,
			2130969321,
			2130969322,
			2130969323,
			2130969324,
			2130969328,
			2130969330,
			2130969332,
			2130969333,
			2130969530,
			2130969753,
			2130969764,
			2130969829,
			2130969847,
			2130969848,
			2130969849,
			2130969850,
			2130970054,
	};
	public static final int[] IDS_52 = new int[] {
			2130969493,
	};
	public static final int[] IDS_53 = new int[] {
			2130969538,
			2130970108,
	};
	public static final int[] IDS_54 = new int[] {
			2130969296,
	};
	public static final int[] IDS_55 = new int[] {
			2130968701,
	};
	public static final int[] IDS_56 = new int[] {
			16842804,
			16843039,
			16843087,
			16843088,
			2130968669,
			2130969012,
			2130969015,
			2130969075,
			2130969214,
			2130969246,
			2130969426,
			2130969427,
			2130969618,
			2130969844,
			2130969845,
			2130969975,
			2130970027,
	};
	/**
	 * IDS_57 has 29 entries and no constants, and its first seven positions hold the eight-digit
	 * values, up to 16843364 at position 6.
	 */
	public static final int[] IDS_57 = new int[] {
			16842804,
			16842970,
			16843039,
			16843087,
			16843088,
			16843296,
			16843364,
			2130968638,
			2130968639,
			2130968652,
			2130968659,
			2130968669,
			2130968827,
			2130968916,
			2130969014,
			2130969220,
			2130969237,
			2130969246,
			2130969272,
			2130969353,
			2130969706,
			2130969707,
			2130969738,
			2130969739,
			2130969740,
			2130969852,
			2130969862,
			2130970104,
			2130970117,
	};
	public static final int[] IDS_58 = new int[] {
			2130968963,
			2130968964,
			2130968965,
			2130968966,
			2130968967,
			2130968969,
			2130968970,
			2130968971,
			2130968972,
			2130968973,
	};
	public static final int[] IDS_59 = new int[] {
			2130968951,
			2130968952,
			2130968953,
			2130968954,
			2130968955,
			2130968956,
			2130968957,
			2130969753,
			2130969764,
			2130969844,
			2130969845,
	};
	public static final int[] IDS_60 = new int[] {
			16843039,
			16843040,
			16843840,
			2130968669,
			2130968695,
			2130968962,
			2130969753,
			2130969764,
	};
	/**
	 * Positions 18 to 22 hold the consecutive values 2130970013 to 2130970017, so IDS_61_INDEX_20
	 * reads 2130970015.
	 */
	public static final int[] IDS_61 = new int[] {
			16842766,
			16842788,
			16842948,
			16843078,
			16843486,
			16843487,
			2130968774,
			2130969234,
			2130969235,
			2130969339,
			2130969342,
			2130969539,
			2130970000,
			2130970001,
			2130970002,
			2130970007,
			2130970008,
			2130970009,
			2130970013,
			2130970014,
			2130970015,
			2130970016,
			2130970017,
			2130970021,
			2130970022,
			2130970023,
			2130970024,
			2130970059,
			2130970060,
			2130970061,
			2130970063,
			2130970067,
			2130970068,
			2130970069,
			2130970070,
			2130970071,
			2130970072,
			2130970073,
			2130970074,
			2130970076,
			2130970078,
	};
	public static final int[] IDS_62 = new int[] {
			2130969801,
			2130969802,
			2130969803,
	};
	public static final int[] IDS_63 = new int[] {
			16843039,
			2130968613,
			2130968641,
			2130968666,
			2130968669,
			2130968670,
			2130969075,
			2130969519,
			2130969753,
			2130969764,
	};
	public static final int[] IDS_64 = new int[] {
			2130970131,
	};
	public static final int[] IDS_65 = new int[] {
			2130970105,
	};
	public static final int[] IDS_66 = new int[] {
			16842754,
			16842994,
			16843087,
	};
	/**
	 * IDS_67 has 27 strictly rising entries and no position constants.
	 */
	public static final int[] IDS_67 = new int[] {
			2130969876,
			2130969878,
			2130969880,
			2130969881,
			2130969882,
			2130969883,
			2130969884,
			2130969885,
			2130969886,
			2130969887,
			2130969888,
			2130969889,
			2130969892,
			2130969893,
			2130969894,
			2130969895,
			2130969896,
			2130969897,
			2130969898,
			2130969899,
			2130969900,
			2130969901,
			2130969905,
			2130969906,
			2130969908,
			2130969910,
			2130969911,
	};
	public static final int[] IDS_68 = new int[] {
			2130969983,
	};
	/**
	 * Positions 7 to 17 hold the consecutive run 2130968717 to 2130968727, so IDS_69_INDEX_k in
	 * that range reads 2130968710 plus k. For example, IDS_69_INDEX_12 reads 2130968722.
	 */
	public static final int[] IDS_69 = new int[] {
			16842766,
			16842906,
			16843039,
			16843071,
			16843088,
			16843095,
			16843098,
			2130968717,
			2130968718,
			2130968719,
			2130968720,
			2130968721,
			2130968722,
			2130968723,
			2130968724,
			2130968725,
			2130968726,
			2130968727,
			2130968974,
			2130968975,
			2130968976,
			2130968977,
			2130968978,
			2130968979,
			2130968983,
			2130968984,
			2130969085,
			2130969086,
			2130969087,
			2130969088,
			2130969089,
			2130969090,
			2130969091,
			2130969092,
			2130969101,
			2130969102,
			2130969103,
			2130969104,
			2130969105,
			2130969106,
			2130969108,
			2130969109,
			2130969118,
			2130969240,
			2130969241,
			2130969242,
			2130969243,
			2130969249,
			2130969250,
			2130969251,
			2130969252,
			2130969253,
			2130969655,
			2130969656,
			2130969657,
			2130969658,
			2130969659,
			2130969670,
			2130969671,
			2130969672,
			2130969695,
			2130969696,
			2130969697,
			2130969753,
			2130969764,
			2130969822,
			2130969823,
			2130969824,
			2130969825,
			2130969826,
			2130969827,
			2130969828,
			2130969859,
			2130969860,
			2130969861,
	};
	public static final int[] IDS_70 = new int[] {
			16842804,
			2130969094,
			2130969095,
	};
	/**
	 * IDS_71 starts with 16842804, as do IDS_10, IDS_45, IDS_56, IDS_57 and IDS_70. Its position
	 * 1, 16842904, is position 2 in IDS_10.
	 */
	public static final int[] IDS_71 = new int[] {
			16842804,
			16842904,
			16842965,
			16842998,
			16843071,
			16843072,
			16843087,
			2130968669,
			2130969782,
	};
}
