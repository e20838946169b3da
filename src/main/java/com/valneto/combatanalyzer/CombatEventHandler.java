/*
 * Lazily creates one shared CombatTracker and hooks it into two client callbacks. An end-of-tick
 * hook creates the tracker on the first tick where both client.field_1724 and client.field_1687
 * are non-null, then ticks it on every such tick. A HUD hook renders the tracker once it exists.
 * Only the first init call registers anything.
 */
package com.valneto.combatanalyzer;

import com.valneto.combatanalyzer.tracker.CombatTracker;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class CombatEventHandler {
    /**
     * Stays null until that first qualifying tick, so callers of getCombatTracker must handle
     * null.
     */
    private static CombatTracker combatTracker;
    private static boolean initialized = false;

    public static void init() {
        // The mixins call init from every hooked method, so without this guard each call would add
        // another pair of listeners.
        if (initialized) return;
        initialized = true;

        // Регистрируем обработчик тиков
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1724 != null && client.field_1687 != null) {
                if (combatTracker == null) {
                    combatTracker = new CombatTracker();
                }
                combatTracker.tick(client);
            }
        });

        HudRenderCallback.EVENT.register((context, tickCounter) -> {
            if (combatTracker != null) {
                combatTracker.render(context, tickCounter.method_60637(true));
            }
        });
    }

    public static CombatTracker getCombatTracker() {
        return combatTracker;
    }
}
