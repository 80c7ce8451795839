/*
 * [ ３次元点配列 ]
 * 多面体の頂点をまとめて持つ。
 */
public class Array3dPoints
{
  public double[] x , y , z;   //座標
  public int pointSuu;         //点の数

  public Array3dPoints( int n )
  {
    this( new double[ n ] , new double[ n ] , new double[ n ] , n );
  }

  /**
   * Keeps the given arrays rather than copies, so writes reach the caller's arrays; pointSuu may
   * be below their length, as one test sets it to 1 on arrays of 300.
   */
  public Array3dPoints( double[] _x , double[] _y , double[] _z , int n )
  {
    x = _x;
    y = _y;
    z = _z;
    pointSuu = n;
  }
}
