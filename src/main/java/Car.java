/*
 * Drives the player car from key state. keyboardEvent sets keybuf slots 16 (accelerate), 17
 * (brake), 3 (left) and 1 (right). update() turns them each frame into a steering angle, a speed
 * and a heading, then calls super.update(). After that it asks main.course1 for the current
 * segment, corrects off-course positions, counts laps and sets the wrong-way message. mvAngle is
 * the travel direction and is kept π away from the model facing angle. init() has to run before
 * update(), because it sets the course counters.
 */
import java.applet.Applet;
import java.awt.Event;
import java.awt.Graphics;

public class Car extends TheTamentai {
// 定数
	// キーバッファ
	private static final int SUU_KEY_BUF = 20;// bufの数
	/**
	 * Of the 20 slots, update() reads only 1, 3, 16 and 17.
	 */
	private boolean[] keybuf = new boolean[SUU_KEY_BUF];

	// 描画文字列
	private static final String MSG_GYAKUSOU = "WRONG WAY !";

	// スピード
	private static final double MAX_SPEED = 4.00;
	/**
	 * Speed cap while steering; above it, acceleration drops from AXEL to AXEL6.
	 */
	private static final double MAX_SPEED_CARB = 3.80;
	protected double mySpeed;
	protected double maxSpeed;
	protected static final double AXEL = 0.05;
	protected static final double AXEL6 = 0.005;
	protected static final double BREAK = 0.05;
	protected static final double BREAK_CARB = 0.005;

	// ハンドル
	private static final double MAX_HANDLE = 0.17453292519943295;// 10度
	private static final double MIN_HANDLE = -0.17453292519943295;
	protected double myHandle;
	protected static final double HANDLING = 0.04363323129985824;// 回転
	protected static final double OFFHANDLE = 0.04363323129985824;// 戻り

	// 移動準備用
	protected Angle3d mvAngle;
	protected boolean drift;// 序座込みフラグ
	/**
	 * Speed captured when the drift starts; it sets how fast the body spins during the drift.
	 */
	protected double driVal;// 序座込み時の進行量（前後進では変化するため）
	protected boolean svAxelOn;// 前回までのAxelの状態をstore

	// コース関係
	protected int noOfCourse;
	protected int maxNoOfCourse;
	protected int cntNoOfCourse;
	protected double startX;
	public int suuLap;
	/**
	 * Field initializers run after super(body), so pos already exists here.
	 */
	public double svX = pos.x;
	public double svY = pos.y;

	// 音出し
	protected int cntWaitSound;
	private static final int MAX_WAITSOUND = 6;

	private Race main;

	public Car(Tamentai body, Applet applet) {
		super(body);
		// The applet passed in has to be a Race, or this cast throws ClassCastException.
		main = (Race) applet;
		mvAngle = new Angle3d();

	}

	// 基底クラスのinit()を継承し、使用
	public void init() {
		super.init();
		pos.z = 0.0;
		mySpeed = 0.0;
		maxSpeed = MAX_SPEED;
		myHandle = 0.0;
		drift = false;
		svAxelOn = false;
		// 方向（スペック）の初期化
		angle.z = Math.PI / 2.0;// angle.yではなくangle.z

		// 移動準備用（差分方向を求めるため、移動方向とスペック方向は「逆方向」）
		mvAngle.set(angle.x, angle.y, angle.z - Math.PI);

		// コース関係
		main.course1.getPosStart(pos);
		noOfCourse = main.course1.getNoOfPos(pos.x, pos.y);
		suuLap = 0;
		startX = pos.x;
		maxNoOfCourse = main.course1.getMaxNo();
		// Counts segments advanced in the current lap, starting at 1.
		cntNoOfCourse = 1;// 周回数カウンタ
		// 音だし
		cntWaitSound = MAX_WAITSOUND;
		// ラップ
		svX = pos.x;
		svY = pos.y;
		// キーバッファクリア
		clearKeybuf();
	}

