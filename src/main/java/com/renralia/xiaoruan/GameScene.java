/*
 * Runs one play session of a vertically scrolling jump game and draws its screen. Pattern chunks
 * and platforms go into a scrolling board, and pickups go into a moving layer. The Player, the HUD
 * counters and an on-screen button set are drawn over them. The static stage byte picks the
 * behaviour: 0 runs a countdown, 1 advances play, 2 shows a menu with play frozen, and 3 stops
 * updates after the scene is handed to ScoreScene. update advances whatever the stage calls for,
 * then refills rows, platforms and pickups. Touches go through the active buttons to
 * handleCommand, which spends the shared static item counters or changes stage.
 */
package com.renralia.xiaoruan;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import engine.core.ui.widget.Button;
import engine.core.input.KeyInput;
import engine.core.input.TouchEvent;
import com.renralia.xiaoruan.game.PlatformSprite;
import com.renralia.xiaoruan.game.GameTables;
import com.renralia.xiaoruan.game.MovingLayer;
import com.renralia.xiaoruan.game.PickupSprite;
import com.renralia.xiaoruan.game.Player;
import com.renralia.xiaoruan.game.ScrollingLayer;
import com.valritia.tool.AnimationClip;
import com.valritia.tool.AnimationData;
import com.valritia.tool.ClipPart;
import com.valritia.tool.GameHost;
import com.valritia.tool.GameUtils;
import com.valritia.tool.Scene;
import com.valritia.tool.SpriteAnimator;

public final class GameScene extends Scene {
    /**
     * Item counters are static and shared across scene instances; onStart zeroes them,
     * handleCommand spends them, and draw shows them with drawNumber.
     */
    public static int feathers;
    public static int helmets;
    public static int lamps;
    public static int hourglasses;
    /**
     * Replaced on every getInstance call, so it always refers to the most recently built scene.
     */
    private static GameScene instance;
    /**
     * The y of the last start chunk placed by onStart; it decreases with each chunk, so the start
     * chunks stack upward from mid-screen.
     */
    private float lastRowY;
    /**
     * The y where spawnPlatform puts its next platform; it only grows, so new platforms go further
     * down the board.
     */
    private float nextRowY;
    /**
     * Only its zero test matters, to single out the first start chunk.
     */
    private float rowCount;
    /**
     * Elapsed milliseconds since a lamp or hourglass was used; each effect ends once its timer
     * passes 10000 ms.
     */
    private long lampTimer;
    private long hourglassTimer;
    private boolean lampActive;
    private boolean hourglassActive;
    private Button[] buttons;
    private MovingLayer pickups;
    private float nextPickupY;
    private ScrollingLayer board;
    private Player player;
    private SpriteAnimator countdown;
    /**
     * Rows loaded from the current pattern; 0 and 1 trigger the loads in loadNextRow, and more
     * than 50 makes update move to the next pattern.
     */
    private int rowsInPattern;
    /**
     * Index into GameTables.patternIds; update stops raising it at 4.
     */
    private int patternIndex;
    /**
     * Total height of all clips stacked so far, used as the y translation of the next clip.
     */
    private int scrollOffset;
    private float scrollSpeed;
    /**
     * Indices into buttons that are drawn and receive touches; handleCommand, onKeyEvent and
     * onPause swap in whole new arrays.
     */
    private int[] activeButtonIds;
    /**
     * Id of the button under the current press, or -1 when none is being tracked.
     */
    private int pressedButton;
    /**
     * Bitmap ids for digits 0-9, indexed by digit value; bonusDigitIds draw the item counters and
     * scoreDigitIds draw the score.
     */
    private int[] bonusDigitIds = new int[10];
    private int[] scoreDigitIds = new int[10];
    /**
     * Static, so it is shared with any other instance; onStart resets it to 0.
     */
    public static byte stage = 0;
    /**
     * Static and not reset in onStart, so its value carries over into the next scene instance.
     */
    public static boolean spawnToggle = false;
    public AnimationData currentPattern;
    private boolean showHelp;
    /**
     * Alpha of the dark overlay, 0-255; draw shifts it into the top byte of a black color.
     */
    private int overlayAlpha;
    boolean started;
    private int lastState;

    /**
     * Private, so scenes are built only through getInstance.
     */
    private GameScene(GameHost host) {
        super(host, (byte) 0);
    }

    /**
     * Builds a new scene and runs onStart on each call, so callers always get a freshly reset
     * session.
     */
    public static synchronized GameScene getInstance(GameHost host) {
        instance = new GameScene(host);
        instance.onStart();
        return instance;
    }

