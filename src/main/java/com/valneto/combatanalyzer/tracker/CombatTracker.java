/*
 * Keeps one PlayerPattern per other player's UUID while they stay within the configured tracking
 * distance, and draws the pattern of the nearest such player. tick adds and prunes entries; render
 * only reads them, so a player shows nothing until a tick has added theirs. Both return early when
 * the feature is disabled or the client lacks its world or local player.
 */
package com.valneto.combatanalyzer.tracker;

import com.valneto.combatanalyzer.CombatPatternAnalyzer;
import com.valneto.combatanalyzer.data.PlayerPattern;
import com.valneto.combatanalyzer.render.PatternRenderer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_332;

public class CombatTracker {
    /**
     * Entries are created only in tick and leave when out of range, gone from the world, or
     * cleared.
     */
    private final Map<UUID, PlayerPattern> patterns = new HashMap<>();
    private final PatternRenderer renderer = new PatternRenderer();
    
    public void tick(class_310 client) {
        if (!CombatPatternAnalyzer.getConfig().enabled) {
            return;
        }
        
        if (client.field_1687 == null || client.field_1724 == null) {
            return;
        }
        
        int maxDistance = CombatPatternAnalyzer.getConfig().maxTrackingDistance;
        
        for (class_1657 player : client.field_1687.method_18456()) {
            if (player == client.field_1724) {
                continue;
            }
            
            double distance = client.field_1724.method_5739(player);
            // Strict comparison keeps a player at exactly the limit: with a limit of 32, a
            // distance of 32.0 is kept and 32.1 is dropped.
            if (distance > maxDistance) {
                patterns.remove(player.method_5667());
                continue;
            }
            
            // An existing pattern is kept, so its history survives across ticks; the debug log and
            // the maxTrackedActions size apply only when an entry is first created.
            patterns.computeIfAbsent(player.method_5667(), uuid -> {
                if (CombatPatternAnalyzer.getConfig().debugMode) {
                    CombatPatternAnalyzer.LOGGER.info("Started tracking player: {}", player.method_5477().getString());
                }
                return new PlayerPattern(CombatPatternAnalyzer.getConfig().maxTrackedActions);
            });
        }
        
        // Drop patterns of players that are no longer in the world
        patterns.keySet().removeIf(uuid -> client.field_1687.method_18470(uuid) == null);
    }
    
    public void render(class_332 context, float tickDelta) {
        if (!CombatPatternAnalyzer.getConfig().enabled) {
            return;
        }
        
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || client.field_1724 == null) {
            return;
        }
        
        class_1657 closestPlayer = null;
        double closestDistance = Double.MAX_VALUE;
        
        for (class_1657 player : client.field_1687.method_18456()) {
            if (player == client.field_1724) {
                continue;
            }
            
            double distance = client.field_1724.method_5739(player);
            // Ties keep the first player found, since the comparison is strict.
            if (distance < closestDistance && distance <= CombatPatternAnalyzer.getConfig().maxTrackingDistance) {
                closestDistance = distance;
                closestPlayer = player;
            }
        }
        
        if (closestPlayer != null) {
            PlayerPattern pattern = patterns.get(closestPlayer.method_5667());
            // Null when the player came into range after the last tick.
            if (pattern != null) {
                renderer.render(context, client, closestPlayer, pattern, tickDelta);
            }
        }
    }
    
    public PlayerPattern getPattern(UUID playerId) {
        return patterns.get(playerId);
    }
    
    /**
     * The entry comes back on the next tick if the player is still in range.
     */
    public void clearPattern(UUID playerId) {
        patterns.remove(playerId);
    }
    
    public void clearAll() {
        patterns.clear();
    }
}
