// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.util.Map;
import java.util.logging.*;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin {
    private Logger logger;
    private Server server;
    private Map<String, PluginCommand> commands;

    public void init(Server server, String name, Map<String, PluginCommand> commands) {
        this.server = server;
        this.commands = commands;
        logger = new Logger(name, null) {
            @Override
            public void log(LogRecord record) { System.out.println("[" + name + "] " + record.getMessage()); }
        };
    }

    public Logger getLogger() { return logger; }
    public Server getServer() { return server; }
    public PluginCommand getCommand(String name) { return commands.get(name); }
    public void onEnable() {}
    public void onDisable() {}
}
