/*
 * Draws a single pixel where the sprite's model origin lands on screen. The world position is
 * recomputed only when a change flag is set, and it is projected by the camera on every paint.
 */
import java.awt.Color;
import java.awt.Graphics;

public class ThePoint extends D3Sprite {
  /* static */
  protected static final Point3d pos0 = new Point3d();

  /* instance variables*/
  protected Point3d wcsPos;
  protected Point2d scsPos;
  protected Color   col;

  public ThePoint( Color color )
  {
    col = color;
    wcsPos = new Point3d();
    scsPos = new Point2d();
  }

  public void paint(Graphics g, Camera cam)
  {
    /* ローカル座標系からワールド座標系に変換 */
    if (flgPositioning || flgAngling || flgColoring){
      matrix.setMcs2WcsHenkan(pos, angle);
      matrix.henkan( pos0,    wcsPos );
      flgPositioning = false;
      flgAngling     = false;
      flgColoring    = false;
    }

    /* ワールド座標系からスクリーン座標系に変換 */
    scsPos = cam.wcs2scs( wcsPos );

    /* 描画 */
    g.setColor( col );
    // A zero-length drawLine marks exactly one pixel.
    g.drawLine( (int)scsPos.x, (int)scsPos.y,
                (int)scsPos.x, (int)scsPos.y);
    /* 注意: スクリーンの座標系とjava2Dの座標系が通常大きく異なるため、
                      仮にスクリーンまで完全にクリッピングできても、
         上記の描画で不具合が発生することがある。
         厳密にはjava2Dと同じクリッピング処理を施すべきである */
  }
}
