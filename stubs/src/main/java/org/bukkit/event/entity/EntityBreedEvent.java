// Bukkit API stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.*;
import org.bukkit.event.Event;

/**
 * Lacks Bukkit's parents, item, experience and cancel state.
 */
public class EntityBreedEvent extends Event {
    private final Entity entity;
    private final LivingEntity breeder;

    public EntityBreedEvent(Entity child, LivingEntity breeder) {
        this.entity = child;
        this.breeder = breeder;
    }

    public Entity getEntity() { return entity; }
    public LivingEntity getBreeder() { return breeder; }
}
