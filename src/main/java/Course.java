import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;

//**************************************
//* コースデータ
//**************************************
public class Course extends D3Sprite
{
	//コースデータ
	protected Array2dPoints pt;
	protected Tamentai tam;

	protected TheTamentai theTam;
	protected GradColor[] gcol;

	//脱輪チェック用
	protected double[][] vx, vy;		//辺の法線ベクトル
	protected double[][] vx0,vy0;		//辺ベクトル
	protected double[][] angle0;		//辺の角度

	//ナビゲーション
	protected int suuNavi;				//個数
	protected int[] naviNo;				//場所
	protected int[] naviKind;			//種類
	protected int[] naviSpeed;			//減少量

	protected static final int NAVI_SA=5;
	protected static final String[] STR_NAVI=
		{"<<<<<",">>>>>"};
	protected int cntNavi;		//0〜5回　の減数
	protected int lenNavi;
	protected static final int MAX_CNTNAVI=5;
	protected static final int MAX_LENNAVI=5;

	//画像マップ
	protected double minX,minY;
	protected double maxX,maxY;
	protected int mapX,mapY;
	protected int mapW,mapH;
	protected Array2dPoints map;
	protected double bai;
	protected String strCourseName;
	protected String strCgiName;
	protected int courseNameX,courseNameY;
	protected int courseNameW,courseNameH;


	//背景
	protected TheTamentai[] theTams;
	protected int suuTheTams;
	private int[] suuHaikei;
	private int[][] kindHaikei;
	private Array2dPoints[] posHaikei;



	//インスタンス生成
	private Array3dPoints wk3d;
	private int[][] wkIx;

	private static final int HABA=15;
	/**
	 * Scale applied to the course points. Background positions are multiplied by it too when
	 * they are placed.
	 */
	private static final int KAKUDAI=3;


	private Race main;

