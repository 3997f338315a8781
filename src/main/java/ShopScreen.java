/*
 * Runs an in-game shop for four paid items on a J2ME canvas. openItem chooses the item list (mode
 * 0) or a confirmation (mode 1), then render and handleKey act on mode and selected, and
 * showDialog hands the display to a MessageBox for the SMS payment. tick is the grant path: each
 * call counts one sent message for selected and, once the count reaches smsCounts, applies that
 * item to the shared GameState and player. Purchase state lives in record 1 of the dtmsPay store,
 * which save writes and load reads in the same field order, with flushState run first to normalise
 * and then load it. The list shows only items 2 and 3, as list indices 0 and 1.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Shop screen. Shows the item list, the SMS purchase confirmation screens and
 * payment dialogs, grants bought items and keeps the purchase state in the
 * "dtmsPay" record store.
 */
public final class ShopScreen {
    /**
     * Also supplies talentUnlocked, which tick and checkUnlocks set, plus the state switching used
     * when a confirmation for item 0 or 1 is cancelled.
     */
    private GameScreen owner;       // provides transition + frame drawing
    private GameState game;
    /**
     * Read by tick as the grant threshold and by buildTexts as the divisor for the per-message
     * price, so no entry may be zero.
     */
    private int[] smsCounts = new int[]{1, 1, 1, 1};    // SMS messages needed per item
    /**
     * Persisted by save, so a partly paid item keeps its count across sessions; tick compares it
     * against the int in smsCounts.
     */
    private byte[] counters = new byte[4];        // SMS messages sent per item
    private int[] prices = new int[]{2, 2, 2, 2};           // total price per item
    /**
     * Persisted with the counters; purchased[3] also marks the list entry as bought and blocks
     * buying it again from the list.
     */
    private boolean[] purchased = new boolean[4]; // per-item purchased flags
    /**
     * Static, so shared by every instance; each persistence method opens it, uses it and sets it
     * back to null.
     */
    private static RecordStore store;
    /**
     * First byte of the persisted record; in the shown code only load reads it back, while
     * flushState writes false in its place.
     */
    private boolean ready;
    private byte savedScreen;            // screen to restore on exit
    private byte mode;                   // 0 = item list, 1 = confirmation
    public byte selected;                // selected item
    /**
     * When set, cancelling the confirmation returns to the list and maps selected back from item
     * index to list index.
     */
    private boolean pendingBack;                // confirmation was opened from the item list
    private String[][] descriptions;           // item description lines
    private String[][] confirmTexts;           // confirmation dialog SMS texts
    private MessageBox dialog;               // MessageBox instance for SMS send confirmation

    public ShopScreen(GameScreen owner, GameState game) {
        this.owner = owner;
        this.game = game;
        this.buildTexts();
    }

    // Counts one sent SMS for the selected item and grants it once all are sent
    public final void tick() {
        // selected must be 0 to 3 here; if openItem got an unknown value it holds -1 and the array
        // access throws.
        byte index = this.selected;
        ++this.counters[index];
        // With every smsCounts entry set to 1, the first call for an item grants it.
        if (this.counters[index] == this.smsCounts[index]) {
            switch (index) {
                case 0: {
                    // The counter is not reset for item 0, so later calls push it past the
                    // threshold and the grant does not repeat.
                    this.purchased[index] = true;
                    break;
                }
                case 2: {
                    // Example: maxSouls 3000 and souls 4500 become max 5000, and since 4500 + 1000
                    // = 5500 exceeds 5000, souls is clamped to 5000.
                    if (this.game.maxSouls < 5000) {
                        this.game.maxSouls = 5000;
                    }
                    if (this.game.souls + 1000 <= this.game.maxSouls) {
                        this.game.souls += 1000;
                    } else {
                        this.game.souls = this.game.maxSouls;
                    }
                    // Resetting the counter makes this item buyable again, one grant per message
                    // sent.
                    this.counters[index] = 0;
                    break;
                }
                case 1: {
                    // Full restore plus clearing dead and resetting the state brings the player
                    // back in place.
                    this.game.player.hp = this.game.player.maxHp;
                    this.game.player.mp = this.game.player.maxMp;
                    this.game.player.dead = false;
                    this.game.player.setState((byte) 0);
                    this.purchased[index] = true;
                    this.counters[index] = 0;
                    break;
                }
                case 3: {
                    // Sets all four talent flags on the owner before raising the weapon level and
                    // applying it.
                    for (int i = 0; i < 4; ++i) {
                        this.owner.talentUnlocked[i] = true;
                    }
                    this.game.setWeaponLevel(3);
                    this.game.applyWeaponLevel(this.game.getWeaponLevel());
                    this.purchased[index] = true;
                    break;
                }
            }
        }
        // Saves even when the threshold was not reached, so partial counts persist; refreshStatus
        // then updates the game's status.
        this.save();
        this.game.refreshStatus();
    }

