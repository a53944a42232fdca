// Stand-in for the Bukkit API.
package org.bukkit.potion;

public enum PotionEffectType {
    HASTE, SPEED, STRENGTH, REGENERATION, NIGHT_VISION, LUCK, ABSORPTION
}