	//***********************
	//* コンストラクタ			*
	//***********************
	public Course(GradColor[] gcol,Applet applet)
	{
		// The cast throws ClassCastException unless the applet is a Race; main supplies the screen
		// size, fonts, shared goal and background models, and the message display.
		main = (Race)applet;
		this.gcol = gcol;
	}
	//***********************
	//* コース設定				*
	//***********************
	public void setCourse(String name,				//名前
						  int[][] navi,				//ナビ
						  int[][] point,				//作成用の座標
						  int[] typeHaikei,			//背景種類
						  Point2d[] posHaikei)		//背景位置
	{
		// The order matters: setName comes before makeMap, which measures strCourseName. pt must
		// be allocated before setCourse fills it. makeTam scales and centres pt and sets the
		// bounds that makeMap uses. initDatsurinCheck needs wk3d and wkIx from makeTam. theTam
		// needs tam.
		setName(name);
		setNavi(navi);
		pt = new Array2dPoints(point.length);
		setCourse(point);
		makeTam();
		makeMap();
		initDatsurinCheck();

		theTam = new TheTamentai(tam);

		// Slot 0 holds the goal model and each background type takes one further slot.
		suuTheTams = typeHaikei.length+1;
		makeHaikei(typeHaikei,posHaikei);
	}
	//座標
	protected void setCourse(int[][] point)
	{
		for(int i=0;i<point.length;i++)
		{
			int wkX = point[i][0];
			// Negative inputs are read as unsigned bytes, so -1 becomes 255 and every coordinate
			// lands in 0..255 before scaling.
			if(wkX<0)wkX+=256;
			pt.x[i] = wkX;
			int wkY = point[i][1];
			if(wkY<0)wkY+=256;
			pt.y[i] = wkY;
		}
	}
	//名前
	protected void setName(String name)
	{
		// A single-character name such as "3" becomes "course 3" for display and "course3" for the
		// CGI name; an empty name takes the same branch.
		if(name.length()>1){
			strCourseName = name;
			strCgiName = name;
		}
		else{
			strCourseName = "course "+name;
			strCgiName = "course"+name;
		}
	}
	public void init()
	{
		theTam.init();
		super.init();

		// Resets the navigation arrow scroll so a restarted race begins with no arrows shown.
		cntNavi = 0;
		lenNavi = 0;
	}
	public void start()
	{
		theTam.start();
		super.start();
	}
	//***********************
	//* 立体方向展開			*
	//***********************
	protected void makeTam()
	{
		BasicMatrix3d mat = new BasicMatrix3d();	//回転マトリックス
		Point3d pt3d = new Point3d(),
				wkPt3d = new Point3d();
		//前、中央点、後角度
		double[] angle = new double[pt.suu];

		//できた4角形
		wk3d = new Array3dPoints(pt.suu*2);
		FilledIndexPolygon[] filledPly =
			new FilledIndexPolygon[pt.suu];

		wkIx = new int[pt.suu][];

		//拡大
		for(int i=0;i<pt.suu;i++)
		{
			// Course points are multiplied by KAKUDAI once, here, so makeTam must run only once
			// per setCourse.
			pt.x[i]*=KAKUDAI;
			pt.y[i]*=KAKUDAI;
		}

		//仮のtamデータ(mapをつくるため)
		makeKari();

		//移動
		double dx = getCenterX(),
			   dy = getCenterY();
		// getCenterX and getCenterY return the negated midpoint for x and the midpoint for y, so
		// both axes end up centred on 0; for example, x in 30..90 becomes -30..30.
		for(int i=0;i<pt.suu;i++)
		{
			pt.x[i]+=dx;
			pt.y[i]-=dy;
		}
		//仮のtamデータ(データ展開チェック用)
		makeKari();

		//四角へ
		int xEnd,yEnd;
		// Each angle is the direction of the segment arriving from the previous point, wrapping to
		// the last point at i=0; atan2(dx,dy) measures from the y axis.
		for(int i=0;i<pt.suu;i++)
		{
			//前後を抜き出す
			if(i==0){
				xEnd = pt.x[pt.suu-1];
				yEnd = pt.y[pt.suu-1];
			}else{
				xEnd = pt.x[i-1];
				yEnd = pt.y[i-1];
			}
			//前 角度
			angle[i] =
				Math.atan2(pt.x[i]-xEnd,
				 		pt.y[i]-yEnd);
		}
		// Averages this point's incoming angle with the next one to get a bisector for the road's
		// cross-section; near ±π the average can flip, for example π-0.1 and -π+0.1 give 0, which
		// the side check below corrects.
		for(int i=0;i<pt.suu;i++)
		{
			double angl0,angl1;
			angl0 = angle[i];
			//後 角度
			if(i==pt.suu-1)	angl1 = angle[0];
			else angl1 = angle[i+1];
			//角度
			angle[i] = ((angl0+angl1)/2.0)%(2.0*Math.PI);
		}

		//作成
		for(int i=0;i<pt.suu;i++)
		{
			int x=pt.x[i],
				y=pt.y[i];
			//左四角点
			mat.initMatrix();
			// Rotating the same vector (0,-HABA) by two angles that differ by π puts the two
			// points HABA on opposite sides of the centre point, giving a road 2*HABA wide.
			mat.setHenkanAngleZ(-(Math.PI/2.0)-angle[i]);
			mat.setHenkanPos(x,y,0);
			pt3d.set(0,-HABA,0);
			mat.henkan(pt3d,wkPt3d);
			wk3d.x[i] = wkPt3d.x;
			wk3d.y[i] = wkPt3d.y;
			//右四角点
			mat.initMatrix();
			mat.setHenkanAngleZ((Math.PI/2.0)-angle[i]);
			mat.setHenkanPos(x,y,0);
			mat.henkan(pt3d,wkPt3d);
			wk3d.x[i+pt.suu] = wkPt3d.x;
			wk3d.y[i+pt.suu] = wkPt3d.y;
			//右左が逆にあったときのため修正
			if(i==0){
				xEnd = pt.x[pt.suu-1];
				yEnd = pt.y[pt.suu-1];
			}else{
				xEnd = pt.x[i-1];
				yEnd = pt.y[i-1];
			}
			// The previous segment turned 90° is dotted with the vector from the side point to the
			// centre; a negative result means the points came out on the wrong sides, so they are
			// swapped to keep index i always on the same side of travel.
			mat.initMatrix();
			mat.setHenkanAngleZ(Math.PI/2);
			pt3d.set(x-xEnd,y-yEnd,0);
			mat.henkan(pt3d,wkPt3d);		//90度向きの中央への長さ
			double nlen =
				wkPt3d.x * (x-wk3d.x[i]) +
				wkPt3d.y * (y-wk3d.y[i]);	//各辺から中央への長さ
			if(nlen<0)
			{//内外入れ替え
				double wk;
				wk = wk3d.x[i];wk3d.x[i]=wk3d.x[i+pt.suu];
				wk3d.x[i+pt.suu]=wk;
				wk = wk3d.y[i];wk3d.y[i]=wk3d.y[i+pt.suu];
				wk3d.y[i+pt.suu]=wk;
			}
		}
		//座標の向きを逆転
		for(int i=0;i<pt.suu*2;i++)
		{
			// Mirrors x for the whole road; getPosStart and paintMapWithPoint negate x to match.
			wk3d.x[i] = -wk3d.x[i];
		}
		//ポリゴン
		for(int i=0;i<pt.suu;i++)
		{
			// Quad i uses [0]=i-1+suu, [1]=i-1, [2]=i, [3]=i+suu, wrapping at i=0, so consecutive
			// quads share a cross edge and the road forms a closed loop.
			wkIx[i] = new int[4];
			wkIx[i][2] = i;
			wkIx[i][3] = i+pt.suu;
			if(i==0){
				wkIx[i][1] = pt.suu-1;
				wkIx[i][0] = pt.suu*2-1;
			}else{
				wkIx[i][1] = wkIx[i][2]-1;
				wkIx[i][0] = wkIx[i][3]-1;
			}

			filledPly[i] =
				new FilledIndexPolygon(wkIx[i],4,wk3d,gcol);
		}

		tam = new TotsuTamentai(wk3d,filledPly,pt.suu);
	}
	//仮の立体方向データ
	protected void makeKari()
	{
		//邪魔にならない最小最大値を設定
		minX = minY = Integer.MAX_VALUE;
		maxX = maxY = Integer.MIN_VALUE;
		//最小・最大値
		for(int i=0;i<pt.suu;i++)
		{
			if(pt.x[i] < minX) minX = pt.x[i];
			if(pt.x[i] > maxX) maxX = pt.x[i];
			if(pt.y[i] < minY) minY = pt.y[i];
			if(pt.y[i] > maxY) maxY = pt.y[i];
		}
	}
	//***********************
	//* マップ作成				*
	//***********************
	protected void makeMap()
	{
		double dx,dy;
		//大きさ
		dx = maxX-minX;
		dy = maxY-minY;
		//倍率
		if(dx>dy) bai = dx/(main.width>>2);
		else bai = dy/(main.height>>2);
		//マップ座標
		map = new Array2dPoints(pt.suu);
		for(int i=0;i<pt.suu;i++)
		{
			// Shifts each point by 10 px so the map leaves a border.
			map.x[i] = (int)((pt.x[i]-minX)/bai)+10;	//10はボーダー
			map.y[i] = (int)((pt.y[i]-minY)/bai)+10;
		}
		mapW = (int)(dx/bai);
		mapH = (int)(dy/bai);
		courseNameX = (mapW/2)+10;
		courseNameY = (mapH/2)+10;
		courseNameW = main.smallFm.stringWidth(strCourseName);
		courseNameH = main.smallFm.getHeight();
	}
	//***********************
	//* 背景を設定				*
	//***********************
	protected void makeHaikei(int[] type,  Point2d[] pos)
	{
		theTams = new TheTamentai[suuTheTams];
		Point3d p = new Point3d();
		Angle3d a = new Angle3d();
		Point3d z = new Point3d();
		//ゴール(左端)
		theTams[0] = new TheTamentai(main.tamGoal);
		// Places the goal model at the start point, turned π/2 about z and flattened by zoom
		// (5,5,1).
		getPosStart(p);
		a.set(0,0,Math.PI/2.0);
		z.set(5,5,1);
		theTams[0].init();
		theTams[0].setPosAngle(p,a);
		theTams[0].setZoom(z);
		theTams[0].start();

		//それぞれ
		z.set(50,50,50);
		for(int i=1;i<suuTheTams;i++)
		{
			theTams[i] = new TheTamentai(main.tamHaikei[type[i-1]]);
			// Background positions are scaled by KAKUDAI, as the course points are, and set at
			// z=1.
			p.set(pos[i-1].x*KAKUDAI,pos[i-1].y*KAKUDAI,1);
			a.init();
			theTams[i].init();
			theTams[i].setPosAngle(p,a);
			theTams[i].setZoom(z);
			theTams[i].start();
		}
	}
	//***********************
	//* コース開始位置			*
	//***********************
	//座標取得
	public void getPosStart(Point3d start)
	{
		// Negates x to match the mirrored road and steps 5 units back along it.
		start.x = -pt.x[0]-5;
		start.y = pt.y[0];
	}
	//場所数
	public int getMaxNo() { return pt.suu;}

