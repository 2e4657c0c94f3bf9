// Stand-in for the Minecraft server's API.
package org.bukkit;

public record Location(World world, double x, double y, double z) {

    public World getWorld() {
        return world;
    }

    /**
     * Ignores the worlds, unlike Bukkit, which throws when they differ.
     */
    public double distanceSquared(Location other) {
        return (x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z);
    }
}
