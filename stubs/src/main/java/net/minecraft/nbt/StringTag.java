// Stand-in for Minecraft's StringTag: immutable NBT string (type 8), written with DataOutput.writeUTF.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class StringTag implements Tag {
    private static final StringTag EMPTY = new StringTag("");
    private final String value;

    private StringTag(String value) { this.value = value; }

    public static StringTag valueOf(String value) { return value.isEmpty() ? EMPTY : new StringTag(value); }

    /** SNBT string literal: double-quoted with backslash and quote escaped. */
    public static String quoteAndEscape(String s) {
        // This always uses double quotes. The game's quoteAndEscape switches to single quotes when
        // the text holds a double quote, so a"b prints here as "a\"b" but in the game as 'a"b'.
        StringBuilder b = new StringBuilder(s.length() + 2).append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') b.append('\\');
            b.append(c);
        }
        return b.append('"').toString();
    }

    @Override public byte getId() { return TAG_STRING; }
    @Override public void write(DataOutput out) throws IOException { out.writeUTF(value); }
    @Override public StringTag copy() { return this; }
    @Override public String getAsString() { return value; }
    @Override public String toString() { return quoteAndEscape(value); }
    @Override public boolean equals(Object o) { return o instanceof StringTag s && value.equals(s.value); }
    @Override public int hashCode() { return value.hashCode(); }
}
