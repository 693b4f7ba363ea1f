package org.lorrenia.cpn

import org.bukkit.ChatColor
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.entity.PlayerDeathEvent
import org.bukkit.event.player.AsyncPlayerChatEvent
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.event.player.PlayerLoginEvent
import org.bukkit.event.player.PlayerQuitEvent

/** Manages events relating to player logins, chats, deaths, joins and leaves. */
class CpnListener(private val plugin: ColoredPlayerNames) : Listener {
    /** Updates the cpn config with player data. */
    @EventHandler
    fun onPlayerLogin(event: PlayerLoginEvent) {
        plugin.cpnConfig.updateWithPlayer(event.player)
    }

    /** Colors player name in its join message. */
    @EventHandler
    fun onPlayerJoin(event: PlayerJoinEvent) {
        val player = event.player
        if (player.hasPermission("coloredplayernames.color")) {
            val playerColors = plugin.playerColors
            playerColors.changeColor(player)
            // Every occurrence of the name is replaced. The trailing yellow resets the rest of the
            // message to its usual color.
            event.joinMessage = event.joinMessage?.replace(
                player.name,
                "${playerColors.getDisplayName(player)}${ChatColor.YELLOW}"
            )
        } else {
            // Players without the permission have their color cleared.
            plugin.playerColors.set(player, null)
        }
    }

    /** Replaces player names in chat messages with their colored display names. */
    @EventHandler
    fun onAsyncPlayerChat(event: AsyncPlayerChatEvent) {
        // %1$s is the display name and %2$s the message; the resets stop the name's color from
        // bleeding into the brackets.
        event.format = "${ChatColor.GRAY}" +
                       "<${ChatColor.RESET}%1\$s${ChatColor.RESET}${ChatColor.GRAY}" +
                       ">${ChatColor.RESET} %2\$s"

        var message = event.message
        for ((name, displayName) in plugin.playerColors.replacements) {
            // String.replace is case-sensitive and also matches inside longer words.
            message = message.replace(name, displayName)
        }
        event.message = message
    }

    /** Colors player name in its death message. */
    @EventHandler
    fun onPlayerDeath(event: PlayerDeathEvent) {
        val player = event.entity
        if (player.hasPermission("coloredplayernames.color")) {
            val replacement = plugin.playerColors.getDisplayName(player)
            // A null death message stays null. No yellow is appended here, unlike join and quit.
            event.deathMessage = event.deathMessage?.replace(
                player.name,
                replacement
            )
        }
    }

    /** Colors player name in its quit message. */
    @EventHandler
    fun onPlayerQuit(event: PlayerQuitEvent) {
        val player = event.player
        val playerColors = plugin.playerColors
        if (player.hasPermission("coloredplayernames.color")) {
            event.quitMessage = event.quitMessage?.replace(
                player.name,
                "${playerColors.getDisplayName(player)}${ChatColor.YELLOW}"
            )
        }
        // Cleared after the quit message, which still needs the display name, and regardless of
        // permission.
        playerColors.set(player, null)
    }
}
