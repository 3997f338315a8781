/*
 * Checks dialogues on the running game: a line moves on only once typed, the box gives back the
 * game after its last line, meeting the stage 3 hostage frees it once for 100 souls, each
 * speaker's portrait sits on its side, and code 5 releases the box.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class DialogueTest {
	// the placeholder portraits' colours
	private static final int HERO = 0x645aa0;
	private static final int HOSTAGE_MAN = 0x825a8c;

	/**
	 * One line read: 40 frames to type it, then the confirm key.
	 */
	private static void readLines(int count) {
		for (int i = 0; i < count; ++i) {
			Phone.frames(40);
			Phone.key(Canvas.KEY_NUM5);
		}
	}

	@Test
	public void aLineMovesOnOnlyOnceTypedAndTheGameReturnsAfterTheLast() throws Exception {
		GameScreen canvas = Phone.game(1);
		canvas.openDialog("/dialogue/d_process_2.ugt", (byte) -1, 3);
		assertEquals(32, GameState.screen);
		// After only 2 frames, three presses still leave the dialogue open.
		Phone.frames(2);
		for (int i = 0; i < 3; ++i) {
			Phone.key(Canvas.KEY_NUM5);
		}

		assertEquals("the first line is not typed yet", 32, GameState.screen);
		readLines(2);
		assertEquals(32, GameState.screen);
		readLines(1);
		assertEquals(31, GameState.screen);
		assertEquals("the story dialogue only returns to the game", 0, canvas.world.souls);
	}

	@Test
	public void meetingTheHostageFreesItForSouls() throws Exception {
		GameScreen canvas = Phone.game(3);
		// The hostage stands at 680, and touching needs posX + 10 >= 670, so from 40 at 6 a frame
		// it takes 104 frames.
		Phone.walkRight(canvas, 200, () -> GameState.screen == 32);
		assertEquals(0, canvas.dialog2.actorIndex);
		readLines(3);
		assertEquals(31, GameState.screen);
		assertEquals(100, canvas.world.souls);
		assertTrue(Phone.noticeShown("获得灵魂100"));
		assertEquals(31, canvas.world.actors[0].state);
		// Its state 31 makes update skip it.
		Phone.walkRight(canvas, 10, () -> false);
		assertEquals("a freed hostage is not met again", 31, GameState.screen);
	}

	@Test
	public void eachOfThreeLinesShowsItsSpeakerOnItsSideAndCode7ReturnsToTheGame() throws Exception {
		GameScreen canvas = Phone.game(1);
		canvas.openDialog("/dialogue/d_hostage.ugt", (byte) 7, 1);
		Phone.frames(40);
		assertEquals("the hostage (head 2) speaks from the right", HOSTAGE_MAN, Phone.pixel(200, 230));
		Phone.key(Canvas.KEY_NUM5);
		Phone.frames(40);
		assertEquals("the hero (head 0) from the left", HERO, Phone.pixel(30, 230));
		readLines(1);
		Phone.frames(40);
		assertEquals(32, GameState.screen);
		Phone.key(Canvas.KEY_NUM5);
		assertEquals(31, GameState.screen);
	}

	@Test
	public void code5FinishesTheBox() throws Exception {
		GameScreen canvas = Phone.game(1);
		canvas.openDialog("/dialogue/d_process_2.ugt", (byte) 5, 3);
		readLines(3);
		assertNull(canvas.dialog2);
		assertEquals(31, GameState.screen);
	}
}