    /**
     * Applies the same scaled speed to the board's static scroll speed and to the pickup layer, so
     * both move together.
     */
    private void setScrollSpeed(float speed) {
        ScrollingLayer.scrollSpeed = GameUtils.scale * speed;
        pickups.speed = speed * GameUtils.scale;
    }

    /**
     * Draws a non-negative number centred on the given point, because n % 10 indexes digits
     * directly. The digit count comes from the loop below. For example, 205 gives length 3, so x
     * starts at xCenter + 1.5 digit widths, and 5, 0 and 2 land at xCenter + 0.5w, xCenter - 0.5w
     * and xCenter - 1.5w.
     */
    private static void drawNumber(Canvas c, int[] digits, int number, float xCenter, float yCenter) {
        float digitW = GameUtils.scaleWidth(49.0f);
        float digitH = GameUtils.scaleHeight(53.0f);
        int length = 1;
        int v = number;
        int p = 1;
        // p climbs through 10, 100, ...; length counts how many powers the number reaches, and 0
        // still gets one digit.
        while (v >= p * 10) {
            length++;
            p *= 10;
        }
        float x = xCenter + ((digitW * length) / 2.0f);
        float y = yCenter - (digitH / 2.0f);
        int n = number;
        // digits are drawn right to left, starting with the lowest one
        for (int i = 1; i < length + 1; i++) {
            int d = n % 10;
            n /= 10;
            x -= digitW;
            c.drawBitmap(GameUtils.getBitmap(digits[d]), x, y, null);
        }
    }

    /**
     * Posting to the main looper runs the shop dialog task on the main thread, whichever thread
     * handleCommand runs on.
     */
    private void openShop() {
        new Handler(Looper.getMainLooper()).post(new ShopDialogTask(this));
    }

    private void loadNextRow() {
        // Row 0 of an advanced pattern reads from transitionIds at patternIndex - 1, and row 1
        // switches to patternIds at patternIndex. Any later row reuses currentPattern. At
        // patternIndex 0 nothing is reloaded, so onStart has to load currentPattern first.
        if (this.rowsInPattern == 0 && this.patternIndex > 0) {
            this.currentPattern = AnimationData.load(GameTables.transitionIds[this.patternIndex - 1]);
        } else if (this.rowsInPattern == 1 && this.patternIndex > 0) {
            this.currentPattern = AnimationData.load(GameTables.patternIds[this.patternIndex]);
        }
        // A clip is picked at random from the pattern, and its offsetY serves as the clip's height
        // for stacking.
        int index = GameUtils.randomInt(this.currentPattern.clips.length);
        AnimationClip clip = this.currentPattern.clips[index];
        int clipHeight = clip.offsetY;
        // Each part keeps its own matrix, and the postConcat translation then moves it below all
        // clips stacked so far. For example, after clips of heights 800 and 600, the third clip's
        // parts are shifted down by 1400.
        Matrix offsetMatrix = new Matrix();
        offsetMatrix.setTranslate(0.0f, this.scrollOffset);
        for (ClipPart part : clip.parts) {
            Matrix mat = new Matrix(part.matrix);
            mat.postConcat(offsetMatrix);
            ScrollingSprite sprite = new ScrollingSprite(this.currentPattern.headers[part.id], mat);
            // speed and wrapWidth receive the clip's start offset and its height.
            sprite.speed = this.scrollOffset;
            sprite.wrapWidth = clipHeight;
            this.board.add(sprite);
        }
        // Advancing scrollOffset and rowsInPattern after the parts are added keeps the next clip
        // directly under this one and drives the pattern switches in the opening branch.
        this.scrollOffset += clipHeight;
        this.rowsInPattern++;
    }

