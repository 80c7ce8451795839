/*
 * Runs a polygon racing game as an applet. init reads the applet parameters, loads the polygon
 * models and course data from the code base, and builds the camera, car, course, title, ending and
 * score list, in that order. start then launches a thread whose run loop reads the key state each
 * frame, advances whichever mode is active (title, game or ending), repaints and sleeps out the
 * rest of WAIT_TIME. Key events only record flags in an array, and handleKeyboard acts on them
 * from the loop. paint draws the active mode into an offscreen image and copies it to the screen;
 * startTitle, startGame and endGame switch between modes.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;

public class Race extends Applet implements Runnable {
	// Thread
	Thread animation = null;
	///////////////////////////////////////////////////////////
	// offscreen
	Graphics offscreen;
	Image offImage;
	/**
	 * Taken from the applet bounds in init; every full-screen fill and every right-aligned string
	 * is positioned from these.
	 */
	static int width;								// web page 上の width
	static int height;							// web page 上の height
	/////////////////////////////////////
	long WAIT_TIME;				// スレッドを止める時間 (msec.)
	///////////////////////////////////////////////////////////
	// skip frame
	boolean paintSkip = false;
	/**
	 * Alternates 0 and 1 while skipping is on, so only every second frame repaints.
	 */
	int cntPaintSkip;

	///////////////////////////////////////////////////////////
	// language
	public int lang;									// 言語

	// event
	static final int MODE_TITLE = 0;
	static final int MODE_GAME = 5;
	static final int MODE_ENDING = 9;
	/**
	 * Initial mode; run treats any negative mode as not yet started and calls startTitle once.
	 */
	static final int MODE_READY = -1;

	///////////////////////////////////////////////////////////
	// mode
	int mode = MODE_READY;
	/**
	 * Both flags must be true before paint draws anything but the loading text.
	 */
	boolean loadedSound = false;			// load 状態の flag
	boolean loadedPolygon = false;			// load 状態の flag 
	static FontMetrics smallFm;
	static FontMetrics mediumFm;
	static FontMetrics bigFm;
	static FontMetrics messageFm;
	static FontMetrics titleFm;
	static FontMetrics lankingFm;
	// font
	static Font smallFont = new Font("TimesRoman", Font.BOLD, 16);
	static Font mediumFont = new Font("TimesRoman", Font.BOLD, 24);
	static Font bigFont = new Font("TimesRoman", Font.BOLD, 32);
	static Font messageFont = new Font("Helvetica", Font.BOLD, 32);
	static Font titleFont = new Font("TimesRoman", Font.BOLD | Font.ITALIC, 50);
	static Font lankingFont = new Font("Times New Roman", Font.ITALIC, 20);

	///////////////////////////////////////////////////////////
	// color
	static Color col_cyan;
	static Color col_yellow;
	static Color col_pink;
	static Color col_white;
	static Color col_lightGray;
	static Color col_black;
	static Color col_red;
	static Color col_magenta;
	static Color col_orange;
	static Color col_green;
	static Color col_darkGreen;
	static Color col_darkGray;
	static Color col_gray;
	static Color col_blue;
	static GradColor[] gcol = new GradColor[7];

	///////////////////////////////////////////////////////////
	// sound
	boolean soundOn = false;
	AudioClip soundDori = null;
	AudioClip soundBaku = null;
	AudioClip soundEngin1 = null;
	AudioClip soundEngin2 = null;

	///////////////////////////////////////////////////////////
	// instance
	MoveCamera camera;						// camera
	boolean viewCar;						// 車からの視点か? 
	Car myCar;								// 自分の車
	TotsuTamentai tamCar;					// car 用の多面体
	private static final int SUU_HAIKEI = 2;	// 背景の種類
	TotsuTamentai tamGoal;					// goal 用の多面体
	TotsuTamentai tamKanban1;				// 看板の多面体
	TotsuTamentai[] tamHaikei = new TotsuTamentai[SUU_HAIKEI];	// 背景用の多面体
	Course course1;							// コース設定
	CourseData cd;
	int courseNo;
	Title title;
	Ending ending;
	ScoreList sl;
	boolean pause = false;					// pause

	///////////////////////////////////////////////////////////
	// string
	int cntDown;		// count down
	int cntDownWk;		// ワーク
	int cntFinish;		// finish count
	// message
	String[] strCountDown = { "","GO!"," < 1 > "," < 2 > "," < 3 > " };
	String MSG_FINISH = "FINISH!";

	// PAUSE
	String STR_PAUSE = " PAUSE ";

	static final String STR_SOUNDON = "Sound:on  ";
	static final String STR_SOUNDOFF = "Sound:off ";
	static final String STR_SKIPON = " sKip:on";
	static final String STR_SKIPOFF = " sKip:off";

	// 
	String msgStr;
	Color msgCol;
	Font msgFont;
	int msgX;
	int msgY;

	// speed
	double speed;
	/**
	 * Converts the car's speed into km/h; see its derivation in init.
	 */
	double speedBai;
	String strSpeed;			// speed の表示用文字列
	static final String strKmParH = " km/h ";			// km/h 固定文字列
	int lenStrSpeed;		// 文字 speed の幅
	int lenStrKmParH;		// 文字 km/h の幅

	// timer
	int time;
	/**
	 * Timer step per frame in hundredths of a second, WAIT_TIME / 10, so 50 ms adds 5 each frame.
	 */
	int timeAdd;
	/**
	 * Upper bound for time in hundredths of a second; getStrTime shows 59999 as 9'59"99. A best
	 * record still equal to it means no record yet.
	 */
	static final int LIMIT_TIME = 59999;		// 最大値

	// time string
	String strTime;			// time を文字列として設定
	String strTime1;		// time の変換用文字列
	String strTime2;
	String strTime3;
	int lenStrTime;			// 文字列としての time の長さ
	int heightStrTime;	// 文字 time の高さ
	int lenStrLap;			// 文字 lap の長さ
	/**
	 * One entry per course, indexed by courseNo and filled with LIMIT_TIME in init.
	 */
	int [] bestRecord;
	String strBest;			// best record 
	static final String STR_BEST = "Your best record: ";		// best lap title
	int lenStrBest;							// 文字 best の幅

	// lap
	static final int suuTime = 3;				// lap の数
	/**
	 * Slot 0 receives each completed lap first, and later slots hold older laps after the shift in
	 * run.
	 */
	int [] lapTime = new int[suuTime];		// lap time
	String [] lapStrTime = new String[suuTime];	// lap time の文字列表現
	/**
	 * Follows myCar.suuLap; once it reaches suuTime the race is finished.
	 */
	int lap;								// 周回数

	///////////////////////////////////////////////////////////
	/// Override method
	public void init(){

		showStatus("NOW LOADING ...");
		mode = MODE_READY;
		soundBaku = null;
		soundDori = null;
		soundEngin1 = null;
		soundEngin2 = null;

		// get Parameter
		String fp;
		int scoreMin;
		// getParameter gives null for a missing parameter, and Integer.valueOf then throws, so
		// each catch below supplies the default.
		fp = getParameter("wait");
		try{
			WAIT_TIME = Integer.valueOf(fp).intValue();
		} catch(Exception e) {
			WAIT_TIME = 50;		// 50msec
		}
		fp = getParameter("score");
		try{
			scoreMin = Integer.valueOf(fp);
		} catch(Exception e) {
			scoreMin = LIMIT_TIME;		// 最大時間を設定 
		}
		fp = getParameter("lang");
		try{
			lang = Integer.valueOf(fp);
		} catch(Exception e) {
			lang = 0;
		}

		// 表示サイズをとる
		width = bounds().width;
		height =bounds().height;

		// color
		col_cyan = new Color(0,255,255);
		col_yellow = new Color(255,255,0);
		col_pink = new Color(255,156,156);
		col_white = new Color(255,255,255);
		col_lightGray = new Color(192,192,192);
		col_black = new Color(0,0,0);
		col_red = new Color(255,0,0);
		col_magenta = new Color(255,0,255);
		col_orange = new Color(255,198,0);
		col_green = new Color(0,255,0);
		col_darkGreen = new Color(0,128,0);
		col_darkGray = new Color(66,66,66);
		col_gray = new Color(115,115,115);
		col_blue = new Color(0,0,255);
		gcol[0] = new GradColor(true, true, true);
		gcol[1] = new GradColor(true, false, false);
		gcol[2] = new GradColor(false, true, false);
		gcol[3] = new GradColor(false, false, true);
		gcol[4] = new GradColor(true, true, false);
		gcol[5] = new GradColor(false, true, true);
		gcol[6] = new GradColor(true, false, true);
		gcol[0].setCols(75,75);
		gcol[1].setCols(75,75);
		gcol[2].setCols(75,75);
		gcol[3].setCols(75,75);
		gcol[4].setCols(75,75);
		gcol[5].setCols(75,75);
		gcol[6].setCols(75,75);

		// create offImage
		offImage = createImage(width, height);
		offscreen = offImage.getGraphics();

		// create fontMetrics
		smallFm = getFontMetrics(smallFont);
		mediumFm = getFontMetrics(mediumFont);
		bigFm = getFontMetrics(bigFont);
		messageFm = getFontMetrics(messageFont);
		titleFm = getFontMetrics(titleFont);
		lankingFm = getFontMetrics(lankingFont);

		///////////////////////////////////////////////////////////
		// １回だけ呼ぶメソッド
		// 2D sprite の設定
		if(! loadedPolygon) {
			readPolygon();			// 多面体 data の読み込みと生成
			loadedPolygon = true;
			InitSprite();	// init sprites
		}
		// 速度の単位を km/h に変換
		speedBai = 1000 / WAIT_TIME * (3.6) / 2.0;

		// string parameter
		lenStrSpeed = bigFm.stringWidth("000");
		lenStrKmParH = smallFm.stringWidth(strKmParH);
		timeAdd = ((int)WAIT_TIME) / 10;
		lenStrTime = mediumFm.stringWidth("0'00\"00 ");
		heightStrTime = mediumFm.getHeight();
		lenStrLap = smallFm.stringWidth("lap0: ");
		lenStrBest = smallFm.stringWidth(STR_BEST);

		// camera
		camera = new MoveCamera(width, height, Math.PI / 4);

		// car
		myCar = new Car(tamCar, this);

		// course data の読み込み
		try{
			URL url;
			InputStream instr;
			url = new URL(getCodeBase(),"course.dat");
			instr = url.openStream();
			// The number of courses in cd sizes bestRecord, and selectCourse reads names, routes
			// and backgrounds from it.
			cd = new CourseData(instr);
			instr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		bestRecord = new int[cd.getSuuCourse()];
		for(int i=0;i<bestRecord.length; i++) {
			bestRecord[i] = LIMIT_TIME;
		}

		course1 = new Course(gcol, this);
		courseNo = 0;
		// Needs cd and course1 to exist; it also calls courseInit, which uses camera, and
		// setStrBest, which uses bestRecord.
		selectCourse(0);		// course 決定メソッド

		// title
		title = new Title(this);
		// ending
		ending = new Ending(this);
		// Passes the "score" parameter, or LIMIT_TIME when it is missing, to the ending screen.
		ending.MIN_SCORE = scoreMin;
		// ranking
		sl = new ScoreList(this);

		// debug 用のデータ
		initDebug();
		// key event
		initKey();

		requestFocus();
	}
	///////////////////////////////////////////////////////////
	// sound
	public void loadSound() {
		soundDori = getAudioClip(getCodeBase(), "dori.au");
		soundBaku = getAudioClip(getCodeBase(), "baku.au");
		soundEngin1 = getAudioClip(getCodeBase(), "engin1.au");
		soundEngin2 = getAudioClip(getCodeBase(), "engin2.au");
	}

	// pictures 
	public void InitSprite() {
	}

	/**
	 * Builds every model from one stream, one after another, so the order car, goal, sign, then
	 * SUU_HAIKEI backgrounds must match the order in tamentai.txt.
	 */
	public void readPolygon() {
		try{
			URL url;
			InputStream instr;
			url = new URL(getCodeBase(),"tamentai.txt");
			instr = url.openStream();
			tamCar = new TotsuTamentai(instr, gcol);			// car
			tamGoal = new TotsuTamentai(instr, gcol);			// ゴール
			tamKanban1 = new TotsuTamentai(instr, gcol);		// ゴールの看板
			for(int i=0; i<SUU_HAIKEI; i++) {
				tamHaikei[i] = new TotsuTamentai(instr, gcol);	// 背景
			}
			instr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// title 
	public void startTitle() {
		courseInit();
		soundStop();
		title.Start();
		mode = MODE_TITLE;
	}
	// course の初期化
	public void courseInit() {
		// Resets the course and puts the camera high above the start point for the title view.
		course1.init();
		course1.size = 3;
		course1.start();
		// Fills camPos with the start position; only its x is used when placing the camera.
		course1.getPosStart(camPos);
		// Sets a rotation of pi/60 on the course model, which course1.theTam.update applies on
		// each title frame.
		course1.theTam.speAng.z = Math.PI / 60;
		camera.setPos(camPos.x, 1400, 1000);
		camera.setAngle(Math.PI / 3, 0, 0);
	}

	// start game
	public void startGame() {
		// Resets the timer, laps, countdown and key state, places the camera at the car looking
		// along its heading, and then hands the frame loop over to MODE_GAME.
		requestFocus();

		time = 0;
		speed = 0;
		for(int i=0; i<suuTime; i++) {
			lapTime[i] = 0;
			lapStrTime[i] = "-------";
		}
		lap = 0;
		pause = false;
		initDebug();
		cntPaintSkip = 0;

		setMessage("");
		cntDown = 4;				// count down の設定
		// A large value, so the first game frame passes the countdown threshold at once and shows
		// " < 3 > ".
		cntDownWk = 99999;
		viewCar = true;

		// init camera
		camera.setPos(myCar.getPos().x, myCar.getPos().y, myCar.getPos().z + 4);
		camera.setAngle(Math.PI / 2, 0, myCar.getAngZ() - Math.PI);

		// car の初期化
		myCar.init();
		myCar.start();

		initKey();
		// course init
		course1.init();
		course1.size = 3;
		course1.start();
		mode = MODE_GAME;
	}

	// ending game
	public void endGame() {
		soundStop();
		ending.Start();
		mode = MODE_ENDING;
	}

	///////////////////////////////////////////////////////////
	// mouse
	private boolean flgClick = false;
	private int clickX,clickY,mouseX,mouseY;
	/**
	 * Only records the pointer; title.update reads mouseX and mouseY in the loop.
	 */
	public boolean mouseMove(java.awt.Event evt, int x, int y) {
		mouseX = x;
		mouseY = y;
		return true;
	}
	public boolean mouseDrag(java.awt.Event evt, int x, int y) {
		return(mouseMove(evt,x,y));
	}
	public boolean mouseDown(java.awt.Event evt, int x, int y) {
		// Clicks are ignored while paused; otherwise flgClick stays set until mouseUp or until the
		// ending mode consumes it.
		if(pause) return(false);
		flgClick = true;
		clickX = x;
		clickY = y;
		return(true);
	}
	public boolean mouseUp(java.awt.Event evt, int x, int y) {
		flgClick = false;
		return(false);
	}
	///////////////////////////////////////////////////////////
	// key event
	public boolean keyDown(Event evt, int key) {
		// On the ending screen keys go to neither table, and action passes events to the ending
		// instead.
		if(mode == MODE_ENDING) return(false);
		keyboardEvent(evt.key, true);
		// The same key is also sent to the car, which keeps its own driving state.
		myCar.keyboardEvent(evt.key, true);
		return(true);
	}
	public boolean keyUp(Event evt, int key) {
		if(mode == MODE_ENDING) return(false);
		keyboardEvent(evt.key, false);
		myCar.keyboardEvent(evt.key, false);
		return(true);
	}
	// keay board 状態変数
	static final int SUU_KEY = 20;
	boolean[] key = new boolean[SUU_KEY];
	boolean svKeyPause;
	boolean svKeySound;
	boolean svKeyView;
	boolean svKeySkip;
	protected void initKey() {
		for(int i =0; i<SUU_KEY; i++) {
			key[i] = false;
		}
		svKeyPause = false;
		svKeySound = false;
		svKeyView = false;
		svKeySkip = false;
	}
	/**
	 * Maps letters to slots in key; the upper-case variants share a slot only for the toggle keys
	 * p, s, v, e and k.
	 */
	protected void keyboardEvent(int keycode, boolean push_on){
		switch (keycode) {
		case 'i':
			key[0] = push_on;
			break;
		case 'l':
			key[1] = push_on;
			break;
		case 'm':
			key[2] = push_on;
			break;
		case 'j':
			key[3] = push_on;
			break;
		case 'w':
			key[4] = push_on;
			break;
		case 'd':
			key[5] = push_on;
			break;
		case 'z':
			key[6] = push_on;
			break;
		case 'a':
			key[7] = push_on;
			break;
		case 'u':
			key[8] = push_on;
			break;
		case 'o':
			key[9] = push_on;
			break;
		case 'P':
		case 'p':
			key[12] = push_on;
			break;
		case 'S':
		case 's':
			key[13] = push_on;
			break;
		case 'V':
		case 'v':
			key[14] = push_on;
			break;
		case 'E':
		case 'e':
			key[15] = push_on;
			break;
		case 'K':
		case 'k':
			key[16] = push_on;
			break;
		default:
			break;
		}
	}
	/**
	 * Toggles fire on release: each one compares the current key with its value saved from the
	 * last frame (svKey*), so holding a key flips its state once.
	 */
	protected void handleKeyboard() {
		// soundの on/off
		if(!(key[13]) && svKeySound) {
			if(soundOn) {
				soundOn = false;
				soundStop();
			} else {
				soundOn = true;
			}
		}
		// skip
		if(!(key[16]) && svKeySkip) {
			if(paintSkip) {
				paintSkip = false;
			} else {
				paintSkip = true;
			}
		}
		// scene 別のキー
		switch (mode) {
			// Free camera in the title: i, l, m, j, u and o move it by 100 units, and z, a, w and
			// d turn it by pi/120.
			case MODE_TITLE:
				if(key[0]) camera.move(0, 100, 0);
				if(key[1]) camera.move(100, 0, 0);
				if(key[2]) camera.move(0, -100, 0);
				if(key[3]) camera.move(-100, 0, 0);
				if(key[9]) camera.move(0, 0, 100);
				if(key[8]) camera.move(0, 0, -100);
				if(key[6]) camera.direct(Math.PI / 120, 0, 0);
				if(key[7]) camera.direct(0, Math.PI / 120, 0);
				if(key[4]) camera.direct(-Math.PI / 120, 0, 0);
				if(key[5]) camera.direct(0, -Math.PI / 120, 0);
				if(key[10]) camera.direct(0, 0, Math.PI / 120);
				if(key[11]) camera.direct(0, 0, -Math.PI / 120);
				break;
			case MODE_GAME:
				// pause の切替
				if(!(key[12]) && svKeyPause) {
					if(pause) {
						pause = false;
						loadMessage();
					} else {
						pause = true;
						saveMessage();
						setMessage(STR_PAUSE);
						soundStop();
					}
				}
				// 視点の切替
				if(!(key[14]) && svKeyView) {
					if(viewCar) {
						viewCar = false;
					} else {
						viewCar = true;
					}
				}
				// title に戻る
				if(key[15] && pause) {
					pause = false;
					startTitle();
					return;
				}
				break;
		default:
			break;
		}

		// Saves this frame's key state for the release check on the next call.
		svKeyPause = key[12];
		svKeySound = key[13];
		svKeyView = key[14];
		svKeySkip = key[16];
	}
	///////////////////////////////////////////////////////////
	// other
	///////////////////////////////////////////////////////////
	public boolean action(Event evt, Object arg) {
		if(mode == MODE_ENDING) {
			return(ending.action(evt, arg));
		} else {
			return(false);
		}
	}
	///////////////////////////////////////////////////////////
	public void start() {
		if (animation != null)
			return;

		animation = new Thread(this);
		// Dropping the reference in stop lets a later start create a new thread.
		if (animation != null) {
			animation.start();
		} else {
			System.out.println("Out of memory!");
		}
	}

	public void stop() {
		if (animation != null) {
			animation.stop();
			animation = null;
		}
	}
	///////////////////////////////////////////////////////////
	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		// Shows loading progress; drawing stops at the first stage whose flag is still false.
		if(!loadedSound || !loadedPolygon) {
			g.setColor(col_black);
			g.drawString("Loading... Sound data",20,20);
			if(!loadedSound) return;				// sound の読み込み 
			g.drawString("Ok",20,40);
			g.drawString("Loading... Polygon data",20,60);
			if(!loadedPolygon) return;				// Polygon の読み込み 
		}
		paintOffscreen();
		g.drawImage(offImage,0,0,this);
	}

	private void paintOffscreen(){
		switch( mode ) {
			case MODE_TITLE:
				offscreen.setColor(col_darkGreen);
				offscreen.fillRect(0,0,width,height);
				course1.paint(offscreen, camera, 2000);
				title.paint(offscreen);
				paintBest(offscreen, 0);					// best record の表示

				offscreen.setColor(Color.pink);
				offscreen.setFont(smallFont);
				if(soundOn) {
					offscreen.drawString(STR_SOUNDON, width - smallFm.stringWidth(STR_SOUNDON), height-4);
				} else {
					offscreen.drawString(STR_SOUNDOFF, width - smallFm.stringWidth(STR_SOUNDOFF), height-4);
				}
				if(paintSkip) {
					offscreen.drawString(STR_SKIPON, 0, height-4);
				} else {
					offscreen.drawString(STR_SKIPOFF, 0, height-4);
				}
				break;
			case MODE_GAME:
				// Driver view: a blue sky over the top half and green ground below, then the
				// course clipped at distance 200. The overhead view fills with green and draws the
				// backgrounds down to 200 below the camera height.
				if(viewCar) {
					offscreen.setColor(col_blue);
					offscreen.fillRect(0,0,width,height>>1);
					offscreen.setColor(col_darkGreen);
					offscreen.fillRect(0,height>>1,width,height);
					course1.clipPaint(offscreen, camera, 200);
				} else {
					offscreen.setColor(col_darkGreen);
					offscreen.fillRect(0,0,width,height);
					course1.paintWithHaikei(offscreen, camera, (int)(camera.wcsPos.z + 200));
				}

				// car, course map
				course1.paintMapWithPoint(offscreen, myCar.getPos().x, myCar.getPos().y);
				// The car model is drawn only in the overhead view, because in the driver view the
				// camera sits inside it.
				if(! viewCar) {
					myCar.paint(offscreen, camera);
				}
				paintTime(offscreen);
				paintSpeed(offscreen);
				paintMessage(offscreen);
				break;
			case MODE_ENDING:
				offscreen.setColor(col_blue);
				offscreen.fillRect(0, 0, width, height);
				paintTime(offscreen);
				course1.paintMap(offscreen);
				ending.Paint(offscreen);
				break;
			default:
				break;
		}
	}

	private void paintMessage(Graphics g) {
		// メッセージ表示
		g.setColor(msgCol);
		g.setFont(msgFont);
		g.drawString(msgStr, msgX, msgY);
	}
	private void paintSpeed(Graphics g) {
		// speed の表示
		strSpeed = "00" + (int) speed;					// この２つは桁を合わせるための処理
		strSpeed = strSpeed.substring(strSpeed.length() - 3);
		g.setColor(col_red);
		g.setFont(bigFont);
		g.drawString(strSpeed, width - lenStrSpeed - lenStrKmParH, height - 8);
		g.setFont(smallFont);
		g.drawString(strKmParH, width - lenStrKmParH, height - 8);
	}
	private void paintTime(Graphics g) {
		// ラップタイム表示
		g.setColor(col_white);
		g.setFont(mediumFont);
		// Before the finish, rows 1 and 2 show lap slots 2 and 1, and row 3 shows the running time
		// in yellow. After the finish, all three slots fill the rows and FINISH is shown.
		if(lap < suuTime) {
			for(int i=suuTime - 1; i > 0; i--) {
				g.drawString(lapStrTime[i], width - lenStrTime, heightStrTime * (suuTime-i));
			}
			g.setColor(col_yellow);
			strTime = getStrTime(time);
			g.drawString(strTime, width - lenStrTime, heightStrTime * suuTime);
		} else {
			for(int i=suuTime - 1; i >= 0; i--) {
				g.drawString(lapStrTime[i], width - lenStrTime, heightStrTime * (suuTime-i));
			}
			setMessage(MSG_FINISH);
		}
		// lap の表示
		g.setFont(smallFont);
		int i;
		// Numbers the labels from the bottom row up, capped at suuTime - 1: with lap 1, row 3
		// reads "lap2" and row 2 reads "lap1".
		int suu = lap;
		if(suu >= suuTime) suu--;
		for(i=0; i <= suu; i++) {
			g.drawString(("lap" + (suu-i+1) + ": "), width - lenStrTime - lenStrLap, heightStrTime * (suuTime-i));
		}
	}

	// time を表示するための文字列を返す
	public String getStrTime(int time) {
		// time is in hundredths of a second: 12345 gives minutes 12345/6000 = 2, seconds 123 % 60
		// = 3 and hundredths 45, so 2'03"45. Minutes keep only one digit.
		strTime1 = "0" + (time / 6000);
		strTime1 = strTime1.substring(strTime1.length() - 1);		
		strTime2 = "00" + ((time / 100) % 60);
		strTime2 = strTime2.substring(strTime2.length() - 2);		
		strTime3 = "00" + (time % 100);
		strTime3 = strTime3.substring(strTime3.length() - 2);		

		return(strTime1 + "'" + strTime2 + "\"" + strTime3);
	}

	// best record の表示
	public void paintBest(Graphics g, int yoffs) {
		g.setColor(col_white);
		g.setFont(mediumFont);
		g.drawString(strBest, width - lenStrTime, heightStrTime+yoffs);
		g.setFont(smallFont);
		g.drawString(STR_BEST, width - lenStrTime - lenStrBest, heightStrTime+yoffs);
	}

	///////////////////////////////////////////////////////////
	private Point3d camPos = new Point3d();
	private Angle3d camAngle = new Angle3d();
	private String svMsgStr;
	private int svMsgX;
	Date today;
	long startTime;
	long pathTime;
	long sleepTime;
	// debug 用の frame rate
	double dbgFrame;
	double maxFrame;
	double minFrame;
	double avgFrame;
	int suuFrame;
	long sumFrame;
	///////////////////////////////////////////////////////////
	public void run(){
		repaint();
		if(!loadedSound) {
			loadSound();
			loadedSound = true;
			repaint();
		}
		showStatus(" ");
		if(mode < 0) {
			// mode 設定(title)
			startTitle();
		}

		while(true){
			// get current time
			today = new Date();
			startTime = today.getTime();

			// common 処理(scene 別でも使う処理)
			handleKeyboard();

			// scene 別処理
			switch( mode ) {
				case MODE_TITLE:
					// update polygon object
					course1.theTam.update();
					// update camera
					camera.update();
					camPos = camera.getPos();
					camAngle = camera.getAngle();

					title.update(mouseX, mouseY, flgClick);
					break;
				case MODE_GAME:
					// pause 状態では処理しない
					if(pause) break;
					// move camera
					if(viewCar) {
						// The camera follows the car every frame: at height 1.6 looking along its
						// heading, or at height 200 looking down for the overhead view.
						camera.setPos(myCar.getPos().x, myCar.getPos().y, 1.6);
						camera.setAngle(Math.PI / 2, 0, myCar.getAngZ());
					} else {
						camera.setPos(myCar.getPos().x, myCar.getPos().y, 200);
						camera.setAngle(0, 0, myCar.getAngZ());
					}
					// update camera
					camera.update();
					// set generic state
					camPos = camera.getPos();
					camAngle = camera.getAngle();

					//////////////////////////////////////////////////
					// カウントダウン処理
					if(cntDown > -1){
						cntDownWk++;
						// Steps once cntDownWk exceeds 100 / timeAdd, so with timeAdd 5 each count
						// lasts 21 frames, about one second at 50 ms.
						if(cntDownWk > (100 / timeAdd)){
							cntDown--;
							cntDownWk = 0;
							setMessage(strCountDown[cntDown+1]);
						}
					}
					// car
					myCar.update();
					speed = myCar.getSpeed() * speedBai;
					// time 処理
					if(cntDown < 1) {
						time += timeAdd;
					}
					if(time > LIMIT_TIME) time = LIMIT_TIME;
					// lap time 処理
					if(myCar.suuLap > lap) {
						lapTime[0] = time;
						lapStrTime[0] = getStrTime(time);
						lap = myCar.suuLap;
						if(lap < suuTime) {
							for(int i=suuTime-1; i > 0; i--) {
								lapTime[i] = lapTime[i-1];
								lapStrTime[i] = lapStrTime[i-1];
							}
						} else {
							cntFinish = 200 / timeAdd;
						}
						time = 0;
					}
					if(lap >= suuTime) {
						cntFinish--;
						if(cntFinish < 0) {
							endGame();
						}
					}
					break;
				case MODE_ENDING:
					// A click on the ending screen ends the entry and is consumed here, so it acts
					// only once.
					if(flgClick) {
						ending.endEntry();
						flgClick = false;
					} else {
						ending.Update();
					}
					break;
			}
			// 画面を表示する
			if(paintSkip) {
				// paintSkip の処理
				cntPaintSkip++;
				cntPaintSkip %= 2;
				if(cntPaintSkip == 0) {
					repaint();
				}
			} else {
				repaint();
			}

			// Thread Sleep
			Thread.yield();

			// commonその他処理
			// 設定された時間にあわせるためのSleep処理
			today = new Date();
			// Sleeps for what is left of the frame period: a 12 ms frame at WAIT_TIME 50 sleeps 38
			// ms, and an overrun sleeps 0.
			pathTime = today.getTime() - startTime;
			sleepTime = WAIT_TIME - pathTime;
			try {
				Thread.sleep(sleepTime < 0 ? 0 : sleepTime);
			} catch ( Exception e ) {
				System.out.println("G3: Thread Sleep Error ");
			}
		}
	}
	///////////////////////////////////////////////////////////
	// course を選択する
	public void selectCourse(int cnt) {
		// cnt is a step, not an index; the step is applied only when it keeps courseNo inside 0 to
		// count - 1, and 0 just reloads the current course.
		if((courseNo > 0 && cnt < 0) || (courseNo < cd.getSuuCourse()-1 && cnt > 0)) {
			courseNo += cnt;
		}
		course1.setCourse(cd.getName(courseNo), cd.getNavi(courseNo), cd.getCourse(courseNo),
							cd.getKindHaikei(courseNo), cd.getPosHaikei(courseNo)
		);
		courseInit();
		setStrBest();
	}

	// courseNo の strBest を set する
	public void setStrBest() {
		int bestTime = bestRecord[courseNo];
		// LIMIT_TIME marks a course without a record, which is shown as dashes.
		if(bestTime < LIMIT_TIME) {
			strBest = getStrTime(bestTime);
		} else {
			strBest = "------- ";
		}
	}

	// message 表示用
	public void setMessage(String tmp) {
		// default は中央に表示
		setMessage(tmp, 0);
	}
	/**
	 * Mode 2 ends the text at the centre, mode 1 starts it there, and any other value centres it;
	 * in every case the text sits one line height above the middle.
	 */
	public void setMessage(String tmp, int mode) {
		msgStr = tmp;
		msgCol = col_yellow;
		msgFont = messageFont;
		switch(mode) {
			// 左詰め
			case 2:
				msgX = width / 2 - messageFm.stringWidth(msgStr);
				break;
			// 右詰め
			case 1:
				msgX = width / 2;
				break;
			// 中央
			default:
				msgX = (width - messageFm.stringWidth(msgStr)) / 2;
				break;
		}
		msgY = height / 2 - messageFm.getHeight();
	}
	// save
	public void saveMessage() {
		svMsgStr = msgStr;
		svMsgX = msgX;
	}
	// load
	public void loadMessage() {
		msgStr = svMsgStr;
		msgX = svMsgX;
	}
	///////////////////////////////////////////////////////////
	public void soundPlay(int num) {
		if(soundOn) {
			switch(num) {
				case 0:
					if(soundDori!=null) soundDori.play();
					break;
				case 1:
					if(soundBaku!=null) soundBaku.play();
					break;
				case 2:
					if(soundEngin1!=null) soundEngin1.play();
					break;
				case 3:
					if(soundEngin2!=null) soundEngin2.play();
					break;
				default:
					break;
			}
		}
	}
	public void soundStop(){
		if(soundDori!=null) soundDori.stop();
		if(soundBaku!=null) soundBaku.stop();
		if(soundEngin1!=null) soundEngin1.stop();
		if(soundEngin2!=null) soundEngin2.stop();
	}
	///////////////////////////////////////////////////////////
	// debug info
	private void initDebug() {
		dbgFrame = 0;
		maxFrame = 0;
		minFrame = 1000;
		avgFrame = 0;
		suuFrame = 0;
		sumFrame = 0;
	}
	private void updateDebug() {
		if(pathTime > 0) {
			// Frame rate from the measured frame time in whole milliseconds: 20 ms gives 50, and 0
			// ms is treated as 1000.
			dbgFrame = 1000 / pathTime;			// 1 frame 処理する時間から frame rate を算出
		} else {
			dbgFrame = 1000;
		}
		if(minFrame > dbgFrame) {
			minFrame = dbgFrame;
		} else if(maxFrame < dbgFrame) {
			maxFrame = dbgFrame;
		}
		// average frame
		suuFrame++;
		sumFrame += dbgFrame;
		avgFrame = sumFrame / suuFrame;

		// 自動的に lap data を設定する場合
		if(cntDown < 1) {				// カウントダウン中は処理しない
			if(Math.random() < 0.10) {
				lapTime[0] = time;
				endGame();
			}
		}
	}
	private void paintDebug(Graphics g){
		g.setColor(col_white);
		g.setFont(smallFont);

		// debug data
		g.drawString(" min:" + minFrame + " max:" + maxFrame +
										" avg:" + avgFrame +
										" F:" + dbgFrame, 16, height - smallFm.getHeight());
		// camera info
		String str = " camPos:("+camPos.x + " , " + camPos.y + " , " + camPos.z + ")";
		str = str + " camAngle:(" +camAngle.x + " , " + camAngle.y + " , " + camAngle.z + ")";
		g.drawString(str, 16, smallFm.getHeight());
	}

}
