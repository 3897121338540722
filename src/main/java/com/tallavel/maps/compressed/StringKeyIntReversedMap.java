/*
 * Keeps a two-way mapping between strings and int ids. Each string is wrapped once as a
 * Utf8String, and that same instance is stored in both a string-to-int and an int-to-string
 * primitive hash map. put writes both directions, and each get overload reads one direction. save
 * writes the string-to-int side as tab-separated text lines, and load rebuilds both sides by
 * replaying put for each line.
 */
package com.tallavel.maps.compressed;

import bak.pcj.map.IntKeyOpenHashMap;
import bak.pcj.map.ObjectKeyIntMapIterator;
import bak.pcj.map.ObjectKeyIntOpenHashMap;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;

public class StringKeyIntReversedMap implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Keys are Utf8String, so every lookup wraps the query string; matches depend on Utf8String
   * comparing byte content.
   */
  private final ObjectKeyIntOpenHashMap strIntMap = new ObjectKeyIntOpenHashMap();
  private final IntKeyOpenHashMap       intStrMap = new IntKeyOpenHashMap();

  public void put(final int i,
                  final String stringToAdd) {
    final Utf8String val = new Utf8String(stringToAdd);
    strIntMap.put(val, i);
    intStrMap.put(i, val);
  }

  /**
   * containsKey is checked first so that a missing string gives null rather than whatever int the
   * primitive map returns for an absent key.
   */
  public Integer get(final String stringToAdd) {
    if (strIntMap.containsKey(new Utf8String(stringToAdd))) {
      return strIntMap.get(new Utf8String(stringToAdd));
    }
    return null;
  }

  public Utf8String get(final int i) {
    return (Utf8String) intStrMap.get(i);
  }

  public IntKeyOpenHashMap getIntStrMap() {
    return intStrMap;
  }

  public ObjectKeyIntOpenHashMap getStrIntMap() {
    return strIntMap;
  }

  /**
   * Writes one line per entry: key text, a tab, the id, then a newline. Closing the BufferedWriter
   * also closes the stream passed in.
   */
  public void save(final OutputStream stream) throws IOException {
    final Writer writer = new BufferedWriter(new OutputStreamWriter(stream));
    final ObjectKeyIntMapIterator iterator = strIntMap.entries();
    while (iterator.hasNext()) {
      iterator.next();
      writer.write(((Utf8String) iterator.getKey()).toString());
      writer.write("\t" + iterator.getValue() + "\n");
    }
    writer.close();
  }

  public static StringKeyIntReversedMap load(final InputStream stream) throws IOException {
    final StringKeyIntReversedMap result = new StringKeyIntReversedMap();
    final BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
    String line;
    // Each line needs a tab with an int after it; for example "abc\t1" becomes put(1, "abc"). A
    // line without a tab throws ArrayIndexOutOfBoundsException, and a non-numeric id throws
    // NumberFormatException.
    while ((line = reader.readLine()) != null) {
      final String[] data = line.split("\t");
      result.put(Integer.parseInt(data[1]), data[0]);
    }
    reader.close();
    return result;
  }

}
