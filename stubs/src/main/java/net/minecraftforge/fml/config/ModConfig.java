// Stand-in for Forge's ModConfig (shared/HOST.md): not Forge's code.
package net.minecraftforge.fml.config;

/**
 * Config kinds; a registered spec lives in <game dir>/config/<modid>-<type>.toml.
 */
public class ModConfig {
    public enum Type {
        CLIENT
    }
}
