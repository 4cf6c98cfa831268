// Stand-in for Minecraft's Options (not served by any registry here).
package net.minecraft.client;

public class Options {
    private final OptionInstance<Boolean> operatorItemsTab = new OptionInstance<>(false);

    /** operatorItemsTab */
    public OptionInstance<Boolean> m_257871_() {
        return operatorItemsTab;
    }
}
