// Stand-in for Forge's FMLCommonSetupEvent (not served by any registry here).
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {}
