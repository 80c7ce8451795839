/*
 * [ 基本の変換行列 ]
 * 回転と移動を 3x4 の行列に積み重ねる。
 * setHenkan* はそれまでに設定した変換の後に掛かる。
 */
public class BasicMatrix3d
{
  /**
   * Rows give x, y and z; columns 0 to 2 hold the linear part and column 3 the translation, with
   * an implied bottom row of 0 0 0 1.
   */
  protected double[][] m = new double[ 3 ][ 4 ];

  //作った時は単位行列
  public BasicMatrix3d() { initMatrix(); }

  public void initMatrix()
  {
    for ( int i=0;i<3;i++ )
      for ( int j=0;j<4;j++ )
        m[ i ][ j ] = ( i == j ) ? 1.0 : 0.0;
  }

  //a の変換を今の変換の後に掛ける
  protected void kakeru( double[][] a )
  {
    // The result is built in a fresh array because every entry reads the old m; writing in place
    // would feed half-updated values into later sums. a's rotation also multiplies column 3, so a
    // move set earlier gets turned by later rotations.
    double[][] r = new double[ 3 ][ 4 ];
    for ( int i=0;i<3;i++ )
      for ( int j=0;j<4;j++ )
        r[ i ][ j ] = a[ i ][ 0 ] * m[ 0 ][ j ] + a[ i ][ 1 ] * m[ 1 ][ j ]
                    + a[ i ][ 2 ] * m[ 2 ][ j ];
    m = r;
  }

  public void setHenkanAngleX( double t )
  {
    double c = Math.cos( t ) , s = Math.sin( t );
    kakeru( new double[][] { { 1 , 0 , 0 } , { 0 , c , -s } , { 0 , s , c } } );
  }
  public void setHenkanAngleY( double t )
  {
    double c = Math.cos( t ) , s = Math.sin( t );
    kakeru( new double[][] { { c , 0 , s } , { 0 , 1 , 0 } , { -s , 0 , c } } );
  }
  //左回り: x' = x cos t - y sin t , y' = x sin t + y cos t
  public void setHenkanAngleZ( double t )
  {
    double c = Math.cos( t ) , s = Math.sin( t );
    kakeru( new double[][] { { c , -s , 0 } , { s , c , 0 } , { 0 , 0 , 1 } } );
  }
  /**
   * Adds straight into the translation column without turning it, so the move applies after every
   * rotation already stacked; e.g. Z by pi/2 then (10,0,0) sends (1,0,0) to (0,1,0) and then to
   * (10,1,0).
   */
  public void setHenkanPos( double x , double y , double z )
  {
    m[ 0 ][ 3 ] += x;
    m[ 1 ][ 3 ] += y;
    m[ 2 ][ 3 ] += z;
  }

  //from を変換して to に入れる（同じ点でもよい）
  public void henkan( Point3d from , Point3d to )
  {
    // Copies from into locals before writing, so from and to may be the same point.
    double x = from.x , y = from.y , z = from.z;
    to.x = m[ 0 ][ 0 ] * x + m[ 0 ][ 1 ] * y + m[ 0 ][ 2 ] * z + m[ 0 ][ 3 ];
    to.y = m[ 1 ][ 0 ] * x + m[ 1 ][ 1 ] * y + m[ 1 ][ 2 ] * z + m[ 1 ][ 3 ];
    to.z = m[ 2 ][ 0 ] * x + m[ 2 ][ 1 ] * y + m[ 2 ][ 2 ] * z + m[ 2 ][ 3 ];
  }
}
