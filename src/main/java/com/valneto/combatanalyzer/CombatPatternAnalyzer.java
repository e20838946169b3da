/*
 * Client entry point that loads the mod configuration once at startup and exposes it and a shared
 * logger statically; getConfig returns null until onInitializeClient has run.
 */
package com.valneto.combatanalyzer;

import com.valneto.combatanalyzer.config.ModConfig;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CombatPatternAnalyzer implements ClientModInitializer {
    public static final String MOD_ID = "wcombatpatternanalyzer";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    private static ModConfig config;

    @Override
    public void onInitializeClient() {
        config = ModConfig.load();
    }

    public static ModConfig getConfig() {
        return config;
    }
}
