// Stand-in for Forge 47 (not Forge itself): only what RandomMenu uses.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus; registered mappings receive the keys pressed in the game. */
public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping mapping) {
        KeyMapping.register(mapping);
    }
}
