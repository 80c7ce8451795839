/*
 * Drives the ending's name entry and score sending against a ScoreServer started on a free port
 * before each test and closed after it. finish() fills three equal laps, ends the game and steps
 * the ending 32 frames. press() types a name and fires a form button through Race.action, and
 * shown() reads the ending's message fields by reflection. The tests cover name checks, rank and
 * best-score replies, a send error with retry, cancel, the score parameter, and how raw server
 * replies map to messages.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Event;
import java.awt.TextField;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EndingTest {
  ScoreServer server;
  Race race;

  @Before
  public void setUp() throws Exception {
    // Port 0 lets the system choose a free port; codeBase() reads back the one it picked.
    server = new ScoreServer(0, "target/classes");
    new Thread(server).start();
  }

  @After
  public void tearDown() throws Exception {
    server.socket.close();
  }

  String codeBase() {
    return "http://localhost:" + server.socket.getLocalPort() + "/";
  }

  /** Finishes a race of three laps of lapTime each and waits out the ending's first frames. */
  void finish(int lapTime) {
    // Three laps of 2000 total 6000, which the game shows as 1'00"00.
    for (int i = 0; i < 3; i++) race.lapTime[i] = lapTime;
    race.endGame();
    // i runs from 0 to 31, so the ending gets 32 updates.
    for (int i = 0; i <= 31; i++) race.ending.Update();
  }

  /** Types a name and presses a button of the form, through Race.action. */
  boolean press(String name, int button) {
    ((TextField) race.getComponent(0)).setText(name);
    Button b = (Button) race.getComponent(button);
    // Builds the same ACTION_EVENT a click on the button would send, with the button's label as
    // its argument.
    return race.action(new Event(b, Event.ACTION_EVENT, b.getLabel()), b.getLabel());
  }

  String shown(String field) throws Exception {
    java.lang.reflect.Field f = Ending.class.getDeclaredField(field);
    f.setAccessible(true);
    return (String) f.get(race.ending);
  }

  @Test
  public void badNamesShowTheirMessageAndKeepTheForm() throws Exception {
    race = Hosting.raceAt(codeBase());
    finish(2000);
    // Button 1 sends the name and button 2 cancels; each bad name leaves its message and keeps the
    // send button enabled.
    assertTrue(press("", 1));
    assertEquals("Please input your name.", shown("strNameIn"));
    press("abcdefghijklmnopq", 1);
    assertEquals("Make it less than 16 characters.", shown("strNameIn"));
    press("bad!", 1);
    assertEquals("a-z or A-Z or 0-9 or blank or hyphen.", shown("strNameIn"));
    assertTrue(race.getComponent(1).isEnabled());
    assertEquals(Race.MODE_ENDING, race.mode);
    // checkName gives 2 for both sample names under the starting lang, but -2 for the kanji name
    // once lang is 1, so the accepted characters depend on lang.
    assertEquals(2, race.sl.checkName(" Taro Y-1 "));
    assertEquals(2, race.sl.checkName("太郎"));
    race.lang = 1;
    assertEquals(-2, race.sl.checkName("太郎"));
  }

  @Test
  public void aGoodNameGetsItsPlaceAndAClickReturnsToTheTitle() throws Exception {
    race = Hosting.raceAt(codeBase());
    finish(2000);
    press("Taro", 1);
    // One server keeps its scores through this test: 6000 ranks 1st, Hanako's 5700 takes 1st,
    // Taro's 6300 loses to his own 6000 and is refused, and his 5850 ranks 2nd behind 5700.
    assertEquals("You are the  1st prize!", shown("strLank"));
    race.ending.endEntry();
    assertEquals(Race.MODE_TITLE, race.mode);
    assertEquals("1'00\"00", race.strBest);
    finish(1900);
    press("Hanako", 1);
    assertEquals("You are the  1st prize!", shown("strLank"));
    race.ending.endEntry();
    finish(2100);
    press("Taro", 1);
    assertEquals("Sorry, It isn't your best score.", shown("strLank"));
    assertEquals("Click to return", shown("strNameIn"));
    finish(1950);
    press("Taro", 1);
    assertEquals("You are the  2nd prize!", shown("strLank"));
  }

  @Test
  public void aSendErrorBringsTheButtonsBackForARetry() throws Exception {
    race = Hosting.raceAt(codeBase());
    // The port is kept so that a new server can reopen it after this close makes the first send
    // fail.
    int port = server.socket.getLocalPort();
    server.socket.close();
    finish(2000);
    press("Taro", 1);
    assertEquals("Data transmitting error", shown("strLank"));
    assertTrue(race.getComponent(1).isEnabled());
    // While the error stands, endEntry leaves the mode at the ending.
    race.ending.endEntry();
    assertEquals(Race.MODE_ENDING, race.mode);
    server = new ScoreServer(port, "target/classes");
    new Thread(server).start();
    press("Taro", 1);
    assertEquals("You are the  1st prize!", shown("strLank"));
  }

  @Test
  public void cancelReturnsToTheTitle() throws Exception {
    race = Hosting.raceAt(codeBase());
    finish(2000);
    press("Taro", 2);
    assertEquals(Race.MODE_TITLE, race.mode);
    assertFalse(race.getComponent(0).isVisible());
  }

  @Test
  public void pastTheScoreParameterAClickPromptReturnsToTheTitle() throws Exception {
    race = Hosting.raceAt(codeBase(), "score=100");
    finish(2000);
    // After one paint into an off-screen image, the name field stays hidden and endEntry goes
    // straight back to the title.
    race.ending.Paint(new BufferedImage(400, 320, BufferedImage.TYPE_INT_RGB).getGraphics());
    assertFalse(race.getComponent(0).isVisible());
    race.ending.endEntry();
    assertEquals(Race.MODE_TITLE, race.mode);
  }

  @Test
  public void theRankRepliesGiveTheirMessages() throws Exception {
    String[][] replies = { { "101", "Sorry. You didn't win a prize." }, { "-1", "It's time out." },
                           { "22", "You are the  22nd prize!" }, { "oops", "Data transmitting error" } };
    for (String[] reply : replies) {
      // Each reply gets its own one-shot server: it reads one chunk of the request, answers with a
      // bare HTTP/1.0 200 header and the reply line, then closes.
      try (ServerSocket fixed = new ServerSocket(0)) {
        new Thread(() -> {
          try (Socket s = fixed.accept(); OutputStream out = s.getOutputStream()) {
            s.getInputStream().read(new byte[4096]);
            out.write(("HTTP/1.0 200 OK\r\n\r\n" + reply[0] + "\n").getBytes());
          } catch (Exception e) {}
        }).start();
        race = Hosting.race();
        race.setStub(new AppletViewer("http://localhost:" + fixed.getLocalPort() + "/"));
        // AddScore's result goes through getMessage1; a reply that is not a number gives the
        // transmit error.
        assertEquals(reply[1], race.sl.getMessage1(race.sl.AddScore("1'00\"00", "Taro", 0, "course1")));
      }
    }
    // Ordinal suffixes: 11 and 13 take th, 21 takes st, 23 takes rd, each with a leading space.
    assertEquals(" 11th", ScoreList.GetLankLayout(11));
    assertEquals(" 13th", ScoreList.GetLankLayout(13));
    assertEquals(" 21st", ScoreList.GetLankLayout(21));
    assertEquals(" 23rd", ScoreList.GetLankLayout(23));
  }
}
