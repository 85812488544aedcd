// Stand-in for Minecraft 1.20.1 (not the game): only what RandomMenu calls.
package net.minecraft.resources;

/** A "namespace:path" id; no colon means the minecraft namespace. */
public class ResourceLocation {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        this.namespace = check(namespace, "[a-z0-9_.-]*", "namespace");
        this.path = check(path, "[a-z0-9_./-]*", "path");
    }

    public ResourceLocation(String id) {
        // An id that starts with a colon gets an empty namespace here, unlike Minecraft, which
        // gives it the minecraft namespace.
        this(id.indexOf(':') < 0 ? "minecraft" : id.substring(0, id.indexOf(':')),
                id.substring(id.indexOf(':') + 1));
    }

    private static String check(String part, String allowed, String what) {
        if (!part.matches(allowed)) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in " + what + ": " + part);
        }
        return part;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation location
                && namespace.equals(location.namespace) && path.equals(location.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
