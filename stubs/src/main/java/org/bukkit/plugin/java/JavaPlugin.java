// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin {
    private final Logger logger = Logger.getAnonymousLogger();
    private Server server;
    private Map<String, PluginCommand> commands;

    public void init(Server server, String name, Map<String, PluginCommand> commands) {
        this.server = server;
        this.commands = commands;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) { System.out.println("[" + name + "] " + record.getMessage()); }
            public void flush() {}
            public void close() {}
        });
    }

    public Logger getLogger() { return logger; }
    public Server getServer() { return server; }
    public PluginCommand getCommand(String name) { return commands.get(name); }
    public void onEnable() {}
    public void onDisable() {}
}
