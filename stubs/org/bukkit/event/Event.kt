// Stand-in for the Bukkit API's events: PluginManager.callEvent hands them to @EventHandler methods.
package org.bukkit.event

abstract class Event

interface Listener

/**
 * Lacks Bukkit's priority and ignoreCancelled options.
 */
@Target(AnnotationTarget.FUNCTION)
annotation class EventHandler
