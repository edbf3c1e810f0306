/*
 * Accepts animations to run, either directly or through a separate lazy path.
 */
package com.renmelio.acquiring.library.gui.animation;

public interface AnimationHolder {

    void addAnimation(Animation animation);

    void addLazyAnimation(Animation animation);
}
