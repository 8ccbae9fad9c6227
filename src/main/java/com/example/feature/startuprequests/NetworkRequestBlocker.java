/*
 * This code holds back network connections during client start-up by installing a process-wide
 * default ProxySelector that wraps the selector already in place. Until the first class_442 screen
 * finishes initialising, any URI that NetworkWhitelistManager does not allow is given an HTTP
 * proxy on localhost at the configured block port. After that point, and for allowed URIs at any
 * time, the previous selector decides. gameLoaded is the shared switch between the two phases, and
 * it only goes from false to true.
 */
package com.example.feature.startuprequests;

import com.example.PplMini;
import com.example.config.PplMiniConfig;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_442;

import org.slf4j.Logger;

@Environment(EnvType.CLIENT)
public class NetworkRequestBlocker {
   private static final Logger LOGGER = PplMini.LOGGER;
   private static boolean gameLoaded = false;
   private static ProxySelector originalSelector = null;

   public static void initialize() {
      // If the switch is off at start-up, nothing is installed, and turning it on later does not
      // install anything either.
      if (!PplMiniConfig.block_startup_requests) {
         LOGGER.info("[NetworkRequestBlocker] Блокировка запросов при запуске отключена");
      } else {
         // The whitelist is loaded before the selector is installed, so the first select() call
         // already sees it.
         NetworkWhitelistManager.loadWhitelist();
         originalSelector = ProxySelector.getDefault();
         ProxySelector.setDefault(new NetworkRequestBlocker.StartupRequestProxySelector(originalSelector));
         LOGGER.info("[NetworkRequestBlocker] Блокировка запросов при запуске включена");
         // The first class_442 screen ends the blocking phase, and later screens of that type
         // change nothing.
         ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (screen instanceof class_442 && !gameLoaded) {
               gameLoaded = true;
               LOGGER.info("[NetworkRequestBlocker] Игра завершила загрузку, блокировка запросов отключена");
            }
         });
      }
   }

   @Environment(EnvType.CLIENT)
   static class StartupRequestProxySelector extends ProxySelector {
      private final ProxySelector defaultSelector;

      public StartupRequestProxySelector(ProxySelector defaultSelector) {
         this.defaultSelector = defaultSelector;
      }

      @Override
      public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
         // Failure reports are passed to the previous selector when there is one.
         if (this.defaultSelector != null) {
            this.defaultSelector.connectFailed(uri, sa, ioe);
         }
      }

      @Override
      public List<Proxy> select(URI uri) {
         // The config switch is read on every call, so turning it off lets all requests through
         // even before gameLoaded is set. Without a previous selector, a direct connection is
         // returned.
         if (!PplMiniConfig.block_startup_requests) {
            return this.defaultSelector != null ? this.defaultSelector.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
         } else if (NetworkRequestBlocker.gameLoaded) {
            return this.defaultSelector != null ? this.defaultSelector.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
         } else if (NetworkWhitelistManager.isWhitelisted(uri)) {
            return this.defaultSelector != null ? this.defaultSelector.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
         } else {
            if (NetworkWhitelistManager.shouldLogBlockedRequests()) {
               NetworkRequestBlocker.LOGGER.info("[NetworkRequestBlocker] Заблокирован запрос: " + uri);
            }

            // createUnresolved skips a DNS lookup here, and the connection is sent to a proxy at
            // localhost on the block port instead of to the real host.
            return Collections.singletonList(
               new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("localhost", NetworkWhitelistManager.getBlockPort()))
            );
         }
      }
   }
}
