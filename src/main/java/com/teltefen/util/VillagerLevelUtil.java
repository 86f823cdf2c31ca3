package com.teltefen.util;

import com.teltefen.TelteFen;
import com.teltefen.config.TelteFenConfig;

import java.util.Random;

import net.minecraft.world.entity.npc.Villager;

/**
 * Utility class for generating random villager levels based on configured probabilities.
 */
public class VillagerLevelUtil {
    /**
     * A single shared, unseeded generator used for every roll.
     */
    private static final Random RANDOM = new Random();

    /**
     * Rolls a random level for a villager without modifying any entity state.
     *
     * @return Level between 1 (Novice) and 5 (Master)
     */
    public static int rollRandomLevel() {
        return selectRandomLevel();
    }

    /**
     * Applies a known level to a villager's profession data.
     * Sets the villager to that level with appropriate XP.
     *
     * @param villager The villager entity
     * @param level    The level to apply (1-5)
     */
    public static void applyStoredLevel(Villager villager, int level) {
        villager.setVillagerData(villager.getVillagerData().setLevel(level));
        villager.setVillagerXp(calculateExperienceForLevel(level));
    }

    /**
     * Assigns a random skill level to a villager.
     * Sets the villager to the selected level with appropriate XP.
     *
     * @param villager The villager entity to configure
     */
    public static void applyRandomLevel(Villager villager) {
        applyStoredLevel(villager, rollRandomLevel());
    }

    /**
     * Selects a random villager level based on configured weights.
     *
     * @return Level between 1 (Novice) and 5 (Master)
     */
    private static int selectRandomLevel() {
        int novice = TelteFenConfig.NOVICE_WEIGHT.get();
        int apprentice = TelteFenConfig.APPRENTICE_WEIGHT.get();
        int journeyman = TelteFenConfig.JOURNEYMAN_WEIGHT.get();
        int expert = TelteFenConfig.EXPERT_WEIGHT.get();
        int master = TelteFenConfig.MASTER_WEIGHT.get();

        // Each weight is 0 to 1000, so the sum is at most 5000 and cannot overflow.
        int totalWeight = novice + apprentice + journeyman + expert + master;

        // nextInt rejects a bound of 0. When all weights are zero, every villager is given Novice
        // instead.
        if (totalWeight <= 0) {
            TelteFen.LOGGER.warn("Total weight is 0 or negative! Using default Novice level.");
            return 1;
        }

        // Cumulative pick. With the defaults 60/25/10/4/1, a roll of 0-59 gives Novice, 60-84
        // Apprentice, 85-94 Journeyman, 95-98 Expert and 99 Master.
        int roll = RANDOM.nextInt(totalWeight);

        if (roll < novice) {
            return 1; // Level 1: Novice
        }
        roll -= novice;

        if (roll < apprentice) {
            return 2; // Apprentice
        }
        roll -= apprentice;

        if (roll < journeyman) {
            return 3; // Journeyman
        }
        roll -= journeyman;

        if (roll < expert) {
            return 4; // Expert
        }

        // Reached only with a roll inside the master weight. When that weight is 0, the roll is
        // always below the earlier sums, so an earlier branch returns.
        return 5; // Level 5: Master
    }

    /**
     * Calculates the minimum XP required for a given villager level.
     * Based on Minecraft's vanilla villager XP thresholds.
     *
     * @param level The villager level (1-5)
     * @return The minimum XP required for that level
     */
    public static int calculateExperienceForLevel(int level) {
        // These are the vanilla minimum XP values for each tier. Any other level maps to 0.
        return switch (level) {
            case 1 -> 0; // Novice
            case 2 -> 10; // Apprentice
            case 3 -> 70; // Journeyman
            case 4 -> 150; // Expert
            case 5 -> 250; // Master
            default -> 0;
        };
    }

    /**
     * Gets a human-readable name for a villager level.
     *
     * @param level The villager level (1-5)
     * @return The level name
     */
    public static String getLevelName(int level) {
        // Levels outside 1 to 5 give "Unknown".
        return switch (level) {
            case 1 -> "Novice";
            case 2 -> "Apprentice";
            case 3 -> "Journeyman";
            case 4 -> "Expert";
            case 5 -> "Master";
            default -> "Unknown";
        };
    }
}