    // If the stored record starts with -1, rewrites it with a cleared flag; then loads the state
    public final void flushState() {
        if ((store = GameState.openStore("dtmsPay")) != null) {
            try {
                byte[] record = store.getRecord(1);
                // Checks the ready byte; save never writes -1 because writeBoolean emits only 0 or
                // 1, while load would read -1 as true.
                if (record[0] == -1) {
                    if ((store = GameState.openStore("dtmsPay")) != null) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        DataOutputStream out = new DataOutputStream(bytes);
                        try {
                            // Writes false for ready, then the in-memory counters and flags in
                            // save's layout; if load has not run yet, those are still the field
                            // defaults.
                            out.writeBoolean(false);
                            for (int i = 0; i < this.counters.length; ++i) {
                                out.writeByte(this.counters[i]);
                            }
                            for (int i = 0; i < this.purchased.length; ++i) {
                                out.writeBoolean(this.purchased[i]);
                            }
                            out.close();
                            byte[] data = bytes.toByteArray();
                            store.setRecord(1, data, 0, data.length);
                            store.closeRecordStore();
                        } catch (Exception e) {
                        }
                    }
                    // The rewrite path clears the static reference even though the outer catch may
                    // be skipped.
                    store = null;
                }
            } catch (Exception e) {
            }
        }
        // load runs whether or not the rewrite happened; if record 1 cannot be read, every field
        // keeps its current value.
        this.load();
    }

    /**
     * Layout is 9 bytes: one byte for ready, four counter bytes, then four flag bytes, and load
     * must read them in that same order.
     */
    private void save() {
        if ((store = GameState.openStore("dtmsPay")) != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            try {
                out.writeBoolean(this.ready);
                for (int i = 0; i < this.counters.length; ++i) {
                    out.writeByte(this.counters[i]);
                }
                for (int i = 0; i < this.purchased.length; ++i) {
                    out.writeBoolean(this.purchased[i]);
                }
                out.close();
                byte[] data = bytes.toByteArray();
                store.setRecord(1, data, 0, data.length);
                store.closeRecordStore();
            } catch (Exception e) {
            }
        }
        // Cleared even when opening failed, so no other method reuses a stale handle.
        store = null;
    }

    private void load() {
        if ((store = GameState.openStore("dtmsPay")) != null) {
            try {
                byte[] record = store.getRecord(1);
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
                // Any exception mid-read is swallowed, leaving earlier fields updated and later
                // ones unchanged.
                this.ready = in.readBoolean();
                for (int i = 0; i < this.counters.length; ++i) {
                    this.counters[i] = in.readByte();
                }
                for (int i = 0; i < this.purchased.length; ++i) {
                    this.purchased[i] = in.readBoolean();
                }
                in.close();
                store.closeRecordStore();
            } catch (Exception e) {
            }
        }
        store = null;
    }

    // Opens the confirmation for an item, or the item list for 127
    private void openItem(byte item) {
        // Remembers where to return when the confirmation is cancelled for items 2 and 3.
        this.savedScreen = GameState.screen;
        // Screen 33 is not kept as the return target; the game's lastScreen is used instead.
        if (this.savedScreen == 33) {
            this.savedScreen = this.game.lastScreen;
        }
        _Project.instance.canvas.world.audio.play((byte) 100);
        // Both are reset first, so an item value other than 0 to 3 or 127 leaves mode -1, which
        // render does not draw.
        this.mode = -1;
        this.selected = -1;
        this.pendingBack = false;
        switch (item) {
            case 0: {
                this.mode = 1;
                this.selected = 0;
                break;
            }
            case 1: {
                this.mode = 1;
                this.selected = 1;
                break;
            }
            case 2: {
                this.mode = 1;
                this.selected = 2;
                break;
            }
            case 3: {
                this.mode = 1;
                this.selected = 3;
                break;
            }
            // 127 opens the list at index 0 with pendingBack set, so a later cancel from a
            // confirmation comes back here.
            case Byte.MAX_VALUE: {
                this.mode = 0;
                this.selected = 0;
                this.pendingBack = true;
                break;
            }
        }
    }

    // Asks for activation at stage 6 and reapplies the talent purchase
    public final void checkUnlocks() {
        // Only at exactly stage 6 and only while item 0 is not bought is its confirmation opened.
        if (GameState.stage == 6 && !this.purchased[0]) {
            this.openItem((byte) 0);
        }
        // From stage 6 on, re-applies the same talent and weapon grant tick performs for item 3,
        // driven by the stored flag.
        if (GameState.stage >= 6 && this.purchased[3]) {
            for (int i = 0; i < 4; ++i) {
                this.owner.talentUnlocked[i] = true;
            }
            this.game.setWeaponLevel(3);
            this.game.applyWeaponLevel(this.game.getWeaponLevel());
        }
    }

    public final void openRevive() {
        this.openItem((byte) 1);
    }

    // Opens the item list from stage 6 on, otherwise hands over to the menu
    public final void goBack() {
        // Below stage 6 the shop list is not offered, and control goes to the menu instead.
        if (GameState.stage >= 6) {
            this.openItem((byte) 127);
            return;
        }
        this.game.menu.open((byte) 127, false, false);
    }

    private void buildTexts() {
        this.confirmTexts = new String[4][];
        // Per-message price is prices / smsCounts, so with 2 and 1 the text shows 2 per message, 1
        // message and 2 in total; lines are wrapped to 176 pixels.
        this.confirmTexts[0] = ResourceLoader.wrapText("您将选择使用由示例企业提供的开心乐园业务，信息费，信息费" + this.prices[0] / this.smsCounts[0] + "元/条（不含通信费），需要发送" + this.smsCounts[0] + "条短信，共" + this.prices[0] + "元。继续点播开始享受服务，返回则不扣费。客服电话：000-00000000。", GameConfig.font, 176);
        this.confirmTexts[1] = ResourceLoader.wrapText("您将选择使用由示例企业提供的开心乐园业务，信息费，信息费" + this.prices[1] / this.smsCounts[1] + "元/条（不含通信费），需要发送" + this.smsCounts[1] + "条短信，共" + this.prices[1] + "元。继续点播开始享受服务，返回则不扣费。客服电话：000-00000000。", GameConfig.font, 176);
        this.confirmTexts[2] = ResourceLoader.wrapText("您将选择使用由示例企业提供的开心乐园业务，信息费，信息费" + this.prices[2] / this.smsCounts[2] + "元/条（不含通信费），需要发送" + this.smsCounts[2] + "条短信，共" + this.prices[2] + "元。继续点播开始享受服务，返回则不扣费。客服电话：000-00000000。", GameConfig.font, 176);
        this.confirmTexts[3] = ResourceLoader.wrapText("您将选择使用由示例企业提供的开心乐园业务，信息费，信息费" + this.prices[3] / this.smsCounts[3] + "元/条（不含通信费），需要发送" + this.smsCounts[3] + "条短信，共" + this.prices[3] + "元。继续点播开始享受服务，返回则不扣费。客服电话：000-00000000。", GameConfig.font, 176);
        this.descriptions = new String[4][];
        this.descriptions[0] = ResourceLoader.wrapText("支持正版仅一次收费，激活后续全部精彩剧情。", GameConfig.font, 176);
        this.descriptions[1] = ResourceLoader.wrapText("倾听灵魂呼唤，返回现实世界，满血满魔复活并继续游戏。", GameConfig.font, 176);
        // The constructor runs while mode still holds its default 0, and handleKey rebuilds only
        // while mode is 0, so the shown calls wrap items 2 and 3 at 146; other modes would give
        // width 0.
        int width = 0;
        switch (this.mode) {
            case 1: {
                width = 146;
                break;
            }
            case 0: {
                width = 146;
                break;
            }
            default: {
                break;
            }
        }
        this.descriptions[2] = ResourceLoader.wrapText("购买获得魂魄1000个。初次购买时开启最高灵魂存储限制。", GameConfig.font, width);
        this.descriptions[3] = ResourceLoader.wrapText("购买开启四大天赋并立刻让武器满级。（天赋也可以通过探索场景获得，武器也可以通过持续拾取晶石升级）", GameConfig.font, width);
    }

    // Draws the item list or the confirmation screen
    public final void render(Graphics g) {
        switch (this.mode) {
            case 0: {
                this.owner.paintFrame(g);
                // The list panel is 176 by 208, centred; on a 240 by 320 screen its corner is at
                // (32, 56).
                this.owner.drawFrame(g, GameConfig.screenWidth / 2 - 88, GameConfig.screenHeight / 2 - 104, 176, 208);
                DrawUtil.drawStyledString(g, "宝物商城", GameConfig.screenWidth / 2, GameConfig.screenHeight / 2 - 104 + 5, 1, 1, 16711680, 0, 17);
                // List index i shows item i + 2, so index 0 is the soul item and index 1 is the
                // talent item.
                switch (this.selected) {
                    default: {
                        break;
                    }
                    case 0: {
                        DrawUtil.drawStyledString(g, "-千魂鼎-", GameConfig.screenWidth / 2, GameConfig.screenHeight / 2 - 104 + 5 + GameConfig.lineHeight, 1, 1, 16711680, 0, 17);
                        for (int i = 0; i < this.descriptions[2].length; ++i) {
                            // The description starts two line heights below the panel top, under
                            // the title and item name.
                            DrawUtil.drawString(g, this.descriptions[2][i], GameConfig.screenWidth / 2 - 88 + 5, GameConfig.screenHeight / 2 - 104 + 5 + (GameConfig.lineHeight << 1) + i * GameConfig.lineHeight, 0, 0);
                        }
                        break;
                    }
                    case 1: {
                        // The bought marker is taken from purchased[3], the item that list index 1
                        // stands for.
                        if (this.purchased[3]) {
                            DrawUtil.drawStyledString(g, "-仙狐觉醒-（已购买）", GameConfig.screenWidth / 2, GameConfig.screenHeight / 2 - 104 + 5 + GameConfig.lineHeight, 1, 1, 16711680, 0, 17);
                        } else {
                            DrawUtil.drawStyledString(g, "-仙狐觉醒-", GameConfig.screenWidth / 2, GameConfig.screenHeight / 2 - 104 + 5 + GameConfig.lineHeight, 1, 1, 16711680, 0, 17);
                        }
                        for (int i = 0; i < this.descriptions[3].length; ++i) {
                            DrawUtil.drawString(g, this.descriptions[3][i], GameConfig.screenWidth / 2 - 88 + 15, GameConfig.screenHeight / 2 - 104 + 5 + (GameConfig.lineHeight << 1) + i * GameConfig.lineHeight, 0, 0);
                        }
                        break;
                    }
                }
                // Page counter: index 0 reads 1/2, index 1 reads 2/2.
                DrawUtil.drawStyledString(g, (this.selected + 1) + "/2", GameConfig.screenWidth / 2, GameConfig.screenHeight / 2 + 104 - GameConfig.lineHeight - 5, 1, 1, 16777215, 0, 17);
                DrawUtil.drawStyledString(g, "购买", GameConfig.screenWidth / 2 - 88 + 5, GameConfig.screenHeight / 2 + 104 - GameConfig.lineHeight - 5, 1, 1, 16711680, 0, 0);
                DrawUtil.drawStyledString(g, "返回", GameConfig.screenWidth / 2 + 88 - 5, GameConfig.screenHeight / 2 + 104 - GameConfig.lineHeight - 5, 1, 1, 16777215, 0, 24);
                break;
            }
            case 1: {
                // No break is needed, since mode 1 is the last case.
                this.renderConfirm(g);
            }
        }
    }

    // Purchase confirmation for the selected item
    private void renderConfirm(Graphics g) {
        // Clears the whole screen before drawing, so nothing from the list panel remains.
        DrawUtil.fillRect(g, 0, 0, GameConfig.screenWidth, GameConfig.screenHeight, 0);
        switch (this.selected) {
            case 1: {
                // Items 0 and 1 call showDialog during paint, so every repaint in this state
                // builds a new MessageBox and makes it current.
                this.showDialog();
                break;
            }
            case 0: {
                this.showDialog();
                break;
            }
            case 2: {
                for (int i = 0; i < this.descriptions[2].length; ++i) {
                    // Shift binds looser than subtraction, so x is (screenWidth - 176) >> 1,
                    // centring a 176-wide column; 240 gives 32.
                    DrawUtil.drawString(g, this.descriptions[2][i], GameConfig.screenWidth - 176 >> 1, 10 + i * GameConfig.lineHeight, 16777215, 0);
                }
                for (int i = 0; i < this.confirmTexts[2].length; ++i) {
                    // Confirmation lines start right below the last description line, one line
                    // height apart.
                    DrawUtil.drawString(g, this.confirmTexts[2][i], GameConfig.screenWidth - 176 >> 1, 10 + GameConfig.lineHeight * this.descriptions[2].length + i * GameConfig.lineHeight, 16777215, 0);
                }
                // Soft-key labels sit 10 pixels plus one line height above the bottom edge.
                DrawUtil.drawStyledString(g, "发送", 15, GameConfig.screenHeight - 10 - GameConfig.lineHeight, 1, 1, 16711680, 0, 0);
                DrawUtil.drawStyledString(g, "取消", GameConfig.screenWidth - 15, GameConfig.screenHeight - 10 - GameConfig.lineHeight, 1, 1, 16777215, 0, 24);
                break;
            }
            case 3: {
                for (int i = 0; i < this.descriptions[3].length; ++i) {
                    DrawUtil.drawString(g, this.descriptions[3][i], GameConfig.screenWidth - 176 >> 1, 10 + i * GameConfig.lineHeight, 16777215, 0);
                }
                for (int i = 0; i < this.confirmTexts[3].length; ++i) {
                    DrawUtil.drawString(g, this.confirmTexts[3][i], GameConfig.screenWidth - 176 >> 1, 10 + GameConfig.lineHeight * this.descriptions[3].length + i * GameConfig.lineHeight, 16777215, 0);
                }
                DrawUtil.drawStyledString(g, "发送", 15, GameConfig.screenHeight - 10 - GameConfig.lineHeight, 1, 1, 16711680, 0, 0);
                DrawUtil.drawStyledString(g, "取消", GameConfig.screenWidth - 15, GameConfig.screenHeight - 10 - GameConfig.lineHeight, 1, 1, 16777215, 0, 24);
            }
        }
    }

    // Key handling for the item list and the confirmation screen
    public final void handleKey(int keyCode) {
        l1: switch (this.mode) {
            case 0: {
                switch (keyCode) {
                    case -6: 
                    case -5: 
                    case Canvas.KEY_NUM5: {
                        // Cases 2 and 3 match only when selected already holds an item index; from
                        // the list it is 0 or 1.
                        switch (this.selected) {
                            case 2: {
                                this.mode = 1;
                                this.pendingBack = true;
                                break;
                            }
                            case 3: {
                                this.mode = 1;
                                this.pendingBack = true;
                                break;
                            }
                            case 1: {
                                // If the talent item is already bought, the key does nothing and
                                // the list stays open.
                                if (this.purchased[3]) break l1;
                                this.pendingBack = true;
                                // Switches selected from list index to item index (1 to 3) before
                                // showDialog, which reads it.
                                this.selected = 3;
                                this.showDialog();
                                break;
                            }
                            case 0: {
                                this.pendingBack = true;
                                // List index 0 maps to item 2 in the same way.
                                this.selected = 2;
                                this.showDialog();
                                break;
                            }
                        }
                        break;
                    }
                    case -7: {
                        // Leaves the shop by setting the global screen directly, without restoring
                        // savedScreen.
                        GameState.screen = 31;
                        break;
                    }
                    case -4: 
                    case Canvas.KEY_NUM6: {
                        // Keeps the index within 0 to 1, then rebuilds the wrapped texts.
                        if (this.selected + 1 < 2) {
                            ++this.selected;
                        }
                        this.buildTexts();
                        break;
                    }
                    case -3: 
                    case Canvas.KEY_NUM4: {
                        // Lower bound is 0; at index 0 the key only rebuilds the texts.
                        if (this.selected - 1 >= 0) {
                            --this.selected;
                        }
                        this.buildTexts();
                        break;
                    }
                }
                break;
            }
            case 1: {
                switch (keyCode) {
                    case -1: 
                    case Canvas.KEY_NUM2: 
                    case -2: 
                    case Canvas.KEY_NUM8: {
                        // Vertical keys are consumed on the confirmation screen without any
                        // change.
                        break l1;
                    }
                    case -7: {
                        if (this.pendingBack) {
                            this.mode = 0;
                            // Converts the item index back to a list index, 3 to 1 and 2 to 0,
                            // which is valid only because list entries are items offset by 2.
                            this.selected -= 2;
                            this.buildTexts();
                            break l1;
                        }
                        switch (this.selected) {
                            case 1: {
                                // Items 0 and 1 leave via the owner, unloading state 31 before
                                // loading state 4.
                                this.owner.unloadState((byte) 31);
                                this.owner.loadState((byte) 4);
                                break l1;
                            }
                            case 0: {
                                this.owner.unloadState((byte) 31);
                                this.owner.loadState((byte) 4);
                                break l1;
                            }
                        }
                        // Other items return to the screen saved by openItem.
                        GameState.screen = this.savedScreen;
                        break;
                    }
                    case -6: {
                        this.mode = 2;
                        break l1;
                    }
                }
            }
        }
    }

    // Shows the SMS payment dialog for the selected item
    private void showDialog() {
        // Prints the selected index to the console on every call.
        System.out.println("类型1" + this.selected);
        switch (this.selected) {
            case 0: {
                // Each call builds a fresh MessageBox with the same first arguments; a selected
                // value outside 0 to 3 shows nothing.
                this.dialog = new MessageBox(_Project.instance, _Project.instance.canvas, "45", "33", "04", "rms", 240, 320, false);
                // Items 0 and 3, whose counters tick never resets, pass true as the first
                // configure argument, while items 1 and 2 pass false.
                this.dialog.configure(true, 2, "\u6b63\u7248\u6fc0\u6d3b", "\u5f00\u542f\u5168\u90e8\u5173\u5361\uff0c\u4e00\u6b21\u6fc0\u6d3b\u7ec8\u8eab\u514d\u8d39", 2, 65280, 0, 'n', "02", "6", false, null);
                // Making the dialog current takes the display away from the game canvas until
                // something sets it back.
                Display.getDisplay(_Project.instance).setCurrent(this.dialog);
                break;
            }
            case 1: {
                this.dialog = new MessageBox(_Project.instance, _Project.instance.canvas, "45", "33", "04", "rms", 240, 320, false);
                this.dialog.configure(false, 5, "\u590d\u6d3b", "\u6ee1\u8840\u6ee1\u9b54\uff0c\u539f\u5730\u590d\u6d3b", 2, 65280, 0, 'n', "05", "6", false, null);
                Display.getDisplay(_Project.instance).setCurrent(this.dialog);
                break;
            }
            case 2: {
                this.dialog = new MessageBox(_Project.instance, _Project.instance.canvas, "45", "33", "04", "rms", 240, 320, false);
                this.dialog.configure(false, 6, "\u5343\u9b42\u9f0e", "\u8d2d\u4e701000\u9b42\u9b44", 2, 65280, 0, 'n', "06", "6", false, null);
                Display.getDisplay(_Project.instance).setCurrent(this.dialog);
                break;
            }
            case 3: {
                this.dialog = new MessageBox(_Project.instance, _Project.instance.canvas, "45", "33", "04", "rms", 240, 320, false);
                this.dialog.configure(true, 7, "\u4ed9\u72d0\u89c9\u9192", "\u8d2d\u4e70\u5f00\u542f\u56db\u5927\u5929\u8d4b\u5e76\u7acb\u523b\u8ba9\u6b66\u5668\u6ee1\u7ea7\u3002\uff08\u5929\u8d4b\u4e5f\u53ef\u4ee5\u901a\u8fc7\u63a2\u7d22\u573a\u666f\u83b7\u5f97\uff0c\u6b66\u5668\u4e5f\u53ef\u4ee5\u901a\u8fc7\u6301\u7eed\u62fe\u53d6\u6676\u77f3\u5347\u7ea7\uff09", 2, 65280, 0, 'n', "07", "6", false, null);
                Display.getDisplay(_Project.instance).setCurrent(this.dialog);
            }
        }
    }

}
