// Stand-in for Forge's ModLoadingContext (shared/HOST.md): not Forge's code.
package net.minecraftforge.fml;

import net.minecraft.client.Minecraft;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

import java.io.File;
import java.util.Locale;

/**
 * The loading context of the mod being constructed.
 */
public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private String activeModId;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /**
     * Set by the loader before it constructs the mod's class.
     */
    public void setActiveModId(String modId) {
        this.activeModId = modId;
    }

    /**
     * Backs the spec with <game dir>/config/<modid>-<type>.toml, read now.
     */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        String name = String.format("config/%s-%s.toml", this.activeModId, type.name().toLowerCase(Locale.ROOT));
        spec.load(new File(Minecraft.func_71410_x().field_71412_D, name).toPath());
    }
}
