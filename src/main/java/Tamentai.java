/*
 * Holds a shape's model-space vertices and its filled faces, and passes each shading, drawing and
 * recolouring call on to the faces in array order with the shared vertex or screen-point arrays.
 * Only the first polySuu faces are visited. Subclasses must set points, polys and polySuu.
 */
import java.awt.Graphics;

/* 
 * [ 多面体 ]
 * 頂点と塗りつぶし多角形の組。描画や色の処理は多角形ごとに任せる。
 */
public abstract class Tamentai
{
  protected Array3dPoints points;            //モデル座標の頂点
  protected FilledIndexPolygon[] polys;      //面
  protected int polySuu;                     //面の数

  public Array3dPoints getPoints() { return points; }

  public void setColorEnkin( Array3dPoints p3 , Point3d M , int CLIP_FAR , boolean rakkaQ )
  {
    for ( int i=0;i<polySuu;i++ ) polys[ i ].setColorEnkin( p3 , M , CLIP_FAR , rakkaQ );
  }
  public void setColorKatamuki( Array3dPoints p3 )
  {
    for ( int i=0;i<polySuu;i++ ) polys[ i ].setColorKatamuki( p3 );
  }
  public void paint( Graphics g , Array2dPoints p2 )
  {
    for ( int i=0;i<polySuu;i++ ) polys[ i ].paint( g , p2.x , p2.y );
  }
  public void clipPaint( Graphics g , ClipArray2dPoints cg , Camera C )
  {
    for ( int i=0;i<polySuu;i++ ) polys[ i ].clipPaint( g , cg , C );
  }
  public void changePolyColorOn( int polyIndex , int colNo )
  {
    // polyIndex is not checked here; an index outside the array throws.
    polys[ polyIndex ].colChangeOn( colNo );
  }
  public void changePolyColorOff( int polyIndex )
  {
    polys[ polyIndex ].colChangeOff();
  }
}
