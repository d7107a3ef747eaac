// Stand-in for Forge's Event (shared/HOST.md): not Forge's code.
package net.minecraftforge.eventbus.api;

/**
 * Base of every event posted on an EventBus.
 */
public class Event {
}
