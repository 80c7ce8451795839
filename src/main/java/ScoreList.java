/*
 * Checks a player's name, sends a score to a server script found relative to the applet's code
 * base, and turns the reply into a message code. Display code turns each code into two lines of
 * text through getMessage1 and getMessage2. checkName returns MSGNO_WAIT when the name is
 * accepted. AddScore sends the request, stores the returned rank in the shared rank field and
 * returns a code. The MSGNO_OK text is built from that rank, so it should be read after AddScore
 * has run. errorTrans tells which codes mean the transfer failed.
 */
import java.applet.Applet;
import java.io.DataInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class ScoreList
{
// Constants
  public  boolean       enabled;
  /**
   * Positive codes are results; negative codes come from checkName (OVER, ANY, ZERO) or from
   * failed sends (SEND, TIMEOUT).
   */
  private static final int     MSGNO_OK       =  1;
  private static final int     MSGNO_OUT      =  3;
  private static final int     MSGNO_WAIT     =  2;
  private static final int     MSGNO_NOTBEST  =  4;
  private static final int     MSGNO_OVER     = -1;
  private static final int     MSGNO_ANY      = -2;
  private static final int     MSGNO_SEND     = -3;
  private static final int     MSGNO_ZERO     = -4;
  private static final int     MSGNO_TIMEOUT  = -5;
  //
  private static final String  STR_OK         = "You are the ";
  private static final String  STR_OK2        = " prize!";
  private static final String  STR_OUT        = "Sorry. You didn't win a prize.";
  private static final String  STR_NOTBEST    = "Sorry, It isn't your best score.";
  private static final String  STR_CLICK      = "Click to return";
  private static final String  STR_WAIT       = "Please wait...";
  private static final String  STR_BADNAME1   = "Make it less than ";
  private static final String  STR_BADNAME2   = " characters.";
  private static final String  STR_BADNAME3   = "The characters which you can input are";
  private static final String  STR_BADNAME4   = "a-z or A-Z or 0-9 or blank or hyphen.";
  private static final String  STR_BADNAME5   = "Please input your name.";
  private static final String  STR_SENDERR1   = "Data transmitting error";
  private static final String  STR_SENDERR2   = "Please try it one more time.";
  private static final String  STR_SENDERR3   = "It's time out.";
  //
  private static final String  CGI_SCORE      = "cgi/addScoreFL.cgi";
  //
  private static final int SC_SUU    = 100;
  /**
   * Limits the trimmed name in checkName, is the length AddScore cuts to, and appears in the
   * MSGNO_OVER text.
   */
  private static final int NAME_LEN   =  16;
// Instances & Variables
  private        String[]      LANG     = { "", "e" };
//
  protected int               rank     = SC_SUU;
//
  private Race main;
//
ScoreList( Applet applet ){ main = (Race)applet; }
//
protected static String GetLankLayout( int no )
{
  // The leading blank separates the ordinal from STR_OK. The last digit picks "st", "nd" and
  // "rd", so 22 gives " 22nd", while 11, 12 and 13 keep "th".
  String ret = " " + no;
  // A tens digit of 1 forces selector 0 and so "th": 111 gives (111%100)/10 = 1, so " 111th",
  // while 101 gives 0 and 101%10 = 1, so " 101st".
  switch( ( no % 100 ) / 10 == 1 ? 0 : no % 10 ) {
    case 1 : ret = ret + "st"; break;
    case 2 : ret = ret + "nd"; break;
    case 3 : ret = ret + "rd"; break;
    default: ret = ret + "th"; break;
  }
  return ret;
}
//
public int checkName( String name )
{
  // The length check below must come before getChars, since buf holds only NAME_LEN characters.
  char[]      buf = new char[NAME_LEN];
  //
  name = name.trim();
  if( name.length() > NAME_LEN ) {return MSGNO_OVER;}
  if( name.length() == 0 ) {return MSGNO_ZERO;}
  name.getChars(0,name.length(),buf,0);
  // Checking stops at the first character that fails. Characters from 0x80 to 0xFF never pass,
  // even when main.lang is 0.
  for( int i = 0; i < name.length(); i++ ) {
    if(    (buf[i] >= 'a' && buf[i] <= 'z')
        || (buf[i] >= 'A' && buf[i] <= 'Z')
        || (buf[i] >= '0' && buf[i] <= '9')
        || buf[i] == ' '
        || buf[i] == '-' ) {
      ;//just pass
    }else if( main.lang ==0 && buf[i] >= 0x100 ) {
      ;//just pass (non-Latin characters are allowed for lang 0)
    } else {
      return MSGNO_ANY;
    }
  }
  return MSGNO_WAIT;
}
/**
 * Gives the second display line: result codes ask for a click and error codes give the remedy,
 * e.g. MSGNO_OVER gives "Make it less than 16 characters.".
 */
public String getMessage2( int no )
{
  switch( no ) {
    case MSGNO_OK     : return STR_CLICK;
    case MSGNO_WAIT   : return STR_WAIT;
    case MSGNO_NOTBEST: return STR_CLICK;
    case MSGNO_OUT    : return STR_CLICK;
    case MSGNO_OVER   : return STR_BADNAME1+NAME_LEN+STR_BADNAME2;
    case MSGNO_ZERO   : return STR_BADNAME5;
    case MSGNO_ANY    : return STR_BADNAME4;
    case MSGNO_SEND   : return STR_SENDERR2;
    case MSGNO_TIMEOUT: return STR_SENDERR2;
    default:            return "";
  }
}
/**
 * Gives the first display line; for rank 3, MSGNO_OK joins STR_OK, " 3rd" and STR_OK2.
 */
public String getMessage1( int no ) 
{
  switch( no ) {
    case MSGNO_OK     :  return STR_OK+GetLankLayout(rank)+STR_OK2;
    case MSGNO_WAIT   :  return "";
    case MSGNO_NOTBEST:  return STR_NOTBEST;
    case MSGNO_OUT    :  return STR_OUT;
    case MSGNO_ANY    :  return STR_BADNAME3;
    case MSGNO_OVER   :  return "";
    case MSGNO_ZERO   :  return "";
    case MSGNO_SEND   :  return STR_SENDERR1;
    case MSGNO_TIMEOUT:  return STR_SENDERR3;
    default: return "";
  }
}
public String getWaitMsg2()        { return getMessage2(MSGNO_WAIT); }
public String getWaitMsg1()        { return getMessage1(MSGNO_WAIT); }
//
// URL-encodes each character, mapping '\' and '?' to their two-byte forms
public String encode2( String str )
{
  // Each character is encoded on its own with URLEncoder's single-argument form. A backslash and
  // '?' are then swapped for the fixed escape pairs below.
  String ret = "";
  //
  for( int i = 0; i < str.length(); i++ ) {
    String tmp = URLEncoder.encode(str.substring(i,i+1));
    if( tmp.equals("%5C") ) tmp = "%81%95";
    if( tmp.equals("%3F") ) tmp = "%81%60";
    ret = ret + tmp;
  }
  return ret;
}
public int AddScore( String score, String name, int no, String csn )
{
  int           ret  = MSGNO_OK;
  // The status is cleared to a blank once the reply is read, and replaced with error text when an
  // exception occurs.
  main.showStatus("NOW SENDING ...");
  //
  if( name.length() > NAME_LEN ) name = name.substring(0,NAME_LEN);
  name = name.trim();
  try {
    // Only name goes through encode2; score, no and csn go into the query exactly as given.
    String      args   = "mode=mykl1369&"
                       +"score="+score
                       +"&no="+no
                       +"&csnm="+csn
                       +"&lang="+LANG[main.lang]
                       +"&name="+encode2(name);
    URL           url     = new URL(main.getCodeBase(),CGI_SCORE+"?"+args);
    URLConnection conn    = url.openConnection();
    conn.setDoInput(true);
    conn.setUseCaches(false);
    DataInputStream  data =  new DataInputStream(conn.getInputStream());
    try {
      // Only the first line of the reply is used. A missing line or non-numeric text makes
      // parseInt throw, which gives MSGNO_SEND and leaves rank unchanged.
      rank                = Integer.parseInt(data.readLine());
    } finally {
      data.close();
    }
    main.showStatus(" ");
    // Any other rank, including 1 to 100 and negatives other than -1, falls through to MSGNO_OK.
    if( rank > SC_SUU ) return( MSGNO_OUT );
    if( rank == 0 )     return( MSGNO_NOTBEST );
    if( rank == -1 )    return( MSGNO_TIMEOUT );
  } catch(Exception e) {
    System.out.println( "ScoreList: error");
    main.showStatus( "ScoreList: error");
    return( MSGNO_SEND );
  }
  return( ret );
}
/**
 * True only for the two transfer-failure codes, whose second line asks the player to try again.
 */
public boolean errorTrans( int no )
{
  return(    no ==  MSGNO_SEND
          || no ==  MSGNO_TIMEOUT );
}
}
