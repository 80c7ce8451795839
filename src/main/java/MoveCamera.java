/**
 * A camera whose position and angle are set or moved, then handed to Camera once a frame by
 * update().
 */
public class MoveCamera extends Camera {
	protected Point3d pos = new Point3d();		// 位置
	protected Angle3d angle = new Angle3d();	// 向き

	public MoveCamera(int myWidth, int myHeight, double viewAngle) {
		super(myWidth, myHeight, viewAngle);
	}

	public void setPos(double x, double y, double z) {
		pos.set(x, y, z);
	}

	public void setAngle(double ax, double ay, double az) {
		angle.set(ax, ay, az);
	}

	// 移動
	public void move(double dx, double dy, double dz) {
		pos.add(dx, dy, dz);
	}

	// 向きを変える
	public void direct(double dax, double day, double daz) {
		angle.add(dax, day, daz);
	}

	public void update() {
		setPosAngle(pos, angle);
	}

	// アクセッサ
	public Point3d getPos() {
		return pos;
	}

	public Angle3d getAngle() {
		return angle;
	}
}