	public void update() {

		if (enabled) {
			if (keybuf[1]) {// right
				myHandle -= OFFHANDLE;
				if (myHandle < MIN_HANDLE)
					myHandle = MIN_HANDLE;
			} else if (keybuf[3]) {// left
				myHandle += OFFHANDLE;
				if (myHandle > MAX_HANDLE)
					myHandle = MAX_HANDLE;
			} else if (myHandle > 0.0) {
				// With no key held, the handle returns toward zero and is clamped there. For
				// example, 0.05 becomes 0.0064, and the next step would go negative, so it becomes
				// 0.
				myHandle -= OFFHANDLE;
				if (myHandle < 0.0)
					myHandle = 0.0;// 戻り丸め
			} else if (myHandle < 0.0) {
				myHandle += OFFHANDLE;
				if (myHandle > 0.0)
					myHandle = 0.0;// 戻り丸め
			}

			// スピードを計算
			boolean accel = false;
			// Holding Z together with space gains no speed but still counts as accelerating, which
			// blocks drift entry. From 0, reaching 3.8 takes 76 frames at 0.05 each, then 40 more
			// at 0.005 to reach 4.0.
			if (keybuf[16]) {// space
				accel = true;
				if (!keybuf[17]) { // Z
					// スピードアップ
					if (mySpeed < maxSpeed) {
						if (mySpeed < MAX_SPEED_CARB) {
							mySpeed += AXEL;
						} else {
							mySpeed += AXEL6;
						}
						if (mySpeed > (maxSpeed)) {
							mySpeed = maxSpeed;
						}

					}

				} else {
					// ブレーキング中・・・
				}
				// エンジン音
				if (cntWaitSound < 0) {
					// cntWaitSound starts at 6, so space must be held 7 frames before sound 3
					// plays. Releasing resets the count and plays sound 2.
					main.soundPlay(3);
				} else {
					cntWaitSound--;
				}
			} else {
				// スピードダウン
				mySpeed -= BREAK;
				if (mySpeed < 0.0)
					mySpeed = 0.0;
				// 音だし
				main.soundPlay(2);
				cntWaitSound = MAX_WAITSOUND;
			}

			if (myHandle != 0.00f) {
				// Any nonzero steering lowers the cap. Speed above it bleeds off by 0.005 per
				// frame rather than snapping down: from 4.0 this takes 40 frames.
				maxSpeed = MAX_SPEED_CARB;
			} else {
				maxSpeed = MAX_SPEED;
			}
			if (mySpeed > maxSpeed)
			{
				mySpeed -= BREAK_CARB;
			}

			if (keybuf[17]) {// Z
				// ブレーキ
				mySpeed -= BREAK;
				if (mySpeed < 0.0)
					mySpeed = 0.0;
			}

			// ベクトル進行
			//
			// 向きが変わらなくとも同じ速度で移動するわけではなく、
			// ハンドルを切ることにより、摩擦抵抗が生じるモデル
			// による。
			// 自由務座時のフラグが立っていない場合
			if (!drift && !accel && mySpeed > 2.0
					&& (myHandle > OFFHANDLE || myHandle < -OFFHANDLE)) {
				// Entry requires |myHandle| above one step. A single step from 0 equals OFFHANDLE
				// and does not qualify, so the wheel must be held for two frames.
				drift = true;
				driVal = mySpeed;
				svAxelOn = accel;
			}
			// 自由務座からの復帰
			else if (drift && (myHandle == 0.0 || mySpeed < 0.5 || accel)) {
				// Leaving the drift realigns the travel direction with the model facing and
				// recomputes the velocity from it.
				drift = false;

				// 移動準備用（差分方向を求めるため、移動方向とスペック方向は「逆方向」）
				mvAngle.set(angle.x, angle.y, angle.z - Math.PI);

				// 進行方向ベクトル計算
				speed = getMove2(mvAngle, mySpeed);
				svAxelOn = accel;
			} else {
				// 旋回計算
				svAxelOn = accel;
				if (drift) {
					// 過去の進行量で計算
					if (mySpeed > 0.0) {
						// At speed 4, f is 10, so full lock turns travel by 0.01745 rad per frame.
						// At low speed, f is floored at 4.
						double f = 10.0 * mySpeed / MAX_SPEED;
						if (f < 4.0)
							f = 4.0;
						mvAngle.add(0.0, 0.0, myHandle / f);
					}
				} else {
					// 2. 方向チェンジ
					// 通常時
					if (mySpeed > 0.0) {
						// At speed 4, f is 5, giving 0.0349 rad per frame. Speeds up to 1.6 use
						// the floor of 2, giving 0.0873.
						double f = 5.0 * mySpeed / MAX_SPEED;
						if (f < 2.0)
							f = 2.0;
						mvAngle.add(0.0, 0.0, myHandle / f);
					}
				}
				// 進行方向ベクトル計算
				speed = getMove2(mvAngle, mySpeed);
				// While drifting, the body turns by myHandle·driVal/8 (0.0873 rad per frame at
				// driVal 4 and full lock), independently of the travel direction.
				if (drift) {
					if (mySpeed > 0.0) {
						// モデル方向（移動方向とは「逆」）に旋回力のみを加える・・・
						angle.add(0.0, 0.0, myHandle * driVal / MAX_SPEED / 2.0);
						// 序ダシ音
						main.soundPlay(0);
					}
				} else {
					// モデルの向きを移動方向に向ける
					angle.set(mvAngle.x, mvAngle.y, mvAngle.z - Math.PI);
				}
			}
		}

		// ラップ
		svX = pos.x;
		// Position before movement, so shuuseiDatsurin receives both the old and the new point.
		svY = pos.y;

		//--------------
		// 基底クラスのupdate()を継承し、使用
		super.update();
		//--------------

		// １周カウンタ
		if (cntNoOfCourse >= maxNoOfCourse && pos.x >= startX) {
			// 中央に戻ったので、クリア
			cntNoOfCourse = 1;
			// Counted once the counter reaches maxNoOfCourse and x is back at or past startX.
			suuLap++;
		}

		int nocOld = noOfCourse;
		noOfCourse = main.course1.getNoOfPos3(nocOld, pos.x, pos.y);

		// 危険時-1ならば、密着、シュウセイ 
		if (noOfCourse < 0) {
			// A negative segment number means off course. The correction results are read from
			// course1's shuusei fields after the call, so the call must come first.
			if (mySpeed > 1.0) {
				main.soundPlay(1);
			}

			noOfCourse = main.course1.shuuseiDatsurin(
					nocOld,
					svX,
					svY,
					pos.x,
					pos.y,
					mySpeed / MAX_SPEED);
			// 補正値を保存
			pos.x = main.course1.shuuseiX;
			pos.y = main.course1.shuuseiY;
			mySpeed *= main.course1.shuuseiSpeed;
			// 補正値を保存
			mvAngle.add(0, 0, -main.course1.shuuseiAngle);
		}

		// コース移動にあわせてカウンタ
		int course = noOfCourse - nocOld;
		// A jump larger than half the course is treated as backward wraparound. With maxNoOfCourse
		// 100, going from 0 to 100 gives course 100, which becomes -1.
		if (course > maxNoOfCourse >> 1)
			course = -(maxNoOfCourse - course + 1);
		// コース番号が半周以上戻った場合
		if (course < (maxNoOfCourse / -2)) {
			// 周回カウンタが半分を越えている場合
			if (cntNoOfCourse > maxNoOfCourse >> 1) {
				cntNoOfCourse -= course;
			} // 周回カウンタが半分を越えていない場合
			else {
				// Forward wraparound. With maxNoOfCourse 100, moving from 100 to 0 gives course
				// -100; a counter of 99 becomes 199, while a counter of 10 becomes 11.
				cntNoOfCourse += maxNoOfCourse + course + 1;
			}
		}
		// このままのカウンタが正常な状態の場合
		else {
			// A backward step shows the wrong-way message, a forward step clears it, and zero
			// leaves it unchanged.
			cntNoOfCourse += course;
			if (course < 0)
				main.setMessage(MSG_GYAKUSOU);
			else if (course > 0)
				main.setMessage("");
		}

		// ナビゲーション

		if (main.msgStr.length() == 0) {
			// 針表示
			main.course1.setStrNavi(noOfCourse);
		} else {
			// The message is non-empty here, so substring(0,1) is in range. Messages starting with
			// "<" or ">" still allow the navigation needle; other messages suppress it.
			String s1 = main.msgStr.substring(0, 1);
			if (s1.equals("<") || s1.equals(">")) {
				main.course1.setStrNavi(noOfCourse);
			}
		}

	}

