/*
 * [ ２次元点クラス ]
 * ２次元の座標情報を持つためのクラス。
 */
public class Point2d  
{
  public double x , y;		//位置情報 2d point class
    
  public Point2d( double _x , double _y ) { set( _x , _y ); }
  public Point2d() { init(); }
  public Point2d( Point2d _M ) { set( _M ); }

  public void init() { x = 0; y = 0; }  

  //デバッグ用の最大値
  double maxXY()
  { 
    // Compares only x and y, with no absolute value.
    return Math.max( x , y ); 
  }
  
  /**
   * Overloads rather than overrides Object.equals, so hash-based collections still compare by
   * identity; the values are compared exactly as doubles.
   */
  public boolean equals( Point2d _pos )
  {
    return ( _pos.x == x && _pos.y == y );
  }
  
  public void set( double _x , double _y ) { x = _x; y = _y; }
  public void set( Point2d _M ) { x = _M.x; y = _M.y; }
  public void add( Point2d _M ) { x += _M.x; y += _M.y; }
  

  
}
