/*
 * Tracks online players' colored display names. set writes the display name and mirrors it into
 * replacements, and changeColor takes the player's permanent color or else a random configured
 * one.
 */
package org.lorrenia.cpn

import java.util.concurrent.ConcurrentHashMap

import org.bukkit.ChatColor
import org.bukkit.entity.Player

/** Keeps the colors of online players, which their display names carry. */
class PlayerColors(private val plugin: ColoredPlayerNames) {
    /** Each colored online player's name with its display name; read by the asynchronous chat event. */
    val replacements = ConcurrentHashMap<String, String>()

    /** Gives the player a color, or clears it with null. */
    fun set(player: Player, color: ChatColor?) {
        // The color code, the name, then a reset code, so text after the name is not colored.
        val displayName = color?.let { "$it${player.name}${ChatColor.RESET}" }
        player.setDisplayName(displayName)
        // A null color removes the entry, so replacements holds only colored players.
        if (displayName == null) replacements.remove(player.name) else replacements[player.name] = displayName
    }

    /** Gives the player its permanent color, else one of the configured colors at random. */
    fun changeColor(player: Player) {
        val config = plugin.cpnConfig
        set(player, config.getStaticColor(player.uniqueId) ?: config.colors.random())
    }

    fun getDisplayName(player: Player): String = player.getDisplayName()
}
