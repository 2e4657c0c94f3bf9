/*
 * Holds all in-memory pairing state: links kept in both directions, one 27-slot inventory per
 * pair, teleport cooldown expiry times, pending invites and a set of UUIDs used as damage re-entry
 * locks. Nothing here synchronizes access.
 */
package me.welsalin.welsalin.manager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.inventory.Inventory;

public class LinkManager {
    /**
     * Each link is stored under both UUIDs, so getPartner works from either side.
     */
    private final Map<UUID, UUID> activeLinks = new HashMap<>(512);
    private final Set<UUID> processingDamage = new HashSet<>(128);
    private final Map<UUID, InviteData> pendingInvites = new HashMap<>(256);
    private final Map<UUID, Inventory> sharedInventories = new HashMap<>(256);
    private final Map<UUID, Long> tpCooldowns = new HashMap<>(256);

    public void createLink(UUID playerA, UUID playerB) {
        activeLinks.put(playerA, playerB);
        activeLinks.put(playerB, playerA);

        // A single Inventory object is stored under both keys, so either partner sees the other's
        // changes. Its title is what InventorySaveListener matches on.
        Inventory sharedInv = Bukkit.createInventory(null, 27, ChatColor.GOLD + "Túi Đồ Đồng Đội");
        sharedInventories.put(playerA, sharedInv);
        sharedInventories.put(playerB, sharedInv);
    }

    /**
     * Works from either side. It does nothing for an unlinked player and leaves pending invites
     * and damage locks alone.
     */
    public void removeLink(UUID player) {
        UUID partner = activeLinks.get(player);
        if (partner != null) {
            activeLinks.remove(player);
            activeLinks.remove(partner);
            sharedInventories.remove(player);
            sharedInventories.remove(partner);
            tpCooldowns.remove(player);
            tpCooldowns.remove(partner);
        }
    }

    /**
     * The expiry is an absolute time in the same unit as currentTime. With an expiry of 5000, 4999
     * is on cooldown and 5000 is not.
     */
    public boolean isTpOnCooldown(UUID player, long currentTime) {
        Long expireTime = tpCooldowns.get(player);
        if (expireTime == null) return false;
        return currentTime < expireTime;
    }

    public long getTpCooldown(UUID player) {
        // Gives 0 when no cooldown was set.
        return tpCooldowns.getOrDefault(player, 0L);
    }

    public void setTpCooldown(UUID player, long expireTime) {
        tpCooldowns.put(player, expireTime);
    }

    public Inventory getSharedInventory(UUID player) {
        return sharedInventories.get(player);
    }

    public UUID getPartner(UUID player) {
        return activeLinks.get(player);
    }

    public boolean hasPartner(UUID player) {
        return activeLinks.containsKey(player);
    }

    public boolean lockDamage(UUID player) {
        // Set.add returns false when the UUID is already present, so this acts as a try-lock that
        // must be paired with unlockDamage.
        return processingDamage.add(player);
    }

    public void unlockDamage(UUID player) {
        processingDamage.remove(player);
    }

    public void sendInvite(UUID sender, UUID receiver) {
        // Each receiver holds one invite, so a newer invite replaces an older one. It expires
        // 30,000 ms after sending.
        pendingInvites.put(receiver, new InviteData(sender, System.currentTimeMillis() + 30000));
    }

    public boolean hasValidInvite(UUID receiver) {
        InviteData data = pendingInvites.get(receiver);
        if (data == null) return false;
        // The comparison is strict, so an invite is still valid at its exact expiry millisecond.
        // Expired entries are removed here as they are found.
        if (System.currentTimeMillis() > data.expireTime) {
            pendingInvites.remove(receiver);
            return false;
        }
        return true;
    }

    public UUID getInviterUUID(UUID receiver) {
        // Expiry is not checked here, so stale invites still return their sender.
        InviteData data = pendingInvites.get(receiver);
        return data != null ? data.senderUUID : null;
    }

    public void clearInvite(UUID receiver) {
        pendingInvites.remove(receiver);
    }

    public void cleanExpiredInvites() {
        long now = System.currentTimeMillis();
        // Uses the same strict rule as hasValidInvite to sweep all invites at once.
        pendingInvites.entrySet().removeIf(entry -> now > entry.getValue().expireTime);
    }

    private static class InviteData {
        final UUID senderUUID;
        final long expireTime;

        InviteData(UUID senderUUID, long expireTime) {
            this.senderUUID = senderUUID;
            this.expireTime = expireTime;
        }
    }
}
