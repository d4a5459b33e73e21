package illuminati.spoopy.souls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each job through the stand-in server, fed console lines as its main does. */
public class SoulsTest {
	private static final String EMPTY = "version: 0\nplayers: []\n";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void start() throws Exception {
		server = new Server(folder.getRoot());
		run("op alice", "join alice", "join bob", "kill bob alice");
	}

	private String run(String... lines) {
		PrintStream console = System.out;
		// Autoflush pushes each println into the buffer at once, so toString sees it.
		System.setOut(new PrintStream(out, true));
		for (String line : lines)
			server.console(line);
		System.setOut(console);
		// out is never reset, so this returns all output of the test so far, setup's included;
		// most checks therefore use endsWith.
		return out.toString();
	}

	private UUID uuid(String name) {
		return new Player(name, null).getUniqueId();
	}

	private String file(String name) throws Exception {
		return new String(Files.readAllBytes(new File(folder.getRoot(), "Souls/userdata/" + uuid(name) + ".yml").toPath()));
	}

	private String saved(String victim) {
		return "version: 0\nplayers: [" + uuid(victim) + "]\n";
	}

	private String holds(String victim, double balance) {
		// For example, holds("bob", 0) gives "alice holds [1 GLOWSTONE_DUST Soul [A Players Soul,
		// This soul belonged to bob.]], balance 0.0", and holds(null, 5.0) gives "alice holds [],
		// balance 5.0".
		return "alice holds [" + (victim == null ? "" : "1 GLOWSTONE_DUST Soul [A Players Soul, This soul belonged to " + victim + ".]") + "], balance " + balance + "\n";
	}

	@Test
	public void stopSavesEveryOnlinePlayer() throws Exception {
		run("stop");
		assertEquals(saved("bob"), file("alice"));
	}

	@Test
	public void joinMakesAFileThenLoadsIt() throws Exception {
		assertEquals(EMPTY, file("alice"));
		assertTrue(run("quit alice", "join alice", "kill bob alice", "pickup alice", "inv alice").endsWith(holds("bob", 0)));
	}

	@Test
	public void onlyAFirstPlayerKillDropsASoul() {
		// The single slain message and the single soul both come from setup's kill, so the repeat
		// kill by alice and the kill with no killer add neither.
		assertEquals("[alice] [Souls] You have slain bob for a SOUL!\n" + holds("bob", 0), run("kill bob alice", "kill bob", "pickup alice", "inv alice"));
	}

	@Test
	public void onlyAnOpMakesASellSign() {
		String out = run("pickup alice", "sign bob [sellsoul]||$1", "click alice", "sign alice [Sell Soul]", "inv alice");
		assertTrue(out.endsWith("[bob] You do not have permission to create these signs...\n[alice] [Souls] Soul Sell Sign Created!\n" + holds("bob", 0)));
	}

	@Test
	public void aSalePaysLineThreeButNotANegativePriceThenWaitsForTheCooldown() {
		// Sign text splits on "|", so the price sits on line three. Both souls get picked up. The
		// $-1 click sells nothing, the first $2.50 click sells bob's soul, and the next click is
		// held back. After 20 ticks carol's soul sells too, for 5.0 in all.
		run("join carol", "kill carol alice", "pickup alice", "sign alice [sellsoul]||$-1", "click alice", "sign alice [sell soul]||$2.50", "click alice", "click alice");
		assertTrue(run("inv alice").endsWith("[alice] [Souls] You have sold a soul for $2.5!\n" + holds("carol", 2.5)));
		assertTrue(run("tick 20", "click alice", "inv alice").endsWith(holds(null, 5.0)));
	}

	@Test
	public void resetEmptiesAListOrSaysWhyNot() throws Exception {
		String out = run("kill alice bob", "souls reset", "as bob souls reset alice", "souls reset zed", "souls reset alice", "as alice souls reset bob", "stop");
		// The three endings come, in order, from the reset with no name, from bob's reset without
		// op and from the reset of unknown zed; the last two resets and stop print nothing.
		assertTrue(out.endsWith("Need more arguments: /souls reset <playername>\n[bob] You do not have permission to do that...\n/souls reset <playername>\n"));
		assertEquals(EMPTY, file("alice"));
		assertEquals(EMPTY, file("bob"));
	}

	@Test
	public void quitSavesTheListAndDropsTheEntry() throws Exception {
		run("quit alice");
		assertEquals(saved("bob"), file("alice"));
		assertFalse(Souls.main.profiles.containsKey(uuid("alice")));
	}

	@Test
	public void kickKeepsTheListInTheFile() throws Exception {
		run("kick alice");
		assertEquals(saved("bob"), file("alice"));
		// The one soul is setup's: the list read back from the file stops the second kill of bob
		// from dropping another.
		assertTrue(run("join alice", "kill bob alice", "pickup alice", "inv alice").endsWith(holds("bob", 0)));
	}

	@Test
	public void autosaveEvery20000Ticks() throws Exception {
		run("tick 19999");
		assertEquals(EMPTY, file("alice"));
		// The 20000th tick is the first one to write the list.
		run("tick");
		assertEquals(saved("bob"), file("alice"));
	}
}
