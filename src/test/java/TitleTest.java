/*
 * Checks the title screen once startTitle has run. One test loads the three courses and steps
 * through them with selectCourse, and another steps with the next and previous buttons through
 * title.update. A third starts a race with the start button at the start line, a fourth moves and
 * turns the camera with the i and w keys, and a fifth toggles frame skipping with k. Button
 * presses hand mouse coordinates and a held flag to title.update directly.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class TitleTest {
  Race race;

  @Before
  public void setUp() throws Exception {
    race = Hosting.race();
    race.startTitle();
  }

  @Test
  public void loadsTheCoursesAndStepsStoppingAtTheEnds() {
    assertEquals(Race.MODE_TITLE, race.mode);
    assertEquals(3, race.cd.getSuuCourse());
    assertEquals("course 1", race.course1.getName());
    // Selection stops at the ends: -1 from course 0 stays at 0, and three steps up from 0 stop at
    // 2, the last of three.
    race.selectCourse(-1);
    assertEquals(0, race.courseNo);
    for (int i = 0; i < 3; i++) race.selectCourse(1);
    assertEquals(2, race.courseNo);
    assertEquals("course 3", race.course1.getName());
  }

  @Test
  public void nextMovesOneCourseAClickAndIsDisabledAtTheEnd() {
    // Next sits at three quarters of the width and previous at one quarter, both five small-font
    // lines up from the bottom edge.
    int x = Race.width * 3 / 4, y = Race.height - Race.smallFm.getHeight() * 5 - 5;
    race.title.update(x, y, true);
    // A press held over two updates counts once, so the course moves only to 1.
    race.title.update(x, y, true);      // still held
    assertEquals(1, race.courseNo);
    // Two more release-and-press pairs: the first reaches 2, and the second does nothing because
    // next is disabled at the last course.
    for (int i = 0; i < 2; i++) {
      race.title.update(x, y, false);
      race.title.update(x, y, true);
    }
    assertEquals(2, race.courseNo);
    int px = Race.width / 4;
    race.title.update(px, y, false);
    race.title.update(px, y, true);
    assertEquals(1, race.courseNo);
  }

  @Test
  public void startBeginsARaceAtTheStartLine() {
    int y = Race.height - Race.smallFm.getHeight() * 3 - 5;
    race.title.update(Race.width / 2, y, true);
    assertEquals(Race.MODE_GAME, race.mode);
    // The new car starts on road index 0.
    assertEquals(0, race.course1.getNoOfPos(race.myCar.getPosX(), race.myCar.getPosY()));
  }

  @Test
  public void iMovesTheCameraAndWTurnsIt() {
    double y = race.camera.getPos().y, ax = race.camera.getAngle().x;
    race.keyboardEvent('i', true);
    race.handleKeyboard();
    // A held key acts only once, so 'i' moves the camera 200 along y a single time.
    race.handleKeyboard();              // still held
    assertEquals(y + 200, race.camera.getPos().y, 1e-9);
    race.keyboardEvent('i', false);
    race.keyboardEvent('w', true);
    race.handleKeyboard();
    // 'w' lowers the camera's x angle by pi/120.
    assertEquals(ax - Math.PI / 120, race.camera.getAngle().x, 1e-9);
  }

  @Test
  public void kTurnsFrameSkippingOnAndOff() {
    for (boolean on : new boolean[] { true, false }) {
      race.keyboardEvent('k', true);
      race.handleKeyboard();
      race.keyboardEvent('k', false);
      race.handleKeyboard();
      // Each full tap of k flips paintSkip.
      assertEquals(on, race.paintSkip);
    }
  }
}
