import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Date;

public class Title
{
  private static final String titleStr   = "FASTEST LAP";
  private static final String strSub     = "3D drive simulation";
  private static final String STR_COPY   = "Copyright ";
  private static final String STR_HN     = " BLUEFIELD";

  private String             strCopyright;
  private static final int   YEAR     = 1999;

  private int         mode;
//
  private static final int MODE_TITLE     =  0 ;
  private static final int MODE_LIST      =  5 ;
//
  private static final int  CNT_MAX       = 20;

  private int         count;
  private boolean     flgBlink;
  private int         titleX;
  private int         titleY;
  private int         titleIndex;
  private int         titleLen;
  private int         mh;
  private Botan       btnStart;
  private Botan       btnPrev;
  private Botan       btnNext;
  private Race main;
//
public Title( Applet applet )  {
  main = (Race)applet;
  mh  = main.smallFm.getHeight();
  btnStart = new Botan( main.width/2,
                        main.height-mh*3,
                        "START",
                        main.smallFont,
                        main.smallFm,
                        Color.green,Color.cyan,
                        Color.white );
  btnPrev  = new Botan( main.width/4  ,
                        main.height-mh*5,
                        "PREV"  ,
                        main.mediumFont,
                        main.mediumFm,
                        Color.green,Color.cyan,
                        Color.white );
  btnNext  = new Botan( main.width*3/4,
                        main.height-mh*5,
                        "NEXT"  ,
                        main.mediumFont,
                        main.mediumFm,
                        Color.green,Color.cyan,
                        Color.white );
}
//
  public void Start(){
    mode        = MODE_TITLE;
    count       = CNT_MAX;
    //
    titleX      = (main.width-main.titleFm.stringWidth(titleStr))>>1;
    titleY      = (main.height>>1)-main.titleFm.getHeight();
    titleIndex  = 0;
    titleLen    = titleStr.length();
    flgBlink    = true;
    //
    btnStart.init();
    btnPrev.init();
    btnNext.init();
    // Called after init so the arrow buttons match the current course.
    btnActive();
    //
    int yyyy = getYYYY();
    strCopyright = STR_COPY+String.valueOf( YEAR );
    if( yyyy > YEAR ) { strCopyright += "-"+String.valueOf( yyyy ); }
    strCopyright += STR_HN;
  }
  //
  private int getYYYY(){
    Date date = new Date();
    // Date.getYear returns the year minus 1900.
    return( date.getYear() + 1900 );
  }
  //
  public void Stop(){}
  /**
   * endFg is ignored, and the result is always true.
   */
  public boolean EndOk(boolean endFg){
    Stop();
    return( true );
  }
//
  public void paint(Graphics g){
    switch( mode ){
      case MODE_TITLE     :
        // タイトルの描画
        g.setFont(main.titleFont);
        g.setColor(main.col_yellow);
        g.drawString(titleStr,titleX,titleY);
        //
        g.setFont(main.smallFont);
        g.setColor(main.col_white);
        g.drawString(strSub, (main.width-main.smallFm.stringWidth(strSub))>>1,
                             (main.height>>1));
        //
        g.setFont(main.smallFont);
        g.setColor(main.col_white);
        g.drawString(strCopyright, (main.width-main.smallFm.stringWidth(strCopyright))>>1,
                                            main.height-mh);
        //
        btnStart.paint(g);
        btnPrev.paint(g);
        btnNext.paint(g);
        main.course1.paintName(g,main.width>>1,main.height-mh*7,main.col_darkGreen);
        break;

      case MODE_LIST    :
        break;
    }
  }
//
  public void update(int x, int y, boolean clicked){
    switch( mode ){
      case MODE_TITLE:
        // All three buttons are updated on every call. After a course change, btnActive runs again
        // so the arrows match the new course.
        if( btnStart.update(x,y,clicked) ) { main.startGame();  }
        if( btnPrev.update (x,y,clicked) ) { main.selectCourse(-1); btnActive(); }
        if( btnNext.update (x,y,clicked) ) { main.selectCourse( 1); btnActive(); }
        //
        count--;
        if( count < 0 ){
          count = CNT_MAX;
          if( flgBlink == true ) {
            flgBlink = false;
          } else {
            flgBlink = true ;
          }
        }
        break;
//
      case MODE_LIST:
        break;
    }
  }
//
  protected void btnActive(){
    // PREV is disabled on course 0 and NEXT on the last course (getSuuCourse()-1), so with a
    // single course both are disabled.
    if( main.courseNo == 0 ) {
      btnPrev.deactive();
    } else {
      btnPrev.active();
    }
    if( main.courseNo == (main.cd.getSuuCourse()-1) ) {
      btnNext.deactive();
    } else {
      btnNext.active();
    }
  }
//
}
