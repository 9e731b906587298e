/*
 * Holds a soft-keyboard update and, when run, either resets input or passes the new string to
 * native code, then may report the keyboard closed.
 */
package com.unity3d.player;

final class SoftInputAction extends UnityPlayer.d
{
  final UnityPlayer player;
  final boolean reset;
  final String inputString;
  final int state;

  SoftInputAction(UnityPlayer player, boolean reset, String inputString, int state)
  {
    player.super((byte) 0);
    this.player = player;
    this.reset = reset;
    this.inputString = inputString;
    this.state = state;
  }

  @Override
  public final void a()
  {
    // Reset wins over the string; the closed check below runs either way.
    if (this.reset)
      UnityPlayer.access$10500(this.player);
    else if (this.inputString != null)
      this.player.nativeSetInputString(this.inputString);
    // A state of 1 means the soft keyboard has been closed
    if (this.state == 1)
      this.player.nativeSoftInputClosed();
  }
}
