/* 
 * [ ゲームの3次元処理 ]
 * ゲームなどの業務用3次元は、出力速度が生命線。
 * ここでは、スプライトの概念を応用して、
 * 3次元の自由回転を実現してみた。
 */
public abstract class D3Sprite extends Sprite
{  
  /**
   * Positioning and angling flags are raised here and in update, and cleared elsewhere; they mark
   * the matrix for recompute.
   */
  protected Matrix3d matrix = new Matrix3d();		//行列
  protected Point3d pos = new Point3d();			//位置
  protected Angle3d angle = new Angle3d();			//角度
  protected Point3d zoom = new Point3d();         //拡大率 
  protected int size;								//当たり半径
  
  protected Point3d speed = new Point3d();          //移動量
  protected Angle3d speAng = new Angle3d();          //角度増分
  protected boolean flgPositioning;              //変更有無
  protected boolean flgAngling;              //変更有無
  protected boolean flgColoring;
    
  public void setPosAngle( Point3d _pos , Angle3d _angle )
    { setPos( _pos ); setAngle( _angle ); }
    
  /**
   * The flag is raised only on a real change, so setting the same position again causes no
   * recompute.
   */
  public void setPos( Point3d _pos )
    { if ( !pos.equals( _pos ) ) { pos.set( _pos ); flgPositioning = true; } }
    
  public void setAngle( Angle3d _angle )
    { if ( !angle.equals( _angle ) ) { angle.set( _angle ); flgAngling = true; } }
    
  /**
   * A zoom change raises flgPositioning; there is no separate zoom flag.
   */
  public void setZoom( Point3d _zoom )
    { if ( !zoom.equals( _zoom ) ) { zoom.set( _zoom ); flgPositioning = true; } }
  public void init() 
  { 
    pos.init(); 
    angle.init(); 
    zoom.set( 1.0 , 1.0 , 1.0 );    //拡大なし
    size = 3;
    speed.init(); 
    speAng.init(); 
    flgPositioning = true;
    flgAngling = true;
    flgColoring = true;
  }
  /**
   * While enabled, both flags are raised every frame, even when speed and speAng are zero.
   */
  public void update()
    { 
    if ( enabled ) 
      {
      pos.add( speed );
      angle.add( speAng );
      flgPositioning = true; 
      flgAngling = true; 
      } 
    }
    
  //半径判定
  public boolean AtariHantei( D3Sprite target )
  {
    if ( !enabled || !target.enabled ) return false;
    // Differences are truncated to int before squaring, and the squared distance is compared with
    // the squared sum of sizes: two default sizes of 3 hit while dx²+dy²+dz² < 36.
    int dx = (int)(target.pos.x - pos.x);
    int dy = (int)(target.pos.y - pos.y);
    int dz = (int)(target.pos.z - pos.z);
        return ( 
      dx*dx+dy*dy+dz*dz < (this.size + target.size) * (this.size + target.size) 
      );
  }

  //派生クラスがこのメソッドを作ることで、衝突時に何かする
  public int AtariGun() { stop(); return 0; }    
  
  //角度から移動量
  private static Point3d from = new Point3d();
  private static Point3d to = new Point3d();
  private static BasicMatrix3d bm = new BasicMatrix3d();  
  /**
   * Rotates (0,0,-distance) by the X, then Y, then Z angle. The result is the shared static to,
   * overwritten by the next getMove or getMove2 call, so copy it before calling again.
   */
  public static Point3d getMove( Angle3d angle , double distance )
  { 
	//任意の軸の回転行列をつくる。
	bm.initMatrix(); 
	bm.setHenkanAngleX( angle.x );
	bm.setHenkanAngleY( angle.y );
	bm.setHenkanAngleZ( angle.z );
	//角度に沿って移動距離だけ進む
	from.set( 0.0 , 0.0 , -1.0 * distance );
	//行列で進む方向を調べる
	bm.henkan( from , to );
    return to; 
  }
  
  public static Point3d getMove2( Angle3d angle , double distance )
  { 
	//Zだけ見る。
	bm.initMatrix(); 
	bm.setHenkanAngleZ( angle.z );
	//角度に沿って移動距離だけ進む
	from.set( 0.0 , distance , 0.0 );
	//行列で進む方向を調べる
	bm.henkan( from , to );
    return to; 
  }   
  
  /**
   * Angle measured from +Z toward +X: dx=1, dz=0 gives π/2; dx=0, dz=1 gives 0.
   */
  public static double angleToTarget( double x0 , double z0 ,
      double x1 , double z1 )
  { 
    double x = x1 - x0;
    double z = z1 - z0;
    return Math.atan2( x , z );
  }
  
}
