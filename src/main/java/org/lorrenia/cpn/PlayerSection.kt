/*
 * Builds a player's name, UUID and chat color, either directly or from a config section whose
 * "uuid" and "color" keys are resolved through the Bukkit server and a Colors lookup.
 */
package org.lorrenia.cpn

import java.util.UUID

import org.bukkit.Bukkit
import org.bukkit.ChatColor
import org.bukkit.configuration.ConfigurationSection
import org.bukkit.configuration.InvalidConfigurationException

data class PlayerSection(val name: String, val uuid: UUID, val color: ChatColor) {
    /**
     * A missing or unknown color throws InvalidConfigurationException, and a malformed "uuid"
     * makes UUID.fromString throw. Without a "uuid" key, the UUID is looked up by the section key.
     */
    constructor(section: ConfigurationSection, colors: Colors)
            : this(
        // Prefer the server's name for a stored UUID, falling back to the section key
        section.getString("uuid")?.let { uuidString ->
            Bukkit.getServer().getOfflinePlayer(UUID.fromString(uuidString)).name
        } ?: section.name,
        section.getString("uuid")?.let { uuidString ->
            UUID.fromString(uuidString)
        } ?: getUuid(section.name),
        (section.getString("color")
            ?: throw InvalidConfigurationException("No color specified for player: ${section.name}")).let { colorString ->
            colors[colorString] ?: throw InvalidConfigurationException("Unrecognized color: $colorString")
        }
    )

    /**
     * Resolves the UUID from the name through the server.
     */
    constructor(name: String, color: ChatColor) : this(name, getUuid(name), color)

    companion object {
        // Lets Java callers use PlayerSection.getUuid statically.
        @JvmStatic
        fun getUuid(name: String): UUID {
            val offlinePlayer = Bukkit.getServer().getOfflinePlayer(name)
            return offlinePlayer.uniqueId
        }
    }
}
