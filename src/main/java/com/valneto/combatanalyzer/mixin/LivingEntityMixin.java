/*
 * Injects at the start of swingHand and jump on class_1309. When method_37908().field_9236 holds
 * and the entity is a class_1657, it records an ATTACK or JUMP action with the wall-clock time and
 * position into that player's PlayerPattern. Each hook calls CombatEventHandler.init first so the
 * callbacks exist. The tracker itself only appears after a client tick, so events before that are
 * dropped.
 */
package com.valneto.combatanalyzer.mixin;

import com.valneto.combatanalyzer.CombatEventHandler;
import com.valneto.combatanalyzer.CombatPatternAnalyzer;
import com.valneto.combatanalyzer.data.CombatAction;
import com.valneto.combatanalyzer.data.PlayerPattern;

import net.minecraft.class_1309;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public class LivingEntityMixin {

    @Inject(method = "swingHand", at = @At("HEAD"))
    private void onSwingHand(CallbackInfo ci) {
        class_1309 entity = (class_1309) (Object) this;

        if (!entity.method_37908().field_9236) {
            return;
        }

        CombatEventHandler.init();

        if (entity instanceof class_1657 player && CombatEventHandler.getCombatTracker() != null) {
            // A null pattern from the tracker means the action is simply not recorded.
            PlayerPattern pattern = CombatEventHandler.getCombatTracker().getPattern(player.method_5667());

            if (pattern != null) {
                pattern.addAction(new CombatAction(
                        CombatAction.ActionType.ATTACK,
                        System.currentTimeMillis(),
                        player.method_23317(), player.method_23318(), player.method_23321()
                ));

                // The config is dereferenced without a null check, so this relies on
                // onInitializeClient having run before any swing.
                if (CombatPatternAnalyzer.getConfig().debugMode) {
                    CombatPatternAnalyzer.LOGGER.info("Attack detected from player: {}",
                            player.method_5477().getString());
                }
            }
        }
    }

    @Inject(method = "jump", at = @At("HEAD"))
    private void onJump(CallbackInfo ci) {
        class_1309 entity = (class_1309) (Object) this;

        if (!entity.method_37908().field_9236) {
            return;
        }

        CombatEventHandler.init();

        if (entity instanceof class_1657 player && CombatEventHandler.getCombatTracker() != null) {
            PlayerPattern pattern = CombatEventHandler.getCombatTracker().getPattern(player.method_5667());

            // PlayerPattern.updateStats has no JUMP case, so jumps only occupy history slots and
            // push out older actions.
            if (pattern != null) {
                pattern.addAction(new CombatAction(
                        CombatAction.ActionType.JUMP,
                        System.currentTimeMillis(),
                        player.method_23317(), player.method_23318(), player.method_23321()
                ));
            }
        }
    }
}
