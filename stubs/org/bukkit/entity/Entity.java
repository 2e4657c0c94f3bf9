// Stand-in for the Minecraft server's API.
package org.bukkit.entity;

public interface Entity {
}
