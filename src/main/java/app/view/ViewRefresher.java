/*
 * Runnable that writes four stored floats into the screen's matrix, refreshes two calendar
 * bindings, each after a null check on its source, then redraws.
 */
package app.view;

import app.binding.CalendarBinding;

public final class ViewRefresher implements Runnable {
  public final Screen screen;
  public final float x;
  public final float y;
  public final float z;
  public final float w;

  public ViewRefresher(Screen screen, float x, float y, float w) {
    this.screen = screen;
    this.x = x;
    this.y = y;
    z = 0;
    this.w = w;
  }

  @Override
  public final void run() {
    Screen screen = this.screen;

    screen.matrix.set(x, y, z, w);

    CalendarBinding binding = screen.bindingA;
    // getClass throws NullPointerException on a null source, ending run before any later refresh
    // or redraw.
    screen.firstSource.getClass();
    binding.refresh();

    binding = screen.bindingB;
    screen.secondSource.getClass();
    binding.refresh();

    screen.redraw();
  }
}