    private void spawnPlatform() {
        float gap;
        // A platform is added only while the next row position, moved by the board offset, is at
        // most three half-heights down. Because update calls this every slice, the board stays
        // filled about half a screen ahead.
        if (!(this.board.offsetY + this.nextRowY > GameUtils.halfHeight * 3)) {
            PlatformSprite platform = new PlatformSprite();
            // The x comes from an unscaled random value from randomInt(266) and is scaled to the
            // screen width.
            platform.x = GameUtils.scaleWidth(GameUtils.randomInt(266));
            platform.y = this.nextRowY;
            // pickWeighted chooses the platform type and its gap together; any other return value
            // leaves the type unset and, through gap 0, nextRowY unchanged.
            switch (GameUtils.pickWeighted(GameTables.platformWeights)) {
                case 0:
                    platform.type = 140;
                    gap = GameUtils.scaleHeight(144.0f);
                    break;
                case 1:
                    platform.type = 122;
                    gap = GameUtils.scaleHeight(179.0f);
                    break;
                case 2:
                    platform.type = 128;
                    gap = GameUtils.scaleHeight(143.0f);
                    break;
                case 3:
                    platform.type = 131;
                    gap = GameUtils.scaleHeight(201.0f);
                    break;
                case 4:
                    platform.type = 141;
                    gap = GameUtils.scaleHeight(144.0f);
                    break;
                default:
                    gap = 0.0f;
                    break;
            }
            // The gap depends on the chosen type, so heavier types leave more room before the next
            // platform. For example, case 3 moves nextRowY down by 201 scaled units.
            this.nextRowY += gap;
            // A skipped platform always sets spawnToggle, and the next call then always adds its
            // platform, so two platforms are never dropped in a row. init runs even for a platform
            // that was not added.
            if (spawnToggle) {
                this.board.add(platform);
                spawnToggle = false;
            } else if (!spawnToggle) {
                if (GameUtils.randomInt(2) == 0) {
                    spawnToggle = true;
                } else {
                    this.board.add(platform);
                    spawnToggle = false;
                }
            }
            platform.init();
        }
    }

    private void spawnPickup() {
        PickupSprite pu = new PickupSprite();
        // x is an unscaled random value from randomInt(400), multiplied by the scale.
        pu.x = GameUtils.randomInt(400) * GameUtils.scale;
        int tier = GameUtils.pickWeighted(GameTables.pickupWeights);
        // Early progress caps the tier. Below 10 passed rows only tier 0 appears, below 20 at most
        // tier 1, below 30 at most tier 2, and from 30 on the weighted pick stands. For example,
        // passedCount 15 and a pick of 3 give tier 1 and type 126.
        if (ScrollingLayer.passedCount < 10) {
            tier = 0;
        } else if (ScrollingLayer.passedCount < 20) {
            tier = Math.min(tier, 1);
        } else if (ScrollingLayer.passedCount < 30) {
            tier = Math.min(tier, 2);
        }
        switch (tier) {
            case 0:
                pu.type = 119;
                break;
            case 1:
                pu.type = 126;
                break;
            case 2:
                pu.type = 124;
                break;
            case 3:
                pu.type = 129;
                break;
            default:
                break;
        }
        // Each item is placed three max-side lengths after the previous one. The first item sits at
        // 2 * maxSide.
        pu.y = this.nextPickupY;
        this.nextPickupY += GameUtils.maxSide * 3;
        this.pickups.add(pu);
        // update spawns a pickup only while offScreen is true, so clearing it here waits until the
        // flag is raised again.
        this.pickups.offScreen = false;
    }

