// Stand-in for the Bukkit API's Player: an offline-mode player of the console server.
package org.bukkit.entity

import java.util.UUID
import org.bukkit.Bukkit
import org.bukkit.OfflinePlayer
import org.bukkit.command.CommandSender

class Player(override val name: String) : OfflinePlayer, CommandSender {
    override val uniqueId: UUID = UUID.nameUUIDFromBytes("OfflinePlayer:$name".toByteArray())
    val deniedPermissions = mutableSetOf<String>()
    private var displayName: String? = null

    fun getDisplayName() = displayName ?: name

    fun setDisplayName(name: String?) {
        displayName = name
    }

    /**
     * Counts only true defaults; Bukkit also applies op and not op defaults.
     */
    fun hasPermission(name: String) =
        name in Bukkit.getServer().defaultPermissions && name !in deniedPermissions

    override fun sendMessage(message: String) = Bukkit.getServer().print("[to $name] $message")
}
