/*
 * Keeps a base RGB colour, taken from arguments or read as three numbers from a stream (# starts a
 * comment), and builds a 16-step shade table from it. The base colour sits at index 8, brighter
 * steps fill 9–15, and darker steps fill 1–7 and 0. getColor(int) divides a 0–255 value by 16 to
 * pick a step.
 */
import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;

//陰影部分をコントロールする色クラス
public class ObjectColor
{
  public int r;           //赤
  public int g;           //緑
  public int b;           //青
  protected Color col;
  
  //ここで、面ごとの色数に応じた色配列を作っておく。初期値は16色。
  protected static final int SUU_COL = 16;
  protected static final int MAX_AIDA = 16;
  protected int aida;
  protected Color[] cols = new Color[ MAX_AIDA ];

  public ObjectColor( int _r , int _g , int _b )
  {
    r = _r;
    g = _g;
    b = _b;
    col = new Color( _r , _g , _b );
    setCols();
  }

    //ストリームからメンバを解釈
  public ObjectColor( InputStream in ) throws IOException
  {
    fromString( in );
    col = new Color( r , g , b );
    setCols();
  }
  
  //色配列を用意
  protected void setCols()
  {
    cols[ MAX_AIDA / 2 ] = new Color( r , g , b );
    //上上へ
    int aida = MAX_AIDA / 2 - 1;
    double r2 = r , g2 = g , b2 = b;
    // r / aida is integer division before widening. For r = 100 the step is 14, so index 15 holds
    // 198 and index 1 holds 2. Each channel is clamped to 0..255.
    double deltaR = r / aida;
    double deltaG = g / aida;
    double deltaB = b / aida;
    for ( int i=MAX_AIDA - aida;i<MAX_AIDA;i++ )
    {
      r2 += deltaR;
      g2 += deltaG;
      b2 += deltaB;
      if ( r2 > 255 ) r2 = 255;
      if ( g2 > 255 ) g2 = 255;
      if ( b2 > 255 ) b2 = 255;
      cols[ i ] = new Color( (int)r2 , (int)g2 , (int)b2 );
    }
    //下下へ
    r2 = r; g2 = g; b2 = b;
    for ( int i=aida;i>0;i-- )
    {
      r2 -= deltaR;
      g2 -= deltaG;
      b2 -= deltaB;
      if ( r2 < 0 ) r2 = 0;
      if ( g2 < 0 ) g2 = 0;
      if ( b2 < 0 ) b2 = 0;
      cols[ i ] = new Color( (int)r2 , (int)g2 , (int)b2 );
    }
    // Repeats the last darker value, so index 0 equals index 1.
    cols[ 0 ] = new Color( (int)r2 , (int)g2 , (int)b2 );
  }
  
  public Color getColor()
  {
    return col;
  }
  
  public Color getColor( int _val )
  {
    // Only values 0..255 fall inside the 16 entries; 256 or above, or -16 or below, is out of
    // range.
    return cols[ _val / SUU_COL ];
  }
  
  public String toString()
  {
    return " " + r + " " + g + " " + b + " ";
  }

  protected void fromString( InputStream in ) throws IOException
  {
    StreamTokenizer stk = new StreamTokenizer( in );
    stk.commentChar( '#' );							//#をコメント扱い
    stk.nextToken(); r = (int)stk.nval;
    stk.nextToken(); g = (int)stk.nval;
    stk.nextToken(); b = (int)stk.nval;
  }
  
  /**
   * Builds a new table from r, g and b, so the copy shares no arrays with this instance.
   */
  public ObjectColor getCopy()
  {
    return new ObjectColor( r , g , b );
  }
  
}
