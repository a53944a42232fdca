// Bukkit API stand-in.
package org.bukkit.event.player;

import org.bukkit.block.*;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Carries no item and cannot be cancelled, unlike Bukkit's event.
 */
public class PlayerInteractEvent extends PlayerEvent {
    private final Action action;
    private final Block clicked;
    private final BlockFace face;
    private final EquipmentSlot hand;

    public PlayerInteractEvent(Player player, Action action, Block clicked, BlockFace face, EquipmentSlot hand) {
        super(player);
        this.action = action;
        this.clicked = clicked;
        this.face = face;
        this.hand = hand;
    }

    public Action getAction() { return action; }
    public Block getClickedBlock() { return clicked; }
    public BlockFace getBlockFace() { return face; }
    public EquipmentSlot getHand() { return hand; }
}
