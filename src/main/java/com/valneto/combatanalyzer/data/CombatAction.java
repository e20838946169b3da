package com.valneto.combatanalyzer.data;

/**
 * One observed action of a tracked player, with the wall-clock time it was seen and where.
 */
public class CombatAction {
    public enum ActionType {
        ATTACK,
        JUMP,
        BLOCK_START,
        BLOCK_END,
        FORWARD_MOVEMENT,
        BACKWARD_MOVEMENT
    }

    private final ActionType type;
    private final long timestamp;
    private final double x;
    private final double y;
    private final double z;

    public CombatAction(ActionType type, long timestamp, double x, double y, double z) {
        this.type = type;
        this.timestamp = timestamp;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public ActionType getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
