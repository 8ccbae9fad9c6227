/*
 * Drives the game for tests in two ways. One host is shared by every test in the JVM, started
 * lazily and fed input lines in-process; child JVMs are launched per call on a given folder. Both
 * return what the game printed, which tests then cut up with section and count. Capture works by
 * swapping System.out, so anything printed from any thread during the window is caught too. The
 * host field is the only shared state, and tests call host() before touching the client so the
 * game exists.
 */
package com.example.feature;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

import pplmini.host.Host;
import pplmini.services.LocalServices;

/**
 * One game for every test of the JVM (the mod's managers keep the client they first saw), and what
 * it prints while the host runs some input lines.
 */
public final class GameRun {
    /**
     * Set once by host() and kept for the life of the JVM; nothing resets it.
     */
    private static Host host;

    private GameRun() {}

    public static synchronized Host host() throws Exception {
        // The null check under synchronized ensures only one host is ever started, even when
        // several threads ask at once.
        if (host == null) {
            // The game folder is the working directory (target/test-run), emptied for each test JVM;
            // the outside services are the local ones.
            Path runDir = Path.of("").toAbsolutePath();
            // The wipe only runs when the working directory is named test-run, so starting from
            // any other folder deletes nothing.
            if (runDir.endsWith("test-run")) {
                try (var files = Files.walk(runDir)) {
                    // Reverse order lists children before their parents, so each directory is
                    // already empty when its turn comes; the run directory itself is kept.
                    files.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(runDir)).forEach(p -> p.toFile().delete());
                }
            }
            // Called before Host.start, and this order is kept.
            LocalServices.shared();
            host = Host.start(runDir);
        }
        return host;
    }

    /** Runs the host's input lines and returns what was printed meanwhile. */
    public static String run(String... lines) throws Exception {
        Host h = host();
        // Every line goes to the host in order within one capture window, so the returned text
        // covers all of them.
        return output(() -> { for (String line : lines) h.run(line); });
    }

    public static String output(Action action) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush and UTF-8 match the decoding below, so non-ASCII labels come back intact.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            // Restored in finally so a failing action never leaves System.out redirected for later
            // tests. In that case the exception propagates and nothing is echoed.
            System.setOut(old);
        }
        String text = out.toString(StandardCharsets.UTF_8);
        // Echoes the captured text to the real stdout so it still appears in the test log.
        old.print(text);
        return text;
    }

    /**
     * Runs the game as start.sh does, in a child JVM with the mixins applied, in runDir (its working
     * directory) on the given input lines; returns all it printed once it reached the end of input.
     */
    public static String launch(Path runDir, String... lines) throws Exception {
        return launch(runDir, java.util.Map.of(), lines);
    }

    /** The same, with more environment variables for the child. */
    public static String launch(Path runDir, java.util.Map<String, String> env, String... lines) throws Exception {
        // The child uses this JVM's java binary and class path, with Launch as its main class.
        ProcessBuilder builder = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "pplmini.host.launch.Launch");
        builder.environment().putAll(env);
        // Stderr is merged into stdout, so crash traces end up in the returned text.
        Process process = builder.directory(runDir.toFile()).redirectErrorStream(true).start();
        try (OutputStream in = process.getOutputStream()) {
            // All lines are written at once and the stream is then closed, which gives the child
            // its end of input after the last line.
            in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        // Read on another thread so the child never blocks on a full pipe while waitFor waits.
        var output = java.util.concurrent.CompletableFuture.supplyAsync(() -> {
            try {
                return new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
        // After 120 seconds the child is killed, which ends the read; at most 10 more seconds are
        // then spent waiting for it.
        if (!process.waitFor(120, TimeUnit.SECONDS)) process.destroyForcibly();
        String out = output.get(10, TimeUnit.SECONDS);
        // The child prints this marker once it has consumed all its input; without it the game
        // crashed or hung, and the whole output is reported.
        if (!out.contains("[host] end of input")) throw new AssertionError(out);
        return out;
    }

    /** The environment that runs a child game on libfaketime's clock (installed by .ci/run), e.g. "+8d" or "+0 x20". */
    public static java.util.Map<String, String> faketime(String time) throws Exception {
        // Searches /usr/lib at most three levels deep. LD_PRELOAD loads the library into the
        // child, and FAKETIME sets the clock offset it applies.
        try (var libs = Files.find(Path.of("/usr/lib"), 3, (p, a) -> p.endsWith(Path.of("faketime", "libfaketimeMT.so.1")))) {
            Path lib = libs.findFirst().orElseThrow(() -> new AssertionError("libfaketime is not installed"));
            return java.util.Map.of("LD_PRELOAD", lib.toString(), "FAKETIME", time);
        }
    }

    /** What the nth (from 1) input line equal to line printed, from its "> line" echo to the next input line. */
    public static String section(String out, String line, int nth) {
        int at = -1;
        // Each pass searches from just past the previous match, so with nth 2 the second echo is
        // found. The trailing newline keeps "tick" from matching "> tick 10".
        for (int i = 0; i < nth; i++) at = out.indexOf("> " + line + "\n", at + 1);
        if (at < 0) throw new AssertionError("no input line " + line + "\n" + out);
        // The section ends before the next echoed input line, or at the end of the output; for ">
        // a\nX\n> b" and line a, it is "> a\nX".
        int end = out.indexOf("\n> ", at + 1);
        return out.substring(at, end < 0 ? out.length() : end);
    }

    public static long count(String text, String prefix) {
        // Counts whole lines, as text.lines() splits them, that start with prefix.
        return text.lines().filter(l -> l.startsWith(prefix)).count();
    }

    /**
     * Unlike Runnable, the action may throw checked exceptions, which output passes on.
     */
    public interface Action {
        void run() throws Exception;
    }
}
