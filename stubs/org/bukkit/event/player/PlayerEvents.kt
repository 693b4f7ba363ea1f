// Stand-in for the Bukkit API's player events, fired by the console server.
package org.bukkit.event.player

import org.bukkit.entity.Player
import org.bukkit.event.Event

class PlayerLoginEvent(val player: Player) : Event()

class PlayerJoinEvent(val player: Player, var joinMessage: String?) : Event()

class PlayerQuitEvent(val player: Player, var quitMessage: String?) : Event()

/**
 * No cancelling or recipients, unlike Bukkit.
 */
class AsyncPlayerChatEvent(val player: Player, var message: String) : Event() {
    var format = "<%1\$s> %2\$s"
}
