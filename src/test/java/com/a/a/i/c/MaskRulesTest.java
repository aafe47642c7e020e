package com.a.a.i.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The QR encoder's mask penalty rules and mask bits. */
public class MaskRulesTest {

    /** One string per row, '1' dark and '0' light. */
    private static ByteMatrix matrix(String... rows) {
        ByteMatrix matrix = new ByteMatrix(rows[0].length(), rows.length);
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length(); x++) {
                matrix.set(x, y, rows[y].charAt(x) == '1');
            }
        }
        return matrix;
    }

    @Test
    public void penaltyRules() {
        // Rule 1: a run of five scores 3, each module more 1, rows and columns alike.
        assertEquals(3, MaskUtil.applyMaskPenaltyRule1(matrix("00000")));
        assertEquals(5 + 3, MaskUtil.applyMaskPenaltyRule1(matrix("1111111", "0100000")));
        assertEquals(3, MaskUtil.applyMaskPenaltyRule1(matrix("1", "1", "1", "1", "1", "0")));

        // Rule 2: each 2x2 block of one colour scores 3, overlapping blocks each count.
        assertEquals(12, MaskUtil.applyMaskPenaltyRule2(matrix("000", "000", "000")));
        assertEquals(3, MaskUtil.applyMaskPenaltyRule2(matrix("110", "111", "010")));

        // Rule 3: 1:1:3:1:1 with a light flank of four (the edge counts as light) scores 40.
        assertEquals(40, MaskUtil.applyMaskPenaltyRule3(matrix("00001011101")));
        assertEquals(40, MaskUtil.applyMaskPenaltyRule3(matrix("1", "0", "1", "1", "1", "0", "1")));
        assertEquals(0, MaskUtil.applyMaskPenaltyRule3(matrix("110111011")));

        // Rule 4: 10 for every full 5% of dark modules away from half.
        assertEquals(100, MaskUtil.applyMaskPenaltyRule4(matrix("11", "11")));
        assertEquals(0, MaskUtil.applyMaskPenaltyRule4(matrix("11111", "00000", "11111", "00000")));
        assertEquals(10, MaskUtil.applyMaskPenaltyRule4(matrix("11111", "10000", "11111", "00000")));
    }

    @Test
    public void maskBitsFollowTheQrMasks() {
        for (int y = 0; y < 7; y++) {
            for (int x = 0; x < 7; x++) {
                int product = x * y;
                boolean[] expected = {
                        (x + y) % 2 == 0,
                        y % 2 == 0,
                        x % 3 == 0,
                        (x + y) % 3 == 0,
                        (y / 2 + x / 3) % 2 == 0,
                        product % 2 + product % 3 == 0,
                        (product % 2 + product % 3) % 2 == 0,
                        ((x + y) % 2 + product % 3) % 2 == 0};
                for (int mask = 0; mask < 8; mask++) {
                    assertEquals("mask " + mask + " at " + x + "," + y, expected[mask], MaskUtil.getDataMaskBit(mask, x, y));
                }
            }
        }
        try {
            MaskUtil.getDataMaskBit(8, 0, 0);
            fail("mask 8 does not exist");
        } catch (IllegalArgumentException expected) {
        }
    }
}
