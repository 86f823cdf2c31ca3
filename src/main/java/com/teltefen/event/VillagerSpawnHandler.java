package com.teltefen.event;

import com.teltefen.config.TelteFenConfig;
import com.teltefen.util.VillagerLevelUtil;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * Event handler for villager spawning.
 * Assigns a pending random level when villagers join the world.
 * The actual level is applied later when they attempt to generate trades.
 */
public class VillagerSpawnHandler {
    /**
     * Both keys live in the entity's persistent data, which is saved with the villager. The
     * pending level is written here. VillagerMixin removes it and sets the applied flag instead.
     */
    public static final String PENDING_LEVEL_TAG = "teltefen:pendingLevel";
    public static final String APPLIED_TAG = "teltefen:applied";

    @SubscribeEvent
    public void onEntityJoinWorld(EntityJoinLevelEvent event) {
        // Only process on the server side
        if (event.getLevel().isClientSide()) {
            return;
        }

        // Check if this is a villager
        if (!(event.getEntity() instanceof Villager villager)) {
            return;
        }

        CompoundTag data = villager.getPersistentData();

        // Check if mod is enabled
        if (!TelteFenConfig.ENABLE_MOD.get()) {
            return;
        }

        // Avoid re-processing villagers
        if (data.contains(PENDING_LEVEL_TAG)) {
            return;
        }
        if (data.getBoolean(APPLIED_TAG)) {
            return;
        }

        // Don't modify Nitwits
        if (villager.getVillagerData().getProfession() == VillagerProfession.NITWIT) {
            return;
        }

        // Skip if spawned villagers are disabled in the config
        if (!TelteFenConfig.AFFECT_SPAWNED_VILLAGERS.get()) {
            return;
        }

        // Roll a level now and let the mixin apply trades on the next updateTrades() call
        data.putInt(PENDING_LEVEL_TAG, VillagerLevelUtil.rollRandomLevel());
    }
}
