/*
 * Reports shakes from the accelerometer. It starts listening as soon as it is constructed, handles
 * at most one sample per 70 ms, and calls the ShakeListener when the change between samples is
 * fast enough. Call unregister to stop receiving sensor events.
 */
package com.obdera.accmobile.app.misc;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 检测shake的帮助类
 */
public class ShakeDetector implements SensorEventListener {

    public interface ShakeListener {
        public void onShake();
    }

    // 上次的x，y，z
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastTime;

    private Context context;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeListener shakeListener;

    public ShakeDetector(Context context) {
        this.context = context;
        // Registration happens here, so events can arrive before setShakeListener; they are
        // ignored until a listener is set.
        register();
    }

    /**
     * 注册
     */
    public void register() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // Devices without an accelerometer get no registration and never report a shake.
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * 注销
     */
    public void unregister() {
        sensorManager.unregisterListener(this);
    }

    public void setShakeListener(ShakeListener shakeListener) {
        this.shakeListener = shakeListener;
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long curTime = System.currentTimeMillis();
        long timeDelta = curTime - lastTime;
        // 每70毫秒检测一次
        if (timeDelta >= 70) {
            lastTime = curTime;
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;

            lastX = x;
            lastY = y;
            lastZ = z;

            // The change in acceleration per millisecond, scaled by 10000. A change of 21 over 70
            // ms gives 21 / 70 * 10000 = 3000, exactly the threshold. On the first event lastTime
            // is 0, so timeDelta is huge and the speed is near zero.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
                    * deltaZ)
                    / timeDelta * 10000;
            // 达到速度阀值，发出提示
            if (speed >= 3000 && shakeListener != null) {
                shakeListener.onShake();
            }
        }
    }
}