    @Override
    protected final void onStart() {
        // Stage 0 makes update and draw run the countdown before play starts.
        stage = 0;
        this.rowsInPattern = 0;
        this.board = new ScrollingLayer();
        this.scrollOffset = 0;
        this.patternIndex = 0;
        this.currentPattern = AnimationData.load(GameTables.patternIds[this.patternIndex]);
        // Two rows are stacked before play. Afterwards scrollOffset holds their combined height
        // and rowsInPattern is 2, so pattern 0 keeps being reused.
        for (int i = 0; i < 2; i++) {
            loadNextRow();
        }
        // New platforms continue below the start chunks, 244 scaled units under mid-screen.
        this.nextRowY = GameUtils.scaleHeight(244.0f) + GameUtils.halfHeight;
        this.rowCount = 0.0f;
        this.lastRowY = GameUtils.halfHeight;
        // Builds 15 start chunks. The first sits at x 133 at mid-screen with type 140, and each
        // later one sits above the previous by its type's gap. For example, if chunk 2 picks case
        // 3, its y is halfHeight minus 201 scaled units.
        for (int i2 = 0; i2 < 15; i2++) {
            PlatformSprite chunk = new PlatformSprite();
            chunk.x = GameUtils.scaleWidth(GameUtils.randomInt(266));
            if (this.rowCount == 0.0f) {
                chunk.x = GameUtils.scaleWidth(133.0f);
                chunk.type = 140;
                this.lastRowY = GameUtils.halfHeight;
            } else {
                // With no default branch, an unexpected pick leaves the chunk's type unset and
                // puts it at the same y as the previous chunk.
                switch (GameUtils.pickWeighted(GameTables.platformWeights)) {
                    case 0:
                        chunk.type = 140;
                        this.lastRowY -= GameUtils.scaleHeight(144.0f);
                        break;
                    case 1:
                        chunk.type = 122;
                        this.lastRowY -= GameUtils.scaleHeight(179.0f);
                        break;
                    case 2:
                        chunk.type = 128;
                        this.lastRowY -= GameUtils.scaleHeight(143.0f);
                        break;
                    case 3:
                        chunk.type = 131;
                        this.lastRowY -= GameUtils.scaleHeight(201.0f);
                        break;
                    case 4:
                        chunk.type = 141;
                        this.lastRowY -= GameUtils.scaleHeight(144.0f);
                        break;
                }
            }
            this.rowCount += 1.0f;
            chunk.y = this.lastRowY;
            this.board.add(chunk);
            chunk.init();
            this.board.finished = false;
            this.started = false;
        }
        // Each call extends nextRowY by one gap, subject to the same fill check as during play.
        for (int i3 = 0; i3 < 5; i3++) {
            spawnPlatform();
        }
        // The countdown animation plays sequence 0 once; stage 0 in update advances it until
        // isFinished.
        this.countdown = new SpriteAnimator(1);
        this.countdown.prepareBitmaps();
        this.countdown.setSequence(0);
        this.countdown.playOnce();
        this.board.update(1L);
        // Each button sits at the array index equal to its id. onTouchEvent looks buttons up by
        // index and then compares pressedButton with btn.id, so the two must stay equal.
        this.buttons = new Button[13];
        this.buttons[0] = new Button(0, 22, 2, GameUtils.scaleWidth(399.0f), GameUtils.scaleHeight(7.0f), false);
        this.buttons[1] = new Button(1, 120, 120, GameUtils.scaleWidth(27.0f), GameUtils.maxSide - GameUtils.scaleHeight(95.0f), true);
        this.buttons[2] = new Button(2, 127, 127, GameUtils.scaleWidth(139.0f), GameUtils.maxSide - GameUtils.scaleHeight(98.0f), true);
        this.buttons[3] = new Button(3, 125, 125, GameUtils.scaleWidth(259.0f), GameUtils.maxSide - GameUtils.scaleHeight(95.0f), true);
        this.buttons[4] = new Button(4, 130, 130, GameUtils.scaleWidth(375.0f), GameUtils.maxSide - GameUtils.scaleHeight(95.0f), true);
        this.buttons[5] = new Button(5, 1, 21, GameUtils.halfWidth, GameUtils.scaleHeight(226.0f), 5);
        this.buttons[6] = new Button(6, 12, 21, GameUtils.halfWidth, GameUtils.scaleHeight(366.0f), 5);
        this.buttons[7] = new Button(7, 40, 2, GameUtils.scaleWidth(399.0f), GameUtils.scaleHeight(557.0f), false);
        this.buttons[8] = new Button(8, 20, 20, GameUtils.scaleWidth(99.0f), GameUtils.scaleHeight(14.0f), true);
        this.buttons[9] = new Button(9, 19, 19, GameUtils.scaleWidth(99.0f), GameUtils.scaleHeight(14.0f), true);
        this.buttons[10] = new Button(10, 18, 18, GameUtils.scaleWidth(21.0f), GameUtils.scaleHeight(14.0f), true);
        this.buttons[11] = new Button(11, 17, 17, GameUtils.scaleWidth(21.0f), GameUtils.scaleHeight(14.0f), true);
        this.buttons[12] = new Button(12, 118, 21, GameUtils.halfWidth, GameUtils.scaleHeight(506.0f), 5);
        this.pressedButton = -1;
        // Buttons 0-4 form the play bar. 5, 6 and 12 are the menu, with one of 8/9 and one of
        // 10/11 shown to match the current sound and music flags. 7 closes the help page.
        this.activeButtonIds = new int[]{0, 1, 2, 3, 4};
        this.bonusDigitIds[0] = 44;
        this.bonusDigitIds[1] = 45;
        this.bonusDigitIds[2] = 46;
        this.bonusDigitIds[3] = 47;
        this.bonusDigitIds[4] = 48;
        this.bonusDigitIds[5] = 49;
        this.bonusDigitIds[6] = 50;
        this.bonusDigitIds[7] = 51;
        this.bonusDigitIds[8] = 52;
        this.bonusDigitIds[9] = 53;
        this.scoreDigitIds[0] = 27;
        this.scoreDigitIds[1] = 28;
        this.scoreDigitIds[2] = 29;
        this.scoreDigitIds[3] = 30;
        this.scoreDigitIds[4] = 31;
        this.scoreDigitIds[5] = 32;
        this.scoreDigitIds[6] = 33;
        this.scoreDigitIds[7] = 34;
        this.scoreDigitIds[8] = 35;
        this.scoreDigitIds[9] = 36;
        // Counters start at zero on every new scene, so a use button opens the shop until items
        // are added.
        this.player = new Player();
        helmets = 0;
        lamps = 0;
        hourglasses = 0;
        feathers = 0;
        this.pickups = new MovingLayer();
        this.nextPickupY = GameUtils.maxSide * 2;
        // Six pickups are placed ahead, each three maxSide lengths below the previous one.
        for (int i4 = 0; i4 < 6; i4++) {
            spawnPickup();
        }
        this.pickups.update(0L);
        // -0.1 is also the speed an hourglass restores.
        this.scrollSpeed = -0.1f;
        setScrollSpeed(this.scrollSpeed);
        this.lampTimer = 0L;
        this.hourglassTimer = 0L;
        this.lampActive = false;
        this.hourglassActive = false;
        this.lastState = 0;
        this.overlayAlpha = 0;
        this.showHelp = false;
    }

