/*
 * Describes one face as indices into a shared vertex array and reuses a single java.awt.Polygon to
 * hold its screen coordinates. makePolygon copies the indexed screen points into that polygon in
 * index order, and mukiPolygon then reads its first three points to find which way the face turns
 * on screen. toString writes the count followed by the indices, the same layout fromString reads
 * from a stream.
 */
import java.awt.Polygon;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;

/* 
 * [ インデックス多角形 ]
 * 頂点配列への番号で多角形を表し、スクリーン座標を POLYGON に詰める。
 */
class IndexPolygon
{
  protected int[] indexs;              //頂点番号
  protected int indexSuu;              //頂点数
  protected Polygon poly;              //描画用（Z切断で１点増えることがある）

  public IndexPolygon( int[] _indexs , int _indexSuu )
  {
    indexs = _indexs;
    indexSuu = _indexSuu;
    makePoly();
  }

  //ストリームからメンバを解釈
  public IndexPolygon( InputStream in ) throws IOException
  {
    fromString( in );
    makePoly();
  }

  private void makePoly()
  {
    // One spare slot in each array; npoints is set back to indexSuu so the spare point is not
    // drawn until something uses it.
    poly = new Polygon( new int[ indexSuu + 1 ] , new int[ indexSuu + 1 ] , indexSuu + 1 );
    poly.npoints = indexSuu;
  }

  //スクリーン座標を番号順に POLYGON へ
  public void makePolygon( int[] x , int[] y )
  {
    for ( int i=0;i<indexSuu;i++ )
    {
      poly.xpoints[ i ] = x[ indexs[ i ] ];
      poly.ypoints[ i ] = y[ indexs[ i ] ];
    }
    poly.npoints = indexSuu;
  }

  //画面上の向き: 最初の３点で、表なら正
  public int mukiPolygon()
  {
    int[] x = poly.xpoints , y = poly.ypoints;
    // Z part of the cross product of edges 0 to 1 and 1 to 2; e.g. (0,0),(1,0),(1,1) give 1*1 -
    // 0*0 = 1. It needs at least three points and uses whatever makePolygon stored last.
    return ( x[ 1 ] - x[ 0 ] ) * ( y[ 2 ] - y[ 1 ] ) - ( y[ 1 ] - y[ 0 ] ) * ( x[ 2 ] - x[ 1 ] );
  }

  //頂点数、頂点番号の順
  public String toString()
  {
    StringBuffer s = new StringBuffer().append( indexSuu );
    for ( int i=0;i<indexSuu;i++ ) s.append( " " ).append( indexs[ i ] );
    return s.toString();
  }

  protected void fromString( InputStream in ) throws IOException
  {
    StreamTokenizer stk = new StreamTokenizer( in );
    stk.commentChar( '#' );
    stk.nextToken(); indexSuu = (int)stk.nval;
    indexs = new int[ indexSuu ];
    for ( int i=0;i<indexSuu;i++ ) { stk.nextToken(); indexs[ i ] = (int)stk.nval; }
  }
}
