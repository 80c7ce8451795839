import java.awt.Frame;

/** Hosts a Race through stubs/AppletViewer on target/classes, as the start command does. */
class Hosting {
  static Race race(String... params) throws Exception {
    Race race = new Race();
    Frame frame = new Frame();
    new AppletViewer("target/classes", params).open(race, frame);
    frame.pack();
    race.init();
    return race;
  }
}
