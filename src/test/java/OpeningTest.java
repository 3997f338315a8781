/*
 * Tests the start of the game, the menu and two text helpers. They run in name order because the
 * MIDlet starts once per JVM and keeps its state: test2 relies on test1 having left the fresh menu
 * in front, whose only item is the new game.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OpeningTest {
	@Test
	public void test1StartsAt240x320WithTheOpeningCgThenTheMenu() throws Exception {
		GameScreen canvas = Phone.start();
		assertEquals(240, canvas.getWidth());
		assertEquals(320, canvas.getHeight());
		assertEquals(1, GameState.screen);
		Phone.frames(200);
		assertEquals("the CG still plays", 1, GameState.screen);
		Phone.frames(100);
		assertEquals("the menu follows the CG", 4, GameState.screen);
	}

	@Test
	public void test2MenuNewGamePlaysTheStoryIntroThenTheGame() throws Exception {
		Phone.start();
		// The fresh menu has only the new-game item, so the confirm key calls newGame.
		Phone.key(Canvas.KEY_NUM5);
		assertEquals("a new game starts with the story", 2, GameState.screen);
		Phone.frames(300);
		assertEquals(2, GameState.screen);
		Phone.frames(100);
		assertEquals("the game follows the story", 31, GameState.screen);
		assertEquals(1, GameState.stage);
	}

	@Test
	public void test3MenuContinueGoesBackToTheGame() throws Exception {
		GameScreen canvas = Phone.game(1);
		canvas.world.player.posX = 300;
		Phone.key(-6);
		assertEquals("before stage 6 the shop key opens the menu", 4, GameState.screen);
		Phone.frames(1);
		// The menu opened by loadState(4) has its cursor on continue, and items still exists, so
		// loadState(31) goes on with the stage instead of restarting it.
		Phone.key(Canvas.KEY_NUM5);
		assertEquals(31, GameState.screen);
		assertEquals("the game goes on where it was", 300, canvas.world.player.posX);
	}

	@Test
	public void test4WrapTextKeepsLinesWithinTheWidth() throws Exception {
		Phone.start();
		Font font = GameConfig.font;
		String text = "唐天宝十四年,安禄山以“清君侧”为由发动叛乱";
		String[] lines = ResourceLoader.wrapText(text, font, 60);
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < lines.length; ++i) {
			assertTrue(font.stringWidth(lines[i]) <= 60);
			joined.append(lines[i]);
		}

		assertEquals(text, joined.toString());
		assertTrue(lines.length > 1);
		// With "abc" at width 0, "ab" is too wide, so "a" becomes a line; then "bc" gives "b", and
		// "c" is what is left.
		assertEquals("width 0 still makes a character a line", 3, ResourceLoader.wrapText("abc", font, 0).length);
	}

	@Test
	public void test5ExtractSectionTakesTheTextBetweenTheTags() {
		String text = "[1]one[/1][3]three[/3]";
		assertEquals("three", ResourceLoader.extractSection(text, "[3]", "[/3]", 0));
		assertEquals("one", ResourceLoader.extractSection(text, "[1]", "[/1]", 0));
		// From index 5 on there is no "[1]", so the result is null.
		assertNull(ResourceLoader.extractSection(text, "[1]", "[/1]", 5));
	}
}
