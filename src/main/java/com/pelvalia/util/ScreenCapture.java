package com.pelvalia.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.IntBuffer;

/**
 * Contains the method to extract the current display content to a bitmap.
 * 
 */
public class ScreenCapture {

    private static final String TAG = ScreenCapture.class.getSimpleName();
    
    public static final float FOV_RADIANS = (float)Math.toRadians(30);
    
    // tangent of half the field of view
    public static final float VERTICAL_SCALE = (float)Math.tan(0.26179939560137916) / 0.5f;
    
    private static final float[] scratchBuffer = new float[40];
    
	/**
	 * Captures the a screen area and return it as a bitmap
	 * 
	 * @param hScrollOffset
	 *            x of the area to read
	 * @param vScrollOffset
	 *            extra rows read above the captured area
	 * @param width
	 *            width of the area
	 * @param height
	 *            height of the area
	 * @return the bmp with the extracted content
	 */
	public static Bitmap readPixelsToBitmap(int hScrollOffset, int vScrollOffset, int width, int height) {

		// The read covers height + vScrollOffset rows, but only the first height rows, counted
		// from the bottom, are copied out.
		int[] rgba = new int[(height + vScrollOffset) * width];
		int[] flipped = new int[width * height];
		IntBuffer buffer = IntBuffer.wrap(rgba);
		buffer.position(0);

        // Needs a current GL context on the calling thread. GL returns rows starting at the
        // bottom-left.
        GLES20.glReadPixels(hScrollOffset, 0, width, height+vScrollOffset, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);

		// Flip the image vertically and swap the red and blue channels.
		for (int i = 0; i < height; i++) {
			for (int k = 0; k < width; k++) {
		          int pixel = rgba[(i) * width + k];
				// Swaps the two outer colour bytes: 0xAABBGGRR becomes 0xAARRGGBB.
				int argb = (pixel & 0xff000000) | ((pixel << 16) & 0x00ff0000) | (pixel & 0x0000ff00) | ((pixel >> 16) & 0x000000ff);
				
				if (DeviceQuirks.milestoneDevice) {
				    // pixels are used without swapping channels on this device
				    flipped[(height - i - 1) * width + k] = pixel;
				} else {
				    flipped[(height - i - 1) * width + k] = argb;
				}
			}
		}
        
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(flipped, 0, width, 0, 0, width, height);
        return result;
	}


}
