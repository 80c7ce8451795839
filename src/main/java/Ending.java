/*
 * Runs the end-of-race screen. Start totals the lap times (capped at LIMIT_TIME) and records a new
 * best for the course. Each Update in MODE_END advances the timers, and after TIME_END frames it
 * either marks the run as sent or opens the name form in MODE_LIST. Paint draws the total, then
 * the new-record or best line, then the text for the current mode. action handles OK (check the
 * name, then submit the score through main.sl) and Cancel (back to the title). endEntry leaves
 * once the sended flag allows it.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.TextField;

/* 
 * [ エンディング画面の表示 ]
 */
public class Ending
{
  protected String strName; 
  
  //当面のゲーム進行情報
  private static final int TIME_END = 30;			//表示時間
  /**
   * Update opens the name form only when totalTime is not above this value; otherwise it sets
   * sended without showing the form.
   */
  public int MIN_SCORE = 0;        //超えないと入れない。
  protected int totalTime;						//トータルタイム
  protected String strTotalTime;					//トータルタイム文字列
  private static final String strTotalRec = "Total: ";//ラベル
  private int lenStrTotal;						//位置設定用
  private boolean flgNewRecord;					//新記録か
  private static final String STR_NEWREC = "It's new record !"; 
  private int lenStrNew;
  private static final String strGameover = "GAME OVER"; 
  private static final String STR_LANKING = "Nice play !"; 
  private static final String STR_NAMEIN = "Please input your name.";
  private static final String strClick = "Click to return";  
  private String strLank;
  private String strNameIn;
  
  /**
   * Rises by one per Update only while in MODE_END; Paint shows text after 10 frames, the record
   * line after 20, and the click prompt after TIME_END.
   */
  private int counter;							//タイマ
  /**
   * Counts down from TIME_END and keeps going below zero, so the ctrEnd == 0 test in Update fires
   * exactly once.
   */
  private int ctrEnd;							//一定時間後に抜ける
  private int lankX,lankY,nameX,nameY;
  private int lank;
  
  //画面状態
  private int mode;
  private static final int MODE_END = 0; 
  private static final int MODE_LIST = 5;
  
  //メインアプレット
  private Race main;
  
  //TEXT入力部品
  private TextField txtName;
  private Button btnOk;
  private Button btnCancel;

  //コンストラクタ
  public Ending( Applet applet )
  {
    main = (Race)applet;
    // The vertical gap of half the applet height places the components under FlowLayout;
    // StartEntry later resizes and moves them explicitly.
    main.setLayout( new FlowLayout( FlowLayout.CENTER , 10 , main.height/2 ) );
    txtName = new TextField( 16 );
    btnOk = new Button( "OK" );
    btnCancel = new Button( "Cancel" );
    main.add( txtName );
    main.add( btnOk );
    main.add( btnCancel );
    strName = "";
    // The components are hidden at once, so they appear only when StartEntry shows them.
    StopEntry();
  }


  public void Start()
  {
    mode = MODE_END;
    ctrEnd = TIME_END;
    counter = 0;
    main.myCar.clearKeybuf();
    //トータルタイム計算  
    totalTime = 0;
    // Sums the first suuTime entries of lapTime.
    for ( int i=0;i<main.suuTime ;i++ )  
      totalTime += main.lapTime[ i ];    
    if ( totalTime > main.LIMIT_TIME ) 
      totalTime = main.LIMIT_TIME;
    strTotalTime = main.getStrTime( totalTime );
    lenStrTotal = main.smallFm.stringWidth( strTotalRec );
    
    //新記録を設定
    if ( main.bestRecord[ main.courseNo ] > totalTime )
    {
      main.bestRecord[ main.courseNo ] = totalTime;
      main.setStrBest();
      flgNewRecord = true;
      lenStrNew = main.mediumFm.stringWidth( STR_NEWREC );
    }
    else { flgNewRecord = false; }
  }
  
  public void Stop()
  {
  }

  //名前入力を開始
  public void StartEntry()
  {
    mode = MODE_LIST;
    strLank = "";
    strNameIn = STR_NAMEIN;
    // strLank is empty here, so lankX is width/2. With a height of 400 and a font height of 20,
    // lankY is 210, nameY is 230 and the text field sits at 250.
    lankX = (main.width - main.lankingFm.stringWidth( strLank ))/2 ;
    lankY = main.height*5/8 - main.lankingFm.getHeight()*2;
    nameX = (main.width - main.lankingFm.stringWidth( strNameIn ))/2 ;
    nameY = main.height*5/8 - main.lankingFm.getHeight()*1;
    txtName.setBackground( main.col_white );
    txtName.setForeground( main.col_black );
    btnOk.setBackground( main.col_gray );
    btnOk.setForeground( main.col_black );
    btnCancel.setBackground( main.col_gray );
    btnCancel.setForeground( main.col_black );
    txtName.resize( main.width/2 , main.height*3/32 );
    btnOk.resize( main.width/4 , main.height/16 );
    btnCancel.resize( main.width/4 , main.height/16 );
    txtName.move( main.width/2 - main.width/4 , main.height*5/8 );
    btnOk.move( main.width/2 - main.width/8 , main.height*6/8 );
    btnCancel.move( main.width/2 - main.width/8 , main.height*7/8 );
    txtName.show();
    btnOk.show();
    btnCancel.show();
    txtName.enable();
    btnOk.enable();
    btnCancel.enable();
    // The previously entered name is prefilled, so focus goes to OK when there is one and to the
    // field when it is blank.
    txtName.setText( strName );
    if ( txtName.getText().equals( "" ) )txtName.requestFocus();
    else btnOk.requestFocus();
    // Cleared so that endEntry cannot leave until a send succeeds.
    sended = false;
  }
  
