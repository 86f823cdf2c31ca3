package com.teltefen;

import com.teltefen.config.TelteFenConfig;
import com.teltefen.event.VillagerSpawnHandler;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Main mod class for Skilled Village.
 * This mod randomizes villager trade levels when they spawn in the world,
 * making each villager unique with their own trade set based on their skill level.
 */
@Mod(TelteFen.MOD_ID)
public class TelteFen {
    public static final String MOD_ID = "teltefen";
    public static final Logger LOGGER = LogManager.getLogger();

    /**
     * NeoForge passes the mod event bus and container here. The config must be registered at
     * construction, before its values are read at spawn time.
     */
    public TelteFen(final IEventBus modEventBus, final ModContainer modContainer) {
        LOGGER.info("Initializing Skilled Village mod...");

        // Register configuration
        modContainer.registerConfig(ModConfig.Type.COMMON, TelteFenConfig.SPEC);

        // Register our setup method to run during mod loading
        modEventBus.addListener(this::commonSetup);

        LOGGER.info("Skilled Village mod loaded successfully!");
    }

    /**
     * Entity join events fire on the game bus (NeoForge.EVENT_BUS), not the mod bus, so the
     * handler is registered there once common setup runs.
     */
    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("Setting up Skilled Village...");

        // Register the villager spawn event handler
        NeoForge.EVENT_BUS.register(new VillagerSpawnHandler());

        LOGGER.info("Skilled Village setup complete!");
    }
}
