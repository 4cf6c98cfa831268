// Stand-in for Brigadier's CommandContext (not served by any registry here).
package com.mojang.brigadier.context;

/**
 * Holds only the source here; Brigadier's context also carries parsed arguments.
 */
public record CommandContext<S>(S getSource) {}
