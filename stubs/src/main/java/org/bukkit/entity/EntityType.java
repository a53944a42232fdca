// Stand-in for the Bukkit API.
package org.bukkit.entity;

public enum EntityType {
    ARMOR_STAND, ITEM, PLAYER, COW, PIG, SHEEP, CHICKEN, ZOMBIE, SKELETON, SPIDER
}
