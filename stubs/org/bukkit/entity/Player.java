// Stand-in for the Minecraft server's API: a player keeps health and food while offline and prints what they are shown.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements Entity, CommandSender {

    public class Spigot {
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            Player.this.sendMessage(type + " " + BaseComponent.toPlainText(components));
        }
    }

    private final String name;
    private final AttributeInstance maxHealth = new AttributeInstance(20);
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    private double health = 20;
    private int foodLevel = 20;
    private Location location = new Location(new World("world"), 0, 64, 0);
    private InventoryView openInventory;

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public boolean isOnline() {
        return Bukkit.getOnlinePlayers().contains(this);
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        // No range check here; Bukkit throws when health is below 0 or above max health.
        this.health = health;
    }

    public boolean isDead() {
        return health <= 0;
    }

    public void damage(double amount) {
        EntityDamageEvent event = new EntityDamageEvent(this, amount);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            health = Math.max(0, health - amount);
        }
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        // Ignores the argument and returns max health for any attribute.
        return maxHealth;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void teleport(Location location) {
        // Moves the player at once, without firing the teleport event that Bukkit fires.
        this.location = location;
    }

    public void addPotionEffect(PotionEffect effect) {
        effects.put(effect.type(), effect);
    }

    public void openInventory(Inventory inventory) {
        openInventory = new InventoryView(this, inventory);
    }

    public InventoryView getOpenInventory() {
        return openInventory;
    }

    public void closeInventory() {
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(openInventory));
        openInventory = null;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    public Spigot spigot() {
        return new Spigot();
    }

    @Override
    public String toString() {
        return name + ": health " + health + "/" + maxHealth.getValue() + ", food " + foodLevel + ", " + location + ", " + effects.keySet();
    }
}
