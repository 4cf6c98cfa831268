// Stand-in for Forge's IModInfo (not served by any registry here).
package net.minecraftforge.forgespi.language;

public interface IModInfo {
    String getDisplayName();
}
