// Stand-in for Forge's mod loader (not served by any registry here): boots the host with the mods on the class path.
package net.minecraftforge.fml;

import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.minecraft.server.Bootstrap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Unlike Forge's loader, this fires no registry, inter-mod or load-complete events, and it posts
 * the setup events to each mod bus in turn on the calling thread rather than on worker threads.
 */
public final class ModLoader {
    private ModLoader() {}

    /** A fresh game start: every mod whose META-INF/mods.toml is on the class path is constructed and set up. */
    public static void load(Path gameDir, Dist dist) throws Exception {
        FMLPaths.loadAbsolutePaths(gameDir);
        FMLEnvironment.dist = dist;
        Bootstrap.bootStrap();
        ((EventBus) MinecraftForge.EVENT_BUS).clear();
        Language.reset();
        List<ModContainer> containers = new ArrayList<>();
        List<Path> roots = new ArrayList<>();
        for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            URI uri = url.toURI();
            Path toml;
            try {
                toml = Path.of(uri);
            } catch (FileSystemNotFoundException e) {
                toml = FileSystems.newFileSystem(uri, Map.of()).provider().getPath(uri);
            }
            String text = Files.readString(toml);
            // Only the first modId and displayName in each mods.toml are read, so a file that
            // declares several mods yields one container.
            String name = field(text, "displayName");
            containers.add(new ModContainer(field(text, "modId"), () -> name, new EventBus()));
            roots.add(toml.getParent().getParent());
        }
        ModList.get().set(containers.toArray(ModContainer[]::new));
        if (dist == Dist.CLIENT) Minecraft.boot(gameDir);
        for (int i = 0; i < roots.size(); i++) {
            ModContainer mod = containers.get(i);
            for (Class<?> cls : annotatedClasses(roots.get(i))) {
                Mod.EventBusSubscriber sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
                if (cls.isAnnotationPresent(Mod.class) && cls.getAnnotation(Mod.class).value().equals(mod.getModId())) {
                    cls.getConstructor(FMLJavaModLoadingContext.class)
                            .newInstance(new FMLJavaModLoadingContext(mod.getEventBus()));
                } else if (sub != null && Arrays.asList(sub.value()).contains(dist)) {
                    (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? mod.getEventBus() : MinecraftForge.EVENT_BUS).register(cls);
                }
            }
        }
        dispatch(new FMLCommonSetupEvent(), containers);
        if (dist == Dist.CLIENT) dispatch(new FMLClientSetupEvent(), containers);
    }

    private static void dispatch(ParallelDispatchEvent event, List<ModContainer> containers) {
        containers.forEach(c -> c.getEventBus().post(event));
        event.runWork();
    }

    private static String field(String toml, String key) {
        Matcher m = Pattern.compile(key + "\\s*=\\s*\"([^\"]*)\"").matcher(toml);
        return m.find() ? m.group(1) : "";
    }

    /** The @Mod class first, then the @Mod.EventBusSubscriber classes, found without initialising any class. */
    private static List<Class<?>> annotatedClasses(Path root) throws Exception {
        List<Class<?>> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String bytes = new String(Files.readAllBytes(p), StandardCharsets.ISO_8859_1);
                if (!bytes.contains("Lnet/minecraftforge/fml/common/Mod")) continue;
                String name = root.relativize(p).toString().replace(p.getFileSystem().getSeparator(), ".");
                Class<?> cls = Class.forName(name.substring(0, name.length() - 6), false, ModLoader.class.getClassLoader());
                if (cls.isAnnotationPresent(Mod.class)) out.add(0, cls);
                else if (cls.isAnnotationPresent(Mod.EventBusSubscriber.class)) out.add(cls);
            }
        }
        return out;
    }
}
