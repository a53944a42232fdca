// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.Location;

public class ArmorStand extends LivingEntity {
    public ArmorStand(Location location) {
        super(EntityType.ARMOR_STAND, location);
    }

    /**
     * Does nothing here; Bukkit shows or hides the name.
     */
    public void setCustomNameVisible(boolean visible) {}
}
