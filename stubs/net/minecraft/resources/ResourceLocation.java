// Stand-in for Minecraft's ResourceLocation (not served by any registry here).
package net.minecraft.resources;

public record ResourceLocation(String m_135827_, String m_135815_) {
    /** tryParse: "ns:path" or "path" (minecraft namespace); null when a character is not allowed. */
    public static ResourceLocation m_135820_(String id) {
        int colon = id.indexOf(':');
        String ns = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        // Empty namespace fails, unlike Minecraft.
        if (ns.isEmpty() || !ns.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]*")) return null;
        return new ResourceLocation(ns, path);
    }

    @Override
    public String toString() {
        return m_135827_ + ":" + m_135815_;
    }
}
