// Stand-in for Forge's PlayerEvent (shared/HOST.md): not Forge's code.
package net.minecraftforge.event.entity.player;

import net.minecraftforge.eventbus.api.Event;

/**
 * Events of the player.
 */
public class PlayerEvent extends Event {

    /**
     * Posted when the player leaves the world.
     */
    public static class PlayerLoggedOutEvent extends PlayerEvent {
    }
}
