/*
 * Reports a shake to its listener when two sharp accelerometer changes arrive less than 200 ms
 * apart and within 300 ms of the first. Each change is measured as the jump in the x+y+z sum
 * against the last reading that counted. A change that comes too late, or a reported shake, resets
 * all state.
 */
package com.dalnovel.flashlight.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Detector for shaking actions
 */
public class ShakeDetector implements SensorEventListener {

	private long firstShakeTime = 0;
    private int shakeCount = 0;
    private long lastEventTime;
    private OnShakeListener listener;
    protected float lastX = 0,lastY = 0,lastZ = 0;

    /**
     * Callback when the shaking is detected
     */
    @SuppressWarnings("FieldCanBeLocal")
	public interface OnShakeListener {
        void onShake();
    }

    @Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {


		// get the x,y,z values of the accelerometer
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		System.out.println("estable x: " + x + " y: " + y + " z: " + z);
		// if the change is below 15, it is unlikely that the mobile is
		// moving.
		if (Math.abs(x + y + z - lastX - lastY - lastZ) > 15) {
			long thisTs = System.currentTimeMillis();
			if (firstShakeTime == 0) {
				firstShakeTime = thisTs;
				lastEventTime = thisTs;
			}
            long sinceLastEvent = thisTs - lastEventTime;
            if(sinceLastEvent < 200) {
                lastEventTime = thisTs;
                shakeCount++;

                lastX = x;
                lastY = y;
                lastZ = z;
                // Example: changes at 0 ms and 150 ms fire on the second; changes at 0 and 250 ms
                // reset instead, since 250 is not under 200.
                if (shakeCount >= 2 && (thisTs - firstShakeTime < 300) && listener != null) {
                    listener.onShake();
                    reset();
                }

            }else{
                reset();
            }
		}

	}

    public ShakeDetector(){

    }
    private void reset() {
        firstShakeTime = 0;
        shakeCount = 0;
        lastEventTime = 0;
        lastX = 0;
        lastY = 0;
        lastZ = 0;
    }

    public void setListener(OnShakeListener listener) {
        this.listener = listener;
    }
}
