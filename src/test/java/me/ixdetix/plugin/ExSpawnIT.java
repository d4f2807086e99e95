/*
 * Runs the built plug-in end to end: run copies the jar into a fresh temporary server folder,
 * feeds the test's console lines to Server.main through a replaced standard input and returns all
 * that was printed. Step objects placed among the lines run between them, so a test can check or
 * hand-edit config.yml and messages.yml at that exact point.
 */
package me.ixdetix.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import standin.Server;

// Loads the built jar through the stand-in server in a new server folder and types console lines.
class ExSpawnIT {
    static final String PREFIX = "§8[§6ExSpawn§8] ";
    static final String HELP = "§6/exspawn §7- shows this help\n";

    // Runs between console lines, once those before it are done.
    interface Step {
        void run() throws IOException;
    }

    @TempDir
    Path server;

    /**
     * A final stop ends the server's input loop so onDisable runs; without it, read would pop an
     * empty queue and throw.
     */
    String run(Object... lines) throws Exception {
        Files.createDirectories(server.resolve("plugins"));
        Files.copy(Path.of(System.getProperty("jar")), server.resolve("plugins/ExSpawn.jar"),
                StandardCopyOption.REPLACE_EXISTING);
        Deque<Object> queue = new ArrayDeque<>(List.of(lines));
        queue.add("stop");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = System.in;
        PrintStream printed = System.out;
        // The server's reader uses only bulk reads, and each one returns exactly one whole line,
        // so queued Steps run only after every earlier line was handled. A line must fit the
        // buffer offered.
        System.setIn(new InputStream() {
            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                while (queue.peek() instanceof Step step) {
                    queue.pop();
                    step.run();
                }
                byte[] line = (queue.pop() + "\n").getBytes(StandardCharsets.UTF_8);
                System.arraycopy(line, 0, buffer, offset, line.length);
                return line.length;
            }

            @Override
            public int read() {
                throw new UnsupportedOperationException();
            }
        });
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            Server.main(new String[] {server.toString()});
        } finally {
            System.setIn(in);
            System.setOut(printed);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    Path data(String file) {
        return server.resolve("plugins/ExSpawn/" + file);
    }

    Map<String, Object> spawn() throws IOException {
        // An unset world is the YAML string null, so tests compare World with "null", not with
        // Java null.
        return new Yaml().<Map<String, Map<String, Object>>>load(Files.readString(data("config.yml"))).get("Spawn");
    }

    Step edit(String file, String regex, String replacement) {
        // The file is read when the Step runs, not when it is built, so the edit sees what earlier
        // lines wrote.
        return () -> Files.writeString(data(file), Files.readString(data(file)).replaceAll(regex, replacement));
    }

    static int count(String text, String part) {
        // Removing each match shortens text by part.length(): for text abab and part ab this gives
        // (4 - 0) / 2 = 2.
        return (text.length() - text.replace(part, "").length()) / part.length();
    }

    @Test
    void enableWritesTheFilesAndDisableIsAnnounced() throws Exception {
        // Only the queued stop runs, so the output is exactly these three messages; enabling alone
        // writes both files.
        String out = run();
        assertEquals(PREFIX + "§aEnabled\n" + PREFIX + "§7Author: §eJane Sample\n" + PREFIX + "§cDisabled\n", out);
        assertEquals("null", spawn().get("World"));
        assertTrue(Files.exists(data("messages.yml")));
    }

    @Test
    void helpForNoOrAnUnknownArgumentGoesToWhoeverTypedIt() throws Exception {
        // Console replies follow a newline, and replies to bob, who is not op, follow the [bob]
        // prefix Player adds, so each side's two help lines are counted apart.
        String out = run("join bob", "exspawn", "exspawn what", "bob /exspawn", "bob /exspawn what");
        assertEquals(2, count(out, "\n" + HELP));
        assertEquals(2, count(out, "[bob] " + HELP));
    }

    @Test
    void setSpawnStoresWhereThePlayerStandsAtOnceWithBothCommands() throws Exception {
        // A join line gives world x y z yaw pitch, so 90 10 stores Yaw 90.0 and Pitch 10.0; whole
        // numbers come back as doubles.
        String out = run("join admin op nether 1.5 70 -3 90 10", "admin /setspawn",
                (Step) () -> assertEquals(Map.of("World", "nether", "X", 1.5, "Y", 70.0, "Z", -3.0, "Pitch", 10.0,
                        "Yaw", 90.0, "OnlyFirstJoin", true), spawn()),
                "join admin op world 4 5 6 7 8", "admin /exspawn setspawn",
                (Step) () -> assertEquals(Map.of("World", "world", "X", 4.0, "Y", 5.0, "Z", 6.0, "Pitch", 8.0,
                        "Yaw", 7.0, "OnlyFirstJoin", true), spawn()));
        assertEquals(2, count(out, "[admin] " + PREFIX + "§aThe spawn has been set."));
    }

    @Test
    void spawnTeleportsWithBothCommands() throws Exception {
        // The rejoin puts admin at world 0 64 0, so each teleport line is a real move.
        String out = run("join admin op nether 1.5 70 -3 90 10", "admin /setspawn", "join admin op",
                "admin /spawn", "admin /exspawn spawn");
        assertEquals(2, count(out, "admin teleported to nether 1.5 70.0 -3.0 90.0 10.0\n[admin] " + PREFIX
                + "§aYou have been teleported to the spawn."));
    }

    @Test
    void reloadPicksUpHandEditsInEveryForm() throws Exception {
        String[] forms = {"exreload", "exspawn reload", "admin /exreload", "admin /exspawn reload"};
        // Each round sets X to i and the message to R plus i, then reloads in form i, so every
        // form must re-read both files: round 2 expects R2 and X 2.0.
        List<Object> lines = new ArrayList<>(List.of("join admin op", edit("config.yml", "'null'", "world")));
        for (int i = 0; i < forms.length; i++) {
            lines.addAll(List.of(edit("config.yml", "X: .*", "X: " + i),
                    edit("messages.yml", "Reloaded: .*", "Reloaded: R" + i), forms[i], "admin /spawn"));
        }
        String out = run(lines.toArray());
        for (int i = 0; i < forms.length; i++) {
            assertTrue(out.contains((i < 2 ? "\n" : "[admin] ") + PREFIX + "R" + i + "\n"), forms[i]);
            assertTrue(out.contains("admin teleported to world " + i + ".0 0.0 0.0 0.0 0.0"), forms[i]);
        }
    }

    @Test
    void joinSendsNewPlayersAndReturningOnesOnlyWhenOnlyFirstJoinIsFalse() throws Exception {
        // Split at the reload reply, each phase holds one teleport of bob: his first join, not his
        // rejoin, then the rejoin after OnlyFirstJoin is false.
        String out = run("join admin op nether 1.5 70 -3 90 10", "admin /setspawn", "join bob", "join bob",
                edit("config.yml", "OnlyFirstJoin: .*", "OnlyFirstJoin: false"), "exreload", "join bob");
        for (String part : out.split("reloaded\\.")) {
            assertEquals(1, count(part, "bob teleported to nether 1.5 70.0 -3.0 90.0 10.0"));
        }
    }

    @Test
    void withoutASpawnOpsAreAskedToSetItAndOthersAreTold() throws Exception {
        // The five admin notices are his two commands plus all three of his joins, so ops are
        // asked on every join; bob's joins print nothing.
        String out = run("join admin op", "join bob", "admin /spawn", "admin /exspawn spawn", "bob /spawn",
                "bob /exspawn spawn", "join admin op", "join bob",
                edit("config.yml", "OnlyFirstJoin: .*", "OnlyFirstJoin: false"), "exreload", "join admin op", "join bob");
        assertEquals(5, count(out, "[admin] " + PREFIX + "§cNo spawn is set yet: set it with /setspawn."));
        assertEquals(2, count(out, "[bob] " + PREFIX + "§cThere is no spawn yet."));
        assertEquals(2, count(out, "[bob]"));
    }

    @Test
    void nonOpsAreRefusedAndTheConsoleCannotSetOrGoToTheSpawn() throws Exception {
        // The console passes every permission check, so its refusals come from not being a player;
        // World staying null shows nothing was stored.
        String out = run("join bob", "bob /setspawn", "bob /exspawn setspawn", "bob /exreload",
                "bob /exspawn reload", "setspawn", "exspawn setspawn", "spawn", "exspawn spawn");
        assertEquals(4, count(out, "[bob] " + PREFIX + "§cYou have no permission to do that."));
        assertEquals(4, count(out, "\n" + PREFIX + "§cOnly a player can do that."));
        assertEquals("null", spawn().get("World"));
    }
}
