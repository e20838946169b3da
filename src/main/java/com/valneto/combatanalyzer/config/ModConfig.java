package com.valneto.combatanalyzer.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valneto.combatanalyzer.CombatPatternAnalyzer;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

public class ModConfig {
    private static final Path PATH = Path.of("config", CombatPatternAnalyzer.MOD_ID + ".json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean enabled = true;
    public int maxTrackingDistance = 16;
    public int maxTrackedActions = 50;
    public boolean debugMode = false;
    public boolean showAttackIndicator = true;
    public boolean showMovementPattern = true;
    public boolean showShieldUsage = true;

    /**
     * Reads config/wcombatpatternanalyzer.json under the game directory; keys the file leaves out
     * keep their defaults. Where there is no file, the defaults are written there for the user to
     * edit.
     */
    public static ModConfig load() {
        try {
            if (Files.exists(PATH)) {
                try (Reader reader = Files.newBufferedReader(PATH)) {
                    return GSON.fromJson(reader, ModConfig.class);
                }
            }
            ModConfig config = new ModConfig();
            Files.createDirectories(PATH.getParent());
            Files.writeString(PATH, GSON.toJson(config));
            return config;
        } catch (IOException e) {
            CombatPatternAnalyzer.LOGGER.error("Could not read or write {}", PATH, e);
            return new ModConfig();
        }
    }
}
