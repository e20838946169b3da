package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Stand-in for Minecraft's client world: its players, the local one included. */
public class class_1937 {
    public final boolean field_9236 = true;
    public final List<class_1657> players = new ArrayList<>();

    public List<class_1657> method_18456() {
        return players;
    }

    public class_1657 method_18470(UUID id) {
        return players.stream().filter(p -> p.method_5667().equals(id)).findFirst().orElse(null);
    }
}
