// Stand-in for Forge's RenderGameOverlayEvent (shared/HOST.md): not Forge's code.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/**
 * Posted once for each element of the in-game overlay, every frame.
 */
public class RenderGameOverlayEvent extends Event {
    private final ElementType type;

    public RenderGameOverlayEvent(ElementType type) {
        this.type = type;
    }

    public ElementType getType() {
        return this.type;
    }

    public enum ElementType {
        ALL,
        HOTBAR,
        HEALTH,
        EXPERIENCE,
        TEXT,
        CHAT
    }
}