	//***********************
	//* X,Y座標中央取得			*
	//***********************
	public double getCenterX()
			{return -((maxX+minX)/2.0);}
	public double getCenterY()
			{return ((maxY+minY)/2.0);}

	//***********************
	//* 壁衝突チェック準備		*
	//***********************
	protected void initDatsurinCheck()
	{
		BasicMatrix3d mat = new BasicMatrix3d();	//回転マトリックス
		Point3d pt3d = new Point3d(),
				wkPt3d = new Point3d();

		//ベクトル
		mat.setHenkanAngleZ(Math.PI/2);
		vx = new double[pt.suu][];
		vy = new double[pt.suu][];
		vx0 = new double[pt.suu][];
		vy0 = new double[pt.suu][];
		angle0 = new double[pt.suu][];
		for(int i=0;i<pt.suu;i++)
		{
			vx[i] = new double[4];
			vy[i] = new double[4];
			vx0[i] = new double[4];
			vy0[i] = new double[4];
			angle0[i] = new double[4];
			// Edge j runs from vertex wkIx[i][j-1] to wkIx[i][j] (from [3] when j=0). Edges 0 and
			// 2 therefore follow the road's two sides, and edges 1 and 3 cross it at points i-1
			// and i.
			for(int j=0;j<4;j++)
			{
				double xSta,ySta;
				double xEnd,yEnd;
				//base位置ベクトル
				if(j==0){
					xSta = wk3d.x[wkIx[i][3]];
					ySta = wk3d.y[wkIx[i][3]];
				}else{
					xSta = wk3d.x[wkIx[i][j-1]];
					ySta = wk3d.y[wkIx[i][j-1]];
				}
				xEnd = wk3d.x[wkIx[i][j]];
				yEnd = wk3d.y[wkIx[i][j]];
				vx0[i][j] = xEnd - xSta;
				vy0[i][j] = yEnd - ySta;
				angle0[i][j] = Math.atan2(vx0[i][j],vy0[i][j]);
				//位置ベクトル
				pt3d.set(xEnd - xSta,yEnd - ySta,0);
				mat.henkan(pt3d,wkPt3d);
				vx[i][j]=wkPt3d.x;
				vy[i][j]=wkPt3d.y;
			}
		}

	}
	//***********************
	//* 壁衝突チェック			*
	//***********************
	public boolean checkDatsurin(int no,						 double x,double y)
	{
		// (x,y) is inside quad no only if its dot product with every edge normal is at least 0. A
		// point exactly on a shared edge passes for both neighbouring quads. no must be in
		// 0..suu-1.
		for(int i=0;i<4;i++)
		{
			double cross =
				vx[no][i] * (wk3d.x[wkIx[no][i]]-x) +
				vy[no][i] * (wk3d.y[wkIx[no][i]]-y);
			if(cross<0)return false;
		}
		return true;
	}
	protected boolean checkLeft(int no,int j,double x,double y)
	{
		double cross =
			vx[no][j] * (wk3d.x[wkIx[no][j]]-x) +
			vy[no][j] * (wk3d.y[wkIx[no][j]]-y);
		if(cross<0)return false;
		return true;
	}
	protected double getAngleFromHen(int no,int j,double x,double y)
	{
		// Gives the angle between the edge and the vector (x,y); adding 2π to a negative value
		// keeps the result in [0,2π).
		double angl = angle0[no][j] -
			Math.atan2(x,y);
		if(angl<0)angl+=Math.PI*2;
		return angl;
	}
	/**
	 * These scratch fields are static, so every Course instance shares them. getPointFromHen
	 * writes them and shuuseiDatsurin reads them straight after, so calls must not interleave.
	 */
	private static BasicMatrix3d matHen
		= new BasicMatrix3d();
	private static Point3d ptHen
		= new Point3d(),
		pt2_
		= new Point3d();
	private static double bai_;
	private static int nextNo_;
	private static double nextX,nextY,angl;
	private static final double MAXANGL
		=Math.PI/3;
	protected void getPointFromHen(int no,int j,double x,double y,
								   double nextx,double nexty,
								   double angleBai)
	{
		matHen.initMatrix();

		ptHen.set(nextx-x,nexty-y,0);
		pt2_.init();

		//キック先角度
		angl = getAngleFromHen(no,j,ptHen.x,ptHen.y);
		// An angle above π/2 means the motion meets the edge from its far side, so π is subtracted
		// to measure against the reversed edge.
		if(angl>Math.PI/2)
		{
			//壁の逆側を通った場合
			angl-=Math.PI;
			nextX = wk3d.x[wkIx[no][(j+3)%4]];
			nextY = wk3d.y[wkIx[no][(j+3)%4]];
			//その次の点
			if(j==0)nextNo_ = (no+1)%pt.suu;
			else nextNo_ = (no+pt.suu-1)%pt.suu;
		}else{
			//その次の点
			nextX = wk3d.x[wkIx[no][j]];
			nextY = wk3d.y[wkIx[no][j]];
			//その次の点
			if(j==0)nextNo_ = (no+pt.suu-1)%pt.suu;
			else nextNo_ = (no+1)%pt.suu;
		}
		//キック速度
		bai_ = Math.cos(angl)*0.8;
		if(bai_<0)bai_=-bai_;

		//固定角度判定
		double limit = MAXANGL*angleBai;
		if(angl>limit)
			angl=limit;
		else if(angl<-limit)
			angl=-limit;
		angl*=1.1;				//微調整

		// pt2_ receives the remaining motion vector turned by -angl and placed at (x,y), which
		// gives the deflected target.
		matHen.setHenkanAngleZ(-angl);
		matHen.setHenkanPos(x,y,0);
		matHen.henkan(ptHen,pt2_);
	}
	//***********************
	//* 壁衝突場所チェック		*
	//***********************
	public int getNoOfPos(double x,double y)
	{
		// Scans from quad 0 and returns the lowest index containing the point, or -1 when it is
		// off the road.
		for(int i=0;i<pt.suu;i++)
		{
			if(checkDatsurin(i,x,y)) return i;
		}
		return -1;
	}
	//起点
	public int getNoOfPos2(int startno,double x,double y)
	{
		int no = startno;

		//始めにチェックした場所
		for(int i=0;i<pt.suu;i++)
		{
			if(checkDatsurin(no,x,y)) return no;
			no++;
			if(no>=pt.suu)no=0;
		}
		return -1;
	}
	//起点(抜けていなかったか等をできるだけチェック)
	public int getNoOfPos3(int startno,double x,double y)
	{
		// Checks the 11 quads from startno-5 to startno+5, wrapping; for example, suu=20 and
		// startno=2 check 17,18,19,0..7.
		int no = startno-5;
		if(no<0)no+=pt.suu;

		for(int i=0;i<11;i++)
		{
			if(checkDatsurin(no,x,y)) return no;
			no++;
			if(no>=pt.suu)no=0;
		}
		return -1;
	}

