/*
 * Deletes files from the game directory's logs folder whose timestamp is more than seven days old.
 * It runs at most once per session, on the first call made while PplMiniConfig enables it.
 * Subdirectories, latest.log and modlist.txt are always skipped. Each file is judged by its
 * creation time, or by its last-modified time when the creation time is null or the epoch. An
 * IOException on one file is logged and the loop moves on, while any other failure ends the run
 * with a single error log.
 */
package com.example.feature.oldlogs;

import com.example.PplMini;
import com.example.config.PplMiniConfig;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public class OldLogsCleanupManager {
    private static final long DAYS_TO_KEEP = 7;
    private static final String LATEST_LOG = "latest.log";
    private static final String MODLIST_TXT = "modlist.txt";
    
    /**
     * Set before any filesystem work, so a run that returns early or fails still counts and later
     * calls return at once. Calls made while the option is off leave it false.
     */
    private static boolean hasRun = false;

    public static void cleanupOldLogs() {
        if (hasRun) {
            return;
        }
        
        if (!PplMiniConfig.oldLogsCleanupEnabled()) {
            return;
        }
        
        hasRun = true;
        
        try {
            Path gameDir = FabricLoader.getInstance().getGameDir();
            Path logsDir = gameDir.resolve("logs");
            
            if (!Files.exists(logsDir) || !Files.isDirectory(logsDir)) {
                return;
            }

            // For example, a run at noon on day 10 makes every file stamped before noon on day 3
            // eligible for deletion.
            Instant cutoffDate = Instant.now().minus(DAYS_TO_KEEP, ChronoUnit.DAYS);

            // listFiles returns null on an I/O error, which ends the run without deleting
            // anything.
            File[] logFiles = logsDir.toFile().listFiles();
            if (logFiles == null) {
                return;
            }

            int deletedCount = 0;
            
            for (File file : logFiles) {
                if (file.isDirectory()) {
                    continue;
                }
                
                String fileName = file.getName();

                if (fileName.equals(LATEST_LOG) || fileName.equals(MODLIST_TXT)) {
                    continue;
                }
                
                try {
                    Path filePath = file.toPath();
                    BasicFileAttributes attrs = Files.readAttributes(
                        filePath,
                        BasicFileAttributes.class
                    );

                    FileTime fileTime = attrs.creationTime();

                    // An epoch creation time is treated the same as a missing one, so
                    // lastModifiedTime decides instead.
                    if (fileTime == null || fileTime.toInstant().equals(Instant.EPOCH)) {
                        fileTime = attrs.lastModifiedTime();
                    }

                    if (fileTime.toInstant().isBefore(cutoffDate)) {
                        // deleteIfExists returns false if the file has vanished since the listing,
                        // so such a file is not counted.
                        boolean deleted = Files.deleteIfExists(filePath);
                        if (deleted) {
                            deletedCount++;
                            PplMini.LOGGER.debug("Deleted old log file: {}", fileName);
                        }
                    }
                } catch (IOException e) {
                    PplMini.LOGGER.warn("Failed to check/delete log file: {}", fileName, e);
                }
            }
            
            if (deletedCount > 0) {
                PplMini.LOGGER.info("Cleaned up {} old log file(s) (older than {} days)", deletedCount, DAYS_TO_KEEP);
            }
        } catch (Exception e) {
            PplMini.LOGGER.error("Failed to cleanup old log files", e);
        }
    }
}
