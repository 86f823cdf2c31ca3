// Stand-in for Minecraft's VillagerProfession: the professions the start names, compared by identity.
package net.minecraft.world.entity.npc;

public enum VillagerProfession {
    NONE, FARMER, LIBRARIAN, NITWIT
}
