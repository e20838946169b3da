package net.minecraft;

/** Stand-in for Minecraft's LivingEntity: the world it is in, and the two methods the mod's mixin hooks. */
public class class_1309 {
    private final class_1937 world;

    public class_1309(class_1937 world) {
        this.world = world;
    }

    public class_1937 method_37908() {
        return world;
    }

    public void swingHand() {
    }

    public void jump() {
    }
}
