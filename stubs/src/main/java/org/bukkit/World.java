// Bukkit API stand-in.
package org.bukkit;

import java.util.*;
import org.bukkit.block.Block;
import org.bukkit.entity.*;
import org.bukkit.inventory.ItemStack;

public class World {
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), k -> new Block(this, x, y, z));
    }

    public Block getBlockAt(Location l) {
        return getBlockAt((int) Math.floor(l.getX()), (int) Math.floor(l.getY()), (int) Math.floor(l.getZ()));
    }

    public Collection<Block> getBlocks() { return blocks.values(); }
    public List<Entity> getEntities() { return entities; }

    public Collection<Entity> getNearbyEntities(Location l, double x, double y, double z) {
        return entities.stream().filter(e -> Math.abs(e.getLocation().getX() - l.getX()) <= x
                && Math.abs(e.getLocation().getY() - l.getY()) <= y
                && Math.abs(e.getLocation().getZ() - l.getZ()) <= z).toList();
    }

    public Entity spawnEntity(Location l, EntityType type) {
        return add(type == EntityType.ARMOR_STAND ? new ArmorStand(l) : new LivingEntity(type, l));
    }

    /**
     * Drops at exactly the given point; Bukkit's dropItemNaturally adds a small random offset.
     */
    public Item dropItemNaturally(Location l, ItemStack stack) {
        return add(new Item(l, stack));
    }

    private <T extends Entity> T add(T entity) {
        entities.add(entity);
        return entity;
    }
}
