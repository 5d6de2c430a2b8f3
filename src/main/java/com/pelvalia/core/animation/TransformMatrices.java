/*
 * Holds separate 4x4 translation, rotation and scale matrices, which animations change in place
 * through android.opengl.Matrix. Each call multiplies onto the current matrix, so effects build up
 * until resetMatrices sets all three back to identity. The getters return the live arrays, not
 * copies.
 */
package com.pelvalia.core.animation;

import android.opengl.Matrix;

public class TransformMatrices {

  private float translation[];
  private float rotation[];
  private float scale[];
  private float scratch[];

  public TransformMatrices() {
    translation = new float[16];
    rotation = new float[16];
    scale = new float[16];

    scratch = new float[16];

    resetMatrices();
  }
  
  public void resetMatrices() {
    Matrix.setIdentityM(translation, 0);
    Matrix.setIdentityM(rotation, 0);
    Matrix.setIdentityM(scale, 0);
  }

  public void translate(float x, float y, float z) {
    Matrix.translateM(translation, 0, x, y, z);
  }
  public void rotate(float r, float x, float y, float z) {
    Matrix.rotateM(rotation, 0, r, x, y, z);
  }
  public void scale(float x, float y, float z) {
    Matrix.scaleM(scale, 0, x, y, z);
  }

  public float[] getTranslation() {
    return translation;
  }
  public float[] getRotation() {
    return rotation;
  }
  public float[] getScale() {
    return scale;
  }
}
