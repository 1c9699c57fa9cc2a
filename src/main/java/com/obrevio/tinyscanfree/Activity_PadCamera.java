package com.obrevio.tinyscanfree;

/**
 * The tablet's camera screen: the same capture as the phone's, which locks nothing on a tablet.
 */
public class Activity_PadCamera extends Activity_CameraPreview {
}
