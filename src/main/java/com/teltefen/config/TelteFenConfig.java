/*
 * Declares the mod's common config values, all built once in a static initializer that TelteFen
 * registers as a COMMON config. The enable and spawned-villager switches are checked by
 * VillagerSpawnHandler before it rolls a pending level. The five weights are read by
 * VillagerLevelUtil's weighted roll each time a villager is processed.
 */
package com.teltefen.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Configuration handler for Skilled Village mod.
 * Uses NeoForge's modern configuration system.
 */
public class TelteFenConfig {
    /**
     * Declared above the static block so it is already initialized when the block runs.
     */
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec SPEC;

    // Level weight configuration values
    public static final ModConfigSpec.IntValue NOVICE_WEIGHT;
    public static final ModConfigSpec.IntValue APPRENTICE_WEIGHT;
    public static final ModConfigSpec.IntValue JOURNEYMAN_WEIGHT;
    public static final ModConfigSpec.IntValue EXPERT_WEIGHT;
    public static final ModConfigSpec.IntValue MASTER_WEIGHT;

    // Villager configuration values
    public static final ModConfigSpec.BooleanValue ENABLE_MOD;
    public static final ModConfigSpec.BooleanValue AFFECT_SPAWNED_VILLAGERS;
    public static final ModConfigSpec.BooleanValue AFFECT_CURED_VILLAGERS;
    public static final ModConfigSpec.IntValue MIN_TRADES_TO_LEVEL_UP;

    static {
        // General settings
        BUILDER.push("Skilled Village Configuration");

        BUILDER.comment("Enable or disable the mod entirely");
        ENABLE_MOD = BUILDER.define("enableMod", true);

        BUILDER.comment("Apply skill levels to naturally spawned villagers in villages");
        AFFECT_SPAWNED_VILLAGERS = BUILDER.define("affectSpawnedVillagers", true);

        BUILDER.comment("Apply skill levels to zombie villagers cured by players");
        AFFECT_CURED_VILLAGERS = BUILDER.define("affectCuredVillagers", false);

        BUILDER.comment("Minimum number of trades before a villager can level up (vanilla is 2)");
        MIN_TRADES_TO_LEVEL_UP = BUILDER.defineInRange("minTradesToLevelUp", 2, 1, 10);

        // Level probability weights
        BUILDER.push("Level Probability Weights");
        // Weights are relative, not percentages; the defaults sum to 100, so they read as percent.
        // With each weight capped at 1000 the total stays at or below 5000, and an all-zero set
        // falls back to Novice.
        BUILDER.comment("Weights for villager skill levels. Higher = more common.",
                "Default distribution: 60% Novice, 25% Apprentice, 10% Journeyman, 4% Expert, 1% Master");

        NOVICE_WEIGHT = BUILDER.defineInRange("noviceWeight", 60, 0, 1000);
        APPRENTICE_WEIGHT = BUILDER.defineInRange("apprenticeWeight", 25, 0, 1000);
        JOURNEYMAN_WEIGHT = BUILDER.defineInRange("journeymanWeight", 10, 0, 1000);
        EXPERT_WEIGHT = BUILDER.defineInRange("expertWeight", 4, 0, 1000);
        MASTER_WEIGHT = BUILDER.defineInRange("masterWeight", 1, 0, 1000);
        // Each pop closes the most recent push: this one ends the weights section and the next
        // ends the outer section.
        BUILDER.pop();

        BUILDER.pop();

        // Only values defined before this call become part of SPEC.
        SPEC = BUILDER.build();
    }
}
