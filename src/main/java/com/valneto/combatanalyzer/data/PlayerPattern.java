/*
 * Keeps a bounded history of one player's combat actions and folds each new action into running
 * statistics: attack timing, shield state and forward/backward tap counts. Callers feed actions
 * through addAction. The prediction methods project the next attack as the last attack time plus
 * the mean interval, then convert the remaining gap against the wall clock into 50 ms ticks. clear
 * resets the history and every statistic together.
 */
package com.valneto.combatanalyzer.data;

import java.util.ArrayList;
import java.util.List;

public class PlayerPattern {
    private final List<CombatAction> actions = new ArrayList<>();
    private final int maxActions;
    private long lastAttackTime = 0;
    private long averageAttackInterval = 0;
    private int attackCount = 0;
    private boolean isBlocking = false;
    private int consecutiveForwardMoves = 0;
    private int consecutiveBackwardMoves = 0;
    private long lastForwardTime = 0;
    private long lastBackwardTime = 0;

    public PlayerPattern(int maxActions) {
        this.maxActions = maxActions;
    }

    public void addAction(CombatAction action) {
        actions.add(action);
        // Acts as a sliding window: once full, each add drops the oldest entry. Stats are still
        // updated from every action, so they reflect more than the stored window.
        if (actions.size() > maxActions) {
            actions.remove(0);
        }
        updateStats(action);
    }

    private void updateStats(CombatAction action) {
        switch (action.getType()) {
            case ATTACK -> {
                // The first attack only records its time, since attackCount is still 0 and the
                // formula divides by it. Example: attacks at 1000, 1500 and 2100 ms give averages
                // of 500, then (500*1+600)/2 = 550.
                if (lastAttackTime > 0) {
                    long interval = action.getTimestamp() - lastAttackTime;
                    // Running average over the attackCount intervals seen so far
                    averageAttackInterval = (averageAttackInterval * (attackCount - 1) + interval) / attackCount;
                }
                lastAttackTime = action.getTimestamp();
                attackCount++;
            }
            case BLOCK_START -> isBlocking = true;
            case BLOCK_END -> isBlocking = false;
            // Each counter counts taps: a move more than 75 ms (1.5 ticks) after the last one in its
            // direction, so plain walking counts once. Only the opposite direction resets a counter;
            // other action types leave both untouched.
            case FORWARD_MOVEMENT -> {
                if (action.getTimestamp() - lastForwardTime > 75) consecutiveForwardMoves++;
                lastForwardTime = action.getTimestamp();
                consecutiveBackwardMoves = 0;
            }
            case BACKWARD_MOVEMENT -> {
                if (action.getTimestamp() - lastBackwardTime > 75) consecutiveBackwardMoves++;
                lastBackwardTime = action.getTimestamp();
                consecutiveForwardMoves = 0;
            }
        }
    }

    public long predictNextAttackTime() {
        // Needs at least one interval, i.e. two attacks; -1 means no prediction.
        if (attackCount < 2 || averageAttackInterval == 0) {
            return -1;
        }
        return lastAttackTime + averageAttackInterval;
    }

    public int getTicksUntilNextAttack() {
        long predicted = predictNextAttackTime();
        if (predicted < 0) return -1;
        long now = System.currentTimeMillis();
        long diff = predicted - now;
        // Integer division truncates toward zero, so a gap of -40 ms still yields 0. Only once the
        // prediction is a full tick overdue does the count go negative.
        return (int) (diff / 50); // 50ms = 1 tick
    }

    public boolean isLikelyToAttackSoon() {
        int ticks = getTicksUntilNextAttack();
        return ticks >= 0 && ticks <= 3; // 0-3 тика до атаки
    }

    public boolean isLikelySafeToAttack() {
        int ticks = getTicksUntilNextAttack();
        // Example: a 600 ms average is 12 ticks, so the safe window is 4 to 8 ticks. That means
        // more than three ticks before the next attack and at least three since the last.
        return ticks > 3 && ticks < averageAttackInterval / 50 - 3;
    }

    public List<CombatAction> getActions() {
        // Returns a copy, so callers cannot change the stored window.
        return new ArrayList<>(actions);
    }

    public boolean isBlocking() {
        return isBlocking;
    }

    public boolean hasWTapPattern() {
        // Two or more separate forward taps with no backward move in between.
        return consecutiveForwardMoves >= 2;
    }

    public boolean hasSTapPattern() {
        return consecutiveBackwardMoves >= 2;
    }

    public long getAverageAttackInterval() {
        return averageAttackInterval;
    }

    public void clear() {
        actions.clear();
        lastAttackTime = 0;
        averageAttackInterval = 0;
        attackCount = 0;
        isBlocking = false;
        consecutiveForwardMoves = 0;
        consecutiveBackwardMoves = 0;
        lastForwardTime = 0;
        lastBackwardTime = 0;
    }
}