	//***********************
	//* 壁衝突再現(二分割法)	*
	//***********************
	//衝突地点を求める
	protected int getLastNo(int nSta,double x,double y,
							double nextX,double nextY)
	{
		int no = nSta;
		//基準
		double nBaseX=x,nBaseY=y;
		//衝突
		double dX = nextX-x,
			   dY = nextY-y,
			   newX,newY;
		// Bisection with (x,y) assumed on the road and (nextX,nextY) off it. Each step halves the
		// span and moves whichever end the midpoint replaces. It stops once both deltas are within
		// 1, so no movement means no steps. For example, 0→8 tests 4 (off) and then 2 (on),
		// leaving the span 2..4.
		while(dX<-1||dX>1||dY<-1||dY>1)
		{
			newX = nBaseX+dX/2;
			newY = nBaseY+dY/2;
			int wkno = getNoOfPos3(no,newX,newY);
			if(wkno==-1)
			{	//衝突してるから衝突直前の座標を求める
				dX/=2;dY/=2;
				nextX = nBaseX+dX;
				nextY = nBaseY+dY;
			}else{
				//衝突してないから衝突してない座標を求める
				no = wkno;
				dX/=2;dY/=2;
				nBaseX = nBaseX+dX;
				nBaseY = nBaseY+dY;
			}

			//再計算
			dX = nextX-nBaseX;
			dY = nextY-nBaseY;
		}
		crossX = nBaseX;
		crossY = nBaseY;
		return no;
	}
	/**
	 * The last on-road point found by getLastNo, read by shuuseiDatsurin.
	 */
	private double crossX,crossY;
	//立体方向から立体方向への壁衝突再現
	public double shuuseiX,shuuseiY,shuuseiSpeed;
	public double shuuseiAngle;
	public int shuuseiDatsurin(int nSta,double x,double y,
							   double nextx,double nexty,
							   double angleBai)
	{
		int no_,edg;
		double limitBai;
		//衝突場所の取得
		no_ = getLastNo(nSta,x,y,nextx,nexty);
		//当たった辺を判定
		if(!checkLeft(no_,0,nextx,nexty))edg=0;
		else edg=2;
		shuuseiSpeed = 1.0;
		//角度制限の倍率
		limitBai = angleBai*1.5-0.5;
		if(limitBai<0)limitBai=0;
		//次の立体方向求める
		getPointFromHen(no_,edg,crossX,crossY,nextx,nexty,limitBai);
		shuuseiAngle = angl;	//マイナスあり

		//次の壁衝突を計算
		int nNext =
				getNoOfPos3(no_,pt2_.x,pt2_.y);
		// shuuseiSpeed was set to 1.0 above, so the result equals bai_.
		shuuseiSpeed = shuuseiSpeed*bai_;
		// If the deflected point is on the road it is used. Otherwise the car stays at the
		// crossing point in the collision quad.
		if(nNext>-1)
		{
			shuuseiX = pt2_.x;
			shuuseiY = pt2_.y;
			return nNext;
		}
		shuuseiX = crossX;
		shuuseiY = crossY;
		return no_;
	}

