// Stand-in for Forge's TickEvent (shared/HOST.md): not Forge's code.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;

/**
 * Posted on every game tick.
 */
public class TickEvent extends Event {
    public final LogicalSide side;

    public TickEvent(LogicalSide side) {
        this.side = side;
    }

    /**
     * The client's tick, 20 a second.
     */
    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent() {
            super(LogicalSide.CLIENT);
        }
    }
}
