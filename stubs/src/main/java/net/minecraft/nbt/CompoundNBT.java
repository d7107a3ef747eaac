// Stand-in for the game's CompoundNBT (shared/HOST.md): not the game's code. The tags are
// adventure-nbt's.
package net.minecraft.nbt;

import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;

/**
 * A compound tag: named values.
 */
public class CompoundNBT {
    CompoundBinaryTag tag;

    public CompoundNBT() {
        this(CompoundBinaryTag.empty());
    }

    CompoundNBT(CompoundBinaryTag tag) {
        this.tag = tag;
    }

    public void func_74778_a(String key, String value) {
        this.tag = this.tag.putString(key, value);
    }

    public String func_74779_i(String key) {
        return this.tag.getString(key);
    }

    public void func_74772_a(String key, long value) {
        this.tag = this.tag.putLong(key, value);
    }

    public long func_74763_f(String key) {
        return this.tag.getLong(key);
    }

    public void func_74757_a(String key, boolean value) {
        this.tag = this.tag.putBoolean(key, value);
    }

    public boolean func_74767_n(String key) {
        return this.tag.getBoolean(key);
    }

    public void func_74768_a(String key, int value) {
        this.tag = this.tag.putInt(key, value);
    }

    public int func_74762_e(String key) {
        return this.tag.getInt(key);
    }

    /**
     * Puts the list as it is now.
     */
    public void func_218657_a(String key, ListNBT list) {
        this.tag = this.tag.put(key, list.tag);
    }

    /**
     * The list at the key when its elements are of the tag type, else an empty list.
     */
    public ListNBT func_150295_c(String key, int type) {
        ListBinaryTag list = this.tag.getList(key);
        return new ListNBT(list.elementType().id() == type ? list : ListBinaryTag.empty());
    }
}