	public void paint(Graphics g, Camera cam) {
		super.paint(g, cam);
		//--------------------------
		if (visible) {
		}

	}

	// アクセッサ
	public double getPosX() {
		return pos.x;
	}

	public double getPosY() {
		return pos.y;
	}

	public double getPosZ() {
		return pos.z;
	}

	public double getAngX() {
		return angle.x;
	}

	public double getAngY() {
		return angle.y;
	}

	public double getAngZ() {
		return angle.z;
	}

	public Point3d getPos() {
		// Returns the car's own pos object, so changes by the caller move the car.
		return pos;
	}

	public Angle3d getAngle() {
		return angle;
	}

	public double getSpeed() {
		return mySpeed;
	}

	// コントロールメゾット
	// キーボード
	protected void keyboardEvent(int keyCode, boolean flg) {
		// Input is dropped during the countdown, including key releases.
		if (main.cntDown > 0) {
			return;
		}
		switch (keyCode) {
		case ' ':// space
		case 'X':
		case 'x':
			keybuf[16] = flg;
			break;
		case ',':// left
		case Event.LEFT:
			keybuf[3] = flg;
			break;
		case '.':// right
		case Event.RIGHT:
			keybuf[1] = flg;
			break;
		case 'Z':
		case 'z':
			keybuf[17] = flg;
			break;
		}
	}

	// キーバッファのチェック用
	protected void paintKeybuf(Graphics g) {
		// キーバッファ
		g.setColor(main.col_cyan);
		g.setFont(main.smallFont);
		String s = new String("key:");
		for (int c = 0; c < SUU_KEY_BUF; c++) {
			if (keybuf[c])
				s = s + c;
			else
				s = s + ".";
		}
		String s1 = "D:" + drift + " a:" + angle.z + " mva:" + mvAngle.z;
		g.drawString(s1, 0, main.height - main.smallFm.getHeight() * 4);
		g.drawString(s, 0, main.height - main.smallFm.getHeight() * 2);
	}

	public void clearKeybuf() {
		for (int c = 0; c < SUU_KEY_BUF; c++) {
			keybuf[c] = false;
		}
	}

}
