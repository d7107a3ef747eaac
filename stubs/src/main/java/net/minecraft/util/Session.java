// Stand-in for the game's Session (shared/HOST.md): not the game's code.
package net.minecraft.util;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The signed-out player: the id is the offline UUID of the name.
 */
public class Session {
    private final String playerId;

    public Session(String name) {
        this.playerId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public String func_148255_b() {
        return this.playerId;
    }
}
