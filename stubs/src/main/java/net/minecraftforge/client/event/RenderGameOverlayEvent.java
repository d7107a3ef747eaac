// Stand-in for Forge's RenderGameOverlayEvent (shared/HOST.md): not Forge's code.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/**
 * Posted before and after each element of the in-game overlay, every frame; ALL wraps the others.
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

    /**
     * Posted before an element is drawn.
     */
    public static class Pre extends RenderGameOverlayEvent {
        public Pre(ElementType type) {
            super(type);
        }
    }

    /**
     * Posted after an element is drawn.
     */
    public static class Post extends RenderGameOverlayEvent {
        public Post(ElementType type) {
            super(type);
        }
    }
}
