// Stand-in for the game's CompressedStreamTools (shared/HOST.md): not the game's code. The gzip NBT
// format is read and written by adventure-nbt.
package net.minecraft.nbt;

import net.kyori.adventure.nbt.BinaryTagIO;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes gzip NBT files; each stream is closed when done.
 */
public class CompressedStreamTools {
    public static void func_74799_a(CompoundNBT compound, OutputStream output) throws IOException {
        try (output) {
            BinaryTagIO.writer().write(compound.tag, output, BinaryTagIO.Compression.GZIP);
        }
    }

    public static CompoundNBT func_74796_a(InputStream input) throws IOException {
        try (input) {
            return new CompoundNBT(BinaryTagIO.reader().read(input, BinaryTagIO.Compression.GZIP));
        }
    }
}