    /**
     * Runs the action of the button whose id is given. While sound is on the menu shows button 8,
     * which turns it off, and otherwise button 9; buttons 10 and 11 work the same way for music.
     */
    public final void handleCommand(int commandId) {
        this.pressedButton = commandId;
        switch (this.pressedButton) {
            case 0:
                this.activeButtonIds = new int[]{5, 6, 12, GameUtils.soundOn ? 8 : 9, GameUtils.musicOn ? 10 : 11};
                stage = 2;
                break;
            case 1:
                // Command 1 has no counter to spend here; it only posts the dialog while no helmet
                // is left.
                if (helmets == 0) {
                    openShop();
                    break;
                }
                break;
            case 2:
                // An hourglass sets the speed back to -0.1, and update holds it there for the next
                // 10000 ms instead of applying its tier speeds.
                if (hourglasses > 0) {
                    hourglasses--;
                    this.hourglassTimer = 0L;
                    this.hourglassActive = true;
                    setScrollSpeed(-0.1f);
                    break;
                } else {
                    openShop();
                    break;
                }
            case 3:
                if (lamps > 0) {
                    lamps--;
                    this.lampTimer = 0L;
                    this.lampActive = true;
                    // Setting overlayAlpha to 1 almost clears the dark overlay for the length of
                    // lampTimer.
                    this.overlayAlpha = 1;
                    break;
                } else {
                    openShop();
                    break;
                }
            case 4:
                if (feathers > 0) {
                    feathers--;
                    // Spends a feather and calls Player.setState(9).
                    Player.setState(9);
                    break;
                } else {
                    openShop();
                    break;
                }
            // Leaves the menu by going back to stage 1 and restoring the play bar.
            case 5:
                stage = 1;
                this.activeButtonIds = new int[]{0, 1, 2, 3, 4};
                break;
            case 6:
                this.activeButtonIds = new int[]{7};
                this.showHelp = true;
                break;
            case 7:
                this.showHelp = false;
                this.activeButtonIds = new int[]{5, 6, 12, GameUtils.soundOn ? 8 : 9, GameUtils.musicOn ? 10 : 11};
                break;
            case 8:
                GameUtils.soundOn = false;
                GameUtils.setSound(false);
                this.activeButtonIds = new int[]{5, 6, 12, GameUtils.soundOn ? 8 : 9, GameUtils.musicOn ? 10 : 11};
                break;
            case 9:
                GameUtils.soundOn = true;
                GameUtils.setSound(true);
                this.activeButtonIds = new int[]{5, 6, 12, GameUtils.soundOn ? 8 : 9, GameUtils.musicOn ? 10 : 11};
                break;
            case 10:
                GameUtils.musicOn = false;
                GameUtils.setMusic(false);
                // musicOn was set just above, so case 10 always stops the music and case 11 always
                // resumes it.
                if (GameUtils.musicOn) {
                    GameUtils.resumeMusic();
                } else {
                    GameUtils.stopMusic();
                }
                this.activeButtonIds = new int[]{5, 6, 12, GameUtils.soundOn ? 8 : 9, GameUtils.musicOn ? 10 : 11};
                break;
            case 11:
                GameUtils.musicOn = true;
                GameUtils.setMusic(true);
                if (GameUtils.musicOn) {
                    GameUtils.resumeMusic();
                } else {
                    GameUtils.stopMusic();
                }
                this.activeButtonIds = new int[]{5, 6, 12, GameUtils.soundOn ? 8 : 9, GameUtils.musicOn ? 10 : 11};
                break;
            case 12:
                // Unlike openShop, the quit dialog is posted through the host's handler.
                getHost().getHandler().post(new QuitDialogTask(this));
                break;
        }
    }

