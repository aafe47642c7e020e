package com.a.a.i.c;

final class MaskUtil {

  /**
   * Penalty for runs of five or more modules of the same value, over all rows and columns.
   *
   * @param matrix the matrix to score
   * @return the resulting penalty.
   */
  static int applyMaskPenaltyRule1(final ByteMatrix matrix) {
    // Rows and columns are scored separately, so a module can count in one run of each direction.
    return applyMaskPenaltyRule1Internal(matrix, true) + applyMaskPenaltyRule1Internal(matrix, false);
  }

  /**
   * Scans the rows (or the columns) of the matrix. Every run of five or more modules of the
   * same value scores 3, plus 1 for each module beyond the fifth.
   *
   * @param matrix the matrix to score
   * @param isHorizontal are we scanning horizontally or vertically?
   * @return the resulting penalty.
   */
  private static int applyMaskPenaltyRule1Internal(final ByteMatrix matrix, final boolean isHorizontal) {
    // A horizontal scan walks rows, so the line count is the height and each line is one row wide.
    final int lineCount = isHorizontal ? matrix.getHeight() : matrix.getWidth();
    final int lineLength = isHorizontal ? matrix.getWidth() : matrix.getHeight();
    final byte[][] cells = matrix.getArray();
    int penalty = 0; // this is the output of the method.

    for (int line = 0; line < lineCount; line++) {
      // -1 never equals a module value of 0 or 1, so the first module always starts a new run.
      byte colorPrevious = -1; // the value of the previous module in this line
      int runLength = 0;       // the length of the current run of equal values
      for (int position = 0; position < lineLength; position++) {
        final byte color;
        if (isHorizontal) {
          color = cells[line][position];
        } else {
          color = cells[position][line];
        }
        if (color == colorPrevious) {
          runLength++;
        } else {
          if (runLength >= 5) {
            // A finished run of length n scores n - 5 + 3. For example, a run of 7 scores 5.
            penalty += runLength - 5 + 3;
          }
          runLength = 1;
          colorPrevious = color;
        }
      }
      // a run may end at the edge of the matrix
      if (runLength >= 5) {
        penalty += runLength - 5 + 3;
      }
    }
    return penalty;
  }

  /**
   * Does the given mask pattern apply to the module at the given position?
   *
   * @param matrixMask the mask pattern, between 0 and 7
   * @param editX the x position of the module.
   * @param editY the y position of the module.
   * @return returns true if the mask applies to the module.
   */
  static boolean getDataMaskBit(int matrixMask, int editX, int editY) {
    int test;
    // Each case yields 0 exactly where the mask applies. For mask 0 at x=1, y=2, (2+1)&1 = 1, so
    // the mask does not apply there.
    switch (matrixMask) {
      case 0:
        test = (editY + editX) & 0x1;
        break;
      case 1:
        test = editY & 0x1;
        break;
      case 2:
        test = editX % 3;
        break;
      case 3:
        test = (editY + editX) % 3;
        break;
      case 4:
        test = ((editY / 2) + (editX / 3)) & 0x1;
        break;
      case 5:
        test = (editY * editX);
        // This sum is 0 only when the product is both even and a multiple of 3.
        test = (test & 0x1) + (test % 3);
        break;
      case 6:
        test = (editY * editX);
        test = (((test & 0x1) + (test % 3)) & 0x1);
        break;
      case 7:
        test = (((editY * editX) % 3) + ((editY + editX) & 0x1)) & 0x1;
        break;
      default:
        // Only masks 0 to 7 exist; any other value is rejected rather than treated as "no mask".
        throw new IllegalArgumentException("Invalid mask pattern: " + matrixMask);
    }
    return test == 0;
  }


  /**
   * Does the bit array contain no 1 value in the given range? Positions outside the array are ignored.
   *
   * @param rowArray a byte bit array, with bits equal to 1, or 0 as their values.
   * @param startOfRange the first element in rowArray the check occurs.
   * @param endOfRange the element after the last one that is checked.
   * @return returns true if no 1 bit is found.
   */
  private static boolean isWhiteHorizontal(final byte rowArray[], final int startOfRange, final int endOfRange) {
    boolean result = true;
    for (int x = startOfRange; x < endOfRange; x++) {
      // Out-of-range positions count as light, so a pattern touching the matrix edge still has a
      // clear flank.
      if (x >= 0 && x < rowArray.length && rowArray[x] == 1) {
        result = false;
        break;
      }
    }
    return result;
  }


