// Stand-in for Forge's FMLClientSetupEvent (not served by any registry here).
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {}
