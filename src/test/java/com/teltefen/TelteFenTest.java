/*
 * Tests the mod end to end through the launcher in stubs. Each test writes a TOML config and
 * starts the mod so that it reads the file. It then posts villager join events or calls the level
 * helpers, and checks the levels, offers, xp and persistent tags that result. Calls to load() or
 * Launcher.start run on this class loader without the mixin, so a join only stores a pending
 * level. Launcher.run and InGame go through the launcher's loader, where the mixin turns that
 * pending level into trades. The config file and the static config values are shared across tests,
 * so most tests write their own file first.
 */
package com.teltefen;

import static com.teltefen.event.VillagerSpawnHandler.APPLIED_TAG;
import static com.teltefen.event.VillagerSpawnHandler.PENDING_LEVEL_TAG;
import static org.junit.jupiter.api.Assertions.*;

import com.teltefen.config.TelteFenConfig;
import com.teltefen.util.VillagerLevelUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import org.junit.jupiter.api.Test;

class TelteFenTest {
    /**
     * Resolved against the working directory, and the same path that ModContainer builds from the
     * mod id and the COMMON type.
     */
    private static final Path CONFIG = Path.of("config", "teltefen-common.toml");
    private static final String SECTION = "[\"Skilled Village Configuration\"]\n";

    /** Writes the config file, then loads the mod as the launcher does, without the mixin. */
    private static void load(String toml) throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, toml);
        // Calls start with no professions on this class loader, so the TelteFenConfig values and
        // the NeoForge.EVENT_BUS this class sees are the ones this start fills.
        Launcher.start();
    }

    private static String weights(Integer... weights) {
        // Fills the five weights, novice to master, in argument order; the cast hands the array to
        // format as its own argument list.
        return String.format("[\"Skilled Village Configuration\".\"Level Probability Weights\"]\nnoviceWeight = %d\n"
                + "apprenticeWeight = %d\njourneymanWeight = %d\nexpertWeight = %d\nmasterWeight = %d\n", (Object[]) weights);
    }

    /**
     * Posts a join on a client or server level and reports whether a pending level was stored.
     */
    private static boolean rolled(Entity entity, boolean clientSide) {
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, new Level(clientSide)));
        return entity.getPersistentData().contains(PENDING_LEVEL_TAG);
    }

    private static Villager farmer() {
        return new Villager(VillagerProfession.FARMER);
    }

    @Test
    void loadRegistersConfig() throws Exception {
        Files.deleteIfExists(CONFIG);
        // run goes through the launcher's loader, and registering the config there writes the
        // deleted file anew.
        Launcher.run();
        assertTrue(Files.exists(CONFIG));
    }

    @Test
    void configReadsUserValuesAndResetsOutOfRange() throws Exception {
        // 99 trades and a journeyman weight of 1001 fall out of range and read back as the
        // defaults 2 and 10, while the master weight of 7 is kept.
        load(SECTION + "enableMod = false\nminTradesToLevelUp = 99\n" + weights(0, 0, 1001, 0, 7));
        assertEquals(List.of(false, 10, 7), List.of(TelteFenConfig.ENABLE_MOD.get(),
                TelteFenConfig.JOURNEYMAN_WEIGHT.get(), TelteFenConfig.MASTER_WEIGHT.get()));
        String written = Files.readString(CONFIG);
        assertTrue(written.contains("#Enable or disable the mod entirely\n\tenableMod = false"));
        assertTrue(written.contains("minTradesToLevelUp = 2"));
    }

    @Test
    void spawnRollsPendingLevel() throws Exception {
        load(weights(0, 0, 1, 0, 0));
        // Journeyman is the only weight, so the roll stores 3; without the mixin the villager
        // stays at level 1 with tier-1 offers.
        assertEquals(List.of("farmer: offers [1a, 1b], level 1, xp 0, data {teltefen:pendingLevel=3}"), Launcher.start("farmer"));
    }

    @Test
    void spawnSkips() throws Exception {
        load(weights(0, 0, 1, 0, 0));
        assertFalse(rolled(farmer(), true));
        assertFalse(rolled(new Entity(), false));
        assertFalse(rolled(new Villager(VillagerProfession.NITWIT), false));
        Villager pending = farmer();
        pending.getPersistentData().putInt(PENDING_LEVEL_TAG, 5);
        // A pending level of 5 that is already there is kept rather than rolled again to 3.
        rolled(pending, false);
        assertEquals(5, pending.getPersistentData().getInt(PENDING_LEVEL_TAG));
        Villager applied = farmer();
        applied.getPersistentData().putBoolean(APPLIED_TAG, true);
        assertFalse(rolled(applied, false));
        for (String off : List.of("enableMod = false\n", "affectSpawnedVillagers = false\n")) {
            load(SECTION + off + weights(0, 0, 1, 0, 0));
            assertFalse(rolled(farmer(), false));
        }
    }

    @Test
    void tradesRunEveryTierUpToPendingLevel() throws Exception {
        load(weights(0, 0, 0, 1, 0));
        // Inside the loader the pending 4 becomes the offers of tiers 1 to 4, level 4 and 150 xp,
        // and the applied tag replaces the pending one; the NONE villager gets no offers and keeps
        // its pending level.
        assertEquals(List.of("farmer: offers [1a, 1b, 2a, 2b, 3a, 3b, 4a, 4b], level 4, xp 150, data {teltefen:applied=1}",
                "none: offers [], level 1, xp 0, data {teltefen:pendingLevel=4}"), Launcher.run("farmer", "none"));
    }

    @Test
    void appliedVillagerGetsGameTrades() throws Exception {
        ((Runnable) Launcher.loader().loadClass(InGame.class.getName()).getConstructor().newInstance()).run();
    }

    /** Loaded by the launcher, so VillagerMixin applies. */
    public static class InGame implements Runnable {
        public void run() {
            Villager villager = farmer();
            villager.getPersistentData().putInt(PENDING_LEVEL_TAG, 3);
            villager.getPersistentData().putBoolean(APPLIED_TAG, true);
            // Once the applied tag is set, the first offers are only tier 1 despite the pending 3.
            assertEquals(List.of("1a", "1b"), villager.getOffers());
            Villager traded = new Villager(VillagerProfession.FARMER) {{
                getOffers();
                getPersistentData().putInt(PENDING_LEVEL_TAG, 3);
                setVillagerData(getVillagerData().setLevel(2));
                // With no applied tag, a later refresh at level 2 adds only the tier-2 pair.
                updateTrades();
            }};
            assertEquals(List.of("1a", "1b", "2a", "2b"), traded.getOffers());
        }
    }

    @Test
    void rollFollowsWeights() throws Exception {
        load(weights(0, 1, 0, 1, 0));
        // Equal apprentice and expert weights give only 2 and 4; over 200 rolls, the chance of
        // missing either one is 2 in 2^200.
        assertEquals(Set.of(2, 4), Stream.generate(VillagerLevelUtil::rollRandomLevel).limit(200).collect(Collectors.toSet()));
        load(weights(0, 0, 0, 0, 0));
        // When all weights are zero, the roll falls back to level 1.
        assertEquals(1, VillagerLevelUtil.rollRandomLevel());
    }

    @Test
    void callsSetLevelAndMapLevels() throws Exception {
        load(weights(0, 0, 0, 0, 1));
        Villager villager = farmer();
        VillagerLevelUtil.applyRandomLevel(villager);
        assertEquals(5, villager.getVillagerData().getLevel());
        assertEquals(250, villager.getVillagerXp());
        // Level 6, past master, gives 0 xp.
        assertEquals(0, VillagerLevelUtil.calculateExperienceForLevel(6));
        assertEquals("Journeyman", VillagerLevelUtil.getLevelName(3));
        assertEquals("Unknown", VillagerLevelUtil.getLevelName(0));
    }
}
