/*
 * Draws a one-pixel line segment for a sprite, from its model origin to one unit along negative z.
 * Both ends are moved to world coordinates using the sprite's position and angle. The world ends
 * are cached and recomputed only when an inherited change flag is set. They are then projected by
 * the camera on every paint.
 */
import java.awt.Color;
import java.awt.Graphics;

public class TheLine extends D3Sprite {
  /* static */
  protected static final Point3d pos0 = new Point3d();
  /**
   * The far end of the segment in model coordinates, which gives the segment a length of 1.
   */
  protected static final Point3d pos1 = new Point3d( 0, 0, -1 );

  /* instance variables*/
  protected Point3d[] wcsPos = new Point3d[2];
  protected Point2d[] scsPos = new Point2d[2];
  protected Color     col;

  public TheLine( Color color )
  {
    col = color;
    for (int i=0; i<2; i++){
      wcsPos[i] = new Point3d();
      scsPos[i] = new Point2d();
    }
  }

  public void paint(Graphics g, Camera cam)
  {
    /* ローカル座標系からワールド座標系に変換 */
    if (flgPositioning || flgAngling || flgColoring){
      // Clearing the flags after the transform lets later paints reuse wcsPos until the position,
      // angle or colour changes again.
      matrix.setMcs2WcsHenkan(pos, angle);
      matrix.henkan( pos0,    wcsPos[0] );
      matrix.henkan( pos1,    wcsPos[1] );
      flgPositioning = false;
      flgAngling     = false;
      flgColoring    = false;
    }

    /* ワールド座標系からスクリーン座標系に変換 */
    for(int i=0; i<2; i++){
      // Projection is redone on every call whatever the flags say, so the camera's current view is
      // always used.
      scsPos[i] = cam.wcs2scs( wcsPos[i] );
    }
    /* nothing is drawn when the start point maps to the screen origin */
    if ( scsPos[0].x == 0 && scsPos[0].y == 0 ) return;

    /* 描画 */
    g.setColor( col );
    // The int casts drop the fractional part of the screen coordinates.
    g.drawLine( (int)scsPos[0].x, (int)scsPos[0].y,
                (int)scsPos[1].x, (int)scsPos[1].y);
    /* 注意: スクリーンの座標系とjava2Dの座標系が通常大きく異なるため、
                      仮にスクリーンまで完全にクリッピングできても、
         上記の描画で不具合が発生することがある。
         厳密にはjava2Dと同じクリッピング処理を施すべきである */
  }
}
