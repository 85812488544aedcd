// Stand-in for Forge 47 (not Forge itself): only what RandomMenu uses.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
