/*
 * Builds a 16-step colour ramp in which the chosen channels climb from a dark level to full
 * brightness while the other channels climb from 0 to a mixing level. The constructor only passes
 * the full colour to ObjectColor; setCols fills the inherited cols table.
 */
import java.awt.Color;

/*
 * [ 階調色 ]
 * 選んだ成分だけが明るくなる16段階の色。getColor( 0..255 ) は小さいほど暗い。
 */
public class GradColor extends ObjectColor
{
  protected boolean red , green , blue;    //使う成分

  public GradColor( boolean _red , boolean _green , boolean _blue )
  {
    super( _red ? 255 : 0 , _green ? 255 : 0 , _blue ? 255 : 0 );
    red = _red;
    green = _green;
    blue = _blue;
  }

  //使う成分は kurai から 255 まで、使わない成分は 0 から mazeru までの階調
  public void setCols( int kurai , int mazeru )
  {
    for ( int i=0;i<MAX_AIDA;i++ )
    {
      // Step 0 gives kurai and the last step 255; integer division truncates the steps in between.
      int v = kurai + ( 255 - kurai ) * i / ( MAX_AIDA - 1 );
      int w = mazeru * i / ( MAX_AIDA - 1 );
      cols[ i ] = new Color( red ? v : w , green ? v : w , blue ? v : w );
    }
  }
}
