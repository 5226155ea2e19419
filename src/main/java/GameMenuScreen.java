/*
 * Runs the game's front-end screens as a page state machine. setPage switches the current page and
 * loads that page's images, fonts, score table or wrapped text. tick reads key bits from
 * GameCanvas once per frame and moves between pages, and paint draws whichever page pageId names
 * on a 128 by 128 area. Most state is static and shared with other classes: ScoreSyncThread works
 * with the sync flags and parseScores, the game screen is reached through host.screen, and the
 * static text helpers draw messages between rounds. The score table is created when the intro page
 * opens, so pages that use it expect the loading and intro pages to have run first.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.lib.common.storage.ScoreTable;
import game.lib.common.fonts.FontSheet;

public final class GameMenuScreen {

    //-----------------------------------------------------------------------------------------
    // Fields
    //-----------------------------------------------------------------------------------------
    private GameCanvas host;
    /**
     * Page ids kept in pageId, which setPage, paint and tick all switch on. START_GAME_PAGE never
     * stays current, because setPage first calls setPage(MENU_PAGE) for it.
     * setPage(HOW_TO_PLAY_PAGE) leaves pageId unchanged.
     */
    final private static int LOADING_PAGE = 0;
    final private static int INTRO_PAGE = 1;
    final private static int MENU_PAGE = 2;
    final private static int INSTRUCTION_PAGE = 3;
    final private static int CONTROL_PAGE = 4;
    final private static int HOW_TO_PLAY_PAGE = 5;
    final private static int TOP_SCORE_PAGE = 6;
    final private static int LEADER_BOARD_PAGE = 7;
    final private static int ABOUT_PAGE = 8;
    final private static int EXIT_PAGE = 9;
    final private static int START_GAME_PAGE = 10;
    final private static int ENTER_NAME_PAGE = 11;
    final private static int SUBMIT_SCORE_PAGE = 12;
    /**
     * Background score thread. The leader board paint starts it with argument 0 and the submit
     * page starts it with argument 1. BACK on the leader board drops the reference.
     */
    private static ScoreSyncThread netTask;
    /**
     * Counts ticks on the loading page, where a count above 10 opens the intro. Entering the intro
     * resets it to 0, and there it wraps at 10 without other effect.
     */
    private static int introTicks;
    /**
     * Static, so drawList can read it to choose its drawing branch.
     */
    private static int pageId;
    /**
     * Level the next new game starts at. It is copied from scoreTable.savedLevel on the intro page
     * and raised on exit when the running game got further.
     */
    static int reachedLevel;
    /**
     * Index in scoreTable.scores where the last game's score goes, or -1 when it beat no entry.
     * onGameOver sets it and the name page passes it to scoreTable.insert.
     */
    private static int rank;
    private static Image introImage;
    private static Image downArrow;
    private static Image upArrow;
    private static Image loadingImage;
    /**
     * The order here must match the cases in the MENU_PAGE branch of tick. While the game is
     * paused, paint overwrites entry 0, and that label stays for the rest of the run.
     */
    private String[] menuItems = new String[]{"START", "INSTRUCTIONS", "CONTROLS", "TOP SCORE", "HALL OF FAME", "ABOUT", "EXIT"};
    /**
     * Ten hall of fame rows. parseScores resets them to these placeholders before filling them,
     * and drawHighScores skips any row whose name or score is null.
     */
    private static String[] hallNames = {"empty", "empty", "empty", "empty", "empty",
        "empty", "empty", "empty", "empty", "empty"
    };
    private static String[] hallScores = {"--", "--", "--", "--", "--",
        "--", "--", "--", "--", "--"
    };
    /**
     * Wrapped lines for the current text page, replaced by setPage each time a text page opens.
     */
    private static Vector textLines;
    /**
     * Lines shown by drawList and shifted by scrollY. setListItems replaces the vector.
     */
    private static Vector listItems = new Vector();
    /**
     * Used for all menu text and also by wrapText to measure width, so wrapped lines match what is
     * drawn.
     */
    private static Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    static {
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    /**
     * Index into menuItems. tick clamps it to 0 through menuItems.length - 1 and does not wrap.
     */
    private int selectedItem; //selected menu item #
    /**
     * y position of the next line in drawTextPage. drawList uses a local variable of the same name
     * instead.
     */
    private static int lineY;
    /**
     * List geometry: listHeight is the visible band below y 30, and totalListHeight is 15 pixels
     * per item. maxScrollY is how far the content extends past the band, so scrollY stays between
     * -maxScrollY and 0. For 12 lines, the total is 180, maxScrollY is 100, and scrollY runs from
     * -100 to 0.
     */
    private static int listHeight;
    private static int totalListHeight;
    private static int scrollY;
    private static int maxScrollY;
    /**
     * sync is set when the player asks for the hall of fame, exec ensures one thread per request,
     * and parseScores sets client_ready once data has arrived. BACK on the leader board clears all
     * three.
     */
    static boolean sync;
    static boolean exec;
    static boolean client_ready;
    /**
     * Counts leader board paints while waiting. The thread starts on the sixth paint after sync is
     * set, once this has reached 5.
     */
    private int clientTimeOut;
    /**
     * Score and name of the last finished game. playerName is reset to "" by onGameOver and stays
     * "" if the player confirms an empty name.
     */
    static int finalScore;
    static String playerName;
    /**
     * Name being typed on the name page, at most 8 characters.
     */
    private StringBuffer nameStr = new StringBuffer();
    /**
     * Multi-tap timeout in painted frames. Each key press resets it to 20, and paint counts it
     * down while the name is shorter than 8. While it is above 0, pressing the same key again
     * changes the last character instead of adding one.
     */
    private static int counter  = 20;
    /**
     * Character cycles for the name page, one per key bit. Each cycle ends with a digit, and
     * numbers holds a single '0', so that key always gives '0'.
     */
    private static char symbols[] = {'1', '.', '-'};
    private static char def[] = {'d', 'e', 'f', '3'};
    private static char wxyz[] = {'w', 'x', 'y', 'z', '9'};
    private static char tuv[] = {'t', 'u', 'v', '8'};
    private static char mno[] = {'m', 'n', 'o', '6'};
    private static char pqrs[] = {'p', 'q', 'r', 's', '7'};
    private static char jkl[] = {'j', 'k', 'l', '5'};
    private static char ghi[] = {'g', 'h', 'i', '4'};
    private static char abc[] = {'a', 'b', 'c', '2'};
    private static char numbers[] = {'0'};
    /**
     * charIndex is the position in the current cycle. lastKey names the group that produced the
     * last character, and -1 means none, so the next key press always appends.
     */
    private static int charIndex = 0;
    private static int lastKey = 0;
    /**
     * Created and loaded when the intro page opens. savedLevel is read and written here as the
     * level reached.
     */
    protected static ScoreTable scoreTable;
    /**
     * Two font slots. The menu page fills slot 1 once, and later visits reuse it.
     */
    protected static FontSheet[] fontTable = new FontSheet[2];

    //------------------------------------------------------------------------------------------
    //  Constructor:
    //------------------------------------------------------------------------------------------
    public GameMenuScreen(GameCanvas host) {
        this.host = host;
        // Starts on the loading page. tick moves on to the intro after 11 ticks.
        setPage(LOADING_PAGE);
    }

    //-----------------------------------------------------------------------------------------
    //   Display Screens:
    //-----------------------------------------------------------------------------------------
    private void setPage(int newPage) {
        // Sets pageId and prepares what the page needs. Text pages wrap their text here, not in
        // paint, so wrapping happens once per visit.
        switch (newPage) {
            case LOADING_PAGE:
                pageId = LOADING_PAGE;
                break;
            case INTRO_PAGE:
                pageId = INTRO_PAGE;
                introTicks = 0;
                try {
                    introImage = Image.createImage("/intro.png");
                } catch (Exception e) {
                    System.out.println("Exception during creating imgs for INTRO_PAGE" + e);
                }
                // Runs each time the intro page opens. A savedLevel of 0 means nothing has been
                // saved yet, so level 1 is used and also written back into the table.
                scoreTable = new ScoreTable("Mobile2win");
                scoreTable.load();
                if (scoreTable.savedLevel == 0) {
                    reachedLevel = scoreTable.savedLevel = 1;
                } else {
                    reachedLevel = scoreTable.savedLevel;
                }
                break;
            case MENU_PAGE:
                pageId = MENU_PAGE;
                // Drops the intro image reference once the menu shows, since no later page draws
                // it.
                if (introImage != null) {
                    introImage = null;
                }
                try {
                    upArrow = Image.createImage("/au.png");
                    downArrow = Image.createImage("/ad.png");
                    // Glyph order of the score font sheet. Row i of the table loaded from the .cpl
                    // resource describes chars[i]: columns 0 and 1 become sheet coordinates, and
                    // columns 2 and 3 are narrowed to bytes for xs and xd. Rows must therefore
                    // have at least four shorts.
                    byte[] chars = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ',', '.', '/', ':'};
                    short[][] s = loadFontData("/score_fonts.cpl");
                    int[] x = new int[s.length];
                    int[] y = new int[s.length];
                    byte[] xd = new byte[s.length];
                    byte[] xs = new byte[s.length];
                    for (int i = 0; i < s.length; i++) {
                        x[i] = s[i][0];
                        y[i] = s[i][1];
                        xs[i] = (byte) s[i][2];
                        xd[i] = (byte) s[i][3];
                    }
                    // Fixed layout values handed unchanged to FontSheet. The sheet is built only
                    // while slot 1 is empty, but the arrow images are reloaded on every menu
                    // entry.
                    int w = 128;
                    int h = 128;
                    int hs = -1;
                    int proportionalSpace = 5;
                    int vspace = 7;
                    String file = "/score_fonts.png";
                    int index = 1;
                    int numCharsPerRowInFile = 36;
                    if (fontTable[index] == null) {
                        fontTable[index] = new FontSheet(file, (byte) vspace, (byte) proportionalSpace, chars, xs, xd, x, y, (byte) numCharsPerRowInFile, (byte) hs, w, h);
                    }
                } catch (Exception e) {
                    System.out.println("Exception during creating imgs for MENU_PAGE " + e);

                }
                break;
            case INSTRUCTION_PAGE:
                pageId = INSTRUCTION_PAGE;

                // A boundary of 100 keeps lines under 90 pixels wide. Each '^' forces a line
                // break.
                textLines = wrapText("Select direction and spin to bowl. Beat all your opponents in this tournament to win the game.", 100);
                break;
            case CONTROL_PAGE:
                pageId = CONTROL_PAGE;
                textLines = wrapText("Press 5/Joystick to select direction. ^Press 4/Left or 6/Right to select spin.", 100);
                break;
            case HOW_TO_PLAY_PAGE:
                break;
            case TOP_SCORE_PAGE:
                pageId = TOP_SCORE_PAGE;
                break;
            case LEADER_BOARD_PAGE:
                pageId = LEADER_BOARD_PAGE;
                textLines = wrapText("List of top 10 players and their score. Downloading data may ^take some time. This functionality is available only with compatible handsets and operator networks.", 100);
                // List pages also set up scrolling. setListItems always uses an 80 pixel band
                // whatever height it is passed.
                setListItems(textLines, 80);
                break;
            case ABOUT_PAGE:
                pageId = ABOUT_PAGE;
                textLines = wrapText("Bowling Superstars ^^Support & Information: ^support@games.example ^www.games.example ^Example Studio Ltd. ^^CREDITS: ^^Creative Director: ^Alex Reed ^^Concept: ^Sam Carter ^^Art Director: ^Jordan Blake ^^Graphics: ^Morgan Lee ^^Team Leader: ^Casey Hall ^^Programming: ^Taylor Quinn & ^Riley Stone ^^Testing: ^Jamie Brooks", 100);
                setListItems(textLines, 80);
                break;
            case EXIT_PAGE:
                pageId = EXIT_PAGE;
                textLines = wrapText("Do you really want ^to exit ?", 100);
                break;
            case START_GAME_PAGE:
                // The menu page is set first so the menu is current when control comes back from
                // the game. With pauseOnHide false, a new BowlingScreen starts at reachedLevel.
                // Otherwise the existing screen is kept, and a level above 5 is reset to 1.
                setPage(MENU_PAGE);
                if (!GameCanvas.pauseOnHide) {
                    try {
                        host.screen = new BowlingScreen(host);
                        host.screen.level = reachedLevel;
                    } catch (Exception e) {
                        System.out.println("error in creation game object menu class" + e);
                    }
                } else {
                    if (host.screen.level > 5) {
                        host.screen.level = 1;
                    }
                }
                // GameCanvas.screenId becomes 1 whichever branch ran, including when creating the
                // game screen failed.
                GameCanvas.screenId = 1;
                break;
            case ENTER_NAME_PAGE:
                pageId = ENTER_NAME_PAGE;
                // Gives multi-tap a fresh timeout for the first key.
                counter = 20;
                // no key group pending, so the first key press appends a character
                lastKey = -1;
                break;

            case SUBMIT_SCORE_PAGE:
                pageId = SUBMIT_SCORE_PAGE;
                textLines = wrapText("Wanna compete with other gamers? ^^Submit your score now ... ^^(Note: This function is available  only with compatible handsets & operator networks.)", 100);
                setListItems(textLines, 80);
                break;
        }
    }

    //-----------------------------------------------------------------------------------------
    // Painting:
    //-----------------------------------------------------------------------------------------
    public final void paint(Graphics g) {
        // Draws the current page. Each drawing page clears the full 128 by 128 area itself, except
        // the intro, which draws its image over the whole area.
        switch (pageId) {
            case LOADING_PAGE:
                g.setColor(255, 255, 255); //white
                g.fillRect(0, 0, 128, 128);
                // The loading image is loaded on the first paint of this page. A load failure is
                // ignored.
                if (loadingImage == null) {
                    try {
                        loadingImage = Image.createImage("/loading.png");
                    } catch (Exception e) {
                    }
                }
                g.drawImage(loadingImage, 64, 44, Graphics.HCENTER | Graphics.TOP);
                break;
            case INTRO_PAGE:
                // The intro page is the first page after loading, so the loading image can be
                // released here.
                loadingImage = null;
                g.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                g.setColor(255, 255, 255); //white
                g.setFont(smallFont);
                g.drawString("Press 5", 64, 118, Graphics.HCENTER | Graphics.TOP);
                break;
            case MENU_PAGE:
                g.setColor(0, 0, 0); // black
                g.fillRect(0, 0, 128, 128);
                // While a game is paused, the first item reads PLAY AGAIN or RESUME depending on
                // BowlingScreen.restartRequested.
                if (GameCanvas.pauseOnHide) {
                    if (BowlingScreen.restartRequested) {
                        menuItems[0] = "PLAY AGAIN";
                    } else {
                        menuItems[0] = "RESUME";
                    }
                }
                for (int i = 0; i < menuItems.length; i++) {
                    // Items are 15 pixels apart from y 10, so item 6 sits at y 100. The selected
                    // one is drawn red.
                    if (i == selectedItem) {
                        g.setColor(255, 0, 0); // red
                        g.setFont(smallFont);
                        g.drawString(menuItems[i], 64, 10 + i * 15, Graphics.HCENTER | Graphics.TOP);
                    } else {
                        g.setColor(255, 255, 255); // white
                        g.setFont(smallFont);
                        g.drawString(menuItems[i], 64, 10 + i * 15, Graphics.HCENTER | Graphics.TOP);
                    }
                }
                break;
            case LEADER_BOARD_PAGE:
                g.setColor(0, 0, 0); // black
                g.fillRect(0, 0, 128, 128);
                g.setColor(255, 0, 0);
                g.setFont(smallFont);
                // Three states: before a request it shows the explanation list with OK; after OK
                // it shows a waiting line and starts the thread after a short frame delay; once
                // parseScores has run it shows the table.
                if (!sync && !client_ready) {
                    g.drawString("HALL OF FAME", 64, 10, Graphics.HCENTER | Graphics.TOP);
                    drawList(g, 30);
                    drawLeftSoftKey(g, "OK");
                } else if (sync && !client_ready) {
                    g.drawString("HALL OF FAME", 64, 10, Graphics.HCENTER | Graphics.TOP);
                    g.drawString("getting score ...", 64, 64, Graphics.HCENTER | Graphics.TOP);
                    if (clientTimeOut < 5) {
                        clientTimeOut++;
                    } else {
                        // exec keeps repeated paints from starting a second thread for the same
                        // request.
                        if (!exec) {
                            exec = true;
                            try {
                                netTask = new ScoreSyncThread(0);
                                netTask.start();
                            } catch (Exception e) {
                                System.out.println("Exception in in");
                            }
                        }
                    }
                } else if (sync && client_ready) {
                    drawHighScores(g);
                }
                drawRightSoftKey(g, "BACK");
                break;

            case ABOUT_PAGE:
                g.setColor(0, 0, 0); // black
                g.fillRect(0, 0, 128, 128);
                g.setFont(smallFont);
                g.setColor(255, 0, 0);
                g.drawString("ABOUT", 64, 10, Graphics.HCENTER | Graphics.TOP);
                drawRightSoftKey(g, "BACK");
                drawList(g, 30);
                break;
            case INSTRUCTION_PAGE:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 128, 128);
                g.setFont(smallFont);
                g.setColor(255, 0, 0);
                g.drawString("INSTRUCTIONS", 64, 10, Graphics.HCENTER | Graphics.TOP);
                for (int i = 0; i < textLines.size(); i++) {
                    g.setColor(255, 255, 255); // white
                    g.setFont(smallFont);
                    g.drawString((String) textLines.elementAt(i), 64, i * 15 + 25, Graphics.HCENTER | Graphics.TOP);
                }
                drawRightSoftKey(g, "Back");
                break;
            case START_GAME_PAGE:
                break;
            case SUBMIT_SCORE_PAGE:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 128, 128);
                drawLeftSoftKey(g, "Ok");
                drawRightSoftKey(g, "Cancel");
                drawList(g, 30);
                break;
            case CONTROL_PAGE:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 128, 128);
                g.setFont(smallFont);
                g.setColor(255, 0, 0);
                g.drawString("CONTROLS", 64, 10, Graphics.HCENTER | Graphics.TOP);
                for (int i = 0; i < textLines.size(); i++) {
                    g.setColor(255, 255, 255); // white
                    g.setFont(smallFont);
                    g.drawString((String) textLines.elementAt(i), 64, i * 15 + 25, Graphics.HCENTER | Graphics.TOP);
                }
                drawRightSoftKey(g, "Back");
                break;

            case HOW_TO_PLAY_PAGE:
                break;
            case TOP_SCORE_PAGE:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 128, 128);
                g.setFont(smallFont);
                g.setColor(255, 0, 0);
                g.drawString("TOP SCORE", 64, 7, Graphics.HCENTER | Graphics.TOP);
                drawLeftSoftKey(g, "OK");
                drawRightSoftKey(g, "BACK");
                drawScoreTable(g);
                break;

            case EXIT_PAGE:
                g.setColor(0, 0, 0); // black
                g.fillRect(0, 0, 128, 128);
                g.setColor(255, 0, 0);
                g.drawString("EXIT", 64, 7, Graphics.HCENTER | Graphics.TOP);
                for (int i = 0; i < textLines.size(); i++) {
                    g.setColor(255, 255, 255); // white
                    g.setFont(smallFont);
                    g.drawString((String) textLines.elementAt(i), 64, 40 + i * 15, Graphics.BOTTOM | Graphics.HCENTER);

                }
                drawLeftSoftKey(g, "YES");
                drawRightSoftKey(g, "NO");
                break;
            case ENTER_NAME_PAGE:
                g.setColor(0, 0, 0); // black
                g.fillRect(0, 0, 128, 128);
                // The timeout is counted here, so it runs in painted frames. It stops at 8
                // characters, where counter stays at 20.
                if (nameStr.length() < 8 && counter > 0) {
                    counter--;
                }
                g.setColor(255, 255, 255); // white
                g.setFont(smallFont);
                g.drawString("You have a new ", 64, 5, Graphics.HCENTER | Graphics.TOP);
                g.drawString("High score.... ", 69, 20, Graphics.HCENTER | Graphics.TOP);
                g.drawString("Enter your name", 64, 45, Graphics.HCENTER | Graphics.TOP);
                g.drawString(nameStr.toString(), 30, 65, Graphics.TOP | Graphics.LEFT);
                // Cursor drawn 2 pixels after the measured width of the typed name.
                g.drawString("|", 30 + smallFont.stringWidth(nameStr.toString()) + 2, 66, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, 128, 128);
                g.setColor(0x61CBF8);
                g.drawRect(22, 60, 80, 20);
                g.setColor(255, 255, 255);
                drawLeftSoftKey(g, "Ok");
                drawRightSoftKey(g, "Cancel");
                break;

        }
    }
    //-----------------------------------------------------------------------------------------
    // Animation:
    //-----------------------------------------------------------------------------------------

    public final void tick() {

        // tick acts on the key bits in GameCanvas.lastPressed for the current page. List pages
        // also scroll from GameCanvas.keyFlags.
        switch (pageId) {
            case LOADING_PAGE:
                // Pre-increment, so the count first exceeds 10 on the 11th tick.
                if (++introTicks > 10) {
                    setPage(INTRO_PAGE);
                }
                break;
            case INTRO_PAGE:
                // Same key mask the menu uses to confirm a selection.
                if ((GameCanvas.lastPressed & 0x4020) != 0) {
                    setPage(MENU_PAGE);
                }
                if (++introTicks > 10) {
                    introTicks = 0;
                }
                break;
            case MENU_PAGE:
                // Up and down stop at the ends of the list instead of wrapping.
                if ((GameCanvas.lastPressed & 0x404) != 0) {
                    selectedItem--;
                    if (selectedItem < 0) {
                        selectedItem = 0;
                    }
                } else if ((GameCanvas.lastPressed & 0x900) != 0) {
                    selectedItem++;
                    if (selectedItem > menuItems.length - 1) {
                        selectedItem = menuItems.length - 1;
                    }
                }
                // Confirm maps the selection to a page. Item 0 goes through START_GAME_PAGE, which
                // setPage turns into the menu page plus starting the game.
                if ((GameCanvas.lastPressed & 0x4020) != 0) {
                    switch (selectedItem) {
                        case 0: // start
                            pageId = START_GAME_PAGE;
                            break;
                        case 1: // instructions
                            pageId = INSTRUCTION_PAGE;
                            break;
                        case 2: // controls
                            pageId = CONTROL_PAGE;
                            break;
                        case 3: // top score
                            pageId = TOP_SCORE_PAGE;
                            break;
                        case 4: // hall of fame
                            pageId = LEADER_BOARD_PAGE;
                            break;
                        case 5: // about
                            pageId = ABOUT_PAGE;
                            break;
                        case 6: // exit
                            pageId = EXIT_PAGE;
                            break;
                    }
                    setPage(pageId);
                }
                break;
            case INSTRUCTION_PAGE:
                if ((GameCanvas.lastPressed & 0x10000) != 0) {
                    setPage(MENU_PAGE);
                }
                break;
            case CONTROL_PAGE:
                if ((GameCanvas.lastPressed & 0x10000) != 0) {
                    setPage(MENU_PAGE);
                }
                break;
            case HOW_TO_PLAY_PAGE:
                break;
            case TOP_SCORE_PAGE:
                if ((GameCanvas.lastPressed & 0x10000) != 0) {
                    setPage(MENU_PAGE);
                }
                // Checked after the BACK test, so if both bits are set in one tick, the submit
                // page wins.
                if ((GameCanvas.lastPressed & 0x8000) != 0) {
                    setPage(SUBMIT_SCORE_PAGE);
                }
                break;
            case LEADER_BOARD_PAGE:
                // This only sets the request flag. paint shows the waiting text and later starts
                // the thread.
                if ((GameCanvas.lastPressed & 0x8000) != 0 && !sync) {
                    sync = true;
                }
                if ((GameCanvas.lastPressed & 0x10000) != 0) {
                    // Closes any open stream and connection held by ScoreSyncThread. Any
                    // exception, including one from a stream that was never opened, is swallowed,
                    // and the flags below are reset regardless.
                    try {
                        ScoreSyncThread.inputStream.close();
                        ScoreSyncThread.inputStream = null;
                        ScoreSyncThread.connection.close();
                        ScoreSyncThread.connection = null;
                    } catch (Exception e) {
                    }
                    netTask = null;
                    clientTimeOut = 0;
                    client_ready = false;
                    exec = false;
                    sync = false;
                    setPage(MENU_PAGE);
                }
                scrollList();
                break;
            case ABOUT_PAGE:
                if ((GameCanvas.lastPressed & 0x10000) != 0) {
                    setPage(MENU_PAGE);
                }
                scrollList();
                break;
            case EXIT_PAGE:
                if ((GameCanvas.lastPressed & 0x10000) != 0) {
                    setPage(MENU_PAGE);
                }
                if ((GameCanvas.lastPressed & 0x8000) != 0) {
                    // The saved level is raised to the game's level when that is higher, never
                    // lowered, before the app exits.
                    if (host.screen != null && host.screen.level > scoreTable.savedLevel) {
                        scoreTable.savedLevel = reachedLevel = host.screen.level;
                    }
                    GameCanvas.exitApp();
                }
                break;
            case SUBMIT_SCORE_PAGE:
                if ((GameCanvas.lastPressed & 0x8000) != 0) {
                    // The finally block returns to the menu whether or not the thread started.
                    try {
                        netTask = new ScoreSyncThread(1);
                        netTask.start();
                    } catch (Exception e) {
                        System.out.println("error in connection " + e);
                    } finally {
                        setPage(MENU_PAGE);
                    }

                }
                if ((GameCanvas.lastPressed & 0x10000) != 0) {
                    setPage(MENU_PAGE);
                }
                scrollList();
                break;

            case ENTER_NAME_PAGE:
                if ((GameCanvas.lastPressed & 0x8000) != 0) {
                    // An empty name leaves playerName as the "" set by onGameOver. The score is
                    // inserted at the rank onGameOver found, and the table page then shows the
                    // result.
                    if (nameStr.length() > 0) {
                        playerName = nameStr.toString();
                        nameStr.setLength(0);
                    }
                    scoreTable.insert(rank, finalScore, playerName);
                    setPage(TOP_SCORE_PAGE);

                }
                if ((GameCanvas.lastPressed & 0x10000) != 0) {
                    nameStr.setLength(0);
                    setPage(MENU_PAGE);
                }
                // Deleting a character also clears lastKey, so the next key press appends instead
                // of changing the character before it.
                if ((GameCanvas.lastPressed & 0x20000) != 0) {
                    if (nameStr.length() > 0) {
                        nameStr.setLength(nameStr.length() - 1);
                        lastKey = -1;
                    }
                }

                // phone keypad text entry: a new key appends, the same key cycles the last character
                if ((GameCanvas.lastPressed & 1) != 0) {
                    // Example with an empty name and the key of bit 4: lastKey is -1, so 'a' is
                    // appended and lastKey becomes 2. Pressing it again while counter is above 0
                    // takes the second branch and replaces the last character with 'b', then 'c',
                    // then '2', then 'a' again. Once counter reaches 0, the same key appends a new
                    // 'a'. At 8 characters only the second branch can run.
                    if (nameStr.length() < 8 && (lastKey != 0 || lastKey == 0 && counter == 0)) {
                        lastKey = 0;
                        charIndex = 0;
                        nameStr.append(numbers[charIndex]);
                    } else if (nameStr.length() < 8 || nameStr.length() == 8 && counter > 0) {
                        if (charIndex < numbers.length - 1) {
                            charIndex++;
                        } else {
                            charIndex = 0;
                        }
                        nameStr.setCharAt(nameStr.length() - 1, numbers[charIndex]);
                    }
                    counter = 20;
                }
                // Each block below uses the same rule. The bit, lastKey id and cycle pairs are: 2
                // with id 1 and symbols, 4 with 2 and abc, 8 with 3 and def, 0x10 with 4 and ghi,
                // 0x20 with 5 and jkl, 0x40 with 6 and mno, 0x80 with 7 and pqrs, 0x100 with 8 and
                // tuv, 0x200 with 9 and wxyz.
                if ((GameCanvas.lastPressed & 2) != 0) {
                    if (nameStr.length() < 8 && (lastKey != 1 || lastKey == 1 && counter == 0)) {
                        lastKey = 1;
                        charIndex = 0;
                        nameStr.append(symbols[charIndex]);
                    } else if (nameStr.length() < 8 || nameStr.length() == 8 && counter > 0) {
                        if (charIndex < symbols.length - 1) {
                            charIndex++;
                        } else {
                            charIndex = 0;
                        }
                        nameStr.setCharAt(nameStr.length() - 1, symbols[charIndex]);
                    }
                    counter = 20;
                }
                if ((GameCanvas.lastPressed & 4) != 0) {
                    if (nameStr.length() < 8 && (lastKey != 2 || lastKey == 2 && counter == 0)) {
                        lastKey = 2;
                        charIndex = 0;
                        nameStr.append(abc[charIndex]);
                    } else if (nameStr.length() < 8 || nameStr.length() == 8 && counter > 0) {
                        if (charIndex < abc.length - 1) {
                            charIndex++;
                        } else {
                            charIndex = 0;
                        }
                        nameStr.setCharAt(nameStr.length() - 1, abc[charIndex]);
                    }
                    counter = 20;
                }
                if ((GameCanvas.lastPressed & 8) != 0) {
                    if (nameStr.length() < 8 && (lastKey != 3 || lastKey == 3 && counter == 0)) {
                        lastKey = 3;
                        charIndex = 0;
                        nameStr.append(def[charIndex]);
                    } else if (nameStr.length() < 8 || nameStr.length() == 8 && counter > 0) {
                        if (charIndex < def.length - 1) {
                            charIndex++;
                        } else {
                            charIndex = 0;
                        }
                        nameStr.setCharAt(nameStr.length() - 1, def[charIndex]);
                    }
                    counter = 20;
                }
                if ((GameCanvas.lastPressed & 0x10) != 0) {
                    if (nameStr.length() < 8 && (lastKey != 4 || lastKey == 4 && counter == 0)) {
                        lastKey = 4;
                        charIndex = 0;
                        nameStr.append(ghi[charIndex]);
                    } else if (nameStr.length() < 8 || nameStr.length() == 8 && counter > 0) {
                        if (charIndex < ghi.length - 1) {
                            charIndex++;
                        } else {
                            charIndex = 0;
                        }
                        nameStr.setCharAt(nameStr.length() - 1, ghi[charIndex]);
                    }
                    counter = 20;
                }
                if ((GameCanvas.lastPressed & 0x20) != 0) {
                    if (nameStr.length() < 8 && (lastKey != 5 || lastKey == 5 && counter == 0)) {
                        lastKey = 5;
                        charIndex = 0;
                        nameStr.append(jkl[charIndex]);
                    } else if (nameStr.length() < 8 || nameStr.length() == 8 && counter > 0) {
                        if (charIndex < jkl.length - 1) {
                            charIndex++;
                        } else {
                            charIndex = 0;
                        }
                        nameStr.setCharAt(nameStr.length() - 1, jkl[charIndex]);
                    }
                    counter = 20;
                }
                if ((GameCanvas.lastPressed & 0x40) != 0) {
                    if (nameStr.length() < 8 && (lastKey != 6 || lastKey == 6 && counter == 0)) {
                        lastKey = 6;
                        charIndex = 0;
                        nameStr.append(mno[charIndex]);
                    } else if (nameStr.length() < 8 || nameStr.length() == 8 && counter > 0) {
                        if (charIndex < mno.length - 1) {
                            charIndex++;
                        } else {
                            charIndex = 0;
                        }
                        nameStr.setCharAt(nameStr.length() - 1, mno[charIndex]);
                    }
                    counter = 20;
                }
                if ((GameCanvas.lastPressed & 0x80) != 0) {
                    if (nameStr.length() < 8 && (lastKey != 7 || lastKey == 7 && counter == 0)) {
                        lastKey = 7;
                        charIndex = 0;
                        nameStr.append(pqrs[charIndex]);
                    } else if (nameStr.length() < 8 || nameStr.length() == 8 && counter > 0) {
                        if (charIndex < pqrs.length - 1) {
                            charIndex++;
                        } else {
                            charIndex = 0;
                        }
                        nameStr.setCharAt(nameStr.length() - 1, pqrs[charIndex]);
                    }
                    counter = 20;
                }
                if ((GameCanvas.lastPressed & 0x100) != 0) {
                    if (nameStr.length() < 8 && (lastKey != 8 || lastKey == 8 && counter == 0)) {
                        lastKey = 8;
                        charIndex = 0;
                        nameStr.append(tuv[charIndex]);
                    } else if (nameStr.length() < 8 || nameStr.length() == 8 && counter > 0) {
                        if (charIndex < tuv.length - 1) {
                            charIndex++;
                        } else {
                            charIndex = 0;
                        }
                        nameStr.setCharAt(nameStr.length() - 1, tuv[charIndex]);
                    }
                    counter = 20;
                }
                if ((GameCanvas.lastPressed & 0x200) != 0) {
                    if (nameStr.length() < 8 && (lastKey != 9 || lastKey == 9 && counter == 0)) {
                        lastKey = 9;
                        charIndex = 0;
                        nameStr.append(wxyz[charIndex]);
                    } else if (nameStr.length() < 8 || nameStr.length() == 8 && counter > 0) {
                        if (charIndex < wxyz.length - 1) {
                            charIndex++;
                        } else {
                            charIndex = 0;
                        }
                        nameStr.setCharAt(nameStr.length() - 1, wxyz[charIndex]);
                    }
                    counter = 20;
                }
                break;
        }
    }

    private static void drawTextPage(Graphics g, Vector textLines, int x, int y, int width, int topY, int scroll) {
        // Text is shown in pages of ten lines, 12 pixels apart, starting at topY, and scroll picks
        // the page. For 11 lines scrollMax is 1, so the down arrow is drawn at y 191. For 10 lines
        // it is 0 and no arrow appears.
        int scrollMax = (textLines.size() - 1) / 10;
        int start = scroll * 10;
        lineY = topY;
        g.setColor(255, 255, 255); // white
        g.setFont(smallFont);
        // Draws a full ten lines when more follow this page, otherwise draws the rest.
        if (start + 10 < textLines.size()) {
            for (int i = start; i < start + 10; i++) {
                g.drawString(textLines.elementAt(i).toString(), 64, lineY, Graphics.HCENTER | Graphics.TOP);
                lineY += 12;
            }
        } else {
            for (int i = start; i < textLines.size(); i++) {
                g.drawString(textLines.elementAt(i).toString(), 64, lineY, Graphics.HCENTER | Graphics.TOP);
                lineY += 12;

            }

        }

        if (scrollMax != 0) {
            if (0 < scrollMax) {
                g.drawImage(downArrow, 64, 191, Graphics.HCENTER | Graphics.TOP);
            }
        }
    }

    /**
     * Builds lines word by word. A space ends a word and stays attached to it, and the word joins
     * the current line when the line plus word measures under boundary - 10 pixels; otherwise the
     * line is stored and the word starts a new one. A '^' stores the current line at once, so '^^'
     * gives an empty line. A word still being built is not flushed at '^', which is why the texts
     * put a space before it.
     */
    public static Vector wrapText(String input, int boundary) {
        Vector lines = new Vector(0);
        int index = 0;
        int length = input.length();

        StringBuffer line = new StringBuffer();
        StringBuffer word = new StringBuffer();

        while (index < length) {
            char current = input.charAt(index);
            index++;

            if (current == '^') {
                lines.addElement(line.toString());
                line.delete(0, line.length());
            } else if (current != ' ') {
                word.append(current);
            } else {
                word.append(current);
                String wordStr = word.toString();
                String lineStr = line.toString();
                int width = smallFont.stringWidth(lineStr + wordStr);
                if (width < (boundary - 10)) {
                    line.append(word);
                    word.delete(0, word.length());
                } else {
                    lines.addElement(line.toString());
                    line.delete(0, line.length());
                    line.append(word);
                    word.delete(0, word.length());
                }

            }
        }
        // The last word has no trailing space, so it is placed here. It must be non-empty, so
        // input is expected to end in a character other than a space or '^'; otherwise charAt(0)
        // throws.
        String wordStr = word.toString();
        String lineStr = line.toString();
        int width = smallFont.stringWidth(lineStr + wordStr);
        if (width < (boundary - 10)) {

            char c = word.charAt(0);
            if (c == '^') {
                word.deleteCharAt(0);
            }
            line.append(word);
            lines.addElement(line.toString());
        } else {

            char c = word.charAt(0);
            if (c == '^') {
                word.deleteCharAt(0);
            }
            // Too wide to join, so the last word gets a line of its own after the current one.
            lines.addElement(line.toString());
            lines.addElement(word.toString());
        }

        return lines;
    }

    //-----------------------------------------------------------------------------------------
    // Scrollable list:
    //-----------------------------------------------------------------------------------------
    private static void setListItems(Vector listSet, int height) {
        // Each item takes 15 pixels in an 80 pixel band. scrollY restarts at the top for every new
        // list.
        listHeight = 80;
        totalListHeight = listSet.size() * 15;
        maxScrollY = totalListHeight - listHeight;
        scrollY = 0;
        listItems = listSet;
    }

    //navigable list
    private static void drawList(Graphics g, int yIndex) {
        // Clips to the band from y 30 to 110. Item i sits at 30 + 15 * i + scrollY and is drawn
        // when strictly between 18 and 110. Example with scrollY -20: item 0 is at 10 and skipped,
        // items 1 to 6 are at 25 to 100 and drawn, and item 7 is at 115 and cut. The loop stops
        // beyond y 210.
        g.setColor(255, 255, 255);
        if (pageId != ABOUT_PAGE) {
            g.clipRect(0, 30, 128, listHeight);
            for (int i = 0; i < listItems.size(); i++) {
                int lineY = i * 15 + scrollY + 30;
                if (lineY >= 15) {
                    if (lineY > (30 + listHeight) + 100) {
                        break;
                    }

                    g.setColor(255, 255, 255); // white
                    g.setFont(smallFont);
                    if (lineY > 18 && lineY < 30 + listHeight) {
                        g.drawString("" + listItems.elementAt(i), 64, lineY, Graphics.HCENTER | Graphics.TOP);
                    }
                }
            }
        } else {
            g.clipRect(0, 30, 128, listHeight);
            for (int i = 0; i < listItems.size(); i++) {
                int lineY = i * 15 + scrollY + 30;
                if (lineY >= 15) {
                    if (lineY > (30 + listHeight) + 100) {
                        break;
                    }
                    g.setColor(255, 255, 255); // white
                    g.setFont(smallFont);
                    if (lineY > 18 && lineY < 30 + listHeight) {
                        g.drawString((String) listItems.elementAt(i), 64, lineY, Graphics.HCENTER | Graphics.TOP);
                    }
                }
            }
        }
        // Restores the full clip before the arrows are drawn outside the band.
        g.setClip(0, 0, 128, 128);
        // draw up/down arrow.
        if (scrollY != 0) {
            g.drawImage(upArrow, 64, 20, Graphics.TOP | Graphics.HCENTER);
        }
        if ((scrollY) > (-maxScrollY)) {
            g.drawImage(downArrow, 64, 30 + listHeight + 10, Graphics.TOP | Graphics.HCENTER);
        }
    }

    private static void scrollList() {
        // Reads held keys from keyFlags, not lastPressed, so holding a key keeps scrolling. Both
        // tests use the same mask, so the list moves 2 + 4 = 6 pixels per tick, then is clamped to
        // the range -maxScrollY to 0.
        if ((GameCanvas.keyFlags & 0x900) != 0) {
            scrollY -= 2;
        }
        if ((GameCanvas.keyFlags & 0x900) != 0) {
            scrollY -= 4;
        }

        if ((GameCanvas.keyFlags & 0x404) != 0) {
            scrollY += 2;
        }
        if ((GameCanvas.keyFlags & 0x404) != 0) {
            scrollY += 4;
        }
        if (scrollY > 0) {
            scrollY = 0;
        }
        if (scrollY < -(maxScrollY)) {
            scrollY = -(maxScrollY);
        }
    }

    /**
     * Soft key labels are centred at x 10 on the left and x 112 on the right, on the bottom row at
     * y 118.
     */
    private static void drawLeftSoftKey(Graphics g, String key) {
        g.setColor(255, 255, 255); // white
        g.setFont(smallFont);
        g.drawString(key, 10, 118, Graphics.HCENTER | Graphics.TOP);
    }

    private static void drawRightSoftKey(Graphics g, String key) {
        g.setColor(255, 255, 255); // white
        g.setFont(smallFont);
        g.drawString(key, 112, 118, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Draws scoreTable.names and scores in 15 pixel rows from y 40. It reads scores at the same
     * indexes as names.
     */
    private static void drawScoreTable(Graphics g) {
        g.setColor(255, 255, 255);
        g.setFont(smallFont);
        g.drawString("Name", 42, 23, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Score", 89, 23, Graphics.TOP | Graphics.HCENTER);
        for (int i = 0; i < scoreTable.names.length; i++) {
            g.setColor(255, 255, 255);
            g.drawString(scoreTable.names[i], 42, 40 + i * 15, Graphics.TOP | Graphics.HCENTER);
            g.drawString("" + scoreTable.scores[i], 89, 40 + i * 15, Graphics.TOP | Graphics.HCENTER);
        }
    }

    //------------------------------------------------------------------------------------------
    // Game over:
    //------------------------------------------------------------------------------------------
    protected final void onGameOver(int score) {
        // rank becomes the first index whose stored score is lower than the new one, and equal
        // scores do not qualify. Example: stored scores 500, 300, 100 and a score of 350 give rank
        // 1. A score of 100 or less against those gives -1.
        finalScore = score;
        playerName = "";
        rank = -1;
        for (int i = 0; i < scoreTable.scores.length; i++) {
            if (score > scoreTable.scores[i]) {
                rank = i;
                break;
            }
        }
        if (rank != -1) {
            setPage(ENTER_NAME_PAGE);
        } else {
            // Back to the menu with the first item highlighted, because the score did not place.
            selectedItem = 0;
            setPage(MENU_PAGE);
        }
    }

    /**
     * Hall of fame rows, 10 pixels apart from y 18, with the rank number, name and score in three
     * columns.
     */
    private static void drawHighScores(Graphics g) {
        g.setColor(255, 255, 255); // white
        g.setFont(smallFont);
        g.drawString("No.", 20, 5, Graphics.HCENTER | Graphics.TOP);
        g.drawString("Name", 50, 5, Graphics.HCENTER | Graphics.TOP);
        g.drawString("Score", 100, 5, Graphics.HCENTER | Graphics.TOP);
        for (int i = 0; i < hallNames.length; i++) {
            if (hallNames[i] != null && hallScores[i] != null) {
                g.drawString("" + (i + 1) + ".", 20, 18 + i * 10, Graphics.HCENTER | Graphics.TOP);
                g.drawString(hallNames[i], 50, 18 + i * 10, Graphics.HCENTER | Graphics.TOP);
                g.drawString(hallScores[i], 100, 18 + i * 10, Graphics.HCENTER | Graphics.TOP);
            }
        }
    }

    // Parses "name~~score~~name~~score..." into the hall of fame tables.
    static void parseScores(String str) {
        // Each reply first resets all ten rows, so a reply with fewer entries leaves placeholders
        // in the rest. Every field, including the last score, must end in "~~": for "ann~~120~~",
        // the name is ann, the rest becomes "120~~", the score is 120, and the rest becomes empty,
        // which ends the loop.
        int pos = 0;
        for (int i = 0; i < 10; i++) {
            hallNames[i] = "empty";
            hallScores[i] = "--";
        }
        String name;
        String s;
        str = str.trim();
        // This exact reply means no entries. client_ready is still set, so paint shows the
        // placeholder table.
        if (!str.equals("null~~null")) {
            while (str.length() > 2) {
                name = str.substring(0, str.indexOf('~'));
                hallNames[pos] = name;
                str = str.substring(name.length() + 2, str.length());
                s = str.substring(0, str.indexOf('~'));
                hallScores[pos] = s;
                str = str.substring(s.length() + 2, str.length());
                pos++;
            }
        }
        client_ready = true;
    }

    /**
     * Rebuilds tournamentText for levels 1 to 5 and draws its first page from y 22. Lines are kept
     * under 120 pixels. Any other level redraws whatever text was built last. The text is wrapped
     * again on every call.
     */
    public static void drawRoundIntro(Graphics g, int level) {
        switch (level) {
            case 1:
                tournamentText.removeAllElements();
                tournamentText = wrapText("All Star Bowling Tournament ^Round: League Match 1 ^Title on the line: Amateur Bowler ^Style: Rookie", 130);
                break;
            case 2:
                tournamentText.removeAllElements();
                tournamentText = wrapText("All Star Bowling Tournament ^Round: League Match 2 ^Title on the line: Expert Bowler ^Style: Amateur", 130);
                break;
            case 3:
                tournamentText.removeAllElements();
                tournamentText = wrapText("All Star Bowling Tournament ^Round: Quarter Finals ^Title on the line: Professional Bowler ^Style:Expert", 130);
                break;
            case 4:
                tournamentText.removeAllElements();
                tournamentText = wrapText("All Star Bowling Tournament ^Round: Semi Finals ^Title on the line: Star Bowler ^Style: Amateur", 130);
                break;
            case 5:
                tournamentText.removeAllElements();
                tournamentText = wrapText("All Star Bowling Tournament ^Round: Finals ^Title on the line:Bowling Superstar ^Style: Star", 130);
                break;
        }
        drawTextPage(g, tournamentText, 10, 12, 64, 22, 0);
    }
    /**
     * Shared by the round intro, win and end message helpers. It starts as an empty vector, so the
     * first removeAllElements call has a vector to clear.
     */
    static private Vector tournamentText = new Vector();

    /**
     * Levels 2 to 5 pick a message, drawn from y 25. Any other level, including 1, redraws the
     * previous text.
     */
    public static void drawWinMessage(Graphics g, int level) {
        switch (level) {
            case 2:
                tournamentText.removeAllElements();
                tournamentText = wrapText("Winner!! ^You have won the Amateur Title in this All Star Bowling Tournament. ^Keep it up!", 130);
                break;
            case 3:
                tournamentText.removeAllElements();
                tournamentText = wrapText("That was great! ^You're becoming really good at this. You've qualified for the Quarter Finals.", 130);
                break;
            case 4:
                tournamentText.removeAllElements();
                tournamentText = wrapText("Fantastic! ^You are now a Professional Bowler. ^Proceed to the semi finals.", 130);
                break;
            case 5:
                tournamentText.removeAllElements();
                tournamentText = wrapText("Awesome! ^You now are a star in this sport. Now how cool is that? You've made it to the finals.", 130);
                break;
        }

        drawTextPage(g, tournamentText, 10, 12, 64, 25, 0);
    }

    /**
     * Level 1 and 2 pick between two messages. Other values redraw the previous text.
     */
    public static void drawEndMessage(Graphics g, int level) {
        switch (level) {
            case 1:
                tournamentText.removeAllElements();
                tournamentText = wrapText("Congratulations!! ^You have won the All Star Bowling Tournament and have become the ultimate Bowling Superstar!Autograph please!", 130);
                break;
            case 2:
                tournamentText.removeAllElements();
                tournamentText = wrapText("  Looks like you've got to practice a lot before you can become the Ultimate Bowling Superstar!", 130);
                break;


        }
        drawTextPage(g, tournamentText, 10, 12, 64, 25, 0);

    }

    private static short[][] loadFontData(String file) throws IOException {
        // Reads a row count, a column count and then the table of shorts
        DataInputStream stream = new DataInputStream(new String().getClass().getResourceAsStream(file));
        try {
            // Example: a header of 40 and 4 is followed by 160 shorts, filled row by row. The menu
            // page reads columns 0 to 3, so each row needs at least four.
            short dim1 = stream.readShort();
            short dim2 = stream.readShort();
            short[][] table = new short[dim1][dim2];
            for (int i = 0; i < dim1; i++) {
                for (int j = 0; j < dim2; j++) {
                    table[i][j] = stream.readShort();
                }
            }
            return table;
        } finally {
            stream.close();
        }
    }

}