  /**
   * Does the given column of the (2D) array contain no 1 value in the given range?
   * Rows outside the array are ignored.
   *
   * @param array a byte bit array, with bits equal to 1, or 0 as their values.
   * @param col the column to check.
   * @param startOfRange the first row the check occurs at.
   * @param endOfRange the row after the last one that is checked.
   * @return returns true if no 1 value is found.
   */
  private static boolean isWhiteVertical(final byte[][] array, final int col, final int startOfRange, final int endOfRange) {
    boolean result = true;
    for (int y = startOfRange; y < endOfRange; y++) {
      // Rows above or below the matrix count as light, the same as in the one-dimensional check.
      if (y >= 0 && y < array.length && array[y][col] == 1) {
        result = false;
        break;
      }
    }
    return result;
  }

  /**
   * Counts every 2x2 block of modules with the same value, 3 points each.
   *
   * @param matrix the matrix to score
   * @return the resulting penalty.
   */
  static int applyMaskPenaltyRule2(final ByteMatrix matrix) {

    int returnValue = 0;
    final byte[][] temp = matrix.getArray();
    final int width = matrix.getWidth();
    final int height = matrix.getHeight();

    // Both loops stop one short of the edge because each block also reads the next row and column.
    for (int y = 0; y < height - 1; y++) {
      for (int x = 0; x < width - 1; x++) {

        // compare the other three modules of the block with the top left one
        final byte value = temp[y][x];
        final boolean threeMatches = value == temp[y][x + 1]
                && value == temp[y + 1][x]
                && value == temp[y + 1][x + 1];

        if (threeMatches) {
          returnValue++;
        }
      }
    }
    // Overlapping blocks each count. A uniform 3x3 area holds four blocks and scores 12.
    return returnValue * 3;
  }


  /**
   * Looks for 1:1:3:1:1 dark-light-dark-light-dark patterns with four light modules on either flank,
   * in rows and in columns, 40 points each.
   *
   * @param matrix the matrix to score
   * @return an integer, which is the final penalty for the number of finder-like patterns found.
   */
  static int applyMaskPenaltyRule3(final ByteMatrix matrix) {
    int returnValue = 0;
    final byte[][] temp = matrix.getArray();
    final int height = matrix.getHeight();
    final int width = matrix.getWidth();

    for (int y = 0; y < height; y++) {
        // Each position is tested as the start of a row pattern and of a column pattern. Only one
        // of the two four-module flanks needs to be light.
        for (int x = 0; x < width; x ++ ) {

        // pattern in the row, starting at x
        if (x + 6 < width && temp[y][x] == 1 && temp[y][x + 1] == 0 &&
                temp[y][x + 2] == 1 && temp[y][x + 3] == 1 &&
                temp[y][x + 4] == 1 && temp[y][x + 5] == 0 &&
                temp[y][x + 6] == 1 && (isWhiteHorizontal(temp[y], x - 4, x) ||
                isWhiteHorizontal(temp[y], x + 7, x + 11))) {
          returnValue++;
        }

        // pattern in the column, starting at y
        if (y + 6 < height && temp[y][x] == 1 && temp[y + 1][x] == 0 &&
                temp[y + 2][x] == 1 && temp[y + 3][x] == 1 &&
                temp[y + 4][x] == 1 && temp[y + 5][x] == 0 &&
                temp[y + 6][x] == 1 && (isWhiteVertical(temp, x, y - 4, y) ||
                isWhiteVertical(temp, x, y + 7, y + 11))) {
           // add the penalty to the total tally.
          returnValue++;
        }
      }
    }
    // Each pattern found in a row or column adds 40.
    return returnValue * 40;
  }


  /**
   * Calculates a penalty for an imbalance between dark and light modules,
   * 10 points for every 5% the share of dark modules is away from 50%.
   *
   * @param matrix the matrix to score
   * @return the resulting penalty.
   */
  static int applyMaskPenaltyRule4(final ByteMatrix matrix) {

    // returns the final result.
    int result = 0;
    final byte[][] array = matrix.getArray();
    final int width = matrix.getWidth();
    final int height = matrix.getHeight();
    // sums the total number of dark[1] modules
    int sum = 0;

    // scans down the column, across the horizontals, counting all 1 values
    for (int y = 0; y < height; y++) {
      final byte[] row = array[y];
      for (int x = 0; x < width; x++) {
        if (row[x] == 1) {
          sum += 1;
        }
      }
    }
    // 0 = light, 1 = dark.
    final int total = matrix.getHeight() * matrix.getWidth();

    // Integer division truncates. With 300 dark out of 441, |600 - 441| = 159, 1590 / 441 = 3, and
    // the penalty is 30. With 230 dark, 10 * 19 / 441 = 0, and the penalty is 0.
    result += ((10 * (Math.abs((sum * 2 - total))) / total)) * 10;
    return result;
  }
}
