package com.solvetec.froadsqbk.base.libs.modules.codeonpay.dynamicQrcode;

/**
 * XXTEA block cipher working on 32-bit little-endian words.
 */
public class XXTea {

  /**
   * Encrypt.
   *
   * @param data the data
   * @param key the key
   * @return the byte[]
   */
  public static byte[] encrypt(byte[] data, byte[] key) {
    // Empty input comes back unchanged; the key is read as words and the algorithm uses four of
    // them, so it needs at least 16 bytes.
    return (data.length == 0) ? data : toByteArray(encrypt(toIntArray(data, false), toIntArray(key, false)),
        false);
  }

  /**
   * Decrypt.
   *
   * @param data the data
   * @param key the key
   * @return the byte[]
   */
  public static byte[] decrypt(byte[] data, byte[] key) {
    return (data.length == 0) ? data : toByteArray(decrypt(toIntArray(data, false), toIntArray(key, false)),
        false);
  }

  /**
   * Encrypt.
   *
   * @param v the data words
   * @param k the key words
   * @return the int[]
   */
  public static int[] encrypt(int[] v, int[] k) {
    int n = v.length;
    // A single word is left as it is, as XXTEA needs two words to mix.
    if (n < 2) {
      return v;
    }
    int z = v[n - 1], y = v[0], sum = 0, e;
    int DELTA = 0x9e3779b9;
    // Rounds are 6 + 52/n, e.g. n = 2 gives 32 rounds.
    int q = 6 + 52 / n;
    while (q-- > 0) {
      sum += DELTA;
      e = sum >>> 2 & 3;
      int p;
      for (p = 0; p < n - 1; p++) {
        y = v[p + 1];
        z = v[p] += (z ^ k[p & 3 ^ e]) + (y ^ sum) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4);
      }
      y = v[0];
      z = v[n - 1] += (z ^ k[p & 3 ^ e]) + (y ^ sum) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4);
    }
    return v;
  }

  /**
   * Decrypt.
   *
   * @param v the data words
   * @param k the key words
   * @return the int[]
   */
  public static int[] decrypt(int[] v, int[] k) {
    int n = v.length;
    if (n < 2) {
      return v;
    }
    int z = v[n - 1], y = v[0], sum, e;
    int DELTA = 0x9e3779b9;
    int q = 6 + 52 / n;
    // Decryption starts with sum at rounds times DELTA and counts down to zero, mirroring
    // encryption.
    sum = q * DELTA;

    while (sum != 0) {
      e = sum >>> 2 & 3;
      int p;
      for (p = n - 1; p > 0; p--) {
        z = v[p - 1];
        y = v[p] -= (z ^ k[p & 3 ^ e]) + (y ^ sum) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4);
      }
      z = v[n - 1];
      y = v[0] -= (z ^ k[p & 3 ^ e]) + (y ^ sum) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4);
      sum -= DELTA;
    }
    return v;
  }

  /**
   * To int array.
   *
   * @param data the data
   * @param includeLength whether to append the byte length as a last word
   * @return the int[]
   */
  public static int[] toIntArray(byte[] data, boolean includeLength) {
    // Word count is rounded up, e.g. 5 bytes give 2 words; the last word is zero-padded.
    int n = (((data.length & 3) == 0) ? (data.length >>> 2) : ((data.length >>> 2) + 1));
    int[] result;

    if (includeLength) {
      result = new int[n + 1];
      result[n] = data.length;
    } else {
      result = new int[n];
    }
    n = data.length;
    for (int i = 0; i < n; i++) {
      result[i >>> 2] |= (0x000000ff & data[i]) << ((i & 3) << 3);
    }
    return result;
  }

  /**
   * To byte array.
   *
   * @param data the data
   * @param includeLength whether the last word holds the byte length
   * @return the byte[]
   */
  public static byte[] toByteArray(int[] data, boolean includeLength) {
    int n = data.length << 2;

    if (includeLength) {
      int m = data[data.length - 1];
      // A stored length larger than the available bytes returns null.
      if (m > n) {
        return null;
      } else {
        n = m;
      }
    }
    byte[] result = new byte[n];

    for (int i = 0; i < n; i++) {
      result[i] = (byte) ((data[i >>> 2] >>> ((i & 3) << 3)) & 0xff);
    }
    return result;
  }
}
