// Stand-in for Forge's ClientPlayerNetworkEvent (shared/HOST.md): not Forge's code.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/**
 * Events of the client player's connection.
 */
public class ClientPlayerNetworkEvent extends Event {

    /**
     * Posted on the client when the player leaves the world or server.
     */
    public static class LoggedOutEvent extends ClientPlayerNetworkEvent {
    }
}
