// Stand-in for Minecraft's VillagerData: a profession and a level, changed by making new data.
package net.minecraft.world.entity.npc;

public record VillagerData(VillagerProfession getProfession, int getLevel) {
    public VillagerData setLevel(int level) {
        return new VillagerData(getProfession, level);
    }
}
