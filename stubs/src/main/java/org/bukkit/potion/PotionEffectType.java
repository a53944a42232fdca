// Bukkit API stand-in.
package org.bukkit.potion;

public enum PotionEffectType {
    HASTE, SPEED, STRENGTH, REGENERATION, NIGHT_VISION, LUCK, ABSORPTION
}
