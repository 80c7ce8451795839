/*
 * [ ２次元点配列 ]
 * スクリーン座標の点をまとめて持つ。
 */
public class Array2dPoints
{
  /**
   * Screen x and y; index i of both arrays forms one point.
   */
  public int[] x , y;          //座標
  public int suu;              //点の数

  /**
   * Both arrays get length n, and suu starts equal to it.
   */
  public Array2dPoints( int n )
  {
    x = new int[ n ];
    y = new int[ n ];
    suu = n;
  }
}
