package com.valneto.combatanalyzer.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valneto.combatanalyzer.data.CombatAction.ActionType;

import org.junit.jupiter.api.Test;

class PlayerPatternTest {
    private static void add(PlayerPattern pattern, ActionType type, long time) {
        pattern.addAction(new CombatAction(type, time, 0, 0, 0));
    }

    /** Three attacks whose last one is lastAgo ms back, with intervals of first and second ms. */
    private static PlayerPattern attacks(long first, long second, long lastAgo) {
        PlayerPattern pattern = new PlayerPattern(50);
        long last = System.currentTimeMillis() - lastAgo;
        add(pattern, ActionType.ATTACK, last - second - first);
        add(pattern, ActionType.ATTACK, last - second);
        add(pattern, ActionType.ATTACK, last);
        return pattern;
    }

    @Test
    void predictsFromTheRunningAverageOfIntervals() {
        PlayerPattern one = new PlayerPattern(50);
        add(one, ActionType.ATTACK, System.currentTimeMillis());
        assertEquals(-1, one.getTicksUntilNextAttack());

        PlayerPattern pattern = attacks(300, 600, 350);
        assertEquals(450, pattern.getAverageAttackInterval());
        assertTrue(pattern.isLikelyToAttackSoon());
        assertFalse(pattern.isLikelySafeToAttack());

        PlayerPattern passed = attacks(300, 600, 2000);
        assertTrue(passed.getTicksUntilNextAttack() < 0);
        assertFalse(passed.isLikelyToAttackSoon());
    }

    @Test
    void safeWindowLiesBetweenSoonAndTheNextInterval() {
        PlayerPattern pattern = attacks(700, 700, 350);
        assertFalse(pattern.isLikelyToAttackSoon());
        assertTrue(pattern.isLikelySafeToAttack());

        PlayerPattern justAttacked = attacks(700, 700, 0);
        assertFalse(justAttacked.isLikelySafeToAttack());

        PlayerPattern fast = attacks(300, 300, 30);
        assertFalse(fast.isLikelyToAttackSoon());
        assertFalse(fast.isLikelySafeToAttack());
    }

    @Test
    void movementCountersResetEachOther() {
        PlayerPattern pattern = new PlayerPattern(50);
        add(pattern, ActionType.FORWARD_MOVEMENT, 100);
        add(pattern, ActionType.ATTACK, 120);
        add(pattern, ActionType.FORWARD_MOVEMENT, 150);
        assertFalse(pattern.hasWTapPattern());
        add(pattern, ActionType.FORWARD_MOVEMENT, 250);
        assertTrue(pattern.hasWTapPattern());

        add(pattern, ActionType.BACKWARD_MOVEMENT, 300);
        assertFalse(pattern.hasWTapPattern());
        assertFalse(pattern.hasSTapPattern());
        add(pattern, ActionType.BACKWARD_MOVEMENT, 400);
        assertTrue(pattern.hasSTapPattern());
    }

    @Test
    void blockingFollowsStartAndEnd() {
        PlayerPattern pattern = new PlayerPattern(50);
        add(pattern, ActionType.BLOCK_START, 1);
        assertTrue(pattern.isBlocking());
        add(pattern, ActionType.BLOCK_END, 2);
        assertFalse(pattern.isBlocking());
    }

    @Test
    void keepsTheNewestActionsAndClearResetsAll() {
        PlayerPattern pattern = new PlayerPattern(3);
        for (int i = 1; i <= 5; i++) {
            add(pattern, ActionType.FORWARD_MOVEMENT, i * 100);
        }
        assertEquals(3, pattern.getActions().size());
        assertEquals(300, pattern.getActions().get(0).getTimestamp());
        assertTrue(pattern.hasWTapPattern());

        add(pattern, ActionType.BLOCK_START, 6);
        pattern.clear();
        assertTrue(pattern.getActions().isEmpty());
        assertFalse(pattern.hasWTapPattern());
        assertFalse(pattern.isBlocking());
        assertEquals(-1, pattern.predictNextAttackTime());
    }
}
