// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.*;

public class Entity {
    private final EntityType type;
    private final Location location;
    private String customName;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
    }

    public EntityType getType() { return type; }
    public World getWorld() { return location.getWorld(); }
    public Location getLocation() { return location.clone(); }
    public String getCustomName() { return customName; }
    public void setCustomName(String name) { customName = name; }
}
