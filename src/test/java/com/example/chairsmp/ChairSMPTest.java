/*
 * Runs the chair plug-in end to end on StandInServer. Each test turns a script of console lines
 * into standard input, captures everything printed, and searches that text for expected messages
 * and for the slot, health, effect, block and entity lines that look prints. run starts a fresh
 * server that loads the plug-in from target/classes, so the plug-in must be compiled there before
 * these tests run. sitting wraps run with the steps that give, place and mount a chair, so ability
 * tests only add what happens while seated.
 */
package com.example.chairsmp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.*;
import java.util.List;
import java.util.regex.*;
import java.util.stream.IntStream;
import org.junit.jupiter.api.Test;
import server.StandInServer;

class ChairSMPTest {
    /**
     * Chair names as they should appear in the item's display name; assertChairGiven requires a
     * random or rerolled pick to be one of them.
     */
    static final List<String> TYPES = List.of("Miner", "Farmer", "Lumberjack", "Warrior", "Builder",
            "Explorer", "Enchanter", "Merchant", "Healer", "Fisherman");

    /**
     * Returns all output of one server session whose input is the given lines joined by newlines.
     * main reads those lines in order and stops at the end of input or at a line reading stop,
     * then disables the plug-ins.
     */
    static String run(String... lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes()));
        System.setOut(new PrintStream(buffer, true));
        try {
            // main builds a new StandInServer on each call, so world, inventory and effects never
            // carry over from another call.
            StandInServer.main(new String[] {"target/classes"});
        } catch (Exception e) {
            // Wraps the checked IOException and ReflectiveOperationException that main declares,
            // so tests need no throws clause.
            throw new RuntimeException(e);
        } finally {
            // Restoring standard output in finally, even when the server throws, keeps later
            // prints out of this buffer.
            System.setOut(out);
        }
        return buffer.toString();
    }

    /**
     * Gives the chair to slot 0 and places it on block 9 64 9, which spawns the stand one block up
     * and half a block in, at 9.5 65 9.5. It then sits by clicking around 9 65 9, whose one-block
     * search box reaches the stand 0.5 away on x and z. Placing uses up the single chair, so slot
     * 0 is empty for later give lines.
     */
    static String sitting(String type, String... lines) {
        return run("/chair " + type, "place 9 64 9", "sit 9 65 9", String.join("\n", lines), "look");
    }

    static void assertHas(String out, String... parts) {
        // Each part is checked on its own as a plain substring, so the parts need not appear in
        // the given order.
        for (String part : parts) assertTrue(out.contains(part), part + " not in:\n" + out);
    }

    static void assertChairGiven(String out, String regex) {
        // The slot line and the start of the health line are appended to the caller's pattern, so
        // the match fails if any item sits after slot 0. The caller's pattern must hold exactly
        // one group, the announced type, which puts the display name in group 2; for example
        // "Randomly selected miner chair." must be followed straight by slot 0 holding "Miner
        // Chair".
        Matcher m = Pattern.compile(regex + "slot 0: ARMOR_STAND x1 \"(\\w+) Chair\" model 1000\nhealth").matcher(out);
        // Group 2 must be a known type and equal, ignoring case, to the name in the message.
        assertTrue(m.find() && TYPES.contains(m.group(2)) && m.group(2).equalsIgnoreCase(m.group(1)), out);
    }

    @Test
    void startsAndStops() {
        // The session ends at stop, so the later /chair farmer is never read and no line may
        // mention farmer; the disable message comes from onDisable after the loop.
        String out = run("/chair miner", "stop", "/chair farmer");
        assertHas(out, "[ChairSMP] ChairSMP has been enabled!\n[Steve] Given miner chair.",
                "[ChairSMP] ChairSMP has been disabled!");
        assertFalse(out.contains("farmer"), out);
    }

    @Test
    void givesChairAndRefusesOthers() {
        // In order, this sends no argument, then an unknown type, then the command without a slash
        // (which the server sends from the console), then a capitalised type. The plug-in must
        // accept the capitalised type itself, because the server lowercases only the command name.
        String out = run("/chair", "/chair sofa", "chair miner", "/chair Fisherman", "look");
        assertHas(out, "[Steve] Usage: /chair <miner|", "[Steve] Invalid chair type. Valid types:",
                "[console] Only players can use this command.", "Given fisherman chair.\nslot 0: ARMOR_STAND x1 \"Fisherman Chair\" model 1000");
    }

    @Test
    void givesRandomChair() {
        assertChairGiven(run("/chair random", "look"), "Randomly selected (\\w+) chair\\.\n");
    }

    @Test
    void rerollHasCooldown() {
        // Since . does not match newlines, the cooldown message must be on the line right after
        // the reroll message, and look must follow at once with a single chair in slot 0.
        assertChairGiven(run("/chair reroll", "/chair reroll", "look"), "Rerolled and received (\\w+) chair\\.\n.*Reroll is on cooldown for \\d+ more seconds\\.\n");
    }

    @Test
    void placesChairsSitsAndStandsUp() {
        // The two chairs go to slots 0 and 1 and a plain stand to slot 2. Each place spawns a
        // stand at x+0.5, 65, 0.5, so sit 0 65 0 reaches only the miner stand and sit 3 65 0 only
        // the explorer one. The expected text requires that sitting on the unnamed stand keeps the
        // explorer seat until sneak, and that all three stands stay in the world.
        String out = run("/chair miner", "/chair explorer", "give ARMOR_STAND", "place 0 64 0", "slot 1", "place 3 64 0",
                "slot 2", "place 6 64 0", "sit 0 65 0", "look", "sit 3 65 0", "look", "sit 6 65 0", "sneak", "look");
        assertHas(out, "Sitting on miner chair.\nhealth 20.0/20.0\neffect HASTE 0\nentity",
                "Sitting on explorer chair.\nhealth 20.0/20.0\neffect SPEED 0\nentity",
                "Stood up from explorer chair.\nhealth 20.0/20.0\nentity ARMOR_STAND \"Miner Chair\"\nentity ARMOR_STAND \"Explorer Chair\"\nentity ARMOR_STAND\n");
    }

    @Test
    void chairSoulActivatesAbility() {
        // After two kills, sneak stands up so the first use is refused; the warrior then sits
        // again, activates the ability, and uses it once more while it is active. wait 400 runs
        // 400 scheduler ticks (20 seconds at the game's 20 ticks per second) so the timer can end
        // before the cooldown message.
        String out = sitting("warrior", "kill ZOMBIE 0", "kill ZOMBIE 0", "sneak", "use", "sit 9 65 9", "use", "slot 1",
                "use", "wait 400", "use");
        assertHas(out, "You must be sitting on a chair to use a Chair Soul.", "upgraded to level 1.", "Activated warrior ability for 20 seconds.",
                "already active.", "timer has ended.", "Ability is on cooldown for ", "slot 1: DIAMOND x1 \"Chair Soul\"\nhealth");
        assertFalse(out.contains("slot 0"), out);
        // Quitting while the ability runs must leave no timer message after the wait and no
        // STRENGTH effect in the final look.
        out = sitting("warrior", "kill ZOMBIE 0", "use", "quit", "wait 400");
        assertHas(out, "Activated warrior ability");
        assertFalse(out.contains("timer has ended") || out.contains("STRENGTH"), out);
    }

    @Test
    void chairCannotBeDropped() {
        // Slot 0 holds the chair, so the first drop must be refused and the chair kept, while the
        // bread in slot 1 drops as an item entity.
        String out = run("/chair miner", "give BREAD", "drop", "slot 1", "drop", "look");
        assertHas(out, "You cannot drop a chair. It has been returned to your inventory.",
                "slot 0: ARMOR_STAND x1 \"Miner Chair\" model 1000\nhealth", "entity ITEM BREAD x1");
    }

    @Test
    void minerMinesVeinsAndCubes() {
        // The first break is bare-handed because placing emptied slot 0; the pickaxe then lands in
        // slot 0. Afterwards exactly one stone, the granite and no dirt may remain, so the
        // diagonal dirt at 8 1 1 must go together with the dirt at 7.
        String out = sitting("miner", "set 0 0 0 STONE", "set 1 0 0 STONE", "break 0 0 0", "give IRON_PICKAXE",
                "set 3 0 0 STONE", "set 4 0 0 STONE", "set 5 0 0 GRANITE", "break 3 0 0", "set 7 0 0 DIRT", "set 8 1 1 DIRT", "break 7 0 0");
        assertHas(out, "effect HASTE 0\nblock STONE x1\nblock GRANITE x1\nentity");
        // Breaks one end of a 99-block stone line with a pickaxe. Both stone items and remaining
        // stone blocks must appear, so the break must stop short of the whole line.
        out = sitting("miner", "give IRON_PICKAXE", String.join("\n", IntStream.range(0, 99).mapToObj(x -> "set " + x + " 0 0 STONE").toList()), "break 0 0 0");
        assertHas(out, "ITEM STONE", "block STONE x");
    }

    @Test
    void lumberjackFellsTreeFromWood() {
        // Builds a column of 40 wood and log blocks capped by leaves at y 40. Breaking the bottom
        // must drop wood and leaves items and leave only the neighbouring stone.
        String out = sitting("lumberjack", "give IRON_AXE", "set 0 0 0 OAK_WOOD",
                String.join("\n", IntStream.range(1, 40).mapToObj(y -> "set 0 " + y + " 0 OAK_LOG").toList()), "set 0 40 0 OAK_LEAVES",
                "set 1 0 0 STONE", "break 0 0 0");
        assertHas(out, "health 20.0/20.0\nblock STONE x1\nentity", "ITEM OAK_WOOD x1", "ITEM OAK_LEAVES x1");
    }

    @Test
    void builderBreaksCubes() {
        // The bedrock beside the planks and the water above them must both remain after the
        // breaks.
        String out = sitting("builder", "set 0 0 0 OAK_PLANKS", "set 1 1 1 DIRT", "set 2 0 0 DIRT", "set 1 0 0 BEDROCK",
                "set 0 1 0 WATER", "break 0 0 0", "set 5 0 0 DIRT", "set 6 0 0 DIRT", "break 5 0 0");
        assertHas(out, "health 20.0/20.0\nblock DIRT x2\nblock BEDROCK x1\nblock WATER x1\nentity");
    }

    @Test
    void farmerRipensCropsAndBreedsTwins() {
        // A newly set wheat block has age 0 of 7. The first break must be cancelled, since the
        // wheat block is still there in the first look; the second break must drop wheat, and one
        // breed must leave two cows.
        String out = sitting("farmer", "set 0 0 0 WHEAT", "break 0 0 0", "look", "break 0 0 0", "breed COW");
        assertHas(out, "block WHEAT x1\nentity", "ITEM WHEAT x1", "COW x2");
    }

    @Test
    void warriorGetsSoulsAndHitsHarder() {
        // Seated damage starts at 10.0. After the kill adds a soul to the drops and use activates
        // it, the same 10 becomes 12.5, a factor of 1.25, and absorption shows in the final look.
        String out = sitting("warrior", "hit ZOMBIE 10", "kill ZOMBIE 0", "use", "hit ZOMBIE 10");
        assertHas(out, "damage 10.0", "drops [DIAMOND x1 \"Chair Soul\"] exp 0", "damage 12.5", "effect ABSORPTION 0");
    }

    @Test
    void enchanterKillsGiveMoreExp() {
        // A kill worth 5 exp must be reported as 7.
        assertHas(sitting("enchanter", "kill ZOMBIE 5"), "exp 7");
    }

    @Test
    void merchantKillsDropTwice() {
        // The whole drop list must be repeated once, in order.
        assertHas(sitting("merchant", "kill ZOMBIE 0 BONE ROTTEN_FLESH"), "drops [BONE x1, ROTTEN_FLESH x1, BONE x1, ROTTEN_FLESH x1]");
    }

    @Test
    void healerGoldenAppleHeals() {
        // The apple from slot 0 at health 10 must give 12, and the bread from slot 1 must change
        // nothing. At health 19 the second apple must stop at the maximum, 20.
        String out = sitting("healer", "give GOLDEN_APPLE 2", "give BREAD", "health 10", "eat", "slot 1", "eat", "health 19", "slot 0", "eat");
        assertHas(out, "health 12.0\nhealth 12.0\nhealth 20.0\n");
    }

    @Test
    void nobodySittingHasNoPowers() {
        // Without a chair, the same actions must keep base values: 10 damage, 5 exp, one cow, and
        // only the broken stone gone.
        String out = run("give IRON_PICKAXE", "set 0 0 0 STONE", "set 1 0 0 STONE", "break 0 0 0", "hit ZOMBIE 10",
                "kill ZOMBIE 5 BONE", "breed COW", "look");
        assertHas(out, "damage 10.0", "drops [BONE x1] exp 5", "COW x1", "block STONE x1");
    }
}
