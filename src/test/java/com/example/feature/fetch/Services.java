/*
 * Gives the tests the shared LocalServices, plus a way to wait for output printed by work that
 * finishes after a command line returns. runUntil swaps System.out for a buffer and runs the given
 * lines. It then alternates a 20 ms sleep with a single tick until the buffer holds the text or 10
 * seconds pass.
 */
package com.example.feature.fetch;

import com.example.feature.GameRun;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import pplmini.host.Host;
import pplmini.services.LocalServices;

/**
 * The local replacement of the outside services, pointed at before the game starts, and waiting for
 * what a request started by a command prints later.
 */
public final class Services {
    private Services() {}

    public static LocalServices start() throws Exception {
        LocalServices services = LocalServices.shared();
        // LocalServices.shared() is taken before GameRun.host(), so the services exist by the time
        // a host is first created.
        GameRun.host();
        return services;
    }

    /** Runs the host's lines, then ticks until the printed text contains the given text (at most 10 s). */
    public static String runUntil(String text, String... lines) throws Exception {
        Host host = GameRun.host();
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush with UTF-8, so Cyrillic and other non-ASCII output compares equal to the Java
        // strings the tests expect.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) host.run(line);
            // A timeout does not throw: the printed text is returned and the caller's assertion
            // reports what is missing.
            long end = System.currentTimeMillis() + 10_000;
            while (!out.toString(StandardCharsets.UTF_8).contains(text) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                host.run("tick");
            }
        } finally {
            // Restored in finally, so an exception from a host line cannot leave System.out
            // redirected for later tests.
            System.setOut(old);
        }
        String printed = out.toString(StandardCharsets.UTF_8);
        // Echoed to the real stdout afterwards, so the captured text still shows in the test log.
        old.print(printed);
        return printed;
    }
}
