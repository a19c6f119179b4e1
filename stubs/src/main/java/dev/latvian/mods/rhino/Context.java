// Stand-in for KubeJS Rhino's Context: the running script's context, which the mod's recipe components are handed and pass along.
package dev.latvian.mods.rhino;

/**
 * Empty here, unlike KubeJS Rhino's Context, which runs scripts.
 */
public final class Context {
}
