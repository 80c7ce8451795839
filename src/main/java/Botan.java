/*
 * Draws a text label as a clickable button and reports clicks to the caller. The constructor
 * measures the label once with the given font metrics, and update() uses those sizes for a hit box
 * reaching half the label width either side of x and from the ascent above the baseline to the
 * descent below it. active starts false, so init() must run before the button responds. After
 * that, update() runs each frame with the mouse state and paint() draws the label in one of four
 * colours picked from the same flags.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Text button centred on x with its baseline at y. update() gives true once for each click that
 * starts inside the active button.
 */
public class Botan
{
  private int x, y;
  private String label;
  private Font font;
  private int w, ascent, descent;
  private Color colNormal;      // 通常
  private Color colOn;          // マウスが上
  private Color colPush;        // 押している
  private boolean active;
  private boolean on;
  private boolean push;
  private boolean svClicked;

  public Botan( int x, int y, String label, Font font, FontMetrics fm,
                Color colNormal, Color colOn, Color colPush )
  {
    this.x = x;
    this.y = y;
    this.label = label;
    this.font = font;
    w = fm.stringWidth(label);
    ascent = fm.getAscent();
    descent = fm.getDescent();
    this.colNormal = colNormal;
    this.colOn = colOn;
    this.colPush = colPush;
  }

  public void init()
  {
    active = true;
    on = false;
    push = false;
    svClicked = false;
  }

  public void active()   { active = true; }
  public void deactive() { active = false; }

  public void paint(Graphics g)
  {
    // Gray for an inactive button comes first, and update() also keeps on false while inactive, so
    // a deactivated button never shows hover or push colours.
    if( !active )    g.setColor( Color.gray );
    else if( push )  g.setColor( colPush );
    else if( on )    g.setColor( colOn );
    else             g.setColor( colNormal );
    g.setFont( font );
    g.drawString( label, x - w/2, y );
  }

  public boolean update(int mouseX, int mouseY, boolean clicked)
  {
    on = active && mouseX >= x - w/2 && mouseX <= x + w/2
                && mouseY >= y - ascent && mouseY <= y + descent;
    // Rising edge only: true on the single frame where the button goes down over the label, so a
    // press held over many frames counts once, and a press that starts outside and drags in never
    // counts; svClicked always records this frame's state, wherever the mouse is.
    boolean oshita = on && clicked && !svClicked;
    push = on && clicked;
    svClicked = clicked;
    return( oshita );
  }
}
