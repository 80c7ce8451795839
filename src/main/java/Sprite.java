/*
 * [ スプライトの基本クラス ]
 * 表示(visible)と動作(enabled)の状態だけを持つ。
 */
public abstract class Sprite
{
  /**
   * Sets the two flags together; both stay public for separate setting.
   */
  public boolean enabled;            //動作中
  public boolean visible;            //表示中

  public void start() { visible = true; enabled = true; }
  public void stop() { visible = false; enabled = false; }
}
