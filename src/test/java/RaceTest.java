/*
 * Plays the game through Hosting with keys and checks the countdown, driving, pause and view
 * switching, lap counting and the end of the race. Most tests run the game's own thread with a
 * wait parameter and poll fields with waitFor under time limits. The last two instead step one car
 * directly with update(), without the thread. tearDown calls stop() on any race a test made.
 */
import static org.junit.Assert.*;

import java.awt.Event;
import org.junit.After;
import org.junit.Test;

public class RaceTest {
  Race race;

  @After
  public void tearDown() {
    if (race != null) race.stop();
  }

  @Test
  public void countdownReachesGoAndThenTheClockRuns() throws Exception {
    race = Hosting.startRace("wait=20");
    Hosting.waitFor(() -> " < 1 > ".equals(race.msgStr), 10);
    // The clock stays at 0 through the countdown and starts only once GO! has shown.
    assertEquals(0, race.time);
    Hosting.waitFor(() -> "GO!".equals(race.msgStr), 10);
    Hosting.waitFor(() -> race.time > 0, 10);
  }

  @Test
  public void acceleratesAndSteers() throws Exception {
    race = Hosting.startRace("wait=20");
    Hosting.waitFor(() -> race.cntDown < 1, 10);
    double x = race.myCar.getPosX();
    Hosting.key(race, ' ', true);
    // Space held down raises the speed past 50.
    Hosting.waitFor(() -> race.speed > 50, 10);
    assertTrue(race.myCar.getPosX() > x);          // the car starts facing world +x
    Hosting.key(race, Event.RIGHT, true);
    // Right arrow lowers the car's Z angle from pi/2 by more than 0.2.
    Hosting.waitFor(() -> race.myCar.getAngZ() < Math.PI / 2 - 0.2, 10);
  }

  @Test
  public void pausesAndSwitchesTheView() throws Exception {
    race = Hosting.startRace("wait=20");
    Hosting.press(race, 'v');
    assertFalse(race.viewCar);
    Hosting.press(race, 'p');
    assertTrue(race.pause);
    assertEquals(" PAUSE ", race.msgStr);
    // The clock is read, then must be unchanged 200 ms later while paused.
    int time = race.time;
    Thread.sleep(200);
    assertEquals(time, race.time);
    Hosting.press(race, 'p');
    assertFalse(race.pause);
    Hosting.press(race, 'v');
    assertTrue(race.viewCar);
    // Pause first, so that 'e' then returns to the title.
    Hosting.press(race, 'p');
    Hosting.press(race, 'e');
    assertEquals(Race.MODE_TITLE, race.mode);
  }

  @Test
  public void threeLapsEndTheRace() throws Exception {
    race = Hosting.startRace("wait=10");
    Hosting.waitFor(() -> race.cntDown < 1, 10);
    Hosting.key(race, ' ', true);
    Hosting.waitFor(() -> race.lap == 1, 60);
    assertEquals(race.lapTime[0], race.lapTime[1]);   // lap1's time moved up a row
    assertTrue(race.lapTime[1] > 0);
    Hosting.waitFor(() -> race.mode == Race.MODE_ENDING, 120);
    assertEquals(3, race.lap);
    // bestRecord[0] holds the three lap times added together.
    assertEquals(race.lapTime[0] + race.lapTime[1] + race.lapTime[2], race.bestRecord[0]);
  }

  @Test
  public void leavingTheRoadPutsTheCarBackOnIt() throws Exception {
    // At top speed 4 square to the road, ten updates must keep the car on some road index and slow
    // it below 1.
    Car car = carAtTheStartHeading(0);              // heading world +y, square to the road
    for (int i = 0; i < 10; i++) {
      car.update();
      assertTrue(race.course1.getNoOfPos(car.getPosX(), car.getPosY()) >= 0);
    }
    assertTrue(car.mySpeed < 1);
  }

  @Test
  public void drivingBackwardsShowsWrongWay() throws Exception {
    Car car = carAtTheStartHeading(Math.PI / 2);    // heading world -x, back past the start
    for (int i = 0; i < 20; i++) car.update();
    // Twenty updates are enough for the message to appear.
    assertEquals("WRONG WAY !", race.msgStr);
  }

  /** A car at the start after the countdown, moving at top speed the given way. */
  Car carAtTheStartHeading(double angle) throws Exception {
    race = Hosting.race();
    race.startGame();
    // cntDown set to 0 skips the countdown, so update() moves the car straight away.
    race.cntDown = 0;
    race.myCar.mvAngle.set(0, 0, angle);
    race.myCar.mySpeed = 4;
    return race.myCar;
  }
}
