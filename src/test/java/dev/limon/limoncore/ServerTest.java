package dev.limon.limoncore;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Runs the stand-in server in a test folder, loading LimonCore from target/classes the way it loads
 * the jar from plugins/. Console lines run at once; "wait" runs its ticks at once.
 */
abstract class ServerTest {

    @TempDir
    Path dir;
    final List<String> out = new ArrayList<>();
    StandInServer server;

    void start(boolean economy) throws Exception {
        server = new StandInServer(dir.toFile(), economy, out::add);
        server.loadPlugins(List.of(new File("target/classes")));
    }

    /** Runs the console lines and returns what they printed. */
    List<String> run(String... lines) {
        int from = out.size();
        for (String line : lines) server.execute(line);
        return new ArrayList<>(out.subList(from, out.size()));
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    void restart() throws Exception {
        server.stop();
        start(true);
    }

    /** Replaces text in the written config.yml; it takes effect on reload or restart. */
    void config(String from, String to) throws Exception {
        Path cfg = dir.resolve("plugins/LimonCore/config.yml");
        String text = Files.readString(cfg);
        assertTrue(text.contains(from), from);
        Files.writeString(cfg, text.replace(from, to));
    }

    static void has(List<String> lines, String fragment) {
        assertTrue(lines.stream().anyMatch(l -> l.contains(fragment)), () -> "no \"" + fragment + "\" in\n" + String.join("\n", lines));
    }

    static void hasNo(List<String> lines, String fragment) {
        assertTrue(lines.stream().noneMatch(l -> l.contains(fragment)), () -> "\"" + fragment + "\" in\n" + String.join("\n", lines));
    }
}
