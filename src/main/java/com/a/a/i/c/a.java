package com.a.a.i.c;

/**
 * Holds a data block and its ecc block as given; the getters return these same arrays, not copies.
 */
final class a {

  private final byte[] a;
  private final byte[] b;

  a(byte[] data, byte[] ecc) {
    this.a = data;
    this.b = ecc;
  }

  public byte[] a() {
    return a;
  }

  public byte[] b() {
    return b;
  }
}
