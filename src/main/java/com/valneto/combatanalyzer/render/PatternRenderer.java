package com.valneto.combatanalyzer.render;

import com.valneto.combatanalyzer.CombatPatternAnalyzer;
import com.valneto.combatanalyzer.data.PlayerPattern;

import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

public class PatternRenderer {

    public void render(class_332 context, class_310 client, class_1657 player, PlayerPattern pattern, float tickDelta) {
        class_327 textRenderer = client.field_1772;
        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();

        int x = screenWidth / 2 - 80;
        int y = screenHeight / 2 - 20;

        String playerName = player.method_5477().getString();
        context.method_51433(textRenderer, playerName, x, y, 0xFFFFFFFF, true);
        y += 12;

        int actions = pattern.getActions().size();
        if (actions < 3) {
            context.method_51433(textRenderer, "Сбор данных: " + actions, x, y, 0xFFAAAAFF, true);
            return;
        }

        // Returning here also hides the movement and shield lines, not just the timing line.
        if (!CombatPatternAnalyzer.getConfig().showAttackIndicator) {
            return;
        }

        int ticks = pattern.getTicksUntilNextAttack();
        // Both -1 (no prediction) and negative overdue counts skip the timing line without
        // advancing y.
        if (ticks >= 0) {
            String text;
            int color;

            // Checked in order: 0 to 3 ticks is shown red, the safe window green, and anything
            // else orange, including counts beyond the safe window.
            if (pattern.isLikelyToAttackSoon()) {
                text = "АТАКА: " + ticks + " тиков";
                color = 0xFFFF4444;
            } else if (pattern.isLikelySafeToAttack()) {
                text = "КОНТРАТАКА ГОТОВА";
                color = 0xFF44FF44;
            } else {
                text = "Ожидание: " + ticks;
                color = 0xFFFFAA00;
            }

            context.method_51433(textRenderer, text, x, y, color, true);
            y += 12;
        }

        if (CombatPatternAnalyzer.getConfig().showMovementPattern) {
            // Each counter resets the other, so at most one of the two labels can qualify.
            if (pattern.hasWTapPattern()) {
                context.method_51433(textRenderer, "Паттерн: W-Tap", x, y, 0xFFAAAAFF, true);
                y += 12;
            } else if (pattern.hasSTapPattern()) {
                context.method_51433(textRenderer, "Паттерн: S-Tap", x, y, 0xFFAAAAFF, true);
                y += 12;
            }
        }

        // As the last line drawn, it leaves y unchanged.
        if (CombatPatternAnalyzer.getConfig().showShieldUsage && pattern.isBlocking()) {
            context.method_51433(textRenderer, "БЛОКИРУЕТ ЩИТ", x, y, 0xFF4444FF, true);
        }
    }
}
