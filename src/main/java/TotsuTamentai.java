/*
 * Builds a convex shape either from ready-made arrays or by reading it from a number stream with
 * '#' comments. The stream constructor reads the vertex count and xyz triples, then the face
 * count, and hands the same stream, the new vertex array and the colour table to each face's
 * constructor.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;

/* 
 * [ 凸多面体 ]
 * 凸なので面を並べ替えずに描き、裏の面は mukiPolygon で落ちる。
 */
public class TotsuTamentai extends Tamentai
{
  /**
   * Keeps the given objects as they are; only the first _polySuu faces are used.
   */
  public TotsuTamentai( Array3dPoints _points , FilledIndexPolygon[] _polys , int _polySuu )
  {
    points = _points;
    polys = _polys;
    polySuu = _polySuu;
  }

  //ストリームから１つ読む: 頂点数, x y z ..., 面の数, 面 ...
  public TotsuTamentai( InputStream in , GradColor[] gcol ) throws IOException
  {
    StreamTokenizer stk = new StreamTokenizer( in );
    stk.commentChar( '#' );
    stk.nextToken(); int n = (int)stk.nval;
    points = new Array3dPoints( n );
    for ( int i=0;i<n;i++ )
    {
      stk.nextToken(); points.x[ i ] = stk.nval;
      stk.nextToken(); points.y[ i ] = stk.nval;
      stk.nextToken(); points.z[ i ] = stk.nval;
    }
    stk.nextToken(); polySuu = (int)stk.nval;
    polys = new FilledIndexPolygon[ polySuu ];
    for ( int i=0;i<polySuu;i++ ) polys[ i ] = new FilledIndexPolygon( in , points , gcol );
  }
}
