package com.a.a.i.c;

/**
 * Byte grid stored row by row, so cells are read as [y][x]. The y-then-x indexing must match every
 * caller.
 */
public final class b {

    private final byte[][] a;
    private final int b, c;

    public b(int width, int height) {
        this.a = new byte[height][width];
        this.b = width;
        this.c = height;
    }

    /**
     * x is the column and y the row. Out-of-range values throw ArrayIndexOutOfBoundsException.
     */
    public byte a(int x, int y) {
        return a[y][x];
    }

    /**
     * Returns the height, that is, the number of rows.
     */
    public int a() {
        return c;
    }

    /**
     * Sets every cell to the given value. Values other than 0 and 1 print as blanks in toString.
     */
    public void a(byte available) {
        for (int y = 0; y < c; ++y) {
            for (int x = 0; x < b; ++x) {
                a[y][x] = available;
            }
        }
    }

    public void a(int x, int y, int v) {
        // Only the low 8 bits of v are kept by the cast.
        a[y][x] =(byte) v;
    }

    public void a(int x, int y, boolean value) {
        a[y][x] = (byte) (value ? 1 : 0);
    }

    /**
     * Returns the width, that is, the number of columns.
     */
    public int b() {
        return b;
    }

    /**
     * Returns the backing array itself, so writes through it change this matrix.
     */
    public byte[][] c() {
        return a;
    }

    @Override
    public String toString() {
        // Two characters per module.
        StringBuilder result = new StringBuilder(2 * b * c + 2);
        for (int y = 0; y < c; ++y) {
            for (int x = 0; x < b; ++x) {
                switch (a[y][x]) {
                    case 0:
                        result.append(" 0");
                        break;
                    case 1:
                        result.append(" 1");
                        break;
                    default:
                        result.append("  ");
                        break;
                }
            }
            result.append('\n');
        }
        return result.toString();
    }
}
