/*
 * Runs KMidlet end to end inside MicroEmulator's headless runtime, which is started once and
 * shared by every test. Tests run in name order, and each screen test ends with the main menu
 * showing so that the next one can start there; g to i call Letter directly and leave the display
 * alone, and z exits last. Screens are driven by calling keyPressed and commandAction directly.
 * The current and await helpers poll the Display until the expected screen or state appears, and
 * fail after five seconds. Private fields are read back by reflection and saved settings through
 * RecordStore.
 */
package Katakana;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.AboutScreen;
import unnamed.DirectionList;
import unnamed.GameCanvas;
import unnamed.GroupSelector;
import unnamed.IncorrectCanvas;
import unnamed.Letter;
import unnamed.LetterBrowser;
import unnamed.MainMenu;
import unnamed.OptionsList;
import unnamed.QuestionCanvas;

/** Drives the real MIDlet in MicroEmulator's headless phone, one job a test, in the order a user goes. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class KMidletTest {

	/**
	 * Set once in startPhone and used by every test, so state such as saved groups carries from
	 * one test to the next.
	 */
	private static KMidlet midlet;
	private static Display display;

	@BeforeClass
	public static void startPhone() {
		// Starts the emulator with the MIDlet loaded through the system class loader and with
		// record storage held in memory.
		Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "Katakana.KMidlet"});
		midlet = (KMidlet) MIDletBridge.getCurrentMIDlet();
		display = Display.getDisplay(midlet);
	}

	@Test
	public void a_startShowsSplashLetterThenAnyKeyOpensMenu() {
		QuestionCanvas splash = (QuestionCanvas) current(QuestionCanvas.class);
		assertNotNull(splash.letter);
		splash.keyPressed(Canvas.KEY_NUM5);
		MainMenu menu = (MainMenu) current(MainMenu.class);
		assertEquals(5, menu.size());
		for (int i = 0; i < menu.size(); i++)
			assertNotNull(menu.getString(i), menu.getImage(i));
	}

	@Test
	public void b_quizCountsRightAndWrongAnswers() throws Exception {
		choose(MainMenu.class, "Start");
		GameCanvas game = question(new String[] {"vowels", "n"});
		Letter first = midlet.currentLetter;
		// Keys 1 to 4 map to card positions 0 to 3, so an answerPosition of 2 presses KEY_NUM3.
		game.keyPressed(Canvas.KEY_NUM1 + midlet.answerPosition);
		// The quiz moves to the next letter after the key handler returns, so the test waits for a
		// new letter and for busy to clear before reading the score.
		await(() -> midlet.currentLetter != null && midlet.currentLetter != first && !(Boolean) get(game, "busy"));
		assertEquals(1, get(game, "correctCount"));

		Letter right = question(new String[] {"vowels", "n"}).getCard(midlet.answerPosition);
		// (answerPosition + 1) % 4 picks a card that is never the answer; for example, position 3
		// gives 0, which is KEY_NUM1.
		game.keyPressed(Canvas.KEY_NUM1 + (midlet.answerPosition + 1) % 4);
		// The score is read without waiting, so the wrong count must already be updated when
		// keyPressed returns.
		assertEquals(1, get(game, "wrongCount"));
		IncorrectCanvas incorrect = (IncorrectCanvas) current(IncorrectCanvas.class);
		assertSame(right, incorrect.currentCard);
		incorrect.keyPressed(Canvas.KEY_NUM7);
		current(GameCanvas.class);
		assertNotSame(right, midlet.currentLetter);

		game.keyPressed(-6);
		current(MainMenu.class);
	}

	@Test
	public void c_browserStepsAndWrapsThroughEveryLetter() throws Exception {
		choose(MainMenu.class, "Letter browser");
		LetterBrowser browser = (LetterBrowser) current(LetterBrowser.class);
		// Starting from letter 0, DOWN goes to 1, and the two UP presses go to 0 and then wrap
		// around to the last letter.
		browser.keyPressed(browser.getKeyCode(Canvas.DOWN));
		assertSame(Letter.letterAt(1), get(browser, "current"));
		browser.keyPressed(browser.getKeyCode(Canvas.UP));
		browser.keyPressed(browser.getKeyCode(Canvas.UP));
		assertSame(Letter.letterAt(Letter.count() - 1), get(browser, "current"));
		browser.keyPressed(-7);
		current(MainMenu.class);
	}

	@Test
	public void d_groupsWarnWhenEmptyAndSaveTheChoice() throws Exception {
		choose(MainMenu.class, "Options");
		choose(OptionsList.class, "Groups");
		GroupSelector groups = (GroupSelector) current(GroupSelector.class);
		// Clears every flag. The assertion below expects the saved record to keep 1 in its first
		// byte, which shows the empty choice was refused and not stored.
		groups.setSelectedFlags(new boolean[groups.size()]);
		press(groups, "Ok");
		current(Alert.class);
		assertEquals(1, record("groups")[0]);
		display.setCurrent(groups); // the alert dismissed

		groups.setSelectedIndex(8, true); // K
		press(groups, "Ok");
		press(current(OptionsList.class), "Done");
		// One byte per group in list order, so only index 8, the entry selected above, is 1.
		assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0}, record("groups"));
		choose(MainMenu.class, "Start");
		// With only group k saved, all four cards must come from k.
		question(new String[] {"k"}).keyPressed(-5);
		current(MainMenu.class);
	}

	@Test
	public void e_directionIsSavedAndReturnsToOptions() throws Exception {
		choose(MainMenu.class, "Options");
		choose(OptionsList.class, "Direction");
		DirectionList direction = (DirectionList) current(DirectionList.class);
		direction.setSelectedIndex(1, true);
		press(direction, "Ok");
		assertEquals(1, midlet.getDirection());
		assertEquals(1, record("direction")[0]);
		press(current(OptionsList.class), "Done");
		current(MainMenu.class);
	}

	@Test
	public void f_aboutOkReturnsToMenu() throws Exception {
		choose(MainMenu.class, "About");
		press(current(AboutScreen.class), "Ok");
		current(MainMenu.class);
	}

	@Test
	public void g_drawLetterGivesEveryLetterOnceBeforeRepeats() {
		// Eleven distinct draws followed by a repeat show that groups k and n hold eleven letters
		// together and that none repeats until all have been drawn.
		Letter.filterByGroups(new String[] {"k", "n"});
		Letter.resetRemaining();
		Set drawn = new HashSet();
		for (int i = 0; i < 11; i++)
			assertTrue(drawn.add(Letter.drawLetter()));
		assertTrue(drawn.contains(Letter.drawLetter()));
	}

	@Test
	public void h_drawDistractorSkipsTheLetterJustDrawn() {
		// Draws two distractors to check that neither equals the letter just drawn.
		Letter.filterByGroups(new String[] {"y"});
		Letter question = Letter.drawLetter();
		assertNotSame(question, Letter.drawDistractor());
		assertNotSame(question, Letter.drawDistractor());
	}

	@Test
	public void i_everyLetterHasAnImageAndItsOwnRomaji() {
		Set romaji = new HashSet();
		// Every image must match the height of the first one.
		int height = Letter.letterAt(0).getImage().getHeight();
		for (int i = 0; i < Letter.count(); i++) {
			Image image = Letter.letterAt(i).getImage();
			assertNotNull(Letter.letterAt(i).text, image);
			assertEquals(height, image.getHeight());
			assertTrue(romaji.add(Letter.letterAt(i).text));
		}
		assertEquals(71, romaji.size());
	}

	@Test
	public void z_exitDestroysTheMidlet() {
		choose(MainMenu.class, "Exit");
		// Exiting is complete once the bridge no longer reports this MIDlet as current.
		await(() -> MIDletBridge.getCurrentMIDlet() != midlet);
	}

	/** Checks the quiz card by card: the answer in its place, every card from the groups. */
	private static GameCanvas question(String[] groups) {
		GameCanvas game = (GameCanvas) current(GameCanvas.class);
		// The current letter must sit at answerPosition, which the key arithmetic in b relies on.
		assertSame(midlet.currentLetter, game.getCard(midlet.answerPosition));
		List allowed = Arrays.asList(groups);
		for (int i = 0; i < 4; i++)
			assertTrue(game.getCard(i).text, allowed.contains(game.getCard(i).group));
		return game;
	}

	/** Picks an entry of the current implicit list, as the select key does. */
	private static void choose(Class menu, String entry) {
		javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) current(menu);
		// Selects every entry whose label matches; if none matches, the old selection stays and
		// SELECT_COMMAND is still sent.
		for (int i = 0; i < list.size(); i++)
			if (list.getString(i).equals(entry))
				list.setSelectedIndex(i, true);
		((CommandListener) list).commandAction(javax.microedition.lcdui.List.SELECT_COMMAND, list);
	}

	/** Presses the screen's own command with this label. */
	private static void press(Displayable screen, String label) throws Exception {
		// getCommands is not public, so it is reached by reflection on the emulator's Displayable.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		// Fires every command with a matching label; if none matches, nothing happens and the
		// caller's next wait fails.
		for (Object command : (Vector) commands.invoke(screen))
			if (((Command) command).getLabel().equals(label))
				((CommandListener) screen).commandAction((Command) command, screen);
	}

	private static byte[] record(String store) throws Exception {
		// Passing false means the store is not created, so a store that was never saved makes the
		// test fail.
		RecordStore rs = RecordStore.openRecordStore(store, false);
		try {
			// Only the first record is read, which is where these stores keep their single
			// setting.
			return rs.getRecord(1);
		} finally {
			rs.closeRecordStore();
		}
	}

	private static Object get(Object screen, String name) {
		try {
			// getDeclaredField searches only the object's own class, not its superclasses.
			Field field = screen.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(screen);
		} catch (ReflectiveOperationException e) {
			// Turns any reflection failure into a test failure.
			throw new AssertionError(e);
		}
	}

	private static Displayable current(Class type) {
		// Waits until the expected screen is current, then reads it again to return it.
		await(() -> type.isInstance(display.getCurrent()));
		return display.getCurrent();
	}

	private static void await(BooleanSupplier condition) {
		// The deadline is checked only while the condition is false, so a condition that already
		// holds returns at once.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.yield();
		}
	}
}
