// Stand-in for Minecraft's WorldCreationUiState (not served by any registry here).
package net.minecraft.client.gui.screens.worldselection;

public class WorldCreationUiState {
    private final WorldCreationContext settings;
    private String name = "New World";

    public WorldCreationUiState(WorldCreationContext settings) {
        this.settings = settings;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** getTargetFolder: the name with characters not allowed in folder names replaced by '_' ("World" if blank). */
    public String m_275837_() {
        // Existing folders are not avoided here, unlike Minecraft.
        String folder = name.replaceAll("[/\\\\:*?\"<>|]", "_");
        return folder.isBlank() ? "World" : folder;
    }

    /** getSettings */
    public WorldCreationContext m_267573_() {
        return settings;
    }
}
