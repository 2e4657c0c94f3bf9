/*
 * Plug-in entry point: onEnable builds one LinkManager and passes that same instance to the four
 * listeners, the distance task and the /link executor, so all of them share one link state. It
 * also keeps itself in a static field that getInstance returns, which stays null until onEnable
 * has run.
 */
package me.welsalin.welsalin;

import me.welsalin.welsalin.command.LinkCommand;
import me.welsalin.welsalin.listener.ConnectionListener;
import me.welsalin.welsalin.listener.DamageSyncListener;
import me.welsalin.welsalin.listener.FoodSyncListener;
import me.welsalin.welsalin.listener.InventorySaveListener;
import me.welsalin.welsalin.manager.LinkManager;
import me.welsalin.welsalin.task.DistanceTask;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class WelsaLin extends JavaPlugin {

    private static WelsaLin instance;

    public static WelsaLin getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        LinkManager linkManager = new LinkManager();

        PluginManager pluginManager = Bukkit.getPluginManager();
        pluginManager.registerEvents(new ConnectionListener(linkManager), this);
        pluginManager.registerEvents(new DamageSyncListener(linkManager), this);
        pluginManager.registerEvents(new FoodSyncListener(linkManager), this);
        pluginManager.registerEvents(new InventorySaveListener(linkManager), this);

        // At 20 ticks a second, the distance task first runs after one second and then every
        // second, and the invite cleanup runs every 30 seconds.
        Bukkit.getScheduler().runTaskTimer(this, new DistanceTask(linkManager), 20L, 20L);
        Bukkit.getScheduler().runTaskTimer(this, linkManager::cleanExpiredInvites, 600L, 600L);

        getCommand("link").setExecutor(new LinkCommand(linkManager));
    }
}
