// Stand-in for Forge 47 (not Forge itself): only what RandomMenu uses.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class TickEvent extends Event {
    /** Posted once a client frame. */
    public static class ClientTickEvent extends TickEvent {
    }
}
