// Bukkit API stand-in.
package org.bukkit.block;

import org.bukkit.*;
import org.bukkit.block.data.*;
import org.bukkit.inventory.ItemStack;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    private BlockData data;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public Material getType() { return type; }
    public boolean isLiquid() { return type == Material.WATER; }
    public Location getLocation() { return new Location(world, x, y, z); }
    public BlockState getState() { return new BlockState(this, data); }

    void setBlockData(BlockData data) { this.data = data; }

    public void setType(Material type) {
        this.type = type;
        data = switch (type) {
            case WHEAT, CARROTS, POTATOES -> new Ageable(7);
            case BEETROOTS -> new Ageable(3);
            default -> null;
        };
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.modX, y + face.modY, z + face.modZ);
    }

    public boolean breakNaturally() {
        if (type == Material.AIR) return false;
        world.dropItemNaturally(getLocation(), new ItemStack(type));
        setType(Material.AIR);
        return true;
    }

    /**
     * Ignores the tool and drops one item of the block's own type; in Bukkit the tool and loot
     * rules decide the drops.
     */
    public boolean breakNaturally(ItemStack tool) {
        return breakNaturally();
    }
}
