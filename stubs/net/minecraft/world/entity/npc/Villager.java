// Stand-in for Minecraft's Villager: offers are made when first asked for, and each updateTrades()
// adds two of the current tier, none for NONE and NITWIT.
package net.minecraft.world.entity.npc;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

public class Villager extends Entity {
    private VillagerData villagerData;
    private int villagerXp;
    private List<String> offers;

    public Villager(VillagerProfession profession) {
        villagerData = new VillagerData(profession, 1);
    }

    public VillagerData getVillagerData() {
        return villagerData;
    }

    public void setVillagerData(VillagerData villagerData) {
        this.villagerData = villagerData;
    }

    public int getVillagerXp() {
        return villagerXp;
    }

    public void setVillagerXp(int villagerXp) {
        this.villagerXp = villagerXp;
    }

    public List<String> getOffers() {
        if (offers == null) {
            offers = new ArrayList<>();
            updateTrades();
        }
        return offers;
    }

    /**
     * Adds fixed names; Minecraft's Villager picks two random trades from its profession's list
     * for that tier.
     */
    protected void updateTrades() {
        VillagerProfession profession = villagerData.getProfession();
        if (profession != VillagerProfession.NONE && profession != VillagerProfession.NITWIT) {
            offers.add(villagerData.getLevel() + "a");
            offers.add(villagerData.getLevel() + "b");
        }
    }
}
