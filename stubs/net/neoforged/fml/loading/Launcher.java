// Stand-in for the game's launcher: it loads the mod through a class loader that applies its mixins,
// then lets a new villager of each profession named join a server level.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.teltefen.TelteFen;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public class Launcher extends ClassLoader {
    private static final Config MANIFEST = new TomlParser().parse(Launcher.class.getResource("/META-INF/neoforge.mods.toml"));
    private static Launcher loader;

    private Launcher() {
        super(Launcher.class.getClassLoader());
    }

    public static void main(String[] args) throws Exception {
        run(args).forEach(System.out::println);
    }

    public static List<?> run(String... professions) throws Exception {
        return (List<?>) loader().loadClass(Launcher.class.getName()).getMethod("start", String[].class)
                .invoke(null, (Object) professions);
    }

    /** Made once: Mixin initializes once per JVM. */
    public static synchronized ClassLoader loader() throws Exception {
        if (loader == null) {
            MixinBootstrap.init();
            for (Config mixins : MANIFEST.<List<Config>>get("mixins")) {
                Mixins.addConfiguration(mixins.get("config"));
            }
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            loader = new Launcher();
        }
        return loader;
    }

    /** The game's part, run by {@link #run} inside the loader: one line a villager. */
    public static List<String> start(String... professions) {
        IEventBus modBus = BusBuilder.builder().build();
        // Constructs the mod class directly, using the id from the first mods entry; NeoForge
        // finds that class through its @Mod annotation.
        new TelteFen(modBus, new ModContainer(MANIFEST.<List<Config>>get("mods").get(0).get("modId")));
        // Posts common setup at once on this thread; NeoForge dispatches it in a later loading
        // stage, in parallel across mods.
        modBus.post(new FMLCommonSetupEvent());
        List<String> lines = new ArrayList<>();
        for (String name : professions) {
            Villager villager = new Villager(VillagerProfession.valueOf(name.toUpperCase(Locale.ROOT)));
            NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(villager, new Level(false)));
            lines.add(name + ": offers " + villager.getOffers() + ", level " + villager.getVillagerData().getLevel()
                    + ", xp " + villager.getVillagerXp() + ", data " + villager.getPersistentData());
        }
        return lines;
    }

    /** Defines the mod's and the stand-ins' classes itself, through Mixin. */
    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!name.matches("(com\\.teltefen|net\\.minecraft|net\\.neoforged\\.(fml|neoforge))\\..*")
                || name.equals(MixinHost.class.getName())) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) return loaded;
            try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) throw new ClassNotFoundException(name);
                byte[] bytes = MixinHost.transformer.transformClassBytes(name, name, in.readAllBytes());
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }
}
