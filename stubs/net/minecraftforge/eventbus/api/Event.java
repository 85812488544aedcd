// Stand-in for Forge 47 (not Forge itself): only what RandomMenu uses.
package net.minecraftforge.eventbus.api;

/** Base of what the host posts on its buses. */
public class Event {
}
