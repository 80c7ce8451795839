/**
 * Projects world-space points onto screen pixels with a perspective divide. setPosAngle stores the
 * camera position and Z-X-Y angles, and marks the matrix stale only when either value changes.
 * Every conversion method calls updateMatrix first, so the world-to-view matrix is rebuilt lazily
 * on the next use. The batch methods write into the static buffers wk3d and wk2d, which all Camera
 * instances share, so each call overwrites the previous result. The single-point methods reuse
 * wk3dPos and wk2dPos in the same way.
 */
public class Camera {
// 定数
	public static final double ZCLIP = -3.0f;// Z-方向のクリップ面座標

	public static final int CLIP_TOP = 0x01;
	public static final int CLIP_BOTTOM = 0x02;
	public static final int CLIP_RIGHT = 0x04;
	public static final int CLIP_LEFT = 0x08;
	public static final int CLIP_Z = 0x010;

// Work変数
	protected static ClipArray2dPoints wk2d = new ClipArray2dPoints(300);
	/**
	 * Both buffers hold 300 entries, so a source with pointSuu above 300 overruns their arrays.
	 */
	protected static Array3dPoints wk3d = new Array3dPoints(new double[300],new double[300],new double[300],300);
// メンバ変数
	protected double scrKyori;// スクリーンまでの距離
	protected int scrX;// スクリーンの中心位置（横）
	protected int scrY;// スクリーンの中心位置（縦）
	protected double viewAngle;// 視野角（ラジアン）
	protected int myWidth,myHeight;// 画面の大きさ

	Matrix3d wkMatrix3d;
	boolean flgMatrixing;
	// コントロール用
	Point3d wcsPos;// 位置
	Angle3d wcsAngle;// 向き（Z-X-Y 回転角）

	// コンストラクタ
	public Camera(int myWidth, int myHeight, double viewAngle) {
		this.viewAngle = viewAngle;
		this.myWidth = myWidth;
		this.myHeight = myHeight;
		scrX = myWidth >> 1;// 中心位置
		scrY = myHeight >> 1;
		// For example, width 640 gives scrX 320, and viewAngle π/2 gives tan(π/4)=1, so scrKyori
		// is 320 and a point with x equal to -z lands on the right edge.
		scrKyori = scrX / Math.tan(viewAngle / 2.0);// 目と画面までの距離｛タンジェント（視野角／２）の逆数☓画面幅／２｝
		wkMatrix3d = new Matrix3d();
		wcsPos = new Point3d();
		wcsAngle = new Angle3d();
		flgMatrixing = true;
	}

	public void setPosAngle(Point3d wcsPos, Angle3d wcsAngle) {
		boolean f = false;
		// Only a real change sets the flag, so repeated calls with the same pose do not force a
		// matrix rebuild.
		if (!this.wcsPos.equals(wcsPos)) {
			this.wcsPos.set(wcsPos);
			f = true;
		}
		if (!this.wcsAngle.equals(wcsAngle)) {
			this.wcsAngle.set(wcsAngle);
			f = true;
		}
		// 行列再計算要求フラグ on
		if (f) {
			flgMatrixing = true;
		}
	}

	// ３次元配列を一括変換
	public Array2dPoints wcs2scs(Array3dPoints src) {
		updateMatrix();
		wkMatrix3d.henkan(src, wk3d);
		for (int c = 0; c < src.pointSuu; c++) {
			// The view looks down -z. The first point with z >= 0 calls wk2d.init() and stops the
			// loop, so later points are not projected.
			if (wk3d.z[c] >= 0) {// カメラ以降を指している場合は表示OFF
				wk2d.init();// 全然表示ＯＦＦ
				break;
			} else {
				wk2d.x[c] = (int) (scrKyori * wk3d.x[c] / wk3d.z[c]) + scrX;
				// Screen y grows downward, so view-space y is negated after scaling.
				wk2d.y[c] = -(int) (scrKyori * wk3d.y[c] / wk3d.z[c]) + scrY;
			}
		}
		return wk2d;
	}

