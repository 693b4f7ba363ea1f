// Stand-in for the Bukkit API's PlayerDeathEvent, fired by the console server.
package org.bukkit.event.entity

import org.bukkit.entity.Player
import org.bukkit.event.Event

/**
 * Has no drops or experience, unlike Bukkit.
 */
class PlayerDeathEvent(val entity: Player, var deathMessage: String?) : Event()
