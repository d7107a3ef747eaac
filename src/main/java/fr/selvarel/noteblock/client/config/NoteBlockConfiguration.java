/*
 * Declares the mod's client-side settings and ties them to a Forge config spec. The constructor
 * passes Client::new to the spec builder, which runs the Client constructor to define each entry
 * and returns both the value holder and the built spec. register files the spec under the CLIENT
 * type. The rest of the mod reads values through the holder's fields, including the audio format
 * that sets the audio library's output format.
 */
package fr.selvarel.noteblock.client.config;

import com.sedmelluq.discord.lavaplayer.format.AudioDataFormat;
import com.sedmelluq.discord.lavaplayer.format.OpusAudioDataFormat;
import com.sedmelluq.discord.lavaplayer.format.Pcm16AudioDataFormat;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeConfigSpec.BooleanValue;
import net.minecraftforge.common.ForgeConfigSpec.DoubleValue;
import net.minecraftforge.common.ForgeConfigSpec.EnumValue;
import net.minecraftforge.common.ForgeConfigSpec.IntValue;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.apache.commons.lang3.tuple.Pair;

public class NoteBlockConfiguration {
    private final ForgeConfigSpec clientSpec;
    private final Client client;

    public NoteBlockConfiguration() {
        // configure builds the spec right after Client defines its entries, so the holder and the
        // spec describe the same set of values.
        final Pair<Client, ForgeConfigSpec> specPair = new ForgeConfigSpec.Builder().configure(Client::new);
        this.clientSpec = specPair.getRight();
        this.client = specPair.getLeft();
    }

    public void register(ModLoadingContext modLoadingContext) {
        // NoteBlockMod calls this from its constructor, before any value is read.
        modLoadingContext.registerConfig(ModConfig.Type.CLIENT, this.clientSpec);

    }

    public Client getClient() {
        return client;
    }

    public static class Client {
        public final IntValue masterGain;
        public final BooleanValue mute;
        public final DoubleValue balance;
        public final DoubleValue pan;

        public final IntValue firstBackgroundColor;
        public final IntValue secondBackgroundColor;
        public final IntValue firstColor;
        public final IntValue secondColor;
        public final EnumValue<AudioFormat> audioFormatEnumValue;

        Client(ForgeConfigSpec.Builder builder) {
            // Each push opens a named section that the matching pop closes; without the pop, the
            // next section's entries would nest inside this one.
            builder.comment("Note Block Player client-only settings").push("client");
            this.masterGain = builder
                    .comment("Set note block player volume")
                    .translation("noteblockplayer.volume")
                    .defineInRange("volume", 100, 0, 100);
            this.mute = builder
                    .comment("Mute track")
                    .translation("noteblockplayer.mute")
                    .define("mute", false);
            // Balance and pan share the range -1.0 to 1.0, with 0.0 as the default.
            this.balance = builder
                    .comment("Define Audio Balance")
                    .translation("noteblockplayer.balance")
                    .defineInRange("balance", 0.0, -1.0, 1.0);
            this.pan = builder
                    .comment("Define Audio Pan")
                    .translation("noteblockplayer.pan")
                    .defineInRange("pan", 0.0, -1.0, 1.0);
            builder.pop();

            builder.comment("Progress Bar Settings").push("progressBar");
            // The range is the whole int range because values like 0xFF666666 have the top bit set
            // and are negative as a signed int, so a non-negative range would reject them.
            this.firstBackgroundColor = builder.defineInRange("firstBackgroundColor", 0xFF666666, Integer.MIN_VALUE, Integer.MAX_VALUE);
            this.secondBackgroundColor = builder.defineInRange("secondBackgroundColor", 0xFF2A2A2A, Integer.MIN_VALUE, Integer.MAX_VALUE);
            this.firstColor = builder.defineInRange("firstColor", 0xFF1C3A56, Integer.MIN_VALUE, Integer.MAX_VALUE);
            this.secondColor = builder.defineInRange("secondColor", 0xFF3772A7, Integer.MIN_VALUE, Integer.MAX_VALUE);
            builder.pop();

            builder.comment("Audio Data Format Settings").push("audioDataFormat");
            // Read when PlayerManager is constructed, so a new value applies only to a player
            // built afterwards.
            this.audioFormatEnumValue = builder
                    .comment("Define a custom audio codec, Use at your own risk")
                    .defineEnum("audioFormatEnumValue", AudioFormat.COMMON_PCM_S16_BE);
            builder.pop();
        }

        /**
         * Each constant wraps a library output format built from channel count, sample rate,
         * samples per chunk and, for the PCM ones, a big-endian flag. All use 2 channels and
         * 960-sample chunks; at 48000 Hz a chunk lasts 960 / 48000 = 20 ms, at 44100 Hz about 21.8
         * ms.
         */
        public enum AudioFormat {
            DISCORD_OPUS(new OpusAudioDataFormat(2, 48000, 960)),
            ISCORD_PCM_S16_BE(new Pcm16AudioDataFormat(2, 48000, 960, true)),
            DISCORD_PCM_S16_LE(new Pcm16AudioDataFormat(2, 48000, 960, false)),

            COMMON_PCM_S16_BE(new Pcm16AudioDataFormat(2, 44100, 960, true)),
            COMMON_PCM_S16_LE(new Pcm16AudioDataFormat(2, 44100, 960, false));

            AudioDataFormat audioDataFormat;

            AudioFormat(AudioDataFormat audioDataFormat) {
                this.audioDataFormat = audioDataFormat;
            }

            public AudioDataFormat getAudioDataFormat() {
                return audioDataFormat;
            }
        }
    }
}
