// Stand-in for Forge 47 (not Forge itself): only what RandomMenu uses.
package net.minecraftforge.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();

    private NetworkRegistry() {
    }

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkVersion,
                                                 Predicate<String> clientAcceptedVersions,
                                                 Predicate<String> serverAcceptedVersions) {
        SimpleChannel channel = new SimpleChannel(networkVersion, clientAcceptedVersions, serverAcceptedVersions);
        // A name already in use silently replaces the earlier channel here, unlike Forge, which
        // rejects a second channel of the same name.
        CHANNELS.put(name, channel);
        return channel;
    }

    public static SimpleChannel channel(ResourceLocation name) {
        return CHANNELS.get(name);
    }

    /** Checked when a client connects: each side accepts the other's version of every channel. */
    public static boolean acceptsConnection() {
        return CHANNELS.values().stream().allMatch(SimpleChannel::acceptsVersions);
    }
}
