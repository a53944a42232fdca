// Bukkit API stand-in.
package org.bukkit.potion;

public class PotionEffect {
    private final PotionEffectType type;
    private final int amplifier;

    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        this.type = type;
        this.amplifier = amplifier;
    }

    /**
     * Duration, ambient and particles are discarded; Bukkit keeps them.
     */
    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
        this(type, duration, amplifier);
    }

    public PotionEffectType getType() { return type; }

    @Override
    public String toString() {
        return type + " " + amplifier;
    }
}