  public void StopEntry()
  {
  //非表示にする
    txtName.hide();
    btnOk.hide();
    btnCancel.hide();
  }

  public void endEntry()
  {
    // Leaves after a send succeeded in list mode, or once the click prompt shows.
    if ( sended && ( mode == MODE_LIST || counter > TIME_END ) ) 
    {
      StopEntry();
      Stop();
      main.startTitle();
    }
  }
  
  //描画
  public void Paint( Graphics g )
  {
    	// The threshold tests against counter stage the display: the total after 10 frames and the
    	// record line after 20.
    	if ( counter > 10 ) 
  	  {    
  	    //トータルタイム表示
        g.setColor( main.col_yellow );    
        g.setFont( main.mediumFont );
        // The total is right-aligned at lenStrTime from the right edge, and its label is drawn
        // just to its left on the same row.
        g.drawString( strTotalTime , main.width - main.lenStrTime , main.heightStrTime*(main.suuTime+2) );
        g.setFont( main.smallFont );
  	    g.drawString( strTotalRec , main.width - main.lenStrTime - lenStrTotal , main.heightStrTime*(main.suuTime+2) );
  	  }
    	if ( counter > 20 ) 
  	  {
  	    if ( flgNewRecord )//新記録表示
  	    {
          g.setColor( main.col_yellow );    
          g.setFont( main.mediumFont );
          g.drawString( STR_NEWREC , (main.width - lenStrNew)/2 , main.heightStrTime*(main.suuTime+3) );
  	    }
  	    else main.paintBest( g , main.heightStrTime*(main.suuTime+2) );
  	  }
    

  switch( mode )
  {
    case MODE_LIST:
    {
      g.setFont( main.lankingFont );
      g.setColor( Color.white );
      g.drawString( strLank , lankX , lankY );
      g.drawString( strNameIn , nameX , nameY );
    }
    break;
    case MODE_END:
    {
        if ( counter > TIME_END )
       {
        g.setFont( main.smallFont );
        g.setColor( main.col_pink );
        g.drawString( strClick , (main.width - main.smallFm.stringWidth(strClick))>>1 ,
            main.height*3/4 );
       }
    }
    break;
  }    
  }


  //制御
  public void Update()
  {
    switch( mode )
    {
      case MODE_LIST:
      {
      }
      break;
      case MODE_END:
      {
        // counter keeps rising after ctrEnd reaches zero; endEntry needs counter > TIME_END before
        // it can leave MODE_END.
        counter ++;
        ctrEnd --;
        // After TIME_END frames the form opens. Above MIN_SCORE the mode stays MODE_END with
        // sended true, so counter runs on, "Click to return" shows and endEntry can leave.
        if ( ctrEnd == 0 ) 
        {
          if ( totalTime > MIN_SCORE ) sended = true;
          else StartEntry(); 
        }
      }
      break;
    }
  }


  //JAVA GUIの解釈パネル呼び出し。フォーカスがないとボタンも押せない。
  private boolean sended;
  public boolean action( Event evt , Object arg )
  {
    if ( evt.target instanceof Button ) 
    {
      // OK is disabled while a submission is in progress, so clicks during that time are
      // swallowed.
      if ( !btnOk.isEnabled() ) return true;
      // Buttons are told apart by their label text; any button other than OK takes the cancel
      // path.
      if ( ((String)arg).equals( btnOk.getLabel() ) ) 
      {
        strName = txtName.getText();     //名前登録
        int errorCode = main.sl.checkName( strName );
        setMessage( errorCode );
        // A negative code from checkName rejects the name; setMessage has already shown the
        // reason, and the form stays usable.
        if ( errorCode < 0 )//名前チェック
        { txtName.requestFocus(); return true; }
        // All controls are disabled before AddScore runs, so the check above ignores further
        // clicks until the result is known.
        txtName.disable();
        btnOk.disable();
        btnCancel.disable();
        main.repaint();
        errorCode = 
        main.sl.AddScore( 
            strTotalTime ,                //タイムか文字列で 
            strName,                   //名前
            main.courseNo,
            main.course1.getCgiName()   //コースID
        );
        setMessage( errorCode );
        // When errorTrans reports no error, sended lets endEntry leave; otherwise OK and Cancel
        // are re-enabled so the user can retry.
        if ( !main.sl.errorTrans( errorCode ) ) sended = true;
        else
        {
          btnOk.enable();
          btnCancel.enable();
          btnOk.requestFocus();
        }
      }
      else
      {
        StopEntry();
        Stop();
        main.startTitle();
      }
      return true;
    }
    // Returning false marks non-button events as unhandled under the AWT 1.0 event model.
    return false;
 }
  private void setMessage( int code )
  {
    // Both message lines are re-centred from their new widths, because getMessage1/getMessage2
    // vary with the code.
    strNameIn = main.sl.getMessage2( code );
    nameX = (main.width - main.lankingFm.stringWidth( strNameIn ))/2 ;
    strLank = main.sl.getMessage1( code );
    lankX = (main.width - main.lankingFm.stringWidth( strLank ))/2 ;
  }
}
