import static org.junit.Assert.*;

import java.applet.AudioClip;
import org.junit.Test;

public class SoundTest {
  @Test
  public void sTurnsSoundOnAndOff() throws Exception {
    Race race = Hosting.race();
    for (boolean on : new boolean[] { true, false }) {
      race.keyboardEvent('s', true);
      race.handleKeyboard();
      race.keyboardEvent('s', false);
      race.handleKeyboard();
      assertEquals(on, race.soundOn);
    }
  }

  @Test
  public void loadSoundFillsTheFourClipsThroughTheHost() throws Exception {
    Race race = Hosting.race();
    race.loadSound();
    assertNotNull(race.soundDori);
    assertNotNull(race.soundBaku);
    assertNotNull(race.soundEngin1);
    assertNotNull(race.soundEngin2);
  }

  /** Counts what the car asks of a clip. */
  static class Clip implements AudioClip {
    int played, stopped;
    public void play() { played++; }
    public void loop() {}
    public void stop() { stopped++; }
  }

  @Test
  public void accelerationAndCoastingPlayTheirClipsAndPauseStopsThem() throws Exception {
    Race race = Hosting.race();
    Clip coast = new Clip(), accel = new Clip();
    race.soundEngin1 = coast;
    race.soundEngin2 = accel;
    race.soundOn = true;
    race.startGame();
    race.cntDown = 0;
    race.myCar.keyboardEvent(' ', true);
    for (int i = 0; i < 10; i++) race.myCar.update();
    assertTrue(accel.played > 0);
    race.myCar.keyboardEvent(' ', false);
    race.myCar.update();
    assertEquals(1, coast.played);
    race.keyboardEvent('p', true);
    race.handleKeyboard();
    race.keyboardEvent('p', false);
    race.handleKeyboard();
    assertTrue(accel.stopped > 0 && coast.stopped > 0);
  }
}
