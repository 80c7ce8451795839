/*
 * Checks the geometry code against worked cases. A BasicMatrix3d test confirms that a Z turn is
 * counter-clockwise and that a later move applies after it. A camera test places the race camera
 * at the car and checks the sign of view z and the screen position of points ahead and behind,
 * plus clipping on a reused point buffer. Two smaller tests cover the hit distance between two
 * sprites and the on-road checks of the first course.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class GeometryTest {
  @Test
  public void turnsCounterClockwiseThenMoves() {
    BasicMatrix3d mat = new BasicMatrix3d();
    // (1,0,0) turned a quarter left becomes (0,1,0), and the move then gives (10,1,0).
    mat.setHenkanAngleZ(Math.PI / 2);
    mat.setHenkanPos(10, 0, 0);
    Point3d p = new Point3d();
    mat.henkan(new Point3d(1, 0, 0), p);
    assertEquals(10, p.x, 1e-9);
    assertEquals(1, p.y, 1e-9);
  }

  @Test
  public void carViewSeesTheRoadAheadBelowTheHorizon() throws Exception {
    Race race = Hosting.race();
    race.startGame();
    Car car = race.myCar;
    race.camera.setPos(car.getPosX(), car.getPosY(), 1.6);
    // Camera 1.6 above the car with X angle pi/2 and the car's Z angle: a ground point 20 ahead
    // must have negative view z and sit at mid-width below mid-height, while one 20 behind has
    // positive z.
    race.camera.setAngle(Math.PI / 2, 0, car.getAngZ());
    race.camera.update();
    Point3d ahead = new Point3d(car.getPosX() + 20, car.getPosY(), 0);
    assertTrue(race.camera.wcs2vcs(ahead).z < 0);
    Point2d s = race.camera.wcs2scs(ahead);
    assertEquals(Race.width / 2, s.x, 1);
    assertTrue(s.y > Race.height / 2);
    assertTrue(race.camera.wcs2vcs(new Point3d(car.getPosX() - 20, car.getPosY(), 0)).z > 0);
    // A shape with one point ahead has nothing to clip, whatever the 300-point buffer held before.
    Array3dPoints pts = new Array3dPoints(300);
    java.util.Arrays.fill(pts.x, car.getPosX() - 20);
    java.util.Arrays.fill(pts.y, car.getPosY());
    // The first call projects 300 points that all lie behind the camera; the second counts only
    // one point ahead, so clipOrOp must come from that point alone.
    race.camera.wcs2scsClip(pts);
    pts.x[0] = ahead.x;
    pts.pointSuu = 1;
    assertEquals(0, race.camera.wcs2scsClip(pts).clipOrOp);
  }

  @Test
  public void spritesHitWithinTheirSummedSizes() {
    ThePoint a = new ThePoint(null), b = new ThePoint(null);
    a.init(); a.start();
    b.init(); b.start();
    // Hit at 3 apart, miss at 6 apart, so the hit distance for two ThePoints lies from 3 up to
    // below 6.
    b.setPos(new Point3d(3, 0, 0));
    assertTrue(a.AtariHantei(b));
    b.setPos(new Point3d(0, 6, 0));
    assertFalse(a.AtariHantei(b));
  }

  @Test
  public void checkDatsurinTellsTheRoadFromOutside() throws Exception {
    Race race = Hosting.race();
    Point3d start = new Point3d();
    race.course1.getPosStart(start);
    int no = race.course1.getNoOfPos(start.x, start.y);
    // From the start, checkDatsurin gives true at 10 toward +y and false at 20, and 20 toward -y
    // finds no road index, shown as -1.
    assertTrue(race.course1.checkDatsurin(no, start.x, start.y + 10));
    assertFalse(race.course1.checkDatsurin(no, start.x, start.y + 20));
    assertEquals(-1, race.course1.getNoOfPos(start.x, start.y - 20));
  }
}
