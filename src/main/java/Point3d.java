/*
 * [ ３次元点クラス ]
 * ３次元の座標情報を持つためのクラス。
 */
public class Point3d  
{
  public double x , y , z;		//位置情報 3d point class

  //コンストラクタ ＋＋＋
  public Point3d( double _x , double _y , double _z ) { set( _x , _y , _z ); }
  public Point3d() { init(); }
  public Point3d( Point3d _M ) { set( _M ); }

  //追加メソッド＋＋＋
  public void init() { x = 0; y = 0; z = 0; }  

  //デバッグ用の最大値
  double maxXYZ()
  { 
    return Math.max( Math.max( x , y ) , z ); 
  }
  
  //実装＋＋＋
  public boolean equals( Point3d _pos )
  {
    // An overload, not an override of Object.equals; exact double comparison means tiny rounding
    // differences count as unequal, which is what D3Sprite's setters use to decide whether to
    // raise their flags.
    return ( _pos.x == x && _pos.y == y && _pos.z == z );
  }
  
  public void set( double _x , double _y , double _z ) { x = _x; y = _y; z = _z; }
  public void set( Point3d _M ) { x = _M.x; y = _M.y; z = _M.z; }
  public void add( double _x , double _y , double _z ) { x += _x; y += _y; z += _z; }
  /**
   * Changes this point in place; callers such as D3Sprite.update rely on the accumulation.
   */
  public void add( Point3d _M ) { x += _M.x; y += _M.y; z += _M.z; }
  
}
