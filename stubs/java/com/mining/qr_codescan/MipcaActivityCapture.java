package com.mining.qr_codescan;

import android.app.Activity;

/**
 * Stand-in for the QR code scanner activity (com.mining.qr_codescan): the real one opens the camera and finishes
 * with the scanned text in the result's "result" extra. There is no camera here, so this is a plain activity that
 * shows nothing; a test acts as the camera by handing the scanned text back to the screen that started it
 * (shadowOf(screen).receiveResult(...)).
 */
public class MipcaActivityCapture extends Activity {
}
