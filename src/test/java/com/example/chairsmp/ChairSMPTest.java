package com.example.chairsmp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;
import server.StandInServer;

class ChairSMPTest {
    static final List<String> TYPES = List.of("miner", "farmer", "lumberjack", "warrior", "builder",
            "explorer", "enchanter", "merchant", "healer", "fisherman");

    static String run(String... lines) throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes()));
        System.setOut(new PrintStream(buffer, true));
        try {
            StandInServer.main(new String[] {"target/classes"});
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return buffer.toString();
    }

    static void assertHas(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), "missing «" + part + "» in:\n" + out);
    }

    static String capitalized(String type) {
        return type.substring(0, 1).toUpperCase() + type.substring(1);
    }

    @Test
    void startsAndStops() throws Exception {
        String out = run("/chair miner", "stop", "/chair farmer");
        assertHas(out, "[ChairSMP] ChairSMP has been enabled!", "[Steve] Given miner chair.", "[ChairSMP] ChairSMP has been disabled!");
        assertFalse(out.contains("farmer"));
    }

    @Test
    void givesEachChairType() throws Exception {
        String out = run(String.join("\n", TYPES.stream().map(t -> "/chair " + t).toList()), "look");
        for (int i = 0; i < TYPES.size(); i++) {
            String type = TYPES.get(i);
            assertHas(out, "Given " + type + " chair.", "slot " + i + ": ARMOR_STAND x1 \"" + capitalized(type) + " Chair\" model 1000");
        }
    }

    @Test
    void chairCommandErrors() throws Exception {
        String out = run("/chair", "/chair sofa", "chair miner", "look");
        assertHas(out, "[Steve] Usage: /chair <miner|", "[Steve] Invalid chair type. Valid types:",
                "[console] Only players can use this command.");
        assertFalse(out.contains("slot "));
    }

    @Test
    void givesRandomChair() throws Exception {
        String out = run("/chair random", "look");
        Matcher m = Pattern.compile("Randomly selected (\\w+) chair\\.").matcher(out);
        assertTrue(m.find() && TYPES.contains(m.group(1)), out);
        assertHas(out, "slot 0: ARMOR_STAND x1 \"" + capitalized(m.group(1)) + " Chair\"");
    }

    @Test
    void rerollHasCooldown() throws Exception {
        String out = run("/chair reroll", "/chair reroll", "look");
        Matcher m = Pattern.compile("Rerolled and received (\\w+) chair\\.").matcher(out);
        assertTrue(m.find() && TYPES.contains(m.group(1)), out);
        assertHas(out, "slot 0: ARMOR_STAND x1 \"" + capitalized(m.group(1)) + " Chair\"", "Reroll is on cooldown for ");
        assertFalse(out.contains("slot 1:"));
    }
}
