/*
 * Base for menus drawn through the GUI camera, driven by touch and by directional keys. updateMenu
 * tests a touch point against the back and ok rectangles that subclasses build in loadRectangles.
 * It records the result in isClosed and isOk, and its return value says whether the touch is left
 * for the subclass to handle. Key navigation moves a (column, line) cursor over navigationMenus,
 * where a null entry is a gap, and updateSelectedMenu jumps the cursor to a touched key. resize
 * swaps the camera, recreates the GUI batch and reloads the rectangles.
 */
package com.cysarix.ortilator.controllers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.cysarix.ortilator.assets.Assets;

public abstract class MenuController extends AbstractDrawController {

  protected boolean isOk;
  protected boolean isClosed;
  public boolean isClosed() {
    return isClosed;
  }

  /**
   * Indexed [column][line]; null entries are gaps that moveMenu steps around.
   */
  protected Object navigationMenus[][];
  protected int actualNavigationColumn = 0;
  protected int actualNavigationLine = 0;
  
  private Rectangle nextPage, prevPage;
  protected Rectangle okButton, backButton;

  protected AbstractCameraController camera;

  public MenuController(AbstractCameraController cameraReference) {
    camera = cameraReference;
    loadRectangles();
  }

  public boolean updateMenu(Vector3 touchPoint) {
    return updateMenu(touchPoint, false);
  }

  public void updateMouseHover(Vector3 touchPoint) {
    // To be implemented
  }

  /**
   * Returns false when the back or ok button took the touch, and true otherwise. isOk is reset on
   * each call, so it reflects only this touch, while forceClose can set isClosed but never clears
   * it.
   */
  public boolean updateMenu(Vector3 touchPoint, boolean forceClose) {
    if (forceClose) {
      isClosed = forceClose;
    }

    isOk = false;
    if (backButton != null && backButton.contains(touchPoint.x, touchPoint.y)) {
      isClosed = true;
      return false;
    }
    
    if (okButton != null && okButton.contains(touchPoint.x, touchPoint.y)) {
      isOk = true;
      return false;
    }

    return true;
  }

  public void resize(AbstractCameraController cameraReference) {
    // Re-set the camera
    camera = cameraReference;
    // Re-set the batch
    guiBatch.dispose();
    guiBatch = new SpriteBatch();

    loadRectangles();
    extraResize();
  }

  public void drawMenuGui() {
    startBatch(guiBatch, camera.getGuiCam());
    draw();
    endBatch(guiBatch);
  }

  protected void extraResize() {
    // TO IMPLEMENT IN EXTENDED CLASSES (if it's necessary)
  }

  protected abstract void draw();
  
  protected void loadRectangles() {
    // TO IMPLEMENT IN EXTENDED CLASSES (if it's necessary)
  }

  /**
   * The call at the origin resets isOk; it also counts as a back or ok press if one of those
   * rectangles contains (0, 0).
   */
  public void setClosed() {
    this.isClosed = true;
    updateMenu(new Vector3(0, 0, 0));
  }
  
  /**
   * Applies the column step first and then the line step, ignoring either one at the grid edge.
   * When the target slot is null, the cursor tries one diagonal neighbour instead and stays put if
   * that is null too. For example, at (0,0) a move right onto a null (1,0) lands on (1,1) if that
   * slot is filled.
   */
  public void moveMenu(int column, int line) {

    if (navigationMenus != null) {

      if ((column != 0) && (column > 0 && (navigationMenus.length - 1) != actualNavigationColumn
          || (column < 0 && actualNavigationColumn != 0))) {
        if (navigationMenus[actualNavigationColumn + column][actualNavigationLine] == null) {
          if (actualNavigationLine == 0) {
            if (navigationMenus[actualNavigationColumn + column][actualNavigationLine + 1] != null) {
              actualNavigationColumn = actualNavigationColumn + column;
              actualNavigationLine = actualNavigationLine + 1;
            }
          } else {
            if (navigationMenus[actualNavigationColumn + column][actualNavigationLine - 1] != null) {
              actualNavigationColumn = actualNavigationColumn + column;
              actualNavigationLine = actualNavigationLine - 1;
            }
          }
        } else {
          actualNavigationColumn = actualNavigationColumn + column;
        }
      }
      if ((line != 0) && (line > 0 && (navigationMenus[actualNavigationColumn].length - 1) != actualNavigationLine
          || (line < 0 && actualNavigationLine != 0))) {
        if (navigationMenus[actualNavigationColumn][actualNavigationLine + line] == null) {
          if (actualNavigationColumn == 0) {
            if (navigationMenus[actualNavigationColumn + 1][actualNavigationLine + line] != null) {
              actualNavigationColumn = actualNavigationColumn + 1;
              actualNavigationLine = actualNavigationLine + line;
            }
          } else {
            if (navigationMenus[actualNavigationColumn - 1][actualNavigationLine + line] != null) {
              actualNavigationColumn = actualNavigationColumn - 1;
              actualNavigationLine = actualNavigationLine + line;
            }
          }
        } else {
          actualNavigationLine = actualNavigationLine + line;
        }
      }
    }
  }

  public abstract void selectMenu();

  /**
   * Keys are compared by reference. The movement sound plays only when the cursor actually moves,
   * and a key that is not found leaves the cursor where it is; navigationMenus must not be null.
   */
  protected void updateSelectedMenu(Object key) {
    boolean found = false;

    for (int column = 0; column < navigationMenus.length; column++) {
      for (int line = 0; line < navigationMenus[column].length; line++) {
        if (navigationMenus[column][line] != null && navigationMenus[column][line] == key) {
          if (actualNavigationColumn != column || actualNavigationLine != line) {
            actualNavigationColumn = column;
            actualNavigationLine = line;
            Assets.sound(Assets.Sounds.MENU_MOVEMENT);
          }
          found = true;
          break;
        }
      }
      if (found) {
        break;
      }
    }
  }
}
