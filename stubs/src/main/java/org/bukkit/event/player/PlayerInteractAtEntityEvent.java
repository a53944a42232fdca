// Bukkit API stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.*;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Lacks the clicked position and cancel state of Bukkit's event.
 */
public class PlayerInteractAtEntityEvent extends PlayerEvent {
    private final Entity clicked;
    private final EquipmentSlot hand;

    public PlayerInteractAtEntityEvent(Player player, Entity clicked, EquipmentSlot hand) {
        super(player);
        this.clicked = clicked;
        this.hand = hand;
    }

    public Entity getRightClicked() { return clicked; }
    public EquipmentSlot getHand() { return hand; }
}
