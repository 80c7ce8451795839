/*
 * [ クリップ情報つき２次元点配列 ]
 * 視点座標の z と、点ごとのクリップフラグを合わせて持つ。
 */
public class ClipArray2dPoints extends Array2dPoints
{
  public double[] z;           //視点座標の z
  public int[] clipFlags;      //点ごとのクリップフラグ
  public int clipAndOp;        //全点の AND
  public int clipOrOp;         //全点の OR

  public ClipArray2dPoints( int n )
  {
    super( n );
    z = new double[ n ];
    clipFlags = new int[ n ];
  }

  //全点を原点に重ね、何も表示されないようにする
  public void init()
  {
    for ( int i=0;i<suu;i++ ) { x[ i ] = 0; y[ i ] = 0; }
  }
}
