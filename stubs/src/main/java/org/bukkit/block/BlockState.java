// Bukkit API stand-in.
package org.bukkit.block;

import org.bukkit.block.data.BlockData;

public class BlockState {
    private final Block block;
    private BlockData data;

    BlockState(Block block, BlockData data) {
        this.block = block;
        this.data = data;
    }

    public BlockData getBlockData() { return data; }
    public void setBlockData(BlockData data) { this.data = data; }

    public boolean update() {
        block.setBlockData(data);
        // Always reports success, while Bukkit's update() can return false.
        return true;
    }
}
