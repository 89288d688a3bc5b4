/*
 * Each public method calls slide with start and end X given as fractions of the parent width, with
 * Y fixed at 0, and returns a new animation each time. Pair inFromRight with outToLeft for forward
 * moves and inFromLeft with outToRight for backward ones.
 */
package com.brarolix.android.connected.util;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Horizontal slide animations for view animators and flippers, each moving one parent width.
 */
public final class AnimationUtil
{
  /**
   * In milliseconds, as setDuration takes it.
   */
  private static final long DURATION = 300;

  private AnimationUtil()
  {
    // Throwing here also stops instantiation through reflection.
    throw new UnsupportedOperationException("Instantiating utility class");
  }

  public static Animation inFromRightAnimation()
  {
    // 1f to 0f moves the view from one full parent width to the right into its resting place.
    return slide(1f, 0f);
  }

  public static Animation outToLeftAnimation()
  {
    return slide(0f, -1f);
  }

  public static Animation inFromLeftAnimation()
  {
    return slide(-1f, 0f);
  }

  public static Animation outToRightAnimation()
  {
    return slide(0f, 1f);
  }

  private static Animation slide(float fromX, float toX)
  {
    Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
        Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
    slide.setDuration(DURATION);
    // Starts slow and speeds up toward the end of the slide.
    slide.setInterpolator(new AccelerateInterpolator());
    return slide;
  }
}