    @Override
    public final void update(long deltaMs) {
        // large time steps are processed in slices of at most 50 ms
        while (deltaMs > 50) {
            // For example, a 120 ms step runs two full 50 ms updates, including their refill
            // steps, and then finishes the remaining 20 ms in this call.
            update(50L);
            deltaMs -= 50;
        }
        switch (stage) {
            case 0:
                this.countdown.update(deltaMs);
                if (this.countdown.isFinished()) {
                    // Zeroing passedCount at the end of the countdown starts the score and the
                    // progress-based difficulty from nothing.
                    ScrollingLayer.passedCount = 0;
                    stage = 1;
                }
                break;
            case 1:
                // Board, player and pickups advance in that order on every slice of play.
                this.board.update(deltaMs);
                this.player.update(deltaMs);
                this.pickups.update(deltaMs);
                // Without a helmet left, the run ends once the player falls 80 scaled units
                // below the screen. stage 3 then stops all later updates of this scene.
                if (helmets == 0 && Player.playerY > GameUtils.maxSide + GameUtils.scaleHeight(80.0f)) {
                    stage = 3;
                    getHost().setScene(ScoreScene.getInstance(getHost()));
                }

                // When the lamp timer passes 10000 ms, lampActive is cleared, and the next slice
                // recomputes overlayAlpha from progress.
                if (lampActive) {
                    lampTimer += deltaMs;
                    if (lampTimer > 10000L) {
                        lampActive = false;
                    }
                } else {
                    // Outside the timer, the dark overlay grows with progress up to 80 % opacity,
                    // which is reached at 500 passed rows. For example, 250 rows gives 250/500 *
                    // 0.8 * 255 = 102. While lampTimer runs, the alpha is left at the value command
                    // 3 set.
                    overlayAlpha = (int) ((Math.min(ScrollingLayer.passedCount, 500) / 500.0f) * 0.8d * 255.0d);
                }

                if (hourglassActive) {
                    hourglassTimer += deltaMs;
                    if (hourglassTimer > 10000L) {
                        hourglassActive = false;
                    }
                } else if (ScrollingLayer.passedCount > 100 && ScrollingLayer.passedCount < 300) {
                    if (scrollSpeed > -0.14f) {
                        setScrollSpeed(-0.14f);
                    }
                } else if (ScrollingLayer.passedCount > 300 && ScrollingLayer.passedCount < 500) {
                    if (scrollSpeed > -0.18f) {
                        setScrollSpeed(-0.18f);
                    }
                } else if (ScrollingLayer.passedCount > 500 && ScrollingLayer.passedCount < 700) {
                    if (scrollSpeed > -0.2f) {
                        setScrollSpeed(-0.2f);
                    }
                } else if (ScrollingLayer.passedCount > 700 && ScrollingLayer.passedCount < 1100) {
                    if (scrollSpeed > -0.26f) {
                        setScrollSpeed(-0.26f);
                    }
                } else if (ScrollingLayer.passedCount > 1100 && scrollSpeed > -0.3f) {
                    setScrollSpeed(-0.3f);
                }
                break;

            case 3:
                return;
        }
        // This runs after the switch in stages 0 and 2 too, so rows and platforms keep being filled
        // in during the countdown and the menu. Only stage 3 returns before it.
        if (this.board.offScreen) {
            // After more than 50 rows, the scene moves to the next pattern and clears cached
            // bitmaps; resetting rowsInPattern makes loadNextRow load the transition row first.
            // From index 4 on, rows keep coming from the same pattern.
            if (this.rowsInPattern > 50 && this.patternIndex != 4) {
                this.patternIndex++;
                GameUtils.clearBitmaps();
                this.rowsInPattern = 0;
                loadNextRow();
            } else {
                loadNextRow();
            }
            // Clearing the flag limits loading to one row each time the board raises offScreen.
            this.board.offScreen = false;
        }
        spawnPlatform();
        if (this.pickups.offScreen) {
            spawnPickup();
        }
    }

    @Override
    public final void onKeyEvent(KeyInput e) {
        // In the menu Back returns to play, and during play it opens the menu. It is ignored during
        // the countdown.
        if (e.keyCode == KeyEvent.KEYCODE_BACK) {
            if (stage == 2) {
                this.activeButtonIds = new int[]{0, 1, 2, 3, 4};
                this.showHelp = false;
                stage = 1;
            } else if (stage == 1) {
                // Opens the menu the same way a pause does.
                onPause();
            }
        }
    }

