/*
 * Holds a fixed-size grid of bytes addressed as (x, y), with y selecting the row. Cells can be
 * filled, set from ints or booleans, read back, or reached through the backing array. toString
 * prints 0 and 1 cells and leaves other values blank.
 */
package com.a.a.i.c;

public final class ByteMatrix {

    private final byte[][] bytes;
    private final int width, height;

    public ByteMatrix(int width, int height) {
        // The outer index is the row (y), so every accessor reads and writes bytes[y][x].
        this.bytes = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public byte get(int x, int y) {
        return bytes[y][x];
    }

    public int getHeight() {
        return height;
    }

    public void clear(byte value) {
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                bytes[y][x] = value;
            }
        }
    }

    public void set(int x, int y, int v) {
        // Only the low eight bits of v are kept, so 257 is stored as 1.
        bytes[y][x] =(byte) v;
    }

    public void set(int x, int y, boolean value) {
        bytes[y][x] = (byte) (value ? 1 : 0);
    }

    public int getWidth() {
        return width;
    }

    /**
     * The field itself is returned, so writes through the array change this matrix.
     */
    public byte[][] getArray() {
        return bytes;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(2 * width * height + 2);
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                switch (bytes[y][x]) {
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
