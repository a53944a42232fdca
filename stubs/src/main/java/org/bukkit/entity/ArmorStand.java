// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;

public class ArmorStand extends LivingEntity {
    private boolean customNameVisible;

    public ArmorStand(Location location) {
        super(EntityType.ARMOR_STAND, location);
    }

    public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }
}
