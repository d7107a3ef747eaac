// Stand-in for Forge's FMLClientSetupEvent (shared/HOST.md): not Forge's code.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraft.client.Minecraft;
import net.minecraftforge.eventbus.api.Event;

import java.util.function.Supplier;

/**
 * Posted on the mod bus after common setup, on the client.
 */
public class FMLClientSetupEvent extends Event {
    private final Supplier<Minecraft> minecraftSupplier;

    public FMLClientSetupEvent(Supplier<Minecraft> minecraftSupplier) {
        this.minecraftSupplier = minecraftSupplier;
    }

    public Supplier<Minecraft> getMinecraftSupplier() {
        return this.minecraftSupplier;
    }
}
