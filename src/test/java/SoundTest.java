/*
 * Checks the sound code. The s key toggles soundOn, and loadSound fills the four clip fields
 * through the host. The last test swaps in Clip objects that only count calls, so no audio plays,
 * then drives one car through accelerating, coasting, hitting the wall and drifting. It finally
 * checks that pause and the title stop the clips.
 */
import static org.junit.Assert.*;

import java.applet.AudioClip;
import org.junit.Test;

public class SoundTest {
  @Test
  public void sTurnsSoundOnAndOff() throws Exception {
    Race race = Hosting.race();
    for (boolean on : new boolean[] { true, false }) {
      // Press and release each need their own handleKeyboard, so one full tap flips soundOn once:
      // true first, then false.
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
  public void eachCarEventPlaysItsClipAndPauseAndTheTitleStopThem() throws Exception {
    Race race = Hosting.race();
    Clip drift = new Clip(), wall = new Clip(), coast = new Clip(), accel = new Clip();
    race.soundDori = drift;
    race.soundBaku = wall;
    race.soundEngin1 = coast;
    race.soundEngin2 = accel;
    race.soundOn = true;
    race.startGame();
    race.cntDown = 0;
    Car car = race.myCar;
    car.keyboardEvent(' ', true);
    // Ten frames with space held must play the accelerating clip; releasing space then plays the
    // coasting clip exactly once.
    for (int i = 0; i < 10; i++) car.update();
    assertTrue(accel.played > 0);
    car.keyboardEvent(' ', false);
    car.update();
    assertEquals(1, coast.played);
    // Angle 0 heads world +y, square to the road edge, so at speed 4 the car reaches the wall
    // within ten frames.
    car.mvAngle.set(0, 0, 0);                       // square to the wall
    car.mySpeed = 4;
    for (int i = 0; i < 10; i++) car.update();
    assertTrue(wall.played > 0);
    car.mvAngle.set(0, 0, -Math.PI / 2);            // along the road again
    car.mySpeed = 3;
    // With '.' held at speed 3 along the road, the drift clip plays within four frames.
    car.keyboardEvent('.', true);
    for (int i = 0; i < 4; i++) car.update();
    assertTrue(drift.played > 0);
    race.keyboardEvent('p', true);
    race.handleKeyboard();
    race.keyboardEvent('p', false);
    race.handleKeyboard();
    // Pausing stops all four clips, and startTitle stops the accelerating clip once more.
    assertTrue(accel.stopped > 0 && coast.stopped > 0 && drift.stopped > 0 && wall.stopped > 0);
    int stopped = accel.stopped;
    race.startTitle();
    assertTrue(accel.stopped > stopped);
  }
}
