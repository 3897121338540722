/*
 * Wraps text as the byte array produced by TextUtils and gives it value semantics. equals and
 * hashCode use the array contents, so two instances built from the same text are interchangeable
 * as hash keys. toString converts back through TextUtils, and compareTo orders by that decoded
 * text rather than by the bytes.
 */
package com.tallavel.maps.compressed;

import com.tallavel.utils.text.TextUtils;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.Arrays;

public class Utf8String implements Serializable, Comparable<Utf8String> {

  private static final long serialVersionUID = 1L;
  private final byte[]      content;

  public static Utf8String fromString(final String string) {
    return new Utf8String(string);
  }

  public static Utf8String fromContent(final byte[] byteArray) {
    return new Utf8String(byteArray);
  }

  /**
   * Keeps the given array as is without copying; fromContent is the public route to it.
   */
  private Utf8String(final byte[] byteArray) {
    content = byteArray;
  }

  /**
   * Throws InvalidParameterException whenever TextUtils returns null for the input.
   */
  public Utf8String(final String string) {
    content = TextUtils.stringToByteArray(string);
    if (content == null) {
      throw new InvalidParameterException("String cannot be null");
    }
  }

  public byte[] getContent() {
    return content;
  }

  /**
   * Can be true only for instances made through fromContent(null), since the String constructor
   * rejects null content.
   */
  public boolean isNull() {
    if (content == null) {
      return true;
    }
    return false;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj != null && obj instanceof Utf8String) {
      return Arrays.equals(((Utf8String) obj).content, content);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(content);
  }

  @Override
  public String toString() {
    return TextUtils.byteArrayToString(content);
  }

  /**
   * Decodes both sides to String on every call.
   */
  @Override
  public int compareTo(final Utf8String o) {
    return toString().compareTo(o.toString());
  }

}