	//***********************
	//* ナビゲーション読み込み	*
	//***********************
	protected void setNavi(InputStream istr)
										throws IOException
	{
		StreamTokenizer st
			= new StreamTokenizer(istr);
		// Expects a count followed by that many pairs of place and code; text after # is ignored.
		st.commentChar('#');
		//個数
		st.nextToken();
		suuNavi = (int)st.nval;
		naviNo = new int[suuNavi];
		naviKind = new int[suuNavi];
		naviSpeed = new int[suuNavi];
		for(int i=0;i<suuNavi;i++)
		{
			//場所
			st.nextToken();
			naviNo[i] = (int)st.nval;
			//数値情報
			st.nextToken();
			int chk = (int)st.nval;
			// A code above 127 gives kind 0 with speed code-128, so 130 gives kind 0, speed 2.
			// Otherwise the kind is 1 and the code is the speed.
			if(chk>127)
			{
				naviKind[i]=0;
				naviSpeed[i]=chk-128;
			}
			else{
				naviKind[i]=1;
				naviSpeed[i]=chk;
			}
		}
	}
	//1個ずつ送る
	protected void setNavi(int[][] newNavi)
	{
		int chk;
		suuNavi = newNavi.length;
		naviNo = new int[suuNavi];
		naviKind = new int[suuNavi];
		naviSpeed = new int[suuNavi];
		for(int i=0;i<suuNavi;i++)
		{
			naviNo[i]=newNavi[i][0];
			// Negative bytes are read as unsigned, so -126 becomes 130, which gives kind 0, speed
			// 2.
			if(naviNo[i]<0)naviNo[i]+=256;
			chk=newNavi[i][1];
			if(chk<0)chk+=256;
			if(chk>127)
			{
				naviKind[i]=0;
				naviSpeed[i]=chk-128;
			}
			else{
				naviKind[i]=1;
				naviSpeed[i]=chk;
			}
		}
	}
	//文字作成
	public void setStrNavi(int no)
	{
		//大きい場所のNaviNoを探す
		int pos=-1;
		int wk;
		for(int i=0;i<suuNavi;i++)
		{
			wk = naviNo[i]-no;
			// Takes the first marker 0..NAVI_SA points ahead. The second test covers the lap wrap:
			// with suu=40, no=38 and naviNo=1, wk=-37 is below -35, so the marker 3 points ahead
			// is found.
			if((wk<=NAVI_SA&&wk>=0)||wk<-(pt.suu-NAVI_SA))
			{
				pos = i;
				break;
			}
		}
		if(pos<0){
			cntNavi=0;
			lenNavi=0;
			return;
		}

		//文字スクロール
		cntNavi-=naviSpeed[pos];
		if(cntNavi<0)
		{
			cntNavi=MAX_CNTNAVI;
			lenNavi++;
			if(lenNavi>MAX_LENNAVI)
				lenNavi=0;
		}
		//文字表示
		String disp = STR_NAVI[naviKind[pos]].
				substring(0,lenNavi);
		// Kind 0 shows "<<<<<" with style 2, and kind 1 shows ">>>>>" with style 1.
		main.setMessage(disp,2-naviKind[pos]);
	}

