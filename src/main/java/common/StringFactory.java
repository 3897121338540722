package common;

/**
 * Stand-in: {@link #s_(String)} returns its argument unchanged. It decodes nothing, so every
 * {@code s_("#..#")} literal (file suffixes, messages) stays in its encoded form.
 */
public final class StringFactory {

    private StringFactory() {
    }

    public static String s_(final String s) {
        return s;
    }
}
