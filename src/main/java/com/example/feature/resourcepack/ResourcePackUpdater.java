package com.example.feature.resourcepack;

import com.example.PplMini;
import com.example.config.PplMiniConfig;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_3283;
import net.minecraft.class_3288;
import net.minecraft.class_3518;

/**
 * Resource Pack Updater
 * Handles both checking for updates and downloading/installing updates
 */
@Environment(EnvType.CLIENT)
public class ResourcePackUpdater {
    private static final String API_URL = System.getProperty("pplmini.resourcePackApiUrl", "https://static-api.packs.example/resourcepack/latest.json");
    private static final String RESOURCEPACKS_DIR = "./resourcepacks/";
    /**
     * This is matched as a substring of each pack's method_14459 text, so every version of the
     * pack counts.
     */
    private static final String PACK_DESCRIPTION = "PepeLand Pack";
    
    /**
     * This is set on the caller's thread before the async task starts and cleared in its finally
     * block, so a second request made during an update is turned away.
     */
    private static boolean isUpdating = false;
    private static String cachedVersion = null;

    // === Update Checking ===

    /**
     * Check for resource pack updates and announce a newer version
     */
    public static void checkForUpdates(class_310 client) {
        // Check that resource pack check is enabled
        if (!PplMiniConfig.resourcePackCheckEnabled()) {
            return;
        }
        
        if (client == null || client.field_1687 == null) {
            return;
        }

        CompletableFuture.runAsync(() -> {
            try {
                JsonObject apiResponse = fetchLatestInfo();
                if (apiResponse == null) {
                    return;
                }

                // The expected shape is main.version and main.lastModified.ru. A missing field
                // throws and ends in the catch below, with no message to the player.
                JsonObject packData = apiResponse.get("main").getAsJsonObject();
                String latestVersion = packData.get("version").getAsString();
                String currentVersion = getCurrentInstalledVersion(client);

                // Versions are compared by string equality only, so any difference counts as an
                // update.
                if (currentVersion == null || !latestVersion.equals(currentVersion)) {
                    String date = packData.get("lastModified").getAsJsonObject().get("ru").getAsString();
                    showUpdateAvailableMessage(client, latestVersion, date);
                }
            } catch (Exception e) {
                PplMini.LOGGER.error("Error checking for resource pack updates", e);
            }
        });
    }

    // === Update Installing ===

