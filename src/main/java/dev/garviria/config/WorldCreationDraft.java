package dev.garviria.config;

import dev.garviria.GarviriaMod;

import java.nio.file.Path;

/**
 * Holds an in-progress Garviria config while a new world is being set up.
 * Flushed to disk once the world is actually created and the save folder exists.
 */
public final class WorldCreationDraft {

    private static GarviriaConfig.Data draft;
    /** Target save folder name (e.g. "MyWorld"). */
    private static String pendingFolderName;
    /**
     * A separate snapshot from draft, so edits made after markPending do not reach the file that
     * gets written.
     */
    private static GarviriaConfig.Data pendingData;

    private WorldCreationDraft() {}

    /**
     * Reloading first makes the draft start from what is on disk now, not from a config that a
     * world loaded earlier.
     */
    public static void beginFromGlobal() {
        GarviriaConfig.reload();
        draft = GarviriaConfig.copyOfActive();
        pendingFolderName = null;
        pendingData = null;
    }

    public static void setDraft(GarviriaConfig.Data data) {
        draft = GarviriaConfig.copyOf(data);
    }

    public static GarviriaConfig.Data getDraft() {
        // Calling the getter can reload the global config as a side effect.
        if (draft == null) beginFromGlobal();
        return draft;
    }

    public static boolean hasDraft() {
        return draft != null;
    }

    public static void clear() {
        draft = null;
        pendingFolderName = null;
        pendingData = null;
    }

    /**
     * Snapshots the draft and records which save folder name it belongs to.
     */
    public static void markPending(String targetFolderName) {
        // Without a draft nothing is queued, and any earlier pending snapshot is kept.
        if (draft == null) return;
        pendingFolderName = targetFolderName;
        pendingData = GarviriaConfig.copyOf(draft);
        GarviriaMod.LOGGER.info("Garviria world-create draft queued for folder '{}'", targetFolderName);
    }

    /**
     * Writes {@code saves/<folder>/garviria/world.json} if the
     * world folder matches the pending name.
     *
     * @param worldRoot level root
     */
    public static boolean flushPendingToWorld(Path worldRoot) {
        // Returns false when nothing is queued, when the folder does not match, or when the write
        // fails; the pending data is cleared only after a successful write, so a failed flush can
        // be retried.
        if (pendingData == null || pendingFolderName == null) return false;
        Path normalized = worldRoot.toAbsolutePath().normalize();
        // Match on the resolved folder name or on the path suffix.
        if (!matchesWorldFolder(normalized, pendingFolderName)) {
            GarviriaMod.LOGGER.warn("Pending garviria draft for '{}' does not match world path '{}' (resolved folder='{}')",
                    pendingFolderName, worldRoot, resolveFolderName(normalized));
            return false;
        }
        try {
            Path out = normalized.resolve(GarviriaConfig.WORLD_RELATIVE);
            // Same "." handling as GarviriaConfig.resolveSaveDir, so the file lands where
            // reloadForWorld will look for it.
            if (normalized.getFileName() != null && ".".equals(normalized.getFileName().toString())
                    && normalized.getParent() != null) {
                out = normalized.getParent().resolve(GarviriaConfig.WORLD_RELATIVE);
            }
            GarviriaConfig.saveTo(out, pendingData);
            GarviriaMod.LOGGER.info("Wrote per-world garviria config to {}", out);
            pendingFolderName = null;
            pendingData = null;
            return true;
        } catch (Exception e) {
            GarviriaMod.LOGGER.error("Failed to write per-world garviria config", e);
            return false;
        }
    }

    /**
     * Comparison ignores case and accepts either separator, because the folder name given at
     * creation may differ in case from the path the save really uses.
     */
    static boolean matchesWorldFolder(Path worldRoot, String pendingFolder) {
        if (pendingFolder == null || pendingFolder.isBlank()) return false;
        String want = pendingFolder.toLowerCase(java.util.Locale.ROOT);
        String resolved = resolveFolderName(worldRoot).toLowerCase(java.util.Locale.ROOT);
        if (want.equals(resolved)) return true;
        // saves/MyWorld/. style paths
        String pathStr = worldRoot.toString().replace('\\', '/').toLowerCase(java.util.Locale.ROOT);
        return pathStr.endsWith("/" + want) || pathStr.endsWith("/" + want + "/.")
                || pathStr.endsWith("/" + want + "/");
    }

    /**
     * For a root ending in "." the parent's name is used; if there is no usable name, the whole
     * path string comes back.
     */
    static String resolveFolderName(Path worldRoot) {
        Path p = worldRoot.toAbsolutePath().normalize();
        Path name = p.getFileName();
        if (name != null && !".".equals(name.toString()) && !name.toString().isEmpty()) {
            return name.toString();
        }
        Path parent = p.getParent();
        if (parent != null && parent.getFileName() != null) {
            return parent.getFileName().toString();
        }
        return p.toString();
    }
}
