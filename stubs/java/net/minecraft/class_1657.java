package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Stand-in for Minecraft's PlayerEntity: the state the stand-in client sets and the mod reads. */
public class class_1657 extends class_1309 {
    private final String name;
    private final UUID id;
    public class_243 pos;
    public class_243 look = new class_243(0, 0, 1);
    public boolean blocking;

    public class_1657(class_1937 world, String name, class_243 pos) {
        super(world);
        this.name = name;
        this.id = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        this.pos = pos;
    }

    public void tick() {
    }

    public UUID method_5667() {
        return id;
    }

    public class_2561 method_5477() {
        return () -> name;
    }

    public class_243 method_19538() {
        return pos;
    }

    public double method_23317() {
        return pos.field_1352;
    }

    public double method_23318() {
        return pos.field_1351;
    }

    public double method_23321() {
        return pos.field_1350;
    }

    public class_243 method_5828(float tickDelta) {
        return look;
    }

    public boolean method_6039() {
        return blocking;
    }

    public float method_5739(class_1657 other) {
        return (float) Math.sqrt(pos.method_1020(other.pos).method_1027());
    }
}
