/*
 * Holds the configured colors, keyed by ChatColor, and the players' permanent colors, keyed by
 * UUID, and writes player entries back to config.yml. Both maps are read from plugin.config once,
 * when the instance is built. Player changes stay in memory until writeToFile replaces the whole
 * players section and saves the file.
 */
package org.lorrenia.cpn

import java.util.UUID

import org.bukkit.ChatColor
import org.bukkit.entity.Player

/** The colors players may be given and the players' permanent colors, as config.yml holds them. */
class CpnConfig(private val plugin: ColoredPlayerNames) {
    /**
     * The !! throws when config.yml has no colors section, and a later key for the same color
     * replaces an earlier one.
     */
    private val sections = plugin.config.getConfigurationSection("colors")!!.let { colors ->
        colors.getKeys(false).map { ColorSection(colors.getConfigurationSection(it)!!) }.associateBy { it.color }
    }
    val colors = Colors(sections)
    val colorNames = sections.mapValues { it.value.name }
    val aliases = sections.mapValues { it.value.aliases }
    /**
     * A missing players section gives an empty map, and LinkedHashMap keeps file order for
     * writeToFile.
     */
    private val players = plugin.config.getConfigurationSection("players")?.let { players ->
        players.getKeys(false).map { PlayerSection(players.getConfigurationSection(it)!!, colors) }
    }.orEmpty().associateByTo(LinkedHashMap()) { it.uuid }

    fun getStaticColor(uuid: UUID): ChatColor? = players[uuid]?.color

    /** Returns whether the player's section changed. */
    fun updateWithPlayerSection(playerSection: PlayerSection) =
        players.put(playerSection.uuid, playerSection) != playerSection

    /** Returns whether the player had a permanent color. */
    fun unsetStaticColor(uuid: UUID) = players.remove(uuid) != null

    /** Brings a player's stored name up to date. */
    fun updateWithPlayer(player: Player) {
        val playerSection = players[player.uniqueId] ?: return
        // put returns the previous section, so the file is rewritten only when the renamed copy
        // differs from it.
        if (updateWithPlayerSection(playerSection.copy(name = player.name))) {
            plugin.logger.info { "Updating config because ${playerSection.name} is now ${player.name}" }
            writeToFile()
        }
    }

    fun writeToFile() {
        // Entries are keyed by player name, so stored players with the same name end up as one
        // entry; DARK_RED is written as "dark red".
        plugin.config.set("players", players.values.associate {
            it.name to mapOf("uuid" to it.uuid.toString(), "color" to ChangeColorExecutor.getOfficialName(it.color).replace('_', ' '))
        })
        plugin.saveConfig()
    }
}
