// Stand-in for Forge's LogicalSide (shared/HOST.md): not Forge's code.
package net.minecraftforge.fml;

/**
 * The logical side an event comes from.
 */
public enum LogicalSide {
    CLIENT,
    SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}
