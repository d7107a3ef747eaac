// Stand-in for Forge's FMLCommonSetupEvent (shared/HOST.md): not Forge's code.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

/**
 * Posted on the mod bus once the mods are constructed.
 */
public class FMLCommonSetupEvent extends Event {
}