    /**
     * Update resource pack to the latest version
     */
    public static void updateResourcePack(class_310 client) {
        if (isUpdating) {
            if (client.field_1724 != null) {
                client.field_1724.method_7353(
                    class_2561.method_43471("resourcepack.pplmini.update_in_progress"),
                    false
                );
            }
            return;
        }

        isUpdating = true;
        CompletableFuture.runAsync(() -> {
            try {
                // Notify user download is starting
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(
                        class_2561.method_43471("resourcepack.pplmini.update_starting"),
                        false
                    );
                }

                JsonObject apiResponse = fetchLatestInfo();
                if (apiResponse == null) {
                    throw new IOException("Failed to fetch resource pack info from API");
                }

                JsonObject packData = apiResponse.get("main").getAsJsonObject();
                String version = packData.get("version").getAsString();
                String url = packData.get("url").getAsString();
                String expectedChecksum = packData.get("checksum").getAsString();
                String date = packData.get("lastModified").getAsJsonObject().get("ru").getAsString();

                // Generate filename based on version
                String filename = String.format("pepeland_%s_main.zip", version);
                String filePath = RESOURCEPACKS_DIR + filename;

                // Check if resource pack was enabled before download, on the client thread
                boolean wasEnabledBeforeDownload = CompletableFuture.supplyAsync(() -> isResourcePackEnabled(client), client::execute).join();

                // Download file with progress
                downloadFile(url, filePath);

                // Verify checksum
                String actualChecksum = calculateSHA256(filePath);
                // calculateSHA256 yields lowercase hex and the comparison is case-sensitive. On
                // mismatch the config is not updated, so the old version stays recorded.
                if (!expectedChecksum.equals(actualChecksum)) {
                    throw new IOException("Checksum mismatch. File may be corrupted.");
                }

                // If resource pack was enabled before (or this is first install), keep/enable it
                boolean enablePack = wasEnabledBeforeDownload || getCurrentInstalledVersion(client) == null;
                if (enablePack) {
                    // Disable old versions and re-enable new version, on the client thread
                    CompletableFuture.runAsync(() -> {
                        disableOldResourcePacks(client);
                        enableResourcePack(client, filename);
                    }, client::execute).join();
                }

                // Save new version to config
                PplMiniConfig.setResourcePackVersion(version);

                // Invalidate cache
                invalidateCache();

                // If the pack was enabled above, start reload countdown
                if (enablePack) {
                    // When the pack was left disabled, no reload countdown runs. The version is
                    // still saved and the cache dropped above.
                    ResourcePackDownloadProgress.startReloadCountdown();
                }

                // Success message
                if (client.field_1724 != null) {
                    class_2561 successMessage = class_2561.method_43469(
                        "resourcepack.pplmini.update_success",
                        version,
                        date
                    );
                    client.field_1724.method_7353(successMessage, false);
                }

            } catch (Exception e) {
                // Any failure lands here, including JSON, HTTP and checksum errors. clear drops
                // both bars and any running countdown.
                PplMini.LOGGER.error("Error updating resource pack", e);
                // Clear download bar on error
                ResourcePackDownloadProgress.clear();
                if (client.field_1724 != null) {
                    class_2561 errorMessage = class_2561.method_43469(
                        "resourcepack.pplmini.update_error",
                        e.getMessage()
                    );
                    client.field_1724.method_7353(errorMessage, false);
                }
            } finally {
                // Clearing the flag in finally lets the next update run even after a failure.
                isUpdating = false;
            }
        });
    }

    /**
     * Fetch JSON from URL
     */
    private static JsonObject fetchLatestInfo() {
        try {
            HttpClient client = HttpClient.newHttpClient();
            HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(API_URL))
                .build();

            HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
            // The body is parsed whatever the status code. Any request or parse failure is logged
            // and yields null.
            return class_3518.method_15285(response.body());
        } catch (Exception e) {
            PplMini.LOGGER.error("Failed to fetch resource pack info", e);
            return null;
        }
    }

    /**
     * Download file from URL to local path with progress tracking
     */
    private static void downloadFile(String fileURL, String savePath) throws IOException {
        URL url = new URL(fileURL);
        HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
        try {
            int responseCode = httpConn.getResponseCode();

            // This throws before the directory or file is created.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("Server replied HTTP code: " + responseCode);
            }

            long contentLength = httpConn.getContentLengthLong();
            
            // Create directories if they don't exist
            Path path = Paths.get(savePath);
            // savePath always starts with RESOURCEPACKS_DIR, so the parent is never null.
            Files.createDirectories(path.getParent());

            try (InputStream inputStream = httpConn.getInputStream();
                 FileOutputStream outputStream = new FileOutputStream(savePath)) {

                byte[] buffer = new byte[8192];
                long totalBytesRead = 0;
                int bytesRead;

                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                    totalBytesRead += bytesRead;
                    
                    // Update progress if we know content length
                    if (contentLength > 0) {
                        // For example, 4096 of 8192 bytes gives 0.5. Without a known length every
                        // chunk reports 0.99, which starts the 2-second auto-close timer.
                        float progress = (float) totalBytesRead / contentLength;
                        ResourcePackDownloadProgress.updateDownloadProgress(progress);
                    } else {
                        // Set indeterminate progress
                        ResourcePackDownloadProgress.updateDownloadProgress(0.99f);
                    }
                }
            }

            // Set to 100% when download is complete
            ResourcePackDownloadProgress.updateDownloadProgress(1.0f);
        } finally {
            httpConn.disconnect();
        }
    }

    /**
     * Calculate SHA-256 checksum of a file
     */
    private static String calculateSHA256(String filePath) throws NoSuchAlgorithmException, IOException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        
        try (FileInputStream fis = new FileInputStream(filePath)) {
            byte[] buffer = new byte[8192];
            int bytesRead;
            
            while ((bytesRead = fis.read(buffer)) != -1) {
                digest.update(buffer, 0, bytesRead);
            }
        }
        
        byte[] hashBytes = digest.digest();
        StringBuilder hexString = new StringBuilder();
        
        for (byte hashByte : hashBytes) {
            // The mask turns the signed byte into 0 to 255, and single digits are padded. For
            // example, 0x0a gives 0a and -1 gives ff, for 64 characters in all.
            String hex = Integer.toHexString(0xff & hashByte);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        
        return hexString.toString();
    }

    // === Version Management (shared by both checking and installing) ===

    /**
     * Get the currently installed resource pack version
     */
    public static String getCurrentInstalledVersion(class_310 client) {
        // A cached value is returned without checking that the file still exists.
        if (cachedVersion != null) {
            return cachedVersion;
        }

        try {
            // Check saved version in config
            String savedVersion = PplMiniConfig.resourcePackVersion();
            // The literal string null also counts as no recorded version.
            if (savedVersion == null || savedVersion.equals("null")) {
                return null;
            }

            // Construct expected filename based on version
            String filename = String.format("pepeland_%s_main.zip", savedVersion);
            File packFile = new File(RESOURCEPACKS_DIR + filename);

            // Check if file exists
            if (!packFile.exists()) {
                // A missing file reads as no version, which updateResourcePack treats as a first
                // install.
                return null;
            }

            // Cache the version
            cachedVersion = savedVersion;
            return savedVersion;

        } catch (Exception e) {
            PplMini.LOGGER.warn("Error getting current resource pack version", e);
        }

        return null;
    }

    /**
     * Check if resource pack is currently enabled
     */
    private static boolean isResourcePackEnabled(class_310 client) {
        try {
            class_3283 manager = client.method_1520();
            manager.method_14445();
            
            // Look through all available packs to find the pack by its description
            for (class_3288 profile : manager.method_14441()) {
                // Only the first matching pack decides the result.
                if (profile.method_14459().getString().contains(PACK_DESCRIPTION)) {
                    // Check if it's in the selected list
                    return manager.method_29210().contains(profile.method_14463());
                }
            }
            
            return false;
        } catch (Exception e) {
            PplMini.LOGGER.warn("Error checking if resource pack is enabled", e);
            return false;
        }
    }

    /**
     * Disable old resource pack versions
     */
    private static void disableOldResourcePacks(class_310 client) {
        try {
            class_3283 manager = client.method_1520();
            manager.method_14445();
            
            // Disable all versions matching the pack description
            for (class_3288 profile : manager.method_14441()) {
                // Every matching pack is disabled, not just the first.
                if (profile.method_14459().getString().contains(PACK_DESCRIPTION)) {
                    manager.method_49428(profile.method_14463());
                }
            }
        } catch (Exception e) {
            PplMini.LOGGER.warn("Error disabling old resource packs", e);
        }
    }

    /**
     * Enable the newly installed resource pack
     */
    private static void enableResourcePack(class_310 client, String filename) {
        try {
            class_3283 manager = client.method_1520();
            manager.method_14445();
            
            // Find and enable the new pack
            for (class_3288 profile : manager.method_14441()) {
                // The filename is matched as a substring of the profile id, and only the first
                // match is enabled.
                if (profile.method_14463().contains(filename)) {
                    manager.method_49427(profile.method_14463());
                    break;
                }
            }
        } catch (Exception e) {
            PplMini.LOGGER.warn("Error enabling resource pack", e);
        }
    }

    /**
     * Show update available message to player
     */
    private static void showUpdateAvailableMessage(class_310 client, String version, String date) {
        if (!PplMiniConfig.resourcePackCheckShowMessages()) {
            return;
        }
        
        if (client.field_1724 == null || client.field_1705 == null) {
            return;
        }

        // Create clickable message
        class_2561 message = class_2561.method_43469("resourcepack.pplmini.update_available", version, date)
            .method_10862(class_2583.field_24360
                .method_10958(new class_2558.class_10609("/pplrp update"))
                .method_10949(new class_2568.class_10613(
                    class_2561.method_43471("resourcepack.pplmini.update_available.hover")
                ))
            );

        // Display in chat
        client.field_1705.method_1743().method_1812(message);
    }

    /**
     * Invalidate cached version
     */
    public static void invalidateCache() {
        cachedVersion = null;
    }
}
