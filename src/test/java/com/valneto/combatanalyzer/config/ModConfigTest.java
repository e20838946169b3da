package com.valneto.combatanalyzer.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Surefire runs in target/, so the game directory's config folder is target/config. */
class ModConfigTest {
    private static final Path FILE = Path.of("config", "wcombatpatternanalyzer.json");

    @Test
    void writesTheDefaultsWhereThereIsNoFile() throws Exception {
        Files.deleteIfExists(FILE);
        ModConfig config = ModConfig.load();
        assertTrue(config.enabled);
        assertEquals(16, config.maxTrackingDistance);
        assertTrue(Files.readString(FILE).contains("\"maxTrackedActions\": 50"));
    }

    @Test
    void readsTheUsersFileAndKeepsDefaultsForMissingKeys() throws Exception {
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, "{\"maxTrackingDistance\": 8, \"showShieldUsage\": false}");
        ModConfig config = ModConfig.load();
        assertEquals(8, config.maxTrackingDistance);
        assertFalse(config.showShieldUsage);
        assertEquals(50, config.maxTrackedActions);
        assertTrue(config.showAttackIndicator);
    }
}
