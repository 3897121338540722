/*
 * Collects trigger-to-replacement pairs and builds a Normalizer from them. defaultFactory instead
 * builds one directly from a fixed map of backslash sequences, quote characters, br tags and
 * newline words.
 */
package com.tallavel.utils.text.normalization;

import java.util.HashMap;

public class NormalizerFactory {

  /**
   * A replacement equal to this marks its trigger as the start of a removed span; END_REMOVAL
   * marks the end.
   */
  public static final String                   START_REMOVAL        = "REMOVE_START";

  public static final String                   END_REMOVAL          = "REMOVE_END";

  private final HashMap<String, String>        triggerReplacementMap = new HashMap<>();

  /**
   * A repeated trigger overwrites its earlier replacement.
   */
  public void addTriggerReplacementPair(final String trigger, final String replacement) {
    triggerReplacementMap.put(trigger, replacement);
  }

  /**
   * The Normalizer copies the pairs into its own map and trie, so pairs added to this factory
   * afterwards do not reach an already built one.
   */
  public Normalizer build() {
    return new Normalizer(triggerReplacementMap);
  }

  public static Normalizer defaultFactory() {
    final HashMap<String, String> defaultMap = new HashMap<>();
    defaultMap.put("\\N", "\n");
    defaultMap.put("\\n", "\n");
    defaultMap.put("\\T", " ");
    // An empty replacement makes normalize collapse each run of spaces into one.
    defaultMap.put(" ", "");
    defaultMap.put("_", ".");
    defaultMap.put("`", "'");
    defaultMap.put("„", "\"");
    defaultMap.put("‘", "'");
    defaultMap.put("’", "'");
    defaultMap.put("“", "\"");
    defaultMap.put("”", "\"");
    defaultMap.put("´", "'");

    defaultMap.put("<br>", "\n");
    defaultMap.put("<BR>", "\n");
    defaultMap.put("<Br>", "\n");
    defaultMap.put("<bR>", "\n");

    defaultMap.put("</br>", "\n");
    defaultMap.put("</BR>", "\n");
    defaultMap.put("</Br>", "\n");
    defaultMap.put("</bR>", "\n");

    defaultMap.put("<br/>", "\n");
    defaultMap.put("<BR/>", "\n");
    defaultMap.put("<Br/>", "\n");
    defaultMap.put("<bR/>", "\n");

    defaultMap.put("<br />", "\n");
    defaultMap.put("<BR />", "\n");
    defaultMap.put("<Br />", "\n");
    defaultMap.put("<bR />", "\n");

    defaultMap.put("__newline__", "\n");
    defaultMap.put("__NEWLINE__", "\n");
    return new Normalizer(defaultMap);
  }

}
