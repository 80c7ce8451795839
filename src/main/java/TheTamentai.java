import java.awt.Graphics;

/*
  TheTamentai is a class for
  multiple instances sharing one object of Tamentai (a class for polygons).
  It's resemble to a sprite in 2D game.
*/

public class TheTamentai extends D3Sprite {
  /* instance variables*/
  protected Tamentai tamentai;      /* one and only object of Tamentai */
  /**
   * Sized from the shared Tamentai's point count, since henkan writes every model point into it.
   */
  protected Array3dPoints wcsPoints;/* points in WCS set*/

  public TheTamentai( Tamentai tamentai )
  {
    this.tamentai = tamentai;
    this.wcsPoints = new Array3dPoints( tamentai.getPoints().pointSuu );
  }

  public void paint(Graphics g, Camera camera) { paint(g,camera, 0); }
  public void paint(Graphics g, Camera camera, int setColor) {
    paint(g,camera, setColor, false);
  }
  /**
   * A setColor above 0 picks distance shading with that value and enkin; 0 or less picks slope
   * shading. Colors are written into the shared Tamentai, so coloring must stay directly before
   * this instance's paint.
   */
  public void paint(Graphics g, Camera camera, int setColor, boolean enkin) {
    if(visible){
      /* ローカル座標系からワールド座標系に変換 */
      if (flgPositioning|| flgAngling || flgColoring){
        matrix.setMcs2WcsHenkan(pos,angle,zoom);
        matrix.henkan(tamentai.getPoints(), wcsPoints);
        flgPositioning = false;
        flgAngling     = false;
        flgColoring    = false;
      }
      /* 各ポリゴンに色をセット */
      if      (setColor>0) tamentai.setColorEnkin(wcsPoints, camera.wcsPos, setColor, enkin);
      else                   tamentai.setColorKatamuki(wcsPoints);
      /* ワールド座標系からスクリーン座標系に変換,描画 */
      tamentai.paint(g, camera.wcs2scs(wcsPoints));
    }
  }
  public void clipPaint(Graphics g, Camera camera, int setColor ) {
    if (visible){
    /* ローカル座標系からワールド座標系に変換 */
    if (flgPositioning|| flgAngling || flgColoring){
      matrix.setMcs2WcsHenkan(pos,angle,zoom);
      matrix.henkan(tamentai.getPoints(), wcsPoints);
      flgPositioning = false;
      flgAngling     = false;
      flgColoring    = false;
    }
    /* 各ポリゴンに色をセット */
    if      (setColor>0) tamentai.setColorEnkin(wcsPoints, camera.wcsPos, setColor, true);
    else                   tamentai.setColorKatamuki(wcsPoints);
    /* ワールド座標系からスクリーン座標系に変換 */
    ClipArray2dPoints clipScsPoints = camera.wcs2scsClip(wcsPoints);
    // A nonzero AND of the clip codes means all points lie outside on a common side. A nonzero OR
    // means only some are outside and need clipping.
    if ( clipScsPoints.clipAndOp != 0){
      /* 全点がクリップ範囲外 -> 描画しない */
    }else if (clipScsPoints.clipOrOp != 0){
      /* 一部がクリップ範囲にある */
      tamentai.clipPaint(g, clipScsPoints, camera);
    }else{
      /* 全点がクリップ範囲にある */
      tamentai.paint(g, clipScsPoints);
    }
    }
  }

  /* For simplicity, changePolyColor functions of Tamenti and TheTamentai are same.*/
  public void changePolyColorOn(int polyIndex, int colNo){
    // The change is made on the shared Tamentai, so every instance using it sees it. The flag
    // forces a recompute on the next paint.
    tamentai.changePolyColorOn(polyIndex, colNo);
    flgColoring = true;
  }
  public void changePolyColorOff(int polyIndex){
    tamentai.changePolyColorOff(polyIndex);
    flgColoring = true;
  }
}
