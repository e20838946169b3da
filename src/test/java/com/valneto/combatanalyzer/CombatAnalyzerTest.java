package com.valneto.combatanalyzer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.Launch;

import org.junit.jupiter.api.Test;

/** Each job through the start: a fresh game with the mod's mixins applied, played from commands. */
class CombatAnalyzerTest {
    private static final String BOB = "add bob 3 0 0\ntick 2\n";

    /** Writes the user's config file, then starts a game on the commands and returns what it printed. */
    private static String play(String config, String commands) throws Exception {
        Path file = Path.of("config", "wcombatpatternanalyzer.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, config);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Launch.run(new BufferedReader(new StringReader(commands)), new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void tracksPlayersInRangeAndCountsTheirJumps() throws Exception {
        String jumps = "jump bob\njump bob\nhud\n";
        String collecting = "133 100 #FFFFFFFF bob\n133 112 #FFAAAAFF Сбор данных: 2\n";
        assertEquals(collecting, play("{}", BOB + jumps));
        assertTrue(play("{}", BOB + jumps + "pos bob 17 0 0\ntick 1\npos bob 3 0 0\ntick 1\nhud\n")
                .endsWith("Сбор данных: 0\n"));
        assertEquals(collecting, play("{}", BOB + jumps + "remove bob\ntick 1\nadd bob 3 0 0\nhud\n"));
        assertEquals("", play("{\"enabled\": false}", BOB + jumps));
    }

    @Test
    void swingsShowTheAttackTiming() throws Exception {
        String swings = BOB + "swing bob\ntick 6\nswing bob\ntick 6\nswing bob\nhud\n";
        assertTrue(play("{}", swings).contains("#FFFFAA00 Ожидание: "));
        assertFalse(play("{\"showAttackIndicator\": false}", swings).contains("Ожидание"));
    }

    @Test
    void movementAgainstTheLookShowsWTapAndSTap() throws Exception {
        // Walking on for three ticks is no tap; a move after a still tick is the second one.
        String out = play("{}", BOB + "look bob -1 0 0\npos bob 2.5 0 0\ntick 1\npos bob 2 0 0\ntick 1\n"
                + "pos bob 1.5 0 0\ntick 1\nhud\ntick 1\npos bob 1 0 0\ntick 1\nhud\n"
                + "pos bob 1.5 0 0\ntick 2\npos bob 2 0 0\ntick 1\nhud\n");
        String bob = "133 100 #FFFFFFFF bob\n";
        assertEquals(bob + bob + "133 112 #FFAAAAFF Паттерн: W-Tap\n"
                + bob + "133 112 #FFAAAAFF Паттерн: S-Tap\n", out);
    }

    @Test
    void shieldShowsUntilLoweredOrHidden() throws Exception {
        String shield = BOB + "jump bob\njump bob\nshield bob on\ntick 1\nhud\n";
        assertTrue(play("{}", shield).endsWith("#FF4444FF БЛОКИРУЕТ ЩИТ\n"));
        assertFalse(play("{}", shield + "shield bob off\ntick 1\nhud\n").endsWith("ЩИТ\n"));
        assertFalse(play("{\"showShieldUsage\": false}", shield).contains("ЩИТ"));
    }
}
