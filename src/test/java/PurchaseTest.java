/*
 * Drives the paid path of the billing dialog through the revive, the stage 6 activation, the
 * talent pack and the souls pack. It then checks that a rebuilt shop reads back from the record
 * store what was bought. pay() sets MessageBox.answerPaid only around one send key press, so later
 * dialogs answer unpaid again. restart() clears the unlocked talents and the selection before
 * checkUnlocks(), so whatever comes back must come from the store.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class PurchaseTest {
	private static void pay() throws InterruptedException {
		MessageBox.answerPaid = true;
		try {
			// The finally resets the flag even when billing() fails its assertion, so no later
			// test inherits a paid answer.
			ShopTest.billing().keyPressed(-6);
		} finally {
			MessageBox.answerPaid = false;
		}
	}

	// a new start of the shop on what the store holds, at stage 6
	private static ShopScreen restart(GameScreen canvas) {
		ShopScreen shop = new ShopScreen(canvas, canvas.world);
		shop.flushState();
		canvas.talentUnlocked = new boolean[4];
		shop.selected = -1;
		shop.checkUnlocks();
		return shop;
	}

	@Test
	public void paidPurchasesAreGrantedAndKeptInTheStore() throws Exception {
		GameScreen canvas = Phone.game(5);
		GameState world = canvas.world;
		// Zero HP brings up the revive offer, which pay() answers paid, refilling HP to its
		// maximum.
		world.player.hp = 0;
		pay();
		assertEquals(31, GameState.screen);
		assertEquals(world.player.maxHp, world.player.hp);
		assertFalse(world.player.dead);

		// Three short of the stage end, one step right starts stage 6, whose activation dialog the
		// next pay() buys.
		world.player.posX = GameState.stageLength - 3;
		Phone.walkRight(canvas, 1, () -> false);
		pay();
		assertEquals("stage 6 goes on", 31, GameState.screen);
		assertEquals(6, GameState.stage);

		Phone.key(-6);
		// KEY_NUM6 moves the list to the talent pack, which unlocks talents 0 and 3 and raises the
		// weapon to level 3.
		Phone.key(Canvas.KEY_NUM6);
		Phone.key(-6);
		pay();
		assertTrue(canvas.talentUnlocked[0] && canvas.talentUnlocked[3]);
		assertEquals(3, world.getWeaponLevel());

		// Opening the list and sending at once buys the souls pack: souls end at 1000 and the
		// limit at 5000.
		Phone.key(-6);
		Phone.key(-6);
		pay();
		assertEquals(1000, world.souls);
		assertEquals(5000, world.maxSouls);

		// Lowering the weapon level first shows that level 3 comes back from the store rather than
		// being left over.
		world.setWeaponLevel(1);
		ShopScreen shop = restart(canvas);
		assertEquals("the activation is kept", -1, shop.selected);
		assertTrue("the talent pack is applied again", canvas.talentUnlocked[1]);
		assertEquals(3, world.getWeaponLevel());
	}

	@Test
	public void aFreshStoreIsReadAsNothingBought() throws Exception {
		GameScreen canvas = Phone.game(6);
		// Ticking with selection 0 records the activation, so the first restart selects nothing.
		canvas.shop.selected = 0;
		canvas.shop.tick();
		assertEquals(-1, restart(canvas).selected);
		RecordStore store = GameState.openStore("dtmsPay");
		// Overwriting record 1 with one -1 byte makes the store read as nothing bought.
		store.setRecord(1, new byte[]{-1}, 0, 1);
		store.closeRecordStore();
		assertEquals("the activation is asked for", 0, restart(canvas).selected);
		assertFalse(canvas.talentUnlocked[0]);
	}
}
