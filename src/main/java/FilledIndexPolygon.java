/*
 * Draws a filled polygon whose vertices are indices into shared point arrays. Before drawing,
 * setColorKatamuki (shade from the facing of the face) or setColorEnkin (shade from the distance
 * to the viewpoint) must set col2 and dist, both looked up through gcol[gcolNo]. paint draws
 * straight from the projected arrays. clipPaint first combines the per-vertex clip flags: it drops
 * fully outside faces, draws fully visible ones directly, and clips against Z into the static
 * xt/yt buffers. A face is filled only when mukiPolygon() is positive and dist is below CLIP_FAR.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;

/* 
 * [ 塗りつぶしインデックス多角形 ]
 * インデックスを持つ多角形を、POLYGONにデータを収めて描画する。
 * 
 */
class FilledIndexPolygon extends IndexPolygon
{
  /**
   * This is a shared palette array, not a copy; gcolNo selects the entry and is read from the
   * stream after the indices.
   */
  protected GradColor[] gcol;         //参照
  protected int gcolNo;
  protected int col2No;                      //動的色を使う場合に色配列を決める
  protected Color col2;
  /**
   * The length of the normal of the first three vertices in model coordinates, computed once at
   * construction; setColorKatamuki divides by it to get a facing ratio.
   */
  protected double modelKatamuki;            //初期から色の変化を計算する必要があるのは面の向きだけ。
  /**
   * These static buffers are shared by every instance, so clipZ results must be copied into poly
   * before another polygon clips.
   */
  protected static int[] xt = new int[300];   //temporary
  protected static int[] yt = new int[300];
  protected int CLIP_FAR;
int debugCol;
//コンストラクタ
  public FilledIndexPolygon( int[] _indexs ,
      int _indexSuu , 
      Array3dPoints _p3 , //頂点
      GradColor[] _gcol       //参照
      )
  {
    super( _indexs , _indexSuu );
    gcol = _gcol;
    modelKatamuki = getModelKatamuki( _p3 );
  }
  
//コンストラクタ
  public FilledIndexPolygon( InputStream in , 
      Array3dPoints _p3 ,  //頂点
      GradColor[] _gcol       //参照
      ) throws IOException
  {
    super( in );
    gcol = _gcol;
    modelKatamuki = getModelKatamuki( _p3 );
  }
  
  public void paint( Graphics g , int[] x , int[] y )
  {
    makePolygon( x , y );
    // Face orientation comes from mukiPolygon(), and dist is the value left by the last colour
    // call.
    if ( mukiPolygon() > 0 && dist < CLIP_FAR ) 
    {
      g.setColor( col2 );
      g.fillPolygon( poly );
    }
  }
  
  public void clipPaint( Graphics g , ClipArray2dPoints cg , Camera C
      )
  {
    /* point3と同じ切断処理を行い、切断されていれば、
     * 多角形を分割して描画する。
     * インデックスを使って、ベクターテーブルに点が格納されていることから、
     * 切断がないなら、参照渡しでPOLYGONに登録する。
     * (頂点数が3や4の場合は、最低それで足りるようなサイズを取ってよい)
     * 切断があった場合、増える可能性のある頂点の増大に対応する一定数のテンポラリを使う
     * のがいいとおもう。*/
    //視点変換済み頂点群の切断フラグを参照する。
    int andFlags = cg.clipFlags[ indexs[0] ];
    // A nonzero AND means every vertex shares an outside bit, so the face is skipped; flags 1, 1,
    // 3 give AND 1. A zero OR means no vertex is outside.
    int orFlags = cg.clipFlags[ indexs[0] ];
    for ( int i=1;i<indexSuu;i++ ) 
    {
      int k = cg.clipFlags[ indexs[i] ];
      orFlags |= k;
      andFlags &= k;
    }
    if ( andFlags != 0 ) return;			//全て切断の場合
    if ( orFlags == 0 )					//全て可視の場合
    {
      paint( g , cg.x , cg.y );
      return;
    }
    // Only the Camera.CLIP_Z bit is clipped here; other bits are drawn unclipped.
    if ( ( orFlags & Camera.CLIP_Z ) != 0 ) 	//Z切断
    {
      int npoints = clipZ( cg , xt , yt , C );
      // No points remain when every vertex fails the Z test.
      if ( npoints == 0 ) return;
      copyPoints( xt , yt , npoints );	//ポリゴンにコピー
      if ( mukiPolygon() > 0 && dist < CLIP_FAR ) 
      {
        g.setColor( col2 );
        g.fillPolygon( poly );
      }
      return;
    }
    paint( g , cg.x , cg.y );
  }
  
