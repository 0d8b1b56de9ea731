package app.core;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 操作 byte类型数据的一些工具方法
 */
public final class ByteUtils {

  /**
   * 把整型的字节流转成本地字节流
   *
   * @param value the int reversed
   * @return the reversed value
   */
  public static int reverseInt(int value) {
    // Swaps byte order. For example, 0x12345678 becomes 0x78563412.
    return ((value & 0xFF) << 24) |
            (((value >>> 24) & 0xFF)) |
            (((value >>> 8) & 0xFF00)) |
            ((value & 0xFF00) << 8);
  }

  /**
   * 把短整型的字节流转成本地字节流
   *
   * @param value the short reversed
   * @return the reversed value
   */
  public static short reverseShort(short value) {
    // Masking stops sign extension. For example, (short) 0xFF00 becomes 0x00FF, and 0x1234 becomes
    // 0x3412.
    int value_int = value & 0xFFFF;
    return (short) (((value_int & 0xFF00) >>> 8) | ((value_int & 0xFF) << 8));
  }
  /**
   * The UTF8 Charset
   */
  public static final Charset UTF8 = StandardCharsets.UTF_8;
  /**
   * Checks if the given bytes starting from offset of size len are equal to
   * the other byte array starting from otherOffset
   *
   * @param bytes       the byte array to compare
   * @param offset      the start offset
   * @param other       the expected bytes
   * @param otherOffset the start offset in the expected bytes
   * @param len         the length to compare
   * @return true if equal
   */
  static public boolean rangeEquals(byte[] bytes, int offset, byte[] other, int otherOffset, int len) {

    // Bounds are not checked, so out-of-range indexes throw. When len is zero or less, the result
    // is true.
    for (int i = 0; i < len; i++) {
      if (bytes[offset + i] != other[otherOffset + i]) {
        return false;
      }
    }
    return true;
  }

  static public void checkOffsetAndCount(long arrayLength, long offset, long count) {
    // The OR is negative if either value is negative. Subtracting avoids overflow in offset +
    // count. For example, size 10, offset 8 and count 3 throws.
    if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
      throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", arrayLength, offset, count));
    }
  }

  // Rethrows the throwable without declaring it; never returns normally.
  public static void rethrow(Throwable t) {
    ByteUtils.<RuntimeException>throwUnchecked(t);
    // This line is unreachable because throwUnchecked always throws.
    throw null;
  }

  static public <T extends Throwable> void throwUnchecked(Throwable t) throws T {
    // The cast to T is erased, so checked exceptions pass through without being declared.
    throw (T) t;
  }
}
