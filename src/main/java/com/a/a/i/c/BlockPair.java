/*
 * Pairs one block's data bytes with its error-correction bytes, returning the very arrays the
 * constructor received.
 */
package com.a.a.i.c;

final class BlockPair {

  private final byte[] dataBytes;
  private final byte[] errorCorrectionBytes;

  BlockPair(byte[] data, byte[] ecc) {
    this.dataBytes = data;
    this.errorCorrectionBytes = ecc;
  }

  public byte[] getDataBytes() {
    return dataBytes;
  }

  public byte[] getErrorCorrectionBytes() {
    return errorCorrectionBytes;
  }
}