    @Override
    public final void onTouchEvent(TouchEvent e) {
        int i = 0;
        // Touches are ignored during the countdown.
        if (stage != 0) {
            float x = e.x;
            float y = e.y;
            switch (e.action) {
                // A press arms every active button under the finger. pressedButton keeps the id
                // of the last one hit.
                case MotionEvent.ACTION_DOWN:
                    int i2 = 0;
                    while (i2 < this.activeButtonIds.length) {
                        Button btn = this.buttons[this.activeButtonIds[i2]];
                        btn.pressed = btn.contains(x, y);
                        if (btn.pressed) {
                            this.pressedButton = btn.id;
                        }
                        i2++;
                    }
                    return;
                case MotionEvent.ACTION_UP:
                    // A command fires only for a button that was pressed and is still under the
                    // finger when it lifts. Every active button is then released, and tracking is
                    // cleared.
                    while (i < this.activeButtonIds.length) {
                        Button btn2 = this.buttons[this.activeButtonIds[i]];
                        if (btn2.pressed && btn2.contains(x, y)) {
                            handleCommand(btn2.id);
                            GameUtils.playSound(2);
                        }
                        btn2.pressed = false;
                        i++;
                    }
                    this.pressedButton = -1;
                    return;
                case MotionEvent.ACTION_MOVE:
                    // Only the tracked button follows the finger, so its pressed look turns off
                    // when the finger slides out and back on when it returns.
                    while (i < this.activeButtonIds.length) {
                        Button btn3 = this.buttons[this.activeButtonIds[i]];
                        if (this.pressedButton == btn3.id) {
                            btn3.pressed = btn3.contains(x, y);
                        }
                        i++;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void draw(Canvas c) {
        // Layer order matters: board, a full-screen bitmap, then the dark overlay. Pickups and the
        // player are drawn after the overlay, so it does not darken them.
        this.board.draw(c);
        c.drawBitmap(GameUtils.getBitmap(137), 0.0f, 0.0f, null);
        c.drawColor(this.overlayAlpha << 24);
        this.pickups.draw(c);
        this.player.draw(c);

        c.drawBitmap(GameUtils.getBitmap(121), 0.0f, -GameUtils.scaleHeight(10.0f), null);
        c.drawBitmap(GameUtils.getBitmap(138), 0.0f, 0.0f, null);
        // Each 20 energy adds one bar segment, from bitmap 132 up to 136. Because 41-60 is caught
        // first, the four-segment branch effectively covers 61-80. Energy of 0 or below, or above
        // 100, draws no segment.
        if (Player.energy > 0 && Player.energy <= 20) {
            c.drawBitmap(GameUtils.getBitmap(132), 0.0f, 0.0f, null);
        } else if (Player.energy > 20 && Player.energy <= 40) {
            c.drawBitmap(GameUtils.getBitmap(132), 0.0f, 0.0f, null);
            c.drawBitmap(GameUtils.getBitmap(133), 0.0f, 0.0f, null);
        } else if (Player.energy > 40 && Player.energy <= 60) {
            c.drawBitmap(GameUtils.getBitmap(132), 0.0f, 0.0f, null);
            c.drawBitmap(GameUtils.getBitmap(133), 0.0f, 0.0f, null);
            c.drawBitmap(GameUtils.getBitmap(134), 0.0f, 0.0f, null);
        } else if (Player.energy > 50 && Player.energy <= 80) {
            c.drawBitmap(GameUtils.getBitmap(132), 0.0f, 0.0f, null);
            c.drawBitmap(GameUtils.getBitmap(133), 0.0f, 0.0f, null);
            c.drawBitmap(GameUtils.getBitmap(134), 0.0f, 0.0f, null);
            c.drawBitmap(GameUtils.getBitmap(135), 0.0f, 0.0f, null);
        } else if (Player.energy > 80 && Player.energy <= 100) {
            c.drawBitmap(GameUtils.getBitmap(132), 0.0f, 0.0f, null);
            c.drawBitmap(GameUtils.getBitmap(133), 0.0f, 0.0f, null);
            c.drawBitmap(GameUtils.getBitmap(134), 0.0f, 0.0f, null);
            c.drawBitmap(GameUtils.getBitmap(135), 0.0f, 0.0f, null);
            c.drawBitmap(GameUtils.getBitmap(136), 0.0f, 0.0f, null);
        }
        if (stage != 0) {
            int[] digits = this.scoreDigitIds;
            // The score is passedCount / 10, drawn left-aligned from baseX, with a single digit
            // moved half a width right. For example, passedCount 1234 gives 123: 3 at baseX + 2w,
            // 2 at baseX + w and 1 at baseX.
            int remaining = ScrollingLayer.passedCount / 10;
            float baseX = GameUtils.scaleWidth(30.0f);
            float y = GameUtils.scaleHeight(100.0f);
            int digitW = (int) GameUtils.scaleWidth(35.0f);
            int p10 = 1;
            int digitCount = 1;
            while (remaining >= p10 * 10) {
                digitCount++;
                p10 *= 10;
            }
            int i = 1;
            while (i < digitCount + 1) {
                int d = remaining % 10;
                remaining /= 10;
                c.drawBitmap(GameUtils.getBitmap(digits[d]), (digitCount == 1 ? digitW / 2 : 0) + (digitCount * digitW + baseX - i * digitW), y, null);
                i++;
            }
        }

        switch (stage) {
            case 0:
                c.drawColor(637534208);
                this.countdown.draw(c, GameUtils.halfWidth, GameUtils.halfHeight);
                break;
            case 1:
                for (int i = 0; i < this.activeButtonIds.length; i++) {
                    this.buttons[this.activeButtonIds[i]].draw(c);
                }
                drawNumber(c, this.bonusDigitIds, helmets, GameUtils.scaleWidth(87.0f), GameUtils.maxSide - GameUtils.scaleWidth(41.0f));
                drawNumber(c, this.bonusDigitIds, hourglasses, GameUtils.scaleWidth(196.0f), GameUtils.maxSide - GameUtils.scaleWidth(41.0f));
                drawNumber(c, this.bonusDigitIds, lamps, GameUtils.scaleWidth(313.0f), GameUtils.maxSide - GameUtils.scaleWidth(41.0f));
                drawNumber(c, this.bonusDigitIds, feathers, GameUtils.scaleWidth(429.0f), GameUtils.maxSide - GameUtils.scaleWidth(41.0f));
                break;
            case 2:
                // The menu draws the item icons as plain bitmaps with their counters under the
                // darkening fill, then places the help image, if shown, and the menu buttons above
                // it.
                c.drawBitmap(GameUtils.getBitmap(120), GameUtils.scaleWidth(25.0f), GameUtils.maxSide - GameUtils.scaleHeight(98.0f), null);
                c.drawBitmap(GameUtils.getBitmap(127), GameUtils.scaleWidth(137.0f), GameUtils.maxSide - GameUtils.scaleHeight(101.0f), null);
                c.drawBitmap(GameUtils.getBitmap(125), GameUtils.scaleWidth(257.0f), GameUtils.maxSide - GameUtils.scaleHeight(98.0f), null);
                c.drawBitmap(GameUtils.getBitmap(130), GameUtils.scaleWidth(373.0f), GameUtils.maxSide - GameUtils.scaleHeight(98.0f), null);
                drawNumber(c, this.bonusDigitIds, helmets, GameUtils.scaleWidth(87.0f), GameUtils.maxSide - GameUtils.scaleWidth(41.0f));
                drawNumber(c, this.bonusDigitIds, hourglasses, GameUtils.scaleWidth(196.0f), GameUtils.maxSide - GameUtils.scaleWidth(41.0f));
                drawNumber(c, this.bonusDigitIds, lamps, GameUtils.scaleWidth(313.0f), GameUtils.maxSide - GameUtils.scaleWidth(41.0f));
                drawNumber(c, this.bonusDigitIds, feathers, GameUtils.scaleWidth(429.0f), GameUtils.maxSide - GameUtils.scaleWidth(41.0f));
                c.drawColor(-1157627904);
                if (this.showHelp) {
                    // The help image is centred vertically using its own bitmap height.
                    c.drawBitmap(GameUtils.getBitmap(43), GameUtils.scaleWidth(0.0f), (GameUtils.maxSide - GameUtils.getBitmap(43).getHeight()) / 2, null);
                }
                for (int i2 = 0; i2 < this.activeButtonIds.length; i2++) {
                    this.buttons[this.activeButtonIds[i2]].draw(c);
                }
                break;
        }
    }

    @Override
    public final void onPause() {
        // Switches to the menu with the same button set that command 0 uses, and freezes play by
        // leaving stage 1.
        this.activeButtonIds = new int[]{5, 6, 12, GameUtils.soundOn ? 8 : 9, GameUtils.musicOn ? 10 : 11};
        stage = 2;
    }

}
