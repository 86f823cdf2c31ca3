// Stand-in for Minecraft's CompoundTag: named values, a boolean kept as 1 or 0.
package net.minecraft.nbt;

import java.util.TreeMap;

public class CompoundTag {
    private final TreeMap<String, Integer> tags = new TreeMap<>();

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public int getInt(String key) {
        return tags.getOrDefault(key, 0);
    }

    public boolean getBoolean(String key) {
        return getInt(key) != 0;
    }

    public void putInt(String key, int value) {
        tags.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, value ? 1 : 0);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    @Override
    public String toString() {
        // Prints a {key=value} map; Minecraft's CompoundTag prints SNBT instead, with colons and
        // typed values such as 1b.
        return tags.toString();
    }
}
