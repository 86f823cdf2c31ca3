// Stand-in for NeoForge's @Mod: marks the class the host constructs, with its mod id.
package net.neoforged.fml.common;

public @interface Mod {
    String value();
}
