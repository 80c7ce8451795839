import java.awt.Event;
import java.awt.Frame;
import java.util.function.BooleanSupplier;

/** Hosts a Race through stubs/AppletViewer, as the start command does, and plays its user. */
class Hosting {
  static Race race(String... params) throws Exception {
    return raceAt("target/classes", params);
  }

  static Race raceAt(String codeBase, String... params) throws Exception {
    Race race = new Race();
    Frame frame = new Frame();
    new AppletViewer(codeBase, params).open(race, frame);
    frame.pack();
    race.init();
    return race;
  }

  static void key(Race race, int key, boolean down) {
    Event evt = new Event(race, 0, down ? Event.KEY_PRESS : Event.KEY_RELEASE, 0, 0, key, 0);
    if (down) race.keyDown(evt, key); else race.keyUp(evt, key);
  }

  /** Holds a key for a few frames of the running game, as a player does. */
  static void press(Race race, int key) throws InterruptedException {
    key(race, key, true);
    Thread.sleep(race.WAIT_TIME * 4);
    key(race, key, false);
    Thread.sleep(race.WAIT_TIME * 4);
  }

  static void click(Race race, int x, int y) throws InterruptedException {
    race.mouseMove(null, x, y);
    race.mouseDown(null, x, y);
    Thread.sleep(race.WAIT_TIME * 4);
    race.mouseUp(null, x, y);
  }

  static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
    for (long end = System.currentTimeMillis() + seconds * 1000L; !done.getAsBoolean(); Thread.sleep(5)) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
    }
  }

  /** Runs the game's own thread and clicks START on the title, as the player does. */
  static Race startRace(String... params) throws Exception {
    Race race = race(params);
    race.start();
    waitFor(() -> race.mode == Race.MODE_TITLE, 10);
    click(race, Race.width / 2, Race.height - Race.smallFm.getHeight() * 3 - 5);
    waitFor(() -> race.mode == Race.MODE_GAME, 10);
    return race;
  }
}
