import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class BowlingScreen {

    private int flashCounter;  // Counter for frames a result message (gutter, strike, spare, open) has been shown.
    private int animCounter;  // Counter for frames of the open message and the forced strike.
    protected int level;  // To track which round is running.
    protected int screenState;  /* Screen ID which is to be shown at any particular time. 
    0 - Loading 
    1 - Select Level
    2 - Level Indicator
    3 - Main Gameplay
    4 - Pause Menu
    5 - Level Up
    6 - Game Over 
    7 - You Loose
    8 - You Win
    10 - Back to Main Menu */
    private int loadingCounter;  // Counter for loading Screen Scene.
    private int menuIndex;  // Menu item index in the menu array.
    protected static boolean restartRequested = false;  //  Flag to restart the game from the beginning.
    private static int playerScore;  // Current player score for displaying at player turn screen.
    private static int opponentScore;  // Current opponent score for displaying at opponent turn screen.
    private static int totalScore;  // Combined total score after the last round.
    /**
     * Set to 10 after a spare. The value is only a marker that the next first ball is owed as a
     * bonus.
     */
    private static int pendingBonus;  // Bonus points that will be added to the player total score, as according to the game rules.
    private static int opponentPendingBonus;  // Bonus points that will be added to the opponent total score, as according to the game rules.
    // Array for pause menu options.
    private static String menuItems[] =
    {
        "RESUME", "NEW GAME", "MAIN MENU"
    };
    private static Image bigBallImage;  //  Player's ball Image.
    private static Image turnBackgroundImage;  //  Second screen Background Image.
    private static Image thirdScreenBackground;  // Background Image for the pin screen.
    private static Image ballImage;  //  Rolling ball Image.
    private static Image pinImage;  //  Bowling pin Image.
    private static Image spinImage;  //  Spin wheel Image.
    private static Image spinPowerImage;  //  Spin power indicator Image for positive spin.
    private static Image spinPowerImage2;  //  Spin power indicator Image for negative spin.
    private static Image playerSprite;  //  Player Sprite Image.
    private static boolean blinkFlag = false;  //  Flag for toggling blinking effect, when loading.
    private static boolean ballReleased = false;  //  Flag to acknowledge that the ball has been released.
    private static boolean arrowForward = false;  //  Flag to increment the throw and release direction indicator.
    private static boolean ballLaunched = false;  //  Flag to launch the ball.
    private static boolean ballRolling = false;  //  Flag to show that the ball is now rolling.
    private static boolean pinsSettling = false;  //  Flag to show that the ball has left the lane without reaching the pins.
    private static boolean spinSelecting = false;  //  Flag to show spin options for the ball.
    private static boolean steerXActive = false;  //  Flag to show that the ball is running along the rail track.
    private static boolean steerYActive = false;  //  Flag to show that the ball is running along the chute track.
    private static boolean pinPhase = false;  //  Falg for showing that we are on the falling pins screen.
    private static boolean ballInPlay = false;  //  Flag for animation of ball striking pin.
    private static boolean secondPlayerTurn = false;  //  Flag to indicate second player turn.
    private static boolean firstHitPending = false;  //  Flag that no pin has been hit yet in this throw.
    private static boolean resetPending = false;  //  Flag cleared whenever the pins are reset.
    private static boolean strikeShown = false;  //  Flag to show 'Strike' message on the screen.
    private static boolean spareShown = false;  //  Flag to show 'Spare' message on the screen.
    private static boolean openShown = false;  //  Flag to show 'Open' message on the screen.
    private static boolean gutterShown = false;  //  Flag to show 'Gutter' message on the screen.
    private static boolean scoringPending = false;  //  Scoring in progress status flag.    
    private static boolean ballHitPin = false;  //  Flag to indicate, ball has hit a pin of the front row.
    private static boolean extraTurnPending = false;  //  Flag to indicate that player has a bonus strike on last turn of the last frame.
    private static boolean playerStrikeBonus = false;  //  Flag to indicate that the player gets a bonus for strike. 
    private static boolean opponentStrikeBonus = false;  //  Flag to indicate that the opponent gets a bonus for strike.
    private int tickCounter;  //  Counter for different operations.
    private int aimBaseX; //  x-coordinate of aim indicator arrow.
    private int aimBaseY; //  y-coordinate of aim indicator arrow.
    /**
     * Frames of the arrow strip sit side by side: each offset is the previous offset plus the
     * previous width. All four arrow tables cover aim indexes 0 to 14.
     */
    private int[] arrowOffsetX = {0, 23, 46, 67, 86, 103, 119, 133, 148, 162, 178, 196, 215, 235, 258};  //  Offset for directional indicator arrow, according to its current state.
    private int[] arrowOffsetY =
    {
        0, 0, 0, 0, 0, 
        0, 0, 0, 0, 0, 
        0, 0, 0, 0, 0
    };
    private int[] arrowWidths = {23, 23, 21, 19, 17, 16, 14, 15, 14, 16, 18, 19, 20, 23, 24};  //  Clip  widths for the indicator arrow.
    private int[] arrowHeights =
    {
        38, 38, 38, 38, 38, 
        38, 38, 38, 38, 38, 
        38, 38, 38, 38, 38
    };  //  Clip heights for the indicator arrow.
    private int[] arrowOriginX = {10, 10, 8, 6, 4, 4, 2, 1, 0, 0, 0, 0, 0, 0, 0};  //  x-Coordinate of base of arrow.
    private int ballOffsetX[] = {0, 9, 18};  //  Offset for player aim ball, according to its current state.
    private int ballOffsetY[] = {0, 0, 3};  //  Offset for player aim ball, according to its current state.
    private int ballWidths[] = {9, 9, 7};  //  Clip widths for player aim ball.
    private int ballHeights[] = {10, 10, 8};  //  Clip heights for player aim ball.
    private Vector playerOneFirstThrows;  //  Container to hold player's 1st throws in a round.
    private Vector playerOneSecondThrows;  //  Container to hold player's 2nd throws in a round.
    private Vector playerOneTotals;  // Container to hold player's scores in that round.
    private Vector opponentFirstThrows;  //  Container to hold opponent's 1st throws in a round.
    private Vector opponentSecondThrows;  //  Container to hold opponent's 2nd throws in a round.
    private Vector opponentTotals;  // Container to hold opponent's scores in that round.
    private static int aimIndex;  //  Index value for directional position of aim indicator arrow.
    private static int playerPose;  //  Index value for current pose state of player according to the action in progress.
    private static int ballSizeIndex;  //  Index value for current size of the ball according to its position.
    private static int animTicks;  //  Tick value for balll rolling animation.
    private static int aimY;  //  y-coordinate value for the ball aim according to current position of the aim arrow. 
    private static int spinAmount;  //  Spin amount, a player selects for his ball throw, before launch.
    private static int bigBallDraws;  //  Number of times the big ball is drawn on the canvas.
    private static int trackStartX;  //  Starting x-coordinate of player's ball track.
    private static int trackStartY;  //  Starting y-coordinate of player's ball track.
    private static int trackEndX;  //  Ending x-coordinate of player's ball track.
    private static int trackEndY;  //  Ending y-coordinate of player's ball track.
    private static int railStartX;  //  Starting x-coordinate of player's rail track.
    private static int railStartY;  //  Starting y-coordinate of player's rail track.
    private static int trackSlope;  //  Slope value of player's ball traxk.
    private static int railSlope;  //  Slope value of player's rail track.
    private static int chuteSlope;  //  Slope value of player's chute track.
    private static int ballX;  //  x-coordinate of ball while steering or among the pins.
    private static int ballY;  //  y-coordinate of ball while steering or among the pins.
    private static int chuteStartX;  //  Starting x-coordinate of player's chute track.
    private static int chuteStartY;  //  Starting y-coordinate of player's chute track.
    private static int throwNumber;  //  Current throw being played in the frame.
    private static int frameNumber;  //  Current frame being played.
    private static int pinsKnockedFirst;  //  Number of pins knocked down by player's 1st throw in a frame.
    private static int pinsKnockedSecond;  //  Number of pins knocked down by player's 2nd throw in a frame.
    /**
     * Small pin positions on the lane screen, anchored bottom-left and indexed like pins. The pin
     * screen uses placePins positions instead.
     */
    private static int[] pinX = {48, 57, 66, 75, 53, 62, 71, 57, 66, 62};  //  Array for X-Coordinate of pins.
    private static int[] pinY = {16, 16, 16, 16, 19, 19, 19, 21, 21, 23};  //  Array for Y-Coordinate of pins.
    /**
     * Index 6 is the center segment, always drawn; lower indexes lie further out.
     */
    private static int[] spinOffsetX = {0, 0, 0, 0, 23, 23, 23};  //  Offset array for X-Coordinate of spin power indicator (Positive).
    private static int[] spinOffsetY = {0, 9, 20, 35, 0, 18, 35};  //  Offset array for Y-Coordinate of spin power inicator (Positive).
    private static int[] spinWidths = {23, 23, 23, 18, 15, 12, 10};  //  Array for clip widths of the spin power indicator.
    private static int[] spinHeights = {9, 11, 14, 16, 17, 17, 18};  //  Array for clip heights of the spin power indicator.
    private static int[] spinOffsetX2 = {15, 15, 18, 20, 0, 3, 5};  //  Offset array for X-Coordinate of spin power indicator (Negative).
    private static int[] spinOffsetY2 = {0, 9, 20, 34, 0, 17, 35};  //  Offset array for Y-Coordinate of spin power indicator (Negative).
    private static int[] spinWidths2 = {23, 23, 20, 18, 15, 12, 10};  //  Array for clip widths of the spin power indicator.
    private static int[] spinHeights2 = {9, 11, 14, 16, 17, 18, 18};  //  Array for clip heights of the spin power indicator.
    private Image arrowImage;
    private Image[] playerImages;
    private Pendulum ball;
    private PinFallAnimation[] pins;
    private GameCanvas owner;


    // Constructor Code.
    public BowlingScreen(GameCanvas owner)
    {
        // The ten pin slots stay null until resetGame fills them at the end of loading.
        ball = new Pendulum();
        this.owner = owner;
        pins = new PinFallAnimation[10];
        playerImages = new Image[6];
        playerOneFirstThrows = new Vector(1, 1);
        playerOneSecondThrows = new Vector(1, 1);
        playerOneTotals = new Vector(1, 1);
        opponentFirstThrows = new Vector(1, 1);
        opponentSecondThrows = new Vector(1, 1);
        opponentTotals = new Vector(1, 1);
        aimBaseX = 55;
        aimBaseY = 125;
        aimIndex = 0;
        throwNumber = 1;
        frameNumber = 1;
        secondPlayerTurn = false;
        setState(0);
    }



    // Routine for initializing variables
    private void resetGame()
    {
        // Returns every per-game flag and counter to the start. It runs at the end of loading,
        // after a restart and when a level is chosen. Scores and sheets are cleared again when the
        // round intro is confirmed.
        loadingCounter = 0;
        menuIndex = 0;
        playerScore += 10;
        animCounter = 0;
        flashCounter = 0;
        totalScore = 0;
        spinSelecting = false;
        steerXActive = false;
        steerYActive = false;
        pinPhase = false;
        ballRolling = false;
        ballInPlay = false;
        ballLaunched = false;
        secondPlayerTurn = false;
        pinsSettling = false;
        firstHitPending = false;
        resetPending = false;
        gutterShown = false;
        openShown = false;
        spareShown = false;
        strikeShown = false;
        ballHitPin = false;
        extraTurnPending = false;
        playerStrikeBonus = false;
        opponentStrikeBonus = false;
        scoringPending = true;
        trackStartX = 44;
        trackStartY = 10;
        trackEndX = 17;
        trackEndY = 90;
        railStartX = 37;
        railStartY = 15;
        chuteStartX = 83;
        chuteStartY = 13;
        // Integer division truncates toward zero: 80 / -27 gives -2, 60 / -23 gives -2 and 62 / 24
        // gives 2. All the steering math in update() uses these rounded slopes and divides by
        // them. Moving a track end point can change a slope by a whole step, and each slope must
        // stay non-zero.
        trackSlope = (trackEndY - trackStartY) / (trackEndX - trackStartX);
        railSlope = (75 - railStartY) / (14 - railStartX);
        chuteSlope = (75 - chuteStartY) / (107 - chuteStartX);

        // New pin objects carry no fall state from an earlier game; placePins below needs them in
        // place.
        for(int i = 0; i <= 9; i++)
        {
            pins[i] = new PinFallAnimation();
        }

        throwNumber = 1;
        frameNumber = 1;
        pinsKnockedSecond = 0;
        pinsKnockedFirst = 0;
        spinSelecting = false;
        ballReleased = false;
        animTicks = 0;
        tickCounter = 0;
        ballSizeIndex = 0;
        playerPose = 0;
        // Paint loads the pose images again on the next lane screen.
        playerImages[5] = playerImages[4] = playerImages[3] = playerImages[2] = playerImages[1] = playerImages[0] = null;
        placePins();
        playerOneFirstThrows.removeAllElements();
        playerOneSecondThrows.removeAllElements();
        playerOneTotals.removeAllElements();
        opponentFirstThrows.removeAllElements();
        opponentSecondThrows.removeAllElements();
        opponentTotals.removeAllElements();
    }


    // To update the status of game , Like changing the screem, moving objects etc.
    public final void update()
    {
        switch(screenState)
        {
            case 0:  // Loading Screen.
                if(GameCanvas.pauseOnHide == false)
                {
                    try
                    {
                        // One group of images per update, so no single update does all the
                        // loading. A failed createImage is ignored and leaves that image null.
                        switch(loadingCounter)
                        {
                            default:  break;
                            case 5:  // Create first set of images while loading.
                                try
                                {
                                    arrowImage = Image.createImage("/dirArrow.png");
                                    spinImage = Image.createImage("/spin.png");
                                    spinPowerImage = Image.createImage("/spinPower.png");
                                    spinPowerImage2 = Image.createImage("/spinPower2.png");
                                    arrowForward = true;
                                } catch(Exception e) {  }
                                break;
                            case 6:  // Create second set of images while loading.
                                try
                                {
                                    bigBallImage = Image.createImage("/bigball2.png");
                                    playerPose = 0;
                                } catch(Exception e) {}
                                break;
                            case 7:  // create third set of images while loading.
                                try
                                {
                                    ballImage = Image.createImage("/ball.png");
                                    pinImage = Image.createImage("/small1.png");
                                } catch(Exception e) {}
                                break;
                            case 8:  // Prepare the ball path.
                                this.ball.setOrigin(64, 90);  // Set initial X/Y co-ordinates for the ball.
                                this.ball.setAngleAndSpeed(90, 6);  //  Set angle and rolling speed of the ball.
                                this.ball.computeResult();  // Calculate destination points for ball.
                                break;
                            case 16:  // Loading finished, reset the game and leave the loading screen.
                                resetGame();
                                restartRequested = false;
                                GameCanvas.pauseOnHide = true;
                                if(level > 1)  // A level above the first is selected, let the player choose the level.
                                    setState(1);
                                else
                                    setState(2);
                                System.out.println("  Loading all images ");  // Logging all done successfully.
                                break;
                        }
                    } catch(Exception e) {
                        // Log to conosle
                        System.out.println("exception in  loadingCounter " + loadingCounter + " error is " + e);
                    }
                }  // Already loaded: go back to the game or restart it.
                else if(loadingCounter > 17)
                    if(restartRequested)  // Restart the game again from first.
                    {
                        resetGame();
                        setState(1);
                        restartRequested = false;
                    }
                    else
                        setState(3);
                // The flag flips every third update, counting from zero.
                if(loadingCounter % 3 == 0)
                {
                    if(blinkFlag)  // Toggle Text switch.
                        blinkFlag = false;
                    else
                    if(blinkFlag == false)
                        blinkFlag = true;
                }
                loadingCounter++;  // Increment Counter;
                break;

            case 1:  // Hit any key with direction from UP and Down and right buttons to select a level.
                if((GameCanvas.lastPressed & 0x4020) != 0)
                {
                    frameNumber = 1;
                    resetGame();
                    setState(2);
                    return;
                }
                // Going down from 1 wraps to the highest level reached.
                if((GameCanvas.lastPressed & 0x404) != 0)
                {
                    if(level > 1)
                        level--;
                    else if(level <= 1)
                        level = GameMenuScreen.scoreTable.highestLevel;
                    return;
                }
                if((GameCanvas.lastPressed & 0x900) != 0)
                {
                    // Going up wraps to 1. With highest 5, level 3 becomes 4 and level 5 becomes
                    // 1.
                    level = level % GameMenuScreen.scoreTable.highestLevel + 1;
                    return;
                }
                break;
            case 2:  // Round introduction Screen.
                if((GameCanvas.lastPressed & 0x4020) != 0)
                {
                    // Update the highest level reached.
                    GameMenuScreen.scoreTable.load();
                    // The table is loaded again before the comparison, so only a level above the
                    // stored value is written back.
                    if(GameMenuScreen.scoreTable.highestLevel < level)
                    {
                        GameMenuScreen.scoreTable.highestLevel = level;
                        GameMenuScreen.scoreTable.save();
                    }

                    // Confirming the intro starts a fresh sheet and score for this level.
                    // totalScore is kept, so it adds up across levels.
                    playerOneFirstThrows.removeAllElements();  // Clear the score sheets of both players.
                    playerOneSecondThrows.removeAllElements();
                    playerOneTotals.removeAllElements();
                    opponentFirstThrows.removeAllElements();
                    opponentSecondThrows.removeAllElements();
                    opponentTotals.removeAllElements();

                    // Clearing all values related to scoring.
                    opponentScore = 0;
                    playerScore = 0;
                    pinsKnockedSecond = 0;
                    pinsKnockedFirst = 0;
                    opponentPendingBonus = 0;
                    pendingBonus = 0;
                    throwNumber = 1;
                    frameNumber = 1;
                    prepareThrow();
                    setState(3);
                    return;
                }
                break;
            case 3: // Main game play screen.
                // The pause check does not return, so the rest of this gameplay tick still runs
                // before the pause screen takes over.
                if((GameCanvas.lastPressed & 0x10000) != 0)  // Show the pause menu.
                {
                    setState(4);
                }
                // Move the spin wheel for player's ball, this move to right.
                if((GameCanvas.lastPressed & 0x1010) != 0 && spinSelecting == true)
                {
                    if(spinAmount < 7)
                    {
                        spinAmount++;
                    }
                }
                // Move the spin wheel for player's ball, this move to left.
                if((GameCanvas.lastPressed & 0x2040) != 0 && spinSelecting == true)
                {
                    if(spinAmount > -7)
                    {
                        spinAmount--;
                    }
                }

                // If Player 1's turn, follow the following code.
                if(((GameCanvas.lastPressed & 0x4020) != 0) && (!secondPlayerTurn))
                {
                    // First press on the player's turn starts spin selection. The second press
                    // releases the ball; a third press before the automatic launch launches it at
                    // once.
                    if(((ballReleased == false) && (pinPhase == false)) && (spinSelecting == false))
                    {
                        spinSelecting = true;  // Start the spin wheel for the player.
                        steerYActive = false;  // Make sure, there is not going to be any Y Steering at this time.
                        steerXActive = false;  // Make sure, there is not going to be any X Steering at this time.
                        pinsSettling = false;  // The ball has not left the lane.
                        ballHitPin = false;  // Player's ball did not strike any pin as yet.
                        spinAmount = 0;  // Keeps spin amount set to their initial value.
                        tickCounter = 0;  // Resets tick value.
                        placePins();
                        // Start height for the lane tests, which read ball.y before paint next
                        // places the ball.
                        this.ball.y = 90;  // Place the pendulum at its original position.
                    }
                    else if((spinSelecting == true) && (ballReleased == false))
                    {
                        spinSelecting = false;  // Selection is over.
                        ballReleased = true;  // Player throw begins.
                    }
                    else if((ballReleased == true) && (ballRolling == false) && (pinsSettling == false) && (ballLaunched == false))
                    {
                        playerPose = 0;  // Set player image according to the type of action.
                        ballSizeIndex = 0;  // Stores the current size of the ball.
                        System.out.println("Game level :=  " + level);  // Log Current level to console.
                        ballLaunched = true;  // Sets the flag to launch the ball.
                        tickCounter = 0;  // Clears all tick values.
                        animTicks = 0;  // Clear animation tick counter.
                        this.ball.setOrigin(64, 90);  // Set initial X/Y co-ordinates for the ball.
                        this.ball.setAngleAndSpeed(aimY, 6);  // Set ball respective of the aim index.
                        this.ball.computeResult();  // Predicts the destination of the ball.
                        this.ball.step = 0;  // Restart the step counter of the ball path.
                        // 250 keeps the gutter test (ballY below 9) false until a steering line
                        // copies the ball's real height into ballY.
                        ballY = 250;  // Steering y-coordinate, out of range until steering starts.
                        ballX = 2;  // Steering x-coordinate, just for initial purposes.
                    }
                }  // If Player 2's turn, follow the following code.
                else if((GameCanvas.lastPressed & 0x4020) != 0 && secondPlayerTurn && ballReleased && !ballRolling && !pinsSettling && !pinPhase && !ballLaunched)
                {
                    playerPose = 0;  // Set player image according to the type of action.
                    ballSizeIndex = 0;  // Stores the current size of the ball.
                    steerYActive = false;  // Make sure, there is no Y Steering.
                    steerXActive = false;  // Make sure, there is no X Steering.
                    pinsSettling = false;  // The ball has not left the lane.
                    ballHitPin = false;  // Storage for a flag if mose recent ball strikes any pin.
                    spinAmount = 0;  // Reset the spin.
                    tickCounter = 0;  // Clears all tick values.
                    placePins();
                    this.ball.y = 90;
                    // Following code is for throws of player 2.
                    if((frameNumber > 9) && (throwNumber == 2))  // If within final frame and not first throw.
                    {
                        aimIndex = 0;  // Leftmost aim.
                        // Spin 11 is outside the -7 to 7 range the player can set with the keys.
                        spinAmount = 11;  // Give initial spin to the ball.
                    }
                    else if((level <= 2) && (frameNumber % 4 == 0) && (throwNumber == 1))  // If on every 4th frame, within level range of 1 & 2.
                    {
                        // The forced fall only applies in frames 3 to 9, so at level 1 or 2 this
                        // gives strikes in frames 4 and 8.
                        aimIndex = 11;  // Aim that makes the computer's first throw of every 4th frame a strike.
                        spinAmount = 5;  // Fixed spin used for the strike.
                    }
                    else if((level > 2) && (frameNumber % 3 == 0) && (throwNumber == 1))  // If on every 3rd frame, within level range of 3,4 & 5.
                    {
                        // At level 3 and above this gives strikes in frames 3, 6 and 9.
                        aimIndex = 11;  // Aim that makes the computer's first throw of every 3rd frame a strike.
                        spinAmount = 5;  // Fixed spin used for the strike.
                    }
                    else  // If not on every 4th or 3rd frame.
                    {
                        Random aimRandom = new Random();  // Random aim for the computer's throw.
                        // nextInt() % 10 lies in -9 to 9, so Math.abs gives 0 to 9 before the +3.
                        aimIndex = Math.abs(aimRandom.nextInt() % 10) + 3;  // Aim index between 3 and 12.
                        Random spinRandom = new Random();  // Creating a random instance for random spins for the ball.
                        spinAmount = (spinRandom.nextInt() % 7) + 1;  // Spin between -5 and 7.
                    }
                    // aimY falls by 3 per aim step, from 110 at index 0 to 71 at 13, and index 14
                    // gives 70. Index 11 gives 77. The player's copy of this table sets aimY the
                    // same way, so a change made to only one copy makes the two aim differently.
                    switch(aimIndex)
                    {
                        case 0:  aimY = 110; 
                            break;
                        case 1:  aimY = 107;
                            break;
                        case 2:  aimY = 104;
                            break;
                        case 3:  aimY = 101;
                            break;
                        case 4:  aimY = 98;
                            break;
                        case 5:  aimY = 95;
                            break;
                        case 6:  aimY = 92; 
                            break;
                        case 7:  aimY = 89;
                            break;
                        case 8:  aimY = 86;
                            break;
                        case 9:  aimY = 83;
                            break;
                        case 10:  aimY = 80;
                            break;
                        case 11:  aimY = 77;
                            break;
                        case 12:  aimY = 74;
                            break;
                        case 13:  aimY = 71;
                            break;
                        case 14:  aimY = 70;
                            break;
                    }
                    spinSelecting = false;  // Player spin selection is complete.
                    playerPose = 0;  // Set player image according to the type of action.
                    ballSizeIndex = 0;  // Set ball size according to the action type.
                    ballLaunched = true;  // Set flag for launching the ball.
                    tickCounter = 0;  // Sets all tick values to 0.
                    animTicks = 0;  // Sets animation tick value to 0.
                    this.ball.setOrigin(64, 90);  // Set initial X/Y co-ordinates for the ball.
                    this.ball.setAngleAndSpeed(aimY, 6);  // Set ball respective of the aim index.
                    this.ball.computeResult();  // Predicts the destination of the ball.
                    this.ball.step = 0;  // Restart the step counter of the ball path.
                    ballY = 250;  // Steering y-coordinate, out of range until steering starts.
                    ballX = 2;  // Steering x-coordinate, just for initial purposes.
                }
                if(((ballReleased == false) && (pinPhase == false)) && (spinSelecting == false))
                {
                    // The round ends only after frameNumber passes 10 with no extra ball owed.
                    // This check sits in the aiming state, so it runs between throws and never
                    // during one. A tie goes to the lose screen, because winning needs playerScore
                    // strictly greater.
                    if((frameNumber > 10) && (extraTurnPending == false))  // If all frames are over and no extra hit is left.
                    {
                        // totalScore adds up the player's score from each round. It is the value
                        // the game-over screen shows and onGameOver receives.
                        totalScore = totalScore + playerScore;  // Add this round's score to the total score.
                        if(playerScore > opponentScore)
                        {
                            // A win below level 5 raises the level and shows level up; a win at
                            // level 5 ends the game as won.
                            if(level < 5)
                            {
                                level++;
                                setState(5);
                            }
                            else if(level >= 5)
                                setState(8);
                        }
                        else
                            setState(7);
                    }
                    tickCounter++;
                    // The arrow moves one step every second tick and bounces between 0 and 14. It
                    // stays still during the computer's turn, which sets aimIndex itself.
                    if(tickCounter > 1 && !secondPlayerTurn)
                    {
                        if(arrowForward)  // Flag is set for going forward in the arrow indicator array. Set to true at loading.
                        {
                            if(aimIndex >= 14)  // Indicator has reached the end of array.
                                arrowForward = false;  // Flag for reverse direction of the indicator arrow.
                            else  // Indicator has not reached the end of array.
                                aimIndex++;
                        }
                        else if(arrowForward == false)  // Flag is set for going backward in the arrow indicator array.
                        {
                            if(aimIndex == 0)  // Indicator arrow has reached the first position of the array.
                                arrowForward = true;  // Flag for normal direction of the indicator arrow.
                            else  // Indicator has not reached the first position of the array.
                                aimIndex--;
                        }
                        tickCounter = 0;  // Clears all tick values to 0.
                        playerPose = 0;  // Placing the player image at initial index.
                    }
                    switch(aimIndex)
                    {
                        case 0:  aimY = 110; 
                            break;
                        case 1:  aimY = 107;
                            break;
                        case 2:  aimY = 104;
                            break;
                        case 3:  aimY = 101;
                            break;
                        case 4:  aimY = 98;
                            break;
                        case 5:  aimY = 95;
                            break;
                        case 6:  aimY = 92; 
                            break;
                        case 7:  aimY = 89;
                            break;
                        case 8:  aimY = 86;
                            break;
                        case 9:  aimY = 83;
                            break;
                        case 10:  aimY = 80;
                            break;
                        case 11:  aimY = 77;
                            break;
                        case 12:  aimY = 74;
                            break;
                        case 13:  aimY = 71;
                            break;
                        case 14:  aimY = 70;
                            break;
                    }
                    break;
                }
                if(ballReleased == true)
                {
                    tickCounter++;
                    // The player's ball launches on its own 16 ticks after release, unless a third
                    // press has launched it already. The computer is left out here and waits for
                    // its press.
                    if((tickCounter > 15) && (ballLaunched == false))  // If player's pose is finished and ball is not launched as yet.
                        if((ballRolling == false) && (pinsSettling == false) && (secondPlayerTurn == false))
                        {
                            ballLaunched = true;
                            scoringPending = true;
                            playerPose = 0;
                            ballSizeIndex = 0;
                            tickCounter = 0;
                            animTicks = 0;
                            this.ball.setOrigin(64, 90);
                            this.ball.setAngleAndSpeed(aimY, 6);
                            this.ball.computeResult();
                            this.ball.step = 0;  // Restart the step counter of the ball path.
                            ballY = 250;
                            ballX = 2;
                        }
                    if(ballLaunched == true)
                    {
                        // The throwing pose moves on every third tick. The ball starts rolling
                        // when the pose reaches 2, and the pose stops at 5, the last of the six
                        // playerImages.
                        if(tickCounter > 2)
                        {
                            playerPose++;
                            if(playerPose == 2)
                            {
                                ballRolling = true;  // Ball has been launched, player has given launch signal to ball.
                                ballSizeIndex = 0;  // Reset the ball size.
                                animTicks = 0;  // Reset the animation tick values.
                            }
                            tickCounter = 0;  // Reset all ticks.
                        }
                        if(playerPose > 5)
                        {
                            playerPose = 5;
                            ballLaunched = false;
                        }
                    }
                    if(ballRolling == true)
                    {
                        animTicks++;
                        if((this.ball.y > 8) && (steerXActive == false) && (steerYActive == false))
                        {
                            int trackX;
                            // Left lane edge at the ball's height. With trackSlope -2 this is (y -
                            // 98) / -2, so y 90 gives 4 and y 50 gives 24. A negative result is
                            // turned into its magnitude.
                            if((trackX = (this.ball.y - trackStartY + trackSlope * trackStartX) / trackSlope) < 0)
                                trackX = -trackX;
                            // From here on ballX and ballY carry the ball's position, not the
                            // pendulum. Paint draws from them while either steering flag is set.
                            if(this.ball.x + 4 < trackX)  // Ball would be vertically hit the rail track in next few moments. [Will activate steerXActive]
                            {
                                steerXActive = true;
                                ballY = this.ball.y;
                                // Start the rail at the ball's height. With railSlope -2 this is
                                // (ballY - 89) / -2, so ballY 50 gives 19.
                                ballX = (ballY - railStartY + railSlope * railStartX) / railSlope;
                            }
                            else // Ball would not be hitting the rail track in next few moments.
                            {
                                int chuteX;
                                // Right lane edge at the ball's height. With chuteSlope 2 this is
                                // (y + 153) / 2, so y 90 gives 121 and y 50 gives 101.
                                if((chuteX = (this.ball.y - chuteStartY + chuteSlope * chuteStartX) / chuteSlope) < 0)
                                    chuteX = -chuteX;
                                if(this.ball.x + 7 > chuteX)  // Ball would be vertically hiting the chute track in next few moments. [Will activate steerYActive]
                                {
                                    steerYActive = true;
                                    ballY = this.ball.y;
                                    ballX = (ballY - chuteStartY + chuteSlope * chuteStartX) / chuteSlope;
                                }
                            }
                            if(tickCounter % 3 == 0)
                            {
                                // Every third tick the path restarts from where the ball is now. A
                                // changed angle then bends the path from the current point instead
                                // of moving the ball. step goes back to 0 with the new origin;
                                // otherwise the ball would leap ahead by the old step count.
                                this.ball.setOrigin(this.ball.x, this.ball.y);
                                if((this.ball.y <= 50) && (steerXActive == false) && (steerYActive == false))
                                {
                                    // Spin only bends the path while the ball is at y 50 or less
                                    // and not on a steering line. Each restart adds twice the spin
                                    // to the angle, so spin 5 adds 10 every third tick and spin -3
                                    // takes off 6.
                                    this.ball.angle = this.ball.angle + (spinAmount << 1);  // Spin effect to ball.
                                }
                                this.ball.setAngleAndSpeed(this.ball.angle, this.ball.speed);
                                this.ball.computeResult();
                                this.ball.step = 0;
                                // Only a ball with y below 25 and x from 45 to 75 reaches the
                                // pins. The test runs only on the ticks that restart the path.
                                // ballY then restarts at 80, the pin screen's own start height.
                                if((this.ball.y < 25) && ((this.ball.x >= 45) && (this.ball.x <= 75)))  // Ball has reached to the start of pins.
                                {
                                    ballReleased = false;
                                    pinPhase = true;
                                    ballHitPin = false;
                                    scoringPending = true;
                                    ballInPlay = true;
                                    ballX = computeSteerOffset(this.ball.x);
                                    ballY = 80;
                                    tickCounter = 0;
                                }
                            }
                        }
                        else if(steerXActive)  // Ball has X Steering turned on, so it has entered rail track.
                        {
                            // On the rail the ball climbs 3 pixels per tick and x follows the rail
                            // line. ballY 50 to 47 moves ballX from 19 to 21.
                            ballY -= 3;
                            ballX = (ballY - railStartY + railSlope * railStartX) / railSlope;
                        }
                        else if(steerYActive)  // Ball has Y Steering turned on, so it has entered chute track.
                        {
                            ballY -= 3;
                            // On the chute x follows the chute line. ballY 50 to 47 moves ballX
                            // from 101 to 100.
                            ballX = (ballY - chuteStartY + chuteSlope * chuteStartX) / chuteSlope;
                        }
                        // The lane ball or the steering point passing y 9 ends the roll as a
                        // gutter ball. The pins are then scored after 90 ticks without opening the
                        // pin screen.
                        if((this.ball.y < 9) || (ballY < 9))  // Ball has reached the end of the lane without reaching the pins.
                        {
                            animTicks = 0;
                            ballSizeIndex = 0;
                            ballRolling = false;
                            gutterShown = true;
                            pinsSettling = true;
                            scoringPending = true;
                        }
                        // The ball image grows one size step every second roll tick and stays at
                        // index 2, the last entry in the ball clip tables.
                        if(animTicks > 1)
                        {
                            ballSizeIndex++;
                            animTicks = 0;
                        }
                        if(ballSizeIndex > 2)
                            ballSizeIndex = 2;
                    }
                    // Gutter path: this runs 91 ticks after the ball leaves the lane. The paint
                    // code shows the gutter message only up to tick 50.
                    if((tickCounter > 90) && (pinsSettling == true))  // Ball has left the lane, score the throw.
                    {
                        openShown = false;
                        spareShown = false;
                        strikeShown = false;
                        gutterShown = false;
                        ballReleased = false;
                        pinPhase = false;
                        ballRolling = false;
                        pinsSettling = true;
                        tickCounter = 0;
                        // The loop counts pins with a non-zero frame (knocked) and does the sheet
                        // bookkeeping at index 9. scoringPending keeps the counting to a single
                        // run per throw. This path never records a strike or spare, but a pending
                        // spare bonus still takes this ball's count.
                        if(throwNumber == 1)  // If it is the first throw.
                            for(int i = 0; i <= 9 && scoringPending; i++)
                            {
                                if(pins[i].frame != 0)
                                    pinsKnockedFirst++;
                                if(i == 9)  // Loop has ended at last index.
                                {
                                    scoringPending = false;
                                    if(!secondPlayerTurn)  // Current turn is player 1's turn.
                                    {
                                        if(pendingBonus == 10)  // If bonus points were pending.
                                        {
                                            playerScore += pinsKnockedFirst;
                                            playerOneTotals.addElement(new Integer(playerScore));
                                            pendingBonus = 0;  // No more bonus points pending.
                                        }
                                        playerOneFirstThrows.addElement(new Integer(pinsKnockedFirst));
                                    }
                                    else if(secondPlayerTurn)  // Current turn is player 2's turn.
                                    {
                                        if(opponentPendingBonus == 10)  // If bonus points were pending.
                                        {
                                            opponentScore += pinsKnockedFirst;
                                            opponentTotals.addElement(new Integer(opponentScore));
                                            opponentPendingBonus = 0;  // No more bonus points pending.
                                        }
                                        opponentFirstThrows.addElement(new Integer(pinsKnockedFirst));
                                    }
                                }
                            }
                        else if(throwNumber == 2)  // If it is the second throw.
                            for(int i = 0; i <= 9 && scoringPending; i++)
                            {
                                if(pins[i].frame != 0)
                                    pinsKnockedSecond++;
                                if(i == 9)  // Loop has ended at last index.
                                {
                                    scoringPending = false;
                                    // Knocked pins keep a non-zero frame until prepareThrow, so
                                    // the count includes the first ball's pins. Subtracting leaves
                                    // this ball's own count: 6 first and 9 down in all gives 3.
                                    pinsKnockedSecond = pinsKnockedSecond - pinsKnockedFirst;
                                    if(!secondPlayerTurn)  // Current turn is player 1's turn.
                                    {
                                        playerOneSecondThrows.addElement(new Integer(pinsKnockedSecond));
                                        playerScore = (playerScore + pinsKnockedFirst) + pinsKnockedSecond;
                                        playerOneTotals.addElement(new Integer(playerScore));
                                        // Same strike bonus on the gutter path: the frame's pins
                                        // are added again with a second total entry.
                                        if(playerStrikeBonus)  // If bonus points were pending.
                                        {
                                            playerScore = (playerScore + pinsKnockedFirst) + pinsKnockedSecond;
                                            playerOneTotals.addElement(new Integer(playerScore));
                                            playerStrikeBonus = false;
                                        }
                                    }
                                    else if(secondPlayerTurn)  // Current turn is player 2's turn.
                                    {
                                        opponentSecondThrows.addElement(new Integer(pinsKnockedSecond));
                                        opponentScore = (opponentScore + pinsKnockedFirst) + pinsKnockedSecond;
                                        opponentTotals.addElement(new Integer(opponentScore));
                                        if(opponentStrikeBonus)  // If bonus points were pending.
                                        {
                                            opponentScore = (opponentScore + pinsKnockedFirst) + pinsKnockedSecond;
                                            opponentTotals.addElement(new Integer(opponentScore));
                                            opponentStrikeBonus = false;
                                        }
                                    }
                                }
                            }
                        throwNumber++;  // Increment the throw number for the current frame.
                        flashCounter = 0;  // Reset counters.
                        animCounter = 0;
                        // The computer's next ball starts with ballReleased true, so it waits on
                        // the lane screen for a press.
                        if(secondPlayerTurn == true)  // Current turn is player 2's turn.
                        {
                            steerYActive = false;  // Make sure, there is not going to be any Y Steering at this time.
                            steerXActive = false;  // Make sure, there is not going to be any X Steering at this time.
                            pinsSettling = false;
                            ballHitPin = false;
                            playerPose = 0;
                            ballSizeIndex = 0;
                            ballReleased = true;
                            tickCounter = 0;
                        }
                        // Only visibility changes. Each knocked pin keeps its frame, so the
                        // second-ball count still includes it.
                        for(int i = 0; i <= 9; i++)
                            if(pins[i].frame != 0)
                                pins[i].visible = false;  // Hide knocked-down pins.
                        if(throwNumber > 2)  // More then 2 throws, switch to next turn.
                        {
                            pinsKnockedFirst = 0;  // Ready to accept first throw score of next player.
                            pinsKnockedSecond = 0;  // Ready to accept second throw score of next player.
                            flashCounter = 0;
                            animCounter = 0;
                            throwNumber = 1;
                            if(secondPlayerTurn)
                            {
                                secondPlayerTurn = false;
                                ballReleased = false;
                                steerYActive = false;
                                steerXActive = false;
                                pinsSettling = false;
                                ballHitPin = false;
                                frameNumber++;
                            }
                            else if(!secondPlayerTurn)
                            {
                                secondPlayerTurn = true;
                                playerPose = 0;
                                ballSizeIndex = 0;
                                steerYActive = false;
                                steerXActive = false;
                                pinsSettling = false;
                                ballHitPin = false;
                                tickCounter = 0;
                                ballReleased = true;
                            }
                            prepareThrow();  // Resets state of all pins.
                            return;
                        }
                    }
                    break;
                }
                if(pinPhase == true)
                {
                    tickCounter++;
                    if(tickCounter % 2 == 0)
                    {
                        if(ballInPlay == true)
                        {
                            // The ball drifts sideways by spinAmount every second tick, only while
                            // ballX is 16 to 74. ballY rises 8 per move from 80 and drops below 45
                            // after five moves (80, 72, 64, 56, 48, 40), which ends its contact
                            // with pins.
                            if((ballX > 15) && (ballX < 75))  // Ball is in range of pin array.
                                ballX = ballX - spinAmount;
                            ballY = ballY - 8;
                        }

                        // On the first ball of frames 3 to 9, a computer throw with aim 11 and
                        // spin 5 knocks all ten pins, whatever the collision boxes say. The pins
                        // fall in three waves as ballY drops from 80 by 8 every second tick: the
                        // first row at 64, the second at 56 and the back rows at 48. The planned
                        // strike frames set these values. A random throw that lands on aim 11 and
                        // spin 5 in that frame range triggers it too. firstHitPending must be
                        // true, and prepareThrow sets it for every new turn.
                        if(((aimIndex == 11) && (spinAmount == 5)) && firstHitPending && (throwNumber == 1) && ((frameNumber > 2) && (frameNumber < 10)) && secondPlayerTurn)
                        {
                            if(ballY < 66)
                            {
                                if(pins[0].frame == 0)
                                    pins[0].setupFallBottomLeft();
                                if(pins[1].frame == 0)
                                    pins[1].setupFallNormal();
                                if(pins[2].frame == 0)
                                    pins[2].setupFallNormal();
                                if(pins[3].frame == 0)
                                    pins[3].setupFallBottomRight();
                            }
                            if(ballY < 62)
                            {
                                if(pins[4].frame == 0)
                                    pins[4].setupFallBottomLeft();
                                if(pins[5].frame == 0)
                                    pins[5].setupFallNormal();
                                if(pins[6].frame == 0)
                                    pins[6].setupFallBottomRight();
                            }
                            if(ballY < 55)
                            {
                                if(pins[7].frame == 0)
                                    pins[7].setupFallLeft();
                                if(pins[8].frame == 0)
                                    pins[8].setupFallRight();
                                if(pins[9].frame == 0)
                                    pins[9].setupFallLeft();
                            }
                            animCounter++;
                        }
                        else
                        {
                            // Back rows are tested first, with the ball box raised by 4 and then 2
                            // pixels. Once a pin in 0 to 3 is hit, ballHitPin stops any more falls
                            // in rows 4 to 9, but pins 0 to 3 can still fall.
                            for(int i = 7; i <= 9 && ballInPlay; i++)
                            {
                                if((rectsOverlap(pins[i].x, pins[i].y, 10, 31, ballX, ballY - 4, 28, 28)) && (pins[i].frame == 0) && (ballHitPin == false))
                                {
                                    // The fall direction depends on where the pin sits across the
                                    // 28-pixel ball, in 7-pixel bands. ballX 40 with pin x 52
                                    // gives a bottom-left fall.
                                    if(pins[i].x <= ballX + 7)
                                        pins[i].setupFallLeft();
                                    else if((pins[i].x > ballX + 7) && (pins[i].x <= ballX + 14))
                                        pins[i].setupFallBottomLeft();
                                    else if((pins[i].x > ballX + 14) && (pins[i].x <= ballX + 21))
                                        pins[i].setupFallNormal();
                                    else if(pins[i].x > ballX + 21)
                                        pins[i].setupFallRight();
                                    firstHitPending = false;
                                }
                            }

                            for(int i = 4; i <= 6 && ballInPlay; i++)
                            {
                                if((rectsOverlap(pins[i].x, pins[i].y, 10, 31, ballX, ballY - 2, 28, 28)) && (pins[i].frame == 0) && (ballHitPin == false))
                                {
                                    if(pins[i].x <= ballX + 7)
                                        pins[i].setupFallLeft();
                                    else if((pins[i].x >= ballX + 7) && (pins[i].x <= ballX + 14))
                                        pins[i].setupFallBottomLeft();
                                    else if((pins[i].x >= ballX + 14) && (pins[i].x <= ballX + 21))
                                        pins[i].setupFallBottomRight();
                                    else if(pins[i].x >= ballX + 21)
                                        pins[i].setupFallRight();
                                    firstHitPending = false;
                                }
                            }

                            for(int i = 0; i <= 3 && ballInPlay; i++)
                            {
                                if((rectsOverlap(pins[i].x, pins[i].y, 10, 31, ballX, ballY, 28, 28)) && (pins[i].frame == 0))
                                {
                                    if(pins[i].x <= ballX + 14)
                                        pins[i].setupFallNormal();
                                    else
                                        pins[i].setupFallBottomRight();
                                    ballHitPin = true;
                                    firstHitPending = false;
                                }
                            }

                        }
                        if(ballY < 45)
                            ballInPlay = false;
                    }
                    // From tick 41 this block runs on every tick until the pins close at tick 85.
                    // scoringPending limits the counting to once, while the message flags are set
                    // again on each tick.
                    if(tickCounter > 40)
                    {
                        if(throwNumber == 1)  // If it is the first throw.
                            for(int i = 0; i <= 9 && scoringPending; i++)
                            {
                                if(pins[i].frame != 0)
                                    pinsKnockedFirst++;
                                if(i == 9)  // Loop has ended at last index.
                                {
                                    scoringPending = false;
                                    if(!secondPlayerTurn)  // Current turn is player 1's turn.
                                    {
                                        if(pinsKnockedFirst == 10)  // All pins down on the first throw.
                                        {
                                            // A strike writes two sheet entries, '.' and 'X', so
                                            // the first- and second-throw rows stay one entry per
                                            // frame. It writes no total. The totals row catches up
                                            // when the next frame's second ball is scored.
                                            playerOneFirstThrows.addElement(".");
                                            playerOneSecondThrows.addElement("X");
                                            playerStrikeBonus = true;
                                            if(pendingBonus == 10)
                                            {
                                                playerScore += pinsKnockedFirst;
                                                playerOneTotals.addElement(new Integer(playerScore));
                                                pendingBonus = 0;
                                            }
                                            playerScore += pinsKnockedFirst;  // The strike's own pins, after the spare's total.
                                            // A strike uses up the frame. throwNumber becomes 2
                                            // here, and the ++ at tick 85 makes it 3, which ends
                                            // the turn on that tick.
                                            throwNumber++;
                                        }
                                        else  // Player has some pins left.
                                        {
                                            if(pendingBonus == 10)
                                            {
                                                playerScore += pinsKnockedFirst;
                                                playerOneTotals.addElement(new Integer(playerScore));
                                                pendingBonus = 0;
                                            }
                                            playerOneFirstThrows.addElement(new Integer(pinsKnockedFirst));
                                        }
                                    }
                                    else if(secondPlayerTurn)  // Current turn is player 2's turn.
                                    {
                                        if(pinsKnockedFirst == 10)  // All pins down on the first throw.
                                        {
                                            opponentFirstThrows.addElement(".");
                                            opponentSecondThrows.addElement("X");
                                            opponentStrikeBonus = true;
                                            if(opponentPendingBonus == 10)
                                            {
                                                opponentScore += pinsKnockedFirst;
                                                opponentTotals.addElement(new Integer(opponentScore));
                                                opponentPendingBonus = 0;
                                            }
                                            opponentScore += pinsKnockedFirst;  // The strike's own pins, after the spare's total.
                                            throwNumber++;
                                        }
                                        else  // Player has some pins left.
                                        {
                                            if(opponentPendingBonus == 10)
                                            {
                                                opponentScore += pinsKnockedFirst;
                                                opponentTotals.addElement(new Integer(opponentScore));
                                                opponentPendingBonus = 0;
                                            }
                                            opponentFirstThrows.addElement(new Integer(pinsKnockedFirst));
                                        }
                                    }
                                }
                            }
                        else if(throwNumber == 2)  // If it is the second throw.
                            for(int i = 0; i <= 9 && scoringPending; i++)
                            {
                                if(pins[i].frame != 0)
                                    pinsKnockedSecond++;
                                if(i == 9)  // Loop has ended at last index.
                                {
                                    scoringPending = false;
                                    // Pins knocked by the first ball keep their frame set between
                                    // balls, so the count is the frame total. Subtracting the
                                    // first ball leaves the second: 6 then 9 in all gives 3.
                                    pinsKnockedSecond = pinsKnockedSecond - pinsKnockedFirst;
                                    if(!secondPlayerTurn)  // Current turn is player 1's turn.
                                    {
                                        if(pinsKnockedFirst + pinsKnockedSecond == 10)  // All pins down after two throws.
                                        {
                                            playerOneSecondThrows.addElement("/");
                                            // 10 is only a marker that the next first ball is owed
                                            // as a bonus. The spare's frame gets no total entry
                                            // until that ball adds its pins and writes the total.
                                            // For example, 7 and 3 then 5 adds 10 now, then 5 with
                                            // an entry, then the new frame's own pins.
                                            pendingBonus = 10;
                                            // A strike followed by a spare pays the strike bonus
                                            // of 10 with a total entry first. The spare's own 10
                                            // is then added without an entry.
                                            if(playerStrikeBonus)
                                            {
                                                playerScore = (playerScore + pinsKnockedFirst) + pinsKnockedSecond;
                                                playerOneTotals.addElement(new Integer(playerScore));
                                                playerStrikeBonus = false;
                                            }
                                            playerScore = (playerScore + pinsKnockedFirst) + pinsKnockedSecond;  // The spare's own pins.
                                        }
                                        else  // Player has some pins left.
                                        {
                                            playerScore = (playerScore + pinsKnockedFirst) + pinsKnockedSecond;
                                            playerOneSecondThrows.addElement(new Integer(pinsKnockedSecond));
                                            playerOneTotals.addElement(new Integer(playerScore));
                                            // After a strike, the next frame's two balls count a
                                            // second time as the bonus, each time with a total
                                            // entry. With 10 already added for the strike, 3 and 4
                                            // give entries of 17 and then 24.
                                            if(playerStrikeBonus)
                                            {
                                                playerScore = (playerScore + pinsKnockedFirst) + pinsKnockedSecond;
                                                playerOneTotals.addElement(new Integer(playerScore));
                                                playerStrikeBonus = false;
                                            }
                                        }
                                    }
                                    else if(secondPlayerTurn)  // Current turn is player 2's turn.
                                    {
                                        if(pinsKnockedFirst + pinsKnockedSecond == 10)  // All pins down after two throws.
                                        {
                                            opponentSecondThrows.addElement("/");
                                            opponentPendingBonus = 10;
                                            if(opponentStrikeBonus)
                                            {
                                                opponentScore = (opponentScore + pinsKnockedFirst) + pinsKnockedSecond;
                                                opponentTotals.addElement(new Integer(opponentScore));
                                                opponentStrikeBonus = false;
                                            }
                                            opponentScore = (opponentScore + pinsKnockedFirst) + pinsKnockedSecond;  // The spare's own pins.
                                        }
                                        else  // Player has some pins left.
                                        {
                                            opponentScore = (opponentScore + pinsKnockedFirst) + pinsKnockedSecond;
                                            opponentSecondThrows.addElement(new Integer(pinsKnockedSecond));
                                            opponentTotals.addElement(new Integer(opponentScore));
                                            if(opponentStrikeBonus)
                                            {
                                                opponentScore = (opponentScore + pinsKnockedFirst) + pinsKnockedSecond;
                                                opponentTotals.addElement(new Integer(opponentScore));
                                                opponentStrikeBonus = false;
                                            }
                                        }
                                    }
                                }
                            }
                        if(pinsKnockedFirst == 10)  // Success strike.                        
                        {
                            strikeShown = true;
                        }
                        else if(pinsKnockedSecond == 10)  // All ten with the second ball: a spare, as the sheet scores it.
                        {
                            spareShown = true;
                        }
                        else if(pinsKnockedFirst + pinsKnockedSecond == 10)  // Both throws has hit some pins, but all ten were hit within two chances.
                        {
                            spareShown = true;
                        }
                        else  // At least one or more pins remain unhit. Open frame.
                        {
                            openShown = true;
                        }
                    }
                    // At tick 85 the pin screen closes: messages clear, knocked pins are hidden
                    // for the next ball, and throwNumber moves on.
                    if(tickCounter > 84)
                    {
                        openShown = false;
                        spareShown = false;
                        strikeShown = false;
                        ballReleased = false;
                        pinPhase = false;
                        ballRolling = false;
                        tickCounter = 0;
                        if(extraTurnPending)  // If a final frame player gets a bonus extra turn.
                        {
                            extraTurnPending = false;
                            // The extra ball is a single throw. The +2 here and the ++ below take
                            // throwNumber from 1 to 4, so the turn passes at once. Its first-ball
                            // scoring has already paid and cleared pendingBonus, so the next check
                            // hands the turn to the computer.
                            throwNumber += 2;
                            System.out.println("Extra turn block executed......");
                        }
                        throwNumber++;  // Allow the player for his second throw, or reset.
                        flashCounter = 0;  // Reset the message counters.
                        animCounter = 0;
                        if(secondPlayerTurn == true)  // Computer's turn.
                        {
                            steerYActive = false;
                            steerXActive = false;
                            pinsSettling = false;
                            ballHitPin = false;
                            playerPose = 0;
                            ballSizeIndex = 0;
                            ballReleased = true;
                            tickCounter = 0;
                        }
                        for(int i = 0; i <= 9; i++)  // Hide knocked-down pins.
                            if(pins[i].frame != 0)
                                pins[i].visible = false;
                    }
                    // A turn ends once throwNumber passes 2: after two balls, a strike or the
                    // extra ball. Only the end of the computer's turn advances frameNumber.
                    if(throwNumber > 2)  // Player Finished his turn, Opponent plays now.
                    {
                        pinsKnockedFirst = 0;  // Clearing the counter for successfully knocked pins in first throw.
                        pinsKnockedSecond = 0;  // Clearing the counter for successfully knocked pins in second throw.
                        flashCounter = 0;
                        animCounter = 0;
                        throwNumber = 1;
                        if(secondPlayerTurn == true)  // Opponent was playing.
                        {
                            secondPlayerTurn = false;
                            ballReleased = false;
                            steerYActive = false;
                            steerXActive = false;
                            pinsSettling = false;
                            ballHitPin = false;
                            frameNumber++;
                        }
                        else if(secondPlayerTurn == false)  // Player was playing.
                        {
                            // Only a spare in the player's tenth frame earns an extra ball;
                            // opponentPendingBonus is not checked here. The player keeps the turn,
                            // and prepareThrow gives a fresh rack.
                            if(pendingBonus == 10 && frameNumber == 10)
                            {
                                extraTurnPending = true;
                                System.out.println("Extraturn flag is true........");
                            }
                            else
                            {
                                secondPlayerTurn = true;
                                steerYActive = false;
                                steerXActive = false;
                                pinsSettling = false;
                                ballHitPin = false;
                                playerPose = 0;
                                ballSizeIndex = 0;
                                ballReleased = true;
                                tickCounter = 0;
                                System.out.println("Extraturn flag is false........");
                            }
                        }
                        prepareThrow();
                        return;
                    }
                    break;
                }
                break;

            case 4:  // Pause Menu Screen.
                if((GameCanvas.lastPressed & 0x404) != 0)
                {
                    menuIndex--;
                    if(menuIndex < 0)
                        menuIndex = 2;
                }
                else if((GameCanvas.lastPressed & 0x900) != 0)
                {
                    menuIndex++;
                    if(menuIndex > 2)
                        menuIndex = 0;
                }
                if((GameCanvas.lastPressed & 0x4020) != 0)  // Hit Key pressed from Pause Menu.
                {
                    switch(menuIndex)
                    {
                        case 0:  setState(3);
                            break;
                        // NEW GAME rewinds the loading counter and sets restartRequested. With
                        // loading already done, state 0 waits out its counter, then resets the
                        // game and opens level select.
                        case 1:  menuIndex = 0;
                            loadingCounter = 0;
                            restartRequested = true;
                            // reachedLevel is only ever raised here, never lowered.
                            if(level >= GameMenuScreen.reachedLevel)
                                GameMenuScreen.reachedLevel = level;
                            setState(0);
                            break;
                        case 2:  menuIndex = 0;
                            setState(10);
                            break;
                    }
                    return;
                }
                break;
            case 5:  // Level Up Screen.
                if((GameCanvas.lastPressed & 0x4020) != 0)
                {
                    // frameNumber is set back to 1 when the next round intro is confirmed, not
                    // here.
                    playerOneFirstThrows.removeAllElements();
                    playerOneSecondThrows.removeAllElements();
                    playerOneTotals.removeAllElements();
                    opponentFirstThrows.removeAllElements();
                    opponentSecondThrows.removeAllElements();
                    opponentTotals.removeAllElements();
                    opponentScore = 0;
                    playerScore = 0;
                    throwNumber = 1;
                    opponentPendingBonus = 0;
                    pendingBonus = 0;
                    prepareThrow();
                    setState(2);
                    return;
                }
                break;
            case 6:  // Hit Enter, Game Over Screen.
                if((GameCanvas.lastPressed & 0x4020) != 0)
                {
                    owner.gameState.onGameOver(totalScore);
                    if(level >= GameMenuScreen.reachedLevel)
                        GameMenuScreen.reachedLevel = level;
                    restartRequested = true;
                    setState(10);
                    return;
                }
                break;
            case 7:  // Transfer to game over screen.
                if((GameCanvas.lastPressed & 0x4020) != 0)
                {
                    setState(6);
                    return;
                }
                break;
            case 8:  // Transfer to Game Over Screen.
                if((GameCanvas.lastPressed & 0x4020) != 0)
                {
                    setState(6);
                    return;
                }
                break;
            case 9:
                break;
            // State 10 sets GameCanvas.screenId to 0 and rewinds this screen to loading for its
            // next entry.
            case 10:  // Transfer to Main Menu Screen.
                GameCanvas.screenId = 0;
                loadingCounter = 0;
                setState(0);
                break;
        }
    }


    // Draws the current screen.
    public final void paint(Graphics g)
    {
        TrialManager.setCurrentValue((byte)level);
        g.setClip(0, 0, 128, 128);
        switch(screenState)
        {
            case 0:  // Loading Screen.
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 128, 128);
                g.setColor(255, 255, 255);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.drawString("LOADING..", 64, 64, Graphics.HCENTER | Graphics.TOP);
                break;

            case 1:  // Select Level Screen.
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 128, 128);
                g.setColor(255, 0, 0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("SELECT LEVEL", 64, 10, Graphics.HCENTER | Graphics.TOP);
                g.drawLine(0, 25, 128, 25);
                for(int i = 0; i < 5; i++)
                {
                    if(level == i + 1)
                        g.setColor(255, 255, 0);
                    else
                        g.setColor(255, 0, 0);
                    g.drawString("ROUND " + (i + 1), 64, 50 + i * 12, Graphics.HCENTER | Graphics.TOP);
                }
                g.setColor(255, 255, 255);
                g.drawString("Press 5", 64, 123, Graphics.HCENTER | Graphics.BOTTOM);
                break;
            case 2:  // Round Introduction Screen.
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 128, 128);
                g.setColor(255, 0, 0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("ROUND " + level, 64, 5, Graphics.HCENTER | Graphics.TOP);
                g.drawLine(0, 17, 128, 17);
                GameMenuScreen.drawRoundIntro(g, level);
                g.setColor(255, 255, 255);
                g.drawString("Press 5", 64, 123, Graphics.HCENTER | Graphics.BOTTOM);
                break;
            case 3:
                if((ballReleased == false) && (pinPhase == false))
                {
                    if(turnBackgroundImage == null)
                    {
                        try
                        {
                            // The pin-screen images are dropped before the lane background loads,
                            // so only one set is held.
                            playerSprite = null;  // De-reference the variable playerSprite.
                            thirdScreenBackground = null;  // De-reference third screen background.
                            turnBackgroundImage = Image.createImage("/2ndscreen.png");
                        }
                        catch(Exception ioe)
                        {
                            System.out.println("TwoScreen Image not created.");
                        }
                    }
                    g.drawImage(turnBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.setColor(255, 255, 255);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    if(!spinSelecting && !secondPlayerTurn)
                        g.drawString("Select Direction", 64, 64, Graphics.HCENTER | Graphics.TOP);
                    if(spinSelecting && !secondPlayerTurn)
                        g.drawString("Select Spin", 64, 64, Graphics.HCENTER | Graphics.TOP);
                    // The spin gauge always shows the center segment. More segments appear as the
                    // spin size passes 0, 1, 3, 4, 5 and 6, so spin 3 shows the same three
                    // segments as spin 2. Positive spin draws from spinPowerImage; negative spin
                    // draws the mirrored segments from spinPowerImage2.
                    if(spinSelecting)
                    {
                        g.drawImage(spinImage, 16, 77, Graphics.TOP | Graphics.LEFT);
                        g.setClip(58, 77, spinWidths[6], spinHeights[6]);
                        g.drawImage(spinPowerImage, 58 - spinOffsetX[6], 77 - spinOffsetY[6], Graphics.TOP | Graphics.LEFT);
                        if(spinAmount > 0)
                        {
                            g.setClip(49, 77, spinWidths[5], spinHeights[5]);
                            g.drawImage(spinPowerImage, 48 - spinOffsetX[5], 77 - spinOffsetY[5], Graphics.TOP | Graphics.LEFT);
                        }
                        if(spinAmount > 1)
                        {
                            g.setClip(41, 78, spinWidths[4], spinHeights[4]);
                            g.drawImage(spinPowerImage, 40 - spinOffsetX[4], 78 - spinOffsetY[4], Graphics.TOP | Graphics.LEFT);
                        }
                        if(spinAmount > 3)
                        {
                            g.setClip(33, 83, spinWidths[3], spinHeights[3]);
                            g.drawImage(spinPowerImage, 32 - spinOffsetX[3], 84 - spinOffsetY[3], Graphics.TOP | Graphics.LEFT);
                        }
                        if(spinAmount > 4)
                        {
                            g.setClip(25, 88, spinWidths[2], spinHeights[2]);
                            g.drawImage(spinPowerImage, 25 - spinOffsetX[2], 88 - spinOffsetY[2], Graphics.TOP | Graphics.LEFT);
                        }
                        if(spinAmount > 5)
                        {
                            g.setClip(19, 95, spinWidths[1], spinHeights[1]);
                            g.drawImage(spinPowerImage, 19 - spinOffsetX[1], 95 - spinOffsetY[1], Graphics.TOP | Graphics.LEFT);
                        }
                        if(spinAmount > 6)
                        {
                            g.setClip(16, 105, spinWidths[0], spinHeights[0]);
                            g.drawImage(spinPowerImage, 16 - spinOffsetX[0], 105 - spinOffsetY[0], Graphics.TOP | Graphics.LEFT);
                        }
                        if(spinAmount < 0)
                        {
                            g.setClip(65, 77, spinWidths2[5], spinHeights2[5]);
                            g.drawImage(spinPowerImage2, 65 - spinOffsetX2[5], 77 - spinOffsetY2[5], Graphics.TOP | Graphics.LEFT);
                        }
                        if(spinAmount < -1)
                        {
                            g.setClip(70, 79, spinWidths2[4], spinHeights2[4]);
                            g.drawImage(spinPowerImage2, 70 - spinOffsetX2[4], 79 - spinOffsetY2[4], Graphics.TOP | Graphics.LEFT);
                        }
                        if(spinAmount < -3)
                        {
                            g.setClip(76, 83, spinWidths2[3], spinHeights2[3]);
                            g.drawImage(spinPowerImage2, 76 - spinOffsetX2[3], 83 - spinOffsetY2[3], Graphics.TOP | Graphics.LEFT);
                        }
                        if(spinAmount < -4)
                        {
                            g.setClip(81, 89, spinWidths2[2], spinHeights2[2]);
                            g.drawImage(spinPowerImage2, 81 - spinOffsetX2[2], 88 - spinOffsetY2[2], Graphics.TOP | Graphics.LEFT);
                        }
                        if(spinAmount < -5)
                        {
                            g.setClip(84, 96, spinWidths2[1], spinHeights2[1]);
                            g.drawImage(spinPowerImage2, 84 - spinOffsetX2[1], 95 - spinOffsetY2[1], Graphics.TOP | Graphics.LEFT);
                        }
                        if(spinAmount < -6)
                        {
                            g.setClip(88, 105, spinWidths2[0], spinHeights2[0]);
                            g.drawImage(spinPowerImage2, 88 - spinOffsetX2[0], 105 - spinOffsetY2[0], Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    // The arrow image is a strip of 15 frames side by side. Each arrowOffsetX is
                    // the previous offset plus the previous width (0, 23, 46, 67, ... 258), so the
                    // clip shows exactly frame aimIndex. For index 2 the clip is x 47, y 87, 21 by
                    // 38, and the strip is drawn with its left edge at 47 - 46 = 1 and its bottom
                    // at 125.
                    g.setClip(aimBaseX - arrowOriginX[aimIndex], aimBaseY - arrowHeights[aimIndex], arrowWidths[aimIndex], arrowHeights[aimIndex]);
                    g.drawImage(arrowImage, (aimBaseX - arrowOriginX[aimIndex]) - arrowOffsetX[aimIndex], aimBaseY - arrowOffsetY[aimIndex], Graphics.BOTTOM | Graphics.LEFT);
                    g.setClip(0, 0, 128, 128);
                    g.drawImage(bigBallImage, 64, 104, Graphics.HCENTER | Graphics.TOP);
                    for(int j = 0; j <= 9; j++)
                        if(pins[j].visible)  // If the Pin is still standing and has not been knocked off.
                            g.drawImage(pinImage, pinX[j], pinY[j], Graphics.BOTTOM | Graphics.LEFT);
                    break;
                }
                if(ballReleased)
                {
                    if(turnBackgroundImage == null)
                    {
                        try
                        {
                            playerSprite = null;  // De-reference the variable playerSprite.
                            thirdScreenBackground = null;  // De-reference third screen background.
                            turnBackgroundImage = Image.createImage("/2ndscreen.png");
                        }
                        catch(Exception ioe)
                        {
                            System.out.println("TwoScreen Image not created.");
                        }
                    }
                    g.drawImage(turnBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    if(secondPlayerTurn && (!ballLaunched && !ballRolling && !gutterShown))
                    {
                        g.setColor(255, 255, 255);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.drawString("Computer's Turn", 64, 32, Graphics.HCENTER | Graphics.TOP);
                        g.drawString("Press  5", 64, 42, Graphics.HCENTER | Graphics.TOP);
                    }
                    for(int k = 0; k <= 9; k++)
                        if(pins[k].visible)
                            g.drawImage(pinImage, pinX[k], pinY[k], Graphics.BOTTOM | Graphics.LEFT);
                    
                    if(ballRolling)
                    {
                        
                        if((steerXActive == false) && (steerYActive == false))  // Ball is in in initial phase, and no steering should be set as yet.
                        {
                            // The ball's lane position moves here in paint, not in update(). Each
                            // drawn frame sets x and y from the origin plus resultX and resultY
                            // times step, then bumps step, so the roll speed follows the paint
                            // rate. update() only moves the origin to the ball every third tick
                            // and resets step to 0.
                            this.ball.x = this.ball.originX + this.ball.resultX * this.ball.step;
                            this.ball.y = this.ball.originY + this.ball.resultY * this.ball.step;
                            this.ball.step++;  // Ball is rolling down in middle track.
                            
                            g.setClip(this.ball.x, this.ball.y, ballWidths[ballSizeIndex], ballHeights[ballSizeIndex]);
                            g.drawImage(ballImage, this.ball.x - ballOffsetX[2], this.ball.y - ballOffsetY[2], Graphics.TOP | Graphics.LEFT);
                            g.setClip(0, 0, 128, 128);
                        }
                        else if((steerXActive == true) || (steerYActive == true))  // Ball is in either chute or rail track.
                        {
                            g.setClip(ballX, ballY, ballWidths[ballSizeIndex], ballHeights[ballSizeIndex]);
                            g.drawImage(ballImage, ballX - ballOffsetX[2], ballY - ballOffsetY[2], Graphics.TOP | Graphics.LEFT);
                            g.setClip(0, 0, 128, 128);
                        }
                        
                    }
                    if(secondPlayerTurn == false)  // If player 1's turn.
                    {
                        // Both branches fill all six pose slots. Slots 1 and 2 share one image and
                        // 3 to 5 another, so poses 0 to 5 use three files. The null test differs
                        // between the branches, but each load restores every slot.
                        if(playerImages[5] == null)
                        {
                            try
                            {
                                playerImages[0] = Image.createImage("/play1.png");
                                playerImages[1] = Image.createImage("/play2.png");
                                playerImages[2] = playerImages[1];
                                playerImages[3] = Image.createImage("/play6.png");
                                playerImages[4] = playerImages[3];
                                playerImages[5] = playerImages[3];
                            }
                            catch(Exception ioe)
                            {
                                System.out.println("Player Image not created.");
                            }
                        }
                        g.drawImage(playerImages[playerPose], 42, 64, Graphics.TOP | Graphics.LEFT);
                    }
                    else if(secondPlayerTurn)
                    {
                        if(playerImages[0] == null)
                        {
                            try
                            {
                                playerImages[0] = Image.createImage("/play1.png");
                                playerImages[1] = Image.createImage("/play2.png");
                                playerImages[2] = playerImages[1];
                                playerImages[3] = Image.createImage("/play6.png");
                                playerImages[4] = playerImages[3];
                                playerImages[5] = playerImages[3];
                            }
                            catch(Exception ioe)
                            {
                                System.out.println("Player Image not created.");
                            }
                        }
                        g.drawImage(playerImages[playerPose], 42, 64, Graphics.TOP | Graphics.LEFT);
                    }

                    g.setClip(0, 0, 128, 128);
                    g.setColor(0, 0, 0);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

                    // The gutter message shows for up to 50 ticks. On the second ball, OPEN takes
                    // its place from tick 51 until scoring at tick 91 clears the flags.
                    if(gutterShown && tickCounter < 50)  // Display after the ball has gone into the gutter.
                    {
                        flashCounter++;
                        g.setColor(255, 255, 255);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.drawString("GUTTER", 64, 32, Graphics.HCENTER | Graphics.TOP);
                        g.drawString("BALL", 64, 44, Graphics.HCENTER | Graphics.TOP);
                    }
                    else if(gutterShown && tickCounter > 50 && throwNumber == 2)
                    {
                        g.setColor(255, 255, 255);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.drawString("OPEN", 64, 39, Graphics.HCENTER | Graphics.TOP);
                        animCounter++;
                    }
                    g.setClip(0, 0, 128, 128);
                    break;
                }
                if(pinPhase)
                {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 128, 128);
                    if(thirdScreenBackground == null)  // If third screen background Image is not yet created.
                    {
                        // Only one background set is kept at a time. Entering the pin screen drops
                        // the lane background and pose images, and the lane screen drops the
                        // pin-screen images before it reloads.
                        turnBackgroundImage = null;  // De-reference the 2nd Screen background Image.
                        playerImages[5] = playerImages[4] = playerImages[3] = playerImages[2] = playerImages[1] = playerImages[0] = null;
                        try
                        {
                            thirdScreenBackground = Image.createImage("/3rdscreen.png");
                        }
                        catch(Exception ioe)
                        {
                            System.out.println("ThirdScreen image not created.......");
                        }
                    }
                    if(playerSprite == null)
                    {
                        try
                        {
                            playerSprite = Image.createImage("/scplyr.png");
                        }
                        catch(Exception ioe)
                        {
                            System.out.println("ThirdScreen image not created.......");
                        }
                    }
                    
                    g.drawImage(thirdScreenBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                    
                    if(frameNumber <= 5)  // First five frames.
                    {
                        if(secondPlayerTurn == false)  // If player 1's turn.
                        {
                            g.setClip(0, 0, 114, 128);
                            g.drawImage(playerSprite, 0, 70, Graphics.TOP | Graphics.LEFT);
                            
                        }
                        if(secondPlayerTurn == true)
                        {
                            g.setClip(0, 0, 114, 128);
                            g.drawImage(playerSprite, 0, 70, Graphics.TOP | Graphics.LEFT);
                            
                        }
                    }
                    if(frameNumber > 5)  // Last five frames.
                    {
                        if(secondPlayerTurn == false)  // If player 1's turn.
                        {
                            g.drawImage(playerSprite, 0, 70, Graphics.TOP | Graphics.LEFT);
                            
                        }
                        if(secondPlayerTurn == true)
                        {
                            g.drawImage(playerSprite, 0, 70, Graphics.TOP | Graphics.LEFT);
                            
                        }
                    }

                    g.setClip(0, 0, 240, 320);
                    // Draw order gives depth. Once a pin in 0 to 3 is hit, the ball is drawn
                    // first, behind the pins; otherwise it is drawn after them, in front.
                    // drawBigBall anchors at the bottom-left, so ballY is the ball's bottom edge.
                    if(ballInPlay && ballHitPin)  // Ball has hit the front row, draw it behind the pins.
                    {
                        drawBigBall(ballX, ballY, g);
                    }
                    for(int i = 0; i <= 9; i++)  // Draw all the pins.
                        pins[i].drawPin(g);
                    if(ballInPlay && !ballHitPin)  // Ball is in front of the pins.
                    {
                        drawBigBall(ballX, ballY, g);
                    }

                    if(!secondPlayerTurn)  // Player 1's Turn.
                    {
                        int firstColumn = 0;
                        // The sheet shows five frames at a time, 23 pixels apart. Five or fewer
                        // entries fill columns 0 to 4. With more, indexes 0 to 3 are skipped,
                        // index 4 jumps to 5, and entries from index 5 on start again at column 0.
                        // In column 2 the first ball is at x 48, the second at 59 and the total at
                        // 49. Totals can gain no entry or two in one frame, so a total need not
                        // sit under its own frame.
                        for(int index = 0; index < playerOneFirstThrows.size(); index++)  // Display first throw of player.
                        {
                            if(playerOneFirstThrows.size() <= 5)  // Frame 1 to 5 values.
                            {
                                String text = "" + playerOneFirstThrows.elementAt(index);
                                GameMenuScreen.fontTable[1].drawString(g, text, 2 + firstColumn * 23, 86, Graphics.TOP | Graphics.LEFT, true);
                                firstColumn++;
                            }
                            else if(playerOneFirstThrows.size() > 5)
                            {
                                if(index == 4)
                                {
                                    index = 5;
                                    firstColumn = 0;
                                }
                                if(index >= 5)
                                {
                                    String text = "" + playerOneFirstThrows.elementAt(index);
                                    GameMenuScreen.fontTable[1].drawString(g, text, 2 + firstColumn * 23, 86, Graphics.TOP | Graphics.LEFT, true);
                                    firstColumn++;
                                }
                            }
                        }
                        int secondColumn = 0;
                        for(int index = 0; index < playerOneSecondThrows.size(); index++)  // Display second throws of player.
                        {
                            // Second throws use the first-page layout only while both rows hold
                            // five or fewer entries. With six first throws and exactly five second
                            // throws, neither branch draws, so the second row is blank at that
                            // moment.
                            if(playerOneSecondThrows.size() <= 5 && playerOneFirstThrows.size() <= 5)  // Frame 1 to 5 values.
                            {
                                String text = "" + playerOneSecondThrows.elementAt(index);
                                GameMenuScreen.fontTable[1].drawString(g, text, 13 + secondColumn * 23, 86, Graphics.TOP | Graphics.LEFT, true);
                                secondColumn++;
                            }
                            else if(playerOneSecondThrows.size() > 5)
                            {
                                if(index == 4)
                                {
                                    index = 5;
                                    secondColumn = 0;
                                }
                                if(index >= 5)
                                {
                                    String text = "" + playerOneSecondThrows.elementAt(index);
                                    GameMenuScreen.fontTable[1].drawString(g, text, 13 + secondColumn * 23, 86, Graphics.TOP | Graphics.LEFT, true);
                                    secondColumn++;
                                }
                            }
                        }
                        int totalColumn = 0;  // Column of the score box.
                        for(int index = 0; index < playerOneTotals.size(); index++)  // Display scores of player.
                        {
                            if(playerOneTotals.size() <= 5 && playerOneSecondThrows.size() <= 5 && playerOneFirstThrows.size() <= 5)  // Frame 1 to 5 values.
                            {
                                String text = "" + playerOneTotals.elementAt(index);
                                GameMenuScreen.fontTable[1].drawString(g, text, 3 + totalColumn * 23, 97, Graphics.TOP | Graphics.LEFT, true);
                                totalColumn++;
                            }
                            else if(playerOneTotals.size() > 5)
                            {
                                if(index == 4)
                                {
                                    index = 5;
                                    totalColumn = 0;
                                }
                                if(index >= 5)
                                {
                                    String text = "" + playerOneTotals.elementAt(index);
                                    GameMenuScreen.fontTable[1].drawString(g, text, 3 + totalColumn * 23, 97, Graphics.TOP | Graphics.LEFT, true);
                                    totalColumn++;
                                }
                            }
                        }
                    }
                    if(secondPlayerTurn)  // Opponent's Turn.
                    {
                        int firstColumn = 0;
                        for(int index = 0; index < opponentFirstThrows.size(); index++)  // Display first throw of opponent.
                        {
                            if(opponentFirstThrows.size() <= 5)  // Frame 1 to 5 values.
                            {
                                String text = "" + opponentFirstThrows.elementAt(index);
                                GameMenuScreen.fontTable[1].drawString(g, text, 2 + firstColumn * 23, 86, Graphics.TOP | Graphics.LEFT, true);
                                firstColumn++;
                            }
                            else if(opponentFirstThrows.size() > 5)
                            {
                                if(index == 4)
                                {
                                    index = 5;
                                    firstColumn = 0;
                                }
                                if(index >= 5)
                                {
                                    String text = "" + opponentFirstThrows.elementAt(index);
                                    GameMenuScreen.fontTable[1].drawString(g, text, 2 + firstColumn * 23, 86, Graphics.TOP | Graphics.LEFT, true);
                                    firstColumn++;
                                }
                            }
                        }
                        int secondColumn = 0;
                        for(int index = 0; index < opponentSecondThrows.size(); index++)  // Display second throws of opponent.
                        {
                            if(opponentSecondThrows.size() <= 5 && opponentFirstThrows.size() <= 5)  // Frame 1 to 5 values.
                            {
                                String text = "" + opponentSecondThrows.elementAt(index);
                                GameMenuScreen.fontTable[1].drawString(g, text, 13 + secondColumn * 23, 86, Graphics.TOP | Graphics.LEFT, true);
                                secondColumn++;
                            }
                            else if(opponentSecondThrows.size() > 5)
                            {
                                if(index == 4)
                                {
                                    index = 5;
                                    secondColumn = 0;
                                }
                                if(index >= 5)
                                {
                                    String text = "" + opponentSecondThrows.elementAt(index);
                                    GameMenuScreen.fontTable[1].drawString(g, text, 13 + secondColumn * 23, 86, Graphics.TOP | Graphics.LEFT, true);
                                    secondColumn++;
                                }
                            }
                        }
                        int totalColumn = 0;  // Column of the score box.
                        for(int index = 0; index < opponentTotals.size(); index++)  // Display scores of opponent.
                        {
                            if(opponentTotals.size() <= 5 && opponentSecondThrows.size() <= 5 && opponentFirstThrows.size() <= 5)  // Frame 1 to 5 values.                    
                            {
                                String text = "" + opponentTotals.elementAt(index);
                                GameMenuScreen.fontTable[1].drawString(g, text, 3 + totalColumn * 23, 97, Graphics.TOP | Graphics.LEFT, true);
                                totalColumn++;
                            }
                            else if(opponentTotals.size() > 5)
                            {
                                if(index == 4)
                                {
                                    index = 5;
                                    totalColumn = 0;
                                }
                                if(index >= 5)
                                {
                                    String text = "" + opponentTotals.elementAt(index);
                                    GameMenuScreen.fontTable[1].drawString(g, text, 3 + totalColumn * 23, 97, Graphics.TOP | Graphics.LEFT, true);
                                    totalColumn++;
                                }
                            }
                        }
                    }
                    if(strikeShown)
                    {
                        g.setColor(255, 0, 0);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.drawString("STRIKE", 64, 32, Graphics.HCENTER | Graphics.TOP);  // Print Strike word.
                        flashCounter++;
                    }
                    // spareShown and openShown are only drawn while throwNumber is 2. After a
                    // first ball that is not a strike, openShown is set but stays hidden, because
                    // throwNumber is still 1.
                    if(throwNumber == 2)
                    {
                        if(spareShown)
                        {
                            g.setColor(255, 0, 0);
                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                            g.drawString("SPARE", 64, 32, Graphics.HCENTER | Graphics.TOP);  // Print Spare word.
                            flashCounter++;
                            if(flashCounter == 2)
                            {
                                return;
                            }
                        }
                        else if(openShown)
                        {
                            g.setColor(255, 0, 0);
                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                            g.drawString("OPEN", 64, 14, Graphics.HCENTER | Graphics.TOP);  // Print Open word.
                            flashCounter++;
                            if(flashCounter == 2)
                            {
                                return;
                            }
                        }
                    }
                    break;
                }
                break;

            case 4:  // Pause Menu Screen.
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 128, 128);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                for(int j = 0; j < 3; j++)
                {
                    if(menuIndex == j)
                        g.setColor(255, 255, 0);
                    else
                        g.setColor(255, 0, 0);
                    g.drawString(menuItems[j], 64, 40 + j * 20, Graphics.HCENTER | Graphics.TOP);
                }
                break;
            case 5:  // Level Up Screen.
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 128, 128);
                g.setColor(255, 0, 0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("LEVEL UP", 64, 10, Graphics.HCENTER | Graphics.TOP);
                g.drawLine(0, 22, 128, 22);
                g.setColor(255, 255, 255);
                GameMenuScreen.drawWinMessage(g, level);
                g.setColor(255, 255, 255);
                g.drawString("Press 5", 64, 127, Graphics.HCENTER | Graphics.BOTTOM);
                break;
            case 6:  // Game Over Screen.
                thirdScreenBackground = null;  // De-reference the 3rd Screen background image.
                turnBackgroundImage = null;
                playerImages[5] = playerImages[4] = playerImages[3] = playerImages[2] = playerImages[1] = playerImages[0] = null;
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 128, 128);
                g.setColor(255, 0, 0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("GAME OVER", 64, 10, Graphics.HCENTER | Graphics.TOP);
                g.drawLine(0, 22, 128, 22);
                g.setColor(255, 255, 255);
                g.drawString("Your Total Score is:", 64, 40, Graphics.HCENTER | Graphics.TOP);
                g.drawString("" + totalScore, 64, 65, Graphics.HCENTER | Graphics.TOP);
                g.drawString("Press 5", 64, 119, Graphics.HCENTER | Graphics.BOTTOM);
                break;
            case 7:  // You Loose Screen.
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 128, 128);
                g.setColor(255, 0, 0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("YOU LOOSE", 64, 8, Graphics.HCENTER | Graphics.TOP);
                g.drawLine(0, 22, 128, 22);
                g.setColor(255, 255, 255);
                g.drawString("Press 5", 64, 127, Graphics.HCENTER | Graphics.BOTTOM);
                GameMenuScreen.drawEndMessage(g, 2);
                break;
            case 8:  // You Win Screen.
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 128, 128);
                g.setColor(255, 0, 0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("YOU WIN", 64, 8, Graphics.HCENTER | Graphics.TOP);
                g.drawLine(0, 22, 128, 22);
                g.setColor(255, 255, 255);
                g.drawString("Press 5", 64, 127, Graphics.HCENTER | Graphics.BOTTOM);
                GameMenuScreen.drawEndMessage(g, 1);
                break;
            case 9:
                break;
        }
    }

    /**
     * Values outside 0 to 10 leave screenState unchanged. Entering state 2 may replace level with
     * TrialManager.getThreshold() when demoType is 1 and isUnlocked() is true.
     */
    private void setState(int i)
    {
        switch(i)
        {
            case 0:
                screenState = 0;
                break;
            case 1:
                screenState = 1;
                break;
            case 2:
                if(TrialManager.demoType == 1 && TrialManager.isUnlocked())
                    level = TrialManager.getThreshold();
                screenState = 2;
                break;
            case 3:
                screenState = 3;
                break;
            case 4:
                screenState = 4;
                break;
            case 5:
                screenState = 5;
                break;
            case 6:
                screenState = 6;
                break;
            case 7:
                screenState = 7;
                break;
            case 8:
                screenState = 8;
                break;
            case 9:
                screenState = 9;
                break;
            case 10:
                screenState = 10;
                break;
        }
    }

    private static void drawBigBall(int x, int y, Graphics graphics)  // Draw player's ball on canvas.
    {
        bigBallDraws++;
        graphics.drawImage(bigBallImage, x, y, Graphics.BOTTOM | Graphics.LEFT);  // Draws the big ball on the canvas for strike action.
    }

    /**
     * Pin-screen layout in rows of 4, 3, 2 and 1, 15 pixels apart. Each row sits 3 pixels lower
     * and 7 or 8 pixels to the right: x 38, 53, 68, 83 at y 22; 46, 61, 76 at y 25; 54, 69 at y
     * 28; and 61 at y 31. Paint draws them in index order, so lower pins are drawn over higher
     * ones.
     */
    private void placePins()
    {
        for(int pin = 0, x = 38; pin <= 3; pin++, x += 15)
        {
            pins[pin].x = x;
            pins[pin].y = 22;
        }

        for(int pin = 4, x = 46; pin <= 6; pin++, x += 15)
        {
            pins[pin].x = x;
            pins[pin].y = 25;
        }

        for(int pin = 7, x = 54; pin <= 8; pin++, x += 15)
        {
            pins[pin].x = x;
            pins[pin].y = 28;
        }

        pins[9].x = 61;
        pins[9].y = 31;
    }

    /**
     * Maps the lane x where the ball reached the pins to a pin-screen x. It starts at 20 and adds
     * 9 for each edge 48, 52, ... 72 that x is past. x 48 or less gives 20, x 50 gives 29, x 60
     * gives 47, and x above 72 gives 83.
     */
    private static int computeSteerOffset(int x)
    {
        int offset = 20;
        for(int edge = 48; edge <= 75 && x > edge; edge += 4)
            offset += 9;

        return offset;
    }

    /**
     * Fresh rack for a new turn. Standing pins are skipped; every knocked or hidden pin becomes
     * visible with frame 0. This runs when a turn starts, not between the two balls of a turn, so
     * pins knocked by the first ball stay down for the second. firstHitPending arms the computer's
     * forced-strike check.
     */
    private void prepareThrow()
    {
        placePins();
        firstHitPending = true;
        resetPending = false;
        for(int i = 0; i <= 9; i++)
        {
            if(pins[i].visible == true && pins[i].frame == 0)
                continue;
            pins[i].visible = true;
            pins[i].frame = 0;
            pins[i].falling = false;
        }
    }

    /**
     * Inclusive on every side, so boxes that only touch along an edge count as overlapping. Pins
     * use a 10 by 31 box and the ball a 28 by 28 box.
     */
    private static boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
    {
        boolean flag = false;
        if((x1 + w1 >= x2 && x1 <= x2 + w2) && (y1 + h1 >= y2 && y1 <= y2 + h2))
            flag = true;
        return flag;
    }
}
