// Stand-in for Forge's MinecraftForge (shared/HOST.md): not Forge's code.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;

/**
 * Holds the game's event bus.
 */
public class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();
}
