/*
 * Follows the shop key and the billing dialog along the unpaid path. Before stage 6 the key opens
 * the menu, and from stage 6 it opens the item list. Unpaid sends and back keys return to the game
 * or the menu, and bought souls stop at the raised limit. billing() runs one frame before it
 * looks, so a dialog opened on that frame is already current.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ShopTest {
	static MessageBox billing() throws InterruptedException {
		Phone.frames(1);
		Object shown = Phone.current(MessageBox.class);
		assertTrue("the billing dialog is shown", shown instanceof MessageBox);
		return (MessageBox) shown;
	}

	@Test
	public void fromStage6TheShopKeyOpensTheItemListAndBeforeItTheMenu() throws Exception {
		GameScreen canvas = Phone.game(5);
		Phone.key(-6);
		assertEquals("before stage 6 the menu", 4, GameState.screen);
		Phone.key(Canvas.KEY_NUM5);
		assertEquals(31, GameState.screen);
		// Setting the stage field alone is enough for the shop key to open the item list (screen
		// 33).
		GameState.stage = 6;
		Phone.key(-6);
		assertEquals(33, GameState.screen);
		Phone.key(Canvas.KEY_NUM6);
		Phone.key(-6);
		// With answerPaid unset, send buys nothing and leaves the same way back does.
		billing().keyPressed(-6);
		assertFalse("the billing answers unpaid", canvas.talentUnlocked[0]);
		assertEquals("and the list goes back to the game", 31, GameState.screen);
		assertSame(canvas, Phone.current(GameScreen.class));
		Phone.key(-6);
		Phone.key(-7);
		assertEquals(31, GameState.screen);
	}

	@Test
	public void stage6UnpaidLeavesTheGameForTheMenu() throws Exception {
		GameScreen canvas = Phone.game(5);
		canvas.world.player.posX = GameState.stageLength - 3;
		Phone.walkRight(canvas, 1, () -> false);
		assertEquals(6, GameState.stage);
		// Going back from the stage 6 activation leaves for the menu (screen 4), and the game
		// canvas stays current.
		billing().keyPressed(-7);
		assertEquals(4, GameState.screen);
		assertSame(canvas, Phone.current(GameScreen.class));
		Phone.key(Canvas.KEY_NUM5);
		billing();
		assertEquals("going on asks for the activation again", 33, GameState.screen);
	}

	@Test
	public void goneHpOffersTheReviveAndBackLeavesForTheMenu() throws Exception {
		GameScreen canvas = Phone.game(1);
		canvas.world.player.hp = 0;
		billing().keyPressed(-7);
		assertEquals(4, GameState.screen);
		assertTrue(canvas.world.player.dead);
	}

	@Test
	public void boughtSoulsStopAtTheSoulLimit() throws Exception {
		GameScreen canvas = Phone.game(6);
		// 4500 plus the pack would pass the 5000 limit set by the same purchase, so souls end at
		// 5000.
		canvas.world.souls = 4500;
		canvas.shop.selected = 2;
		canvas.shop.tick();
		assertEquals(5000, canvas.world.maxSouls);
		assertEquals(5000, canvas.world.souls);
	}
}
