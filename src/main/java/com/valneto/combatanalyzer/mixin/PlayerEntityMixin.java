/*
 * On each tick of a class_1657 for which method_37908().field_9236 holds, derives movement and
 * shield actions for that player's PlayerPattern. It compares against state kept per entity from
 * the previous tick. The tick's displacement is checked against the look vector with its middle
 * component zeroed, to classify a step as forward or backward. A change in method_6039 emits
 * BLOCK_START or BLOCK_END.
 */
package com.valneto.combatanalyzer.mixin;

import com.valneto.combatanalyzer.CombatEventHandler;
import com.valneto.combatanalyzer.data.CombatAction;
import com.valneto.combatanalyzer.data.PlayerPattern;

import net.minecraft.class_1657;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public class PlayerEntityMixin {
    /**
     * Starts at class_243.field_1353, which also serves as the "no previous position" marker, so
     * the first tick only stores a position.
     */
    @Unique
    private class_243 lastPos = class_243.field_1353;
    @Unique
    private boolean wasBlocking = false;

    @Inject(method = "tick", at = @At("TAIL"))
    private void onTick(CallbackInfo ci) {
        class_1657 player = (class_1657) (Object) this;

        if (!player.method_37908().field_9236) {
            return;
        }

        CombatEventHandler.init();

        if (CombatEventHandler.getCombatTracker() == null) {
            return;
        }

        PlayerPattern pattern = CombatEventHandler.getCombatTracker().getPattern(player.method_5667());
        if (pattern == null) {
            return;
        }

        class_243 currentPos = player.method_19538();
        if (!lastPos.equals(class_243.field_1353)) {
            class_243 movement = currentPos.method_1020(lastPos);

            if (movement.method_1027() > 0.001) {
                class_243 lookVec = player.method_5828(1.0F);
                double dot = movement.method_1029()
                        .method_1026(new class_243(lookVec.field_1352, 0, lookVec.field_1350).method_1029());

                // Values from -0.7 to 0.7 inclusive record no movement action.
                if (dot > 0.7) {
                    pattern.addAction(new CombatAction(
                            CombatAction.ActionType.FORWARD_MOVEMENT,
                            System.currentTimeMillis(),
                            currentPos.field_1352, currentPos.field_1351, currentPos.field_1350
                    ));
                } else if (dot < -0.7) {
                    pattern.addAction(new CombatAction(
                            CombatAction.ActionType.BACKWARD_MOVEMENT,
                            System.currentTimeMillis(),
                            currentPos.field_1352, currentPos.field_1351, currentPos.field_1350
                    ));
                }
            }
        }
        // Reached only when a tracker and pattern exist; the next tick then compares against this
        // tick's position.
        lastPos = currentPos;

        boolean isBlocking = player.method_6039();
        // Only transitions are reported, which keeps PlayerPattern.isBlocking in step with
        // method_6039.
        if (isBlocking != wasBlocking) {
            pattern.addAction(new CombatAction(
                    isBlocking ? CombatAction.ActionType.BLOCK_START : CombatAction.ActionType.BLOCK_END,
                    System.currentTimeMillis(),
                    currentPos.field_1352, currentPos.field_1351, currentPos.field_1350
            ));
            wasBlocking = isBlocking;
        }
    }
}