  public String toString()
  {
    return super.toString() + " " + gcolNo + "\n";
  }
  
  protected void fromString( InputStream in ) throws IOException
  {
    super.fromString( in );
    gcolNo = getColFromString( in );
  }
  
  protected int getColFromString( InputStream in ) throws IOException
  {
    StreamTokenizer stk = new StreamTokenizer( in );
    stk.commentChar( '#' );
    stk.nextToken();
    return (int)stk.nval;
} 
  
  //多角形で断面を出すことがある場合、モデル固有のカタムキを知る必要がある。
  protected double getModelKatamuki( Array3dPoints p3 )
  {
		// Cross product of the edges v0→v1 and v1→v2; only its length is kept.
		double ax = p3.x[ indexs[1] ] - p3.x[ indexs[0] ];
		double ay = p3.y[ indexs[1] ] - p3.y[ indexs[0] ];
		double az = p3.z[ indexs[1] ] - p3.z[ indexs[0] ];
		
		double bx = p3.x[ indexs[2] ] - p3.x[ indexs[1] ];
		double by = p3.y[ indexs[2] ] - p3.y[ indexs[1] ];
		double bz = p3.z[ indexs[2] ] - p3.z[ indexs[1] ];
		
		double nx = ay * bz - az * by;
		double ny = az * bx - ax * bz;
		double nz = ax * by - ay * bx;
		
    return Math.sqrt( nx*nx + ny*ny + nz*nz );
  }
  
  public void setColorKatamuki( Array3dPoints p3 )		//物体座標
  {    
		// Only the z component of the normal is needed, built from x and y edge differences in
		// object coordinates.
		double ax = p3.x[ indexs[1] ] - p3.x[ indexs[0] ];
		double ay = p3.y[ indexs[1] ] - p3.y[ indexs[0] ];
		
		double bx = p3.x[ indexs[2] ] - p3.x[ indexs[1] ];
		double by = p3.y[ indexs[2] ] - p3.y[ indexs[1] ];
		
		double nz = ax * by - ay * bx;
    // The ratio nz/modelKatamuki in -1..1 maps to shades 256..0: a ratio of 1 gives 0, 0 gives
    // 128, and -1 gives 256, clamped below to 255.
    nz = -128 * ( nz / modelKatamuki ) + 128;
debugCol = (int)nz;
    if ( nz < 0 ) nz = 0;
    else if ( nz > 255 ) nz = 255;
    //GradColorから色選択
    col2 = gcol[ gcolNo ].getColor( (int)nz );
    col2No = 255;
    // A dist of -1 is below any non-negative CLIP_FAR, so the distance cut in paint does not
    // reject this face.
    dist = -1;
  }
  
