/*
 * [ ３次元角度クラス ]
 * X,Y,Z 軸まわりの回転角（ラジアン）。中身は Point3d と同じ。
 */
public class Angle3d extends Point3d
{
}