	// 一括変換＆クリッピング
	// 引数：座標配列
	// 変換後の２次元座標は別に用意、返値にする
	public ClipArray2dPoints wcs2scsClip(Array3dPoints src) {
		updateMatrix();
		wkMatrix3d.henkan(src, wk3d);

		for (int c = 0; c < src.pointSuu; c++) {
			double zTmp = wk3d.z[c];
			// No z check is made here; points at or behind the camera are still projected and are
			// marked by checkClip through CLIP_Z.
			wk2d.x[c] = (int) (scrKyori * wk3d.x[c] / zTmp) + scrX;
			wk2d.y[c] = -(int) (scrKyori * wk3d.y[c] / zTmp) + scrY;
		}

		// 各頂点のclipFlagを判定
		checkClip(src.pointSuu);
		return wk2d;
	}

	protected void checkClip(int suu) {
		// All 31 low bits start set, so the AND keeps only the bits every vertex shares: nonzero
		// means all vertices lie outside on one side. An OR of zero means no vertex is outside.
		wk2d.clipAndOp = 0x7fffffff;
		wk2d.clipOrOp = 0;
		for (int c = 0; c < suu; c++) {
			wk2d.clipFlags[c] = 0;
			// The edges themselves count as inside; x equal to myWidth gets no flag.
			if (wk2d.x[c] > myWidth) {
				wk2d.clipFlags[c] |= CLIP_RIGHT;
			} else if (wk2d.x[c] < 0) {
				wk2d.clipFlags[c] |= CLIP_LEFT;
			}
			if (wk2d.y[c] > myHeight) {
				wk2d.clipFlags[c] |= CLIP_BOTTOM;
			} else if (wk2d.y[c] < 0) {
				wk2d.clipFlags[c] |= CLIP_TOP;
			}
			wk2d.z[c] = wk3d.z[c];
			// With ZCLIP at -3, a vertex at z=-2 (too near) or z=1 (behind) gets CLIP_Z.
			if (wk2d.z[c] > ZCLIP) {
				wk2d.clipFlags[c] |= CLIP_Z;
			}
			wk2d.clipOrOp |= wk2d.clipFlags[c];
			wk2d.clipAndOp &= wk2d.clipFlags[c];
		}
	}

	/**
	 * Unprojects both screen points to view x,y using their own z, interpolates to where the edge
	 * meets z=ZCLIP, reprojects, and stores the result at index cntClip. For example, z1=-1 and
	 * z2=-5 give t=0.5. z1 must differ from z2. The y sign flip is skipped both when unprojecting
	 * and when reprojecting, so the two cancel.
	 */
	public void clipZandStore(
			int x1,
			int y1,
			double z1,
			int x2,
			int y2,
			double z2,
			int[] x,
			int[] y,
			int cntClip) {
		double t;
		// z=ZCLIPと仮定
		t = z1 / scrKyori;
		double z1x = t * (x1 - scrX);
		double z1y = t * (y1 - scrY);

		t = z2 / scrKyori;
		double z2x = t * (x2 - scrX);
		double z2y = t * (y2 - scrY);

		t = (ZCLIP - z1) / (z2 - z1);
		double ax = z1x + t * (z2x - z1x);
		double ay = z1y + t * (z2y - z1y);
		x[cntClip] = (int) (scrKyori * ax / ZCLIP) + scrX;
		y[cntClip] = (int) (scrKyori * ay / ZCLIP) + scrY;
	}

	private Point3d wk3dPos = new Point3d();
	private Point2d wk2dPos = new Point2d();

	public Point2d wcs2scs(Point3d src) {
		updateMatrix();
		wkMatrix3d.henkan(src, wk3dPos);
		double zTmp = wk3dPos.z;
		wk2dPos.x = (int) (scrKyori * wk3dPos.x / zTmp) + scrX;
		wk2dPos.y = -(int) (scrKyori * wk3dPos.y / zTmp) + scrY;
		return wk2dPos;
	}

	public Point3d wcs2vcs(Point3d src) {
		updateMatrix();
		wkMatrix3d.henkan(src, wk3dPos);
		return wk3dPos;
	}

	/**
	 * Rebuilds the matrix only after the constructor or a pose change.
	 */
	private void updateMatrix() {
		if (flgMatrixing) {
			wkMatrix3d.setWcs2VcsHenkan(wcsPos, wcsAngle);
			flgMatrixing = false;
		}
	}

	// アクセッサ
	public double getScrKyori() {
		return scrKyori;
	}
}
