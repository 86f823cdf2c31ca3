// Stand-in for Minecraft's Level: a server or a client level.
package net.minecraft.world.level;

public record Level(boolean isClientSide) {
}
