/*
 * [ 座標系の変換行列 ]
 * モデル座標→ワールド座標、ワールド座標→視点座標の変換をつくる。
 */
public class Matrix3d extends BasicMatrix3d
{
  /**
   * Scale 1 on each axis, so the two-argument form keeps the model's size.
   */
  private static final Point3d TOUBAI = new Point3d( 1 , 1 , 1 );   //拡大なし

  public void setMcs2WcsHenkan( Point3d pos , Angle3d angle )
  {
    setMcs2WcsHenkan( pos , angle , TOUBAI );
  }

  //拡大し、X,Y,Z の順に回し、pos へ移す
  public void setMcs2WcsHenkan( Point3d pos , Angle3d angle , Point3d zoom )
  {
    // Scale goes on the identity diagonal before any turn, so it acts along model axes; the X, Y
    // and Z turns follow in that order, and the move comes last, after every turn.
    initMatrix();
    m[ 0 ][ 0 ] = zoom.x;
    m[ 1 ][ 1 ] = zoom.y;
    m[ 2 ][ 2 ] = zoom.z;
    setHenkanAngleX( angle.x );
    setHenkanAngleY( angle.y );
    setHenkanAngleZ( angle.z );
    setHenkanPos( pos.x , pos.y , pos.z );
  }

  //カメラ位置を原点に移し、-Z,X,Y の順に回す。視線は -z の向き
  public void setWcs2VcsHenkan( Point3d pos , Angle3d angle )
  {
    // The inverse of placing the camera: shift by minus pos first, so the turns that follow pivot
    // on the camera.
    initMatrix();
    setHenkanPos( -pos.x , -pos.y , -pos.z );
    setHenkanAngleZ( -angle.z );
    setHenkanAngleX( angle.x );
    setHenkanAngleY( angle.y );
  }

  public void henkan( Array3dPoints src , Array3dPoints dst )
  {
    // One scratch point is reused for every vertex; src and dst may be the same arrays, since each
    // index is read before it is written.
    Point3d p = new Point3d();
    for ( int i=0;i<src.pointSuu;i++ )
    {
      p.set( src.x[ i ] , src.y[ i ] , src.z[ i ] );
      henkan( p , p );
      dst.x[ i ] = p.x;
      dst.y[ i ] = p.y;
      dst.z[ i ] = p.z;
    }
  }
}
