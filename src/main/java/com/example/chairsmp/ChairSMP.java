/*
 * Plugin entry point that wires the chair listener and the /chair command into the server when the
 * plugin is enabled.
 */
package com.example.chairsmp;

import org.bukkit.plugin.java.JavaPlugin;

public class ChairSMP extends JavaPlugin {
    private ChairListener chairListener;
    @Override
    public void onEnable() {
        getLogger().info("ChairSMP has been enabled!");
        
        // One listener instance holds all seating and ability state, so it is created once and
        // kept in a field.
        chairListener = new ChairListener(this);
        // Register commands
        getCommand("chair").setExecutor(new ChairCommand(this));
        // Register event listeners
        getServer().getPluginManager().registerEvents(chairListener, this);
    }
    
    @Override
    public void onDisable() {
        getLogger().info("ChairSMP has been disabled!");
    }
}
