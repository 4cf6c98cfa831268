// Stand-in for Forge's ModContainer (not served by any registry here).
package net.minecraftforge.fml;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.forgespi.language.IModInfo;

public record ModContainer(String getModId, IModInfo getModInfo, IEventBus getEventBus) {}