  Point3d sum = new Point3d();
  Point3d avg = new Point3d();
  double dist;
  //面の中心と視点との距離で色を決める
  public void setColorEnkin( Array3dPoints p3 , Point3d M , int _CLIP_FAR ,
      boolean rakkaQ )
  {
    CLIP_FAR = _CLIP_FAR;
    sum.init();
    for ( int i=0;i<indexSuu;i++ )
      sum.add( p3.x[ indexs[i] ] , p3.y[ indexs[i] ] , p3.z[ indexs[i] ] );
    // Centroid of the vertices, then shifted by -M so that dist is the distance from M.
    avg.x = sum.x / indexSuu;
    avg.y = sum.y / indexSuu;
    avg.z = sum.z / indexSuu;
    avg.add( -M.x , -M.y , -M.z );
    
    dist = Math.sqrt( avg.x*avg.x+avg.y*avg.y+avg.z*avg.z );
    
    // With CLIP_FAR 300: dist 100 gives shade 200, and dist 280 gives 20, raised to the floor of
    // 64.
    int colz = (int)( CLIP_FAR - dist ); 
    if ( colz > 255 ) colz = 255;
    if ( colz < 64 ) colz = 64;
    
    col2 = gcol[ gcolNo ].getColor( colz );
    col2No = colz;
    // With rakkaQ false, dist becomes -1, which passes the dist < CLIP_FAR test in paint for a
    // non-negative CLIP_FAR.
    if ( !rakkaQ ) dist = - 1;            //表示しない場合
  }
  
  public void colChangeOn( int no )
  {
    // Only one level is saved; two calls before colChangeOff overwrite the original index.
    bakGcolNo = gcolNo;
    gcolNo = no;
  }
  public void colChangeOff()
  {
    gcolNo = bakGcolNo;
  }

  protected int bakGcolNo;
  
  protected void copyPoints( int[] x , int[] y , int _indexSuu )
  {
    for ( int i=0;i<_indexSuu;i++ )
    {//座標転送だけ
      poly.xpoints[ i ]   = x[ i ];
      poly.ypoints[ i ]   = y[ i ];
    }
    poly.npoints = _indexSuu;
  }
  
  //３点を考慮せず、指定インデックスだけを使う。仮フラグではなく実際のZ座標を評価する。
  //Z < -3.0 の頂点を可視とする。
  protected int clipZ( ClipArray2dPoints cg , int x[] , int y[] ,
      Camera C
      )
  {
	// Walks every edge p0→ip1, including the closing edge back to index 0. Visible vertices are
	// copied, and clipZandStore adds one crossing point at each change between visible and hidden.
	// For a square with v0 and v1 visible and v2 and v3 hidden, the output is v0, v1, the v1–v2
	// crossing and the v3–v0 crossing.
	int ip1;
	int indexNo = 0;
	
	int p0 = indexs[ 0 ];
	boolean flgOn0 = cg.z[ p0 ] < Camera.ZCLIP;
	if ( flgOn0 ) { x[ indexNo ] = cg.x[ p0 ]; y[ indexNo ] = cg.y[ p0 ]; indexNo ++; }
	
	for( int i=1;i<=indexSuu;i++ ) {
		
		if ( i < indexSuu ) ip1 = indexs[ i ];
		else ip1 = indexs[ 0 ];    				//end
		
		if ( cg.z[ ip1 ] < Camera.ZCLIP ) {
			if ( !flgOn0 ) { //off->on
				C.clipZandStore( cg.x[ p0 ] , cg.y[ p0 ] , cg.z[ p0 ],
                        cg.x[ ip1 ] , cg.y[ ip1 ] , cg.z[ ip1 ],
                        x,  y ,  indexNo );
				indexNo ++;
				flgOn0 = true;
			}
			// On the closing edge the first vertex was stored before the loop, so it is not added
			// again.
			if ( i < indexSuu ) { x[ indexNo ] = cg.x[ ip1 ]; y[ indexNo ] = cg.y[ ip1 ]; indexNo++; }	//始点は入れ済み
		}
		else {
			if ( flgOn0 )
			{//on->off
				C.clipZandStore( cg.x[ p0 ] , cg.y[ p0 ] , cg.z[ p0 ],
                        cg.x[ ip1 ] , cg.y[ ip1 ] , cg.z[ ip1 ],
                        x,  y ,  indexNo );
				indexNo ++;
				flgOn0 = false;
			}
		}
		p0 = ip1;
	}
	return indexNo;
  
  }  
}