	//***********************
	//* 描画					*
	//***********************
	//コース部
	public void paint(Graphics g,Camera cam,
					  int frame)
	{
		if(visible)
			theTam.paint(g,cam,frame);
	}
	//コース部横
	public void paintWithHaikei(Graphics g,Camera cam,
					  int frame)
	{
		paint(g,cam,frame);
		if(visible)			//念のため
			paintHaikei(g,cam,frame);
	}
	//コース部
	public void clipPaint(Graphics g,Camera cam,
					  int frame)
	{
		if(visible)
		{
			theTam.clipPaint(g,cam,frame);
			paintHaikei(g,cam,frame);
		}
	}
	//背景
	protected void paintHaikei(Graphics g,Camera cam,
							   int frame)
	{
		// Slot 0 is the goal model; the other slots are the background models.
		theTams[0].paint(g,cam,frame+50,true);		//50は意味のない数字
		for(int i=1;i<suuTheTams;i++)
		{
			theTams[i].paint(g,cam,frame+50,true);
		}
	}
	//***********************
	//* マップの描画			*
	//***********************
	public void paintMap(Graphics g)
	{
		if(!visible)return;

		g.setColor(Color.white);
		for(int i=0;i<map.suu;i++)
		{
			int sx,sy;
			// Joins each point to the previous one, with the first point joined to the last, so
			// the outline is closed.
			if(i==0){
				sx = map.x[map.suu-1];
				sy = map.y[map.suu-1];
			}else{
				sx = map.x[i-1];
				sy = map.y[i-1];
			}
			g.drawLine(sx,sy,
					   map.x[i],
					   map.y[i]);
		}
	}
	//車も出す
	public void paintMapWithPoint(Graphics g,
								  double x,double y)
	{
		paintMap(g);
		if(!visible)return;
		// Negates x back to course orientation and then applies makeMap's scaling and 10 px
		// border.
		int nX = (int)((-x-minX)/bai)+10,
			nY = (int)((y-minY)/bai)+10;
		g.setColor(Color.red);
		g.fillRect(nX-2,nY-2,5,5);
	}
	//コース名出す
	public void paintMapWithName(Graphics g)
	{
		paintMap(g);
		if(!visible)return;
		paintName(g,courseNameX,courseNameY,
			main.col_blue);
	}
	public void paintName(Graphics g,int nX,int nY,
			   Color col)
	{
		g.setColor(main.col_white);
		// Draws a white box with a 2 px margin, centred on (nX,nY); the text is centred
		// horizontally and its baseline sits at nY.
		g.fillRect(nX-courseNameW/2-2,nY-courseNameH/2-2,
				   courseNameW+4, courseNameH+4);
		g.setColor(col);
		g.setFont(main.smallFont);
		g.drawString(strCourseName,nX-courseNameW/2,nY);
	}
	//***********************
	//* 名前を転送				*
	//***********************
	public String getName(){return strCourseName;}
	public String getCgiName(){return strCgiName;}
}
