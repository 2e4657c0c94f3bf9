// Stand-in for the Minecraft server: it loads the plug-in from plugin.yml and plays the actions its console reads.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static final CommandSender CONSOLE = message -> System.out.println("[Console] " + net.md_5.bungee.api.ChatColor.stripColor(message));

    private static Map<String, Player> players;
    private static Set<Player> onlinePlayers;
    private static PluginManager pluginManager;
    private static BukkitScheduler scheduler;
    private static JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(System.out, true, StandardCharsets.UTF_8));
        start(new File("."));
        Scanner in = new Scanner(System.in, StandardCharsets.UTF_8);
        while (in.hasNextLine()) {
            console(in.nextLine());
        }
    }

    public static void start(File folder) throws ReflectiveOperationException {
        players = new HashMap<>();
        onlinePlayers = new LinkedHashSet<>();
        pluginManager = new PluginManager();
        scheduler = new BukkitScheduler();
        plugin = JavaPlugin.load(new File(folder, "plugins"));
        plugin.onEnable();
    }

    public static void console(String line) {
        String[] words = line.trim().split(" +");
        try {
            if (words[0].startsWith("/")) {
                dispatchCommand(CONSOLE, line.substring(line.indexOf('/') + 1));
            } else if (words[0].equals("tick")) {
                scheduler.tick(Long.parseLong(words[1]));
            } else if (words[0].equals("join")) {
                Player player = players.computeIfAbsent(words[1], Player::new);
                onlinePlayers.add(player);
                pluginManager.callEvent(new PlayerJoinEvent(player));
            } else if (words[1].startsWith("/")) {
                dispatchCommand(Objects.requireNonNull(getPlayer(words[0]), "not online"), line.substring(line.indexOf('/') + 1));
            } else {
                play(Objects.requireNonNull(getPlayer(words[1]), "not online"), words);
            }
        } catch (RuntimeException e) {
            System.out.println("Error: " + e);
        }
    }

    private static void play(Player player, String[] words) {
        switch (words[0]) {
            case "quit" -> {
                pluginManager.callEvent(new PlayerQuitEvent(player));
                onlinePlayers.remove(player);
            }
            case "damage" -> player.damage(Double.parseDouble(words[2]));
            case "food" -> {
                FoodLevelChangeEvent event = new FoodLevelChangeEvent(player, Integer.parseInt(words[2]));
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    player.setFoodLevel(event.getFoodLevel());
                }
            }
            case "move" -> player.teleport(new Location(new World(words[2]),
                    Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5])));
            case "put" -> player.getOpenInventory().topInventory().contents()[Integer.parseInt(words[2])] = new ItemStack(words[3], Integer.parseInt(words[4]));
            case "close" -> player.closeInventory();
            case "status" -> System.out.println(player);
            default -> System.out.println("Unknown action: " + words[0]);
        }
    }

    public static void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" +");
        plugin.getCommand(words[0]).execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public static Player getPlayer(UUID id) {
        return onlinePlayers.stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public static Player getPlayer(String name) {
        // Matches the exact name, ignoring case; Bukkit's getPlayer also falls back to an online
        // player whose name starts with the given text.
        return onlinePlayers.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public static Collection<Player> getOnlinePlayers() {
        // Returns the live, changeable set, whereas Bukkit returns a view that cannot be modified.
        return onlinePlayers;
    }

    public static Inventory createInventory(Object holder, int size, String title) {
        // Ignores the holder and accepts any size, while Bukkit requires a multiple of 9 no larger
        // than 54.
        return new Inventory(title, new ItemStack[size]);
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }
}
