// Stand-in for the game's ListNBT (shared/HOST.md): not the game's code. The tags are adventure-nbt's.
package net.minecraft.nbt;

import net.kyori.adventure.nbt.ListBinaryTag;

/**
 * A list of compound tags.
 */
public class ListNBT {
    ListBinaryTag tag;

    public ListNBT() {
        this(ListBinaryTag.empty());
    }

    ListNBT(ListBinaryTag tag) {
        this.tag = tag;
    }

    /**
     * Adds the compound as it is now.
     */
    public boolean add(CompoundNBT compound) {
        this.tag = this.tag.add(compound.tag);
        return true;
    }

    public int size() {
        return this.tag.size();
    }

    public CompoundNBT func_150305_b(int index) {
        return new CompoundNBT(this.tag.getCompound(index));
    }
}
