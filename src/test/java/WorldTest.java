/*
 * Exercises the game world through short walks, frame runs and direct useItem calls. It covers
 * drops taken by walking, the one held supply item used with key 0, timed effects and the player's
 * look, and the stage change at the right end. It also covers talent items, the caps on HP,
 * energy, souls and weapon level, and the player states in which items are refused. Each test
 * starts a game with Phone.game and reads GameState and GameScreen fields directly.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class WorldTest {
	@Test
	public void walkingIntoDropsGivesTheirEffects() throws Exception {
		GameScreen canvas = Phone.game(1);
		GameState world = canvas.world;
		// From x 450 the walk right reaches item 10, which lifts max HP from 1000 to 1200.
		world.player.posX = 450;
		Phone.walkRight(canvas, 100, () -> world.player.maxHp > 1000);
		assertEquals("item 10 raises the max HP", 1200, world.player.maxHp);
		// Item 15 gives 100 crystals, sets story flag 1 and switches to screen 32.
		Phone.walkRight(canvas, 100, () -> GameState.screen == 32);
		assertEquals("item 15 adds crystals", 100, world.crystals);
		assertTrue("and opens the story dialogue", world.storyFlags[1]);
	}

	@Test
	public void oneSupplyItemIsHeldAndKeyZeroUsesIt() throws Exception {
		GameScreen canvas = Phone.game(1);
		GameState world = canvas.world;
		world.player.hp = 500;
		// The first supply item met fills the empty hand, where -1 means nothing held.
		Phone.walkRight(canvas, 100, () -> canvas.heldItem != -1);
		assertEquals(0, canvas.heldItem);
		assertTrue(Phone.noticeShown("补给品拾取"));
		// With the hand full, a second supply item stays lying and only the full-hand notice is
		// shown.
		Phone.walkRight(canvas, 100, () -> Phone.noticeShown("物品已满，0键使用"));
		assertEquals("the second one stays lying", 0, canvas.heldItem);
		// Key 0 uses held item 0, raising HP by 200 from 500 to 700; on the next frame the freed
		// hand takes the waiting item 5.
		Phone.key(Canvas.KEY_NUM0);
		assertEquals(700, world.player.hp);
		assertTrue(Phone.noticeShown("恢复200点生命"));
		Phone.frames(1);
		assertEquals("the hand is free for the second one", 5, canvas.heldItem);
	}

	@Test
	public void refusedItemUseKeepsTheDropAndTheHeldItem() throws Exception {
		GameScreen canvas = Phone.game(1);
		GameState world = canvas.world;
		canvas.heldItem = 0;
		// State 31 refuses items, so neither the drop nor key 0 has any effect until the state is
		// reset to 0.
		world.player.setState((byte) 31);
		world.player.posX = 450;
		Phone.walkRight(canvas, 100, () -> world.player.posX >= 520);
		Phone.key(Canvas.KEY_NUM0);
		assertEquals("item 10 is not used", 1000, world.player.maxHp);
		assertEquals("nor the held item", 0, canvas.heldItem);
		world.player.setState((byte) 0);
		Phone.frames(1);
		assertEquals("the drop is still there", 1200, world.player.maxHp);
	}

	@Test
	public void timedEffectsRunOutAndTheLookReturns() throws Exception {
		GameScreen canvas = Phone.game(1);
		GameState world = canvas.world;
		// Items 13 and 14 start timed effects 4 and 3. Effect 3 changes the player's look and ends
		// within 100 frames, bringing the normal look back. Effect 4 outlasts 100 frames but ends
		// within 200.
		canvas.items.useItem((byte) 13);
		canvas.items.useItem((byte) 14);
		assertTrue(world.statusEffects[4] && world.statusEffects[3]);
		assertEquals(Actor2.buffLookMain, world.player.lookMain);
		Phone.frames(100);
		assertFalse(world.statusEffects[3]);
		assertEquals(Actor2.normalLookMain, world.player.lookMain);
		assertTrue(world.statusEffects[4]);
		Phone.frames(100);
		assertFalse(world.statusEffects[4]);
	}

	@Test
	public void walkingOffTheRightEndStartsTheNextStage() throws Exception {
		GameScreen canvas = Phone.game(2);
		// One step from three short of the end starts stage 3 with the player at x 40 and the
		// stage's single actor.
		canvas.world.player.posX = GameState.stageLength - 3;
		Phone.walkRight(canvas, 1, () -> false);
		assertEquals(3, GameState.stage);
		assertEquals(40, canvas.world.player.posX);
		assertEquals("stage 3 has its hostage", 1, canvas.world.actors.length);
	}

	@Test
	public void talentItemsUnlockTheirTalents() throws Exception {
		GameScreen canvas = Phone.game(1);
		// Items 6 to 9 map in order to talents 0, 3, 2 and 1; item 7, for example, unlocks talent
		// 3.
		int[] talentOfItem = {0, 3, 2, 1};
		for (int item = 6; item <= 9; ++item) {
			canvas.items.useItem((byte) item);
			assertTrue(canvas.talentUnlocked[talentOfItem[item - 6]]);
		}
	}

	@Test
	public void hpEnergyAndSoulsStopAtTheirMaxima() throws Exception {
		GameState world = Phone.game(1).world;
		// 900 + 500 stops at max HP 1000, 500 + 270 stops at 600 energy, and 990 + 100 stops at
		// 1000 souls.
		world.player.hp = 900;
		world.restoreHp(500);
		assertEquals(1000, world.player.hp);
		world.player.mp = 500;
		world.restoreEnergy(270);
		assertEquals(600, world.player.mp);
		world.souls = 990;
		world.addSouls(100);
		assertEquals(1000, world.souls);
	}

	@Test
	public void crystalsRaiseTheWeaponUpToLevelThree() throws Exception {
		GameScreen canvas = Phone.game(1);
		// Three uses of item 16 reach weapon level 3 and show the full-level notice; a fourth use
		// leaves the level at 3.
		for (int i = 0; i < 3; ++i) {
			canvas.items.useItem((byte) 16);
		}

		assertEquals(3, canvas.world.getWeaponLevel());
		assertTrue(Phone.noticeShown("武器等级已满"));
		canvas.items.useItem((byte) 16);
		assertEquals(3, canvas.world.getWeaponLevel());
	}

	@Test
	public void noItemIsUsedInStates6And9And31() throws Exception {
		GameScreen canvas = Phone.game(1);
		// In states 6, 9 and 31, item 0, which otherwise restores 200 HP, leaves HP at 100.
		int[] states = {6, 9, 31};
		for (int i = 0; i < states.length; ++i) {
			canvas.world.player.hp = 100;
			canvas.world.player.setState((byte) states[i]);
			canvas.items.useItem((byte) 0);
			assertEquals(100, canvas.world.player.hp);
		}
	}
}
