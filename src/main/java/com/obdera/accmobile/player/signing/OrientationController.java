/*
 * Turns accelerometer readings into a screen angle in degrees, from 0 to 359, or -1 when the phone
 * lies too flat to tell. The first call to start creates the sensor manager, the accelerometer and
 * both listeners; every call to start then registers HandlerOrientationListener at UI rate. stop
 * unregisters both listeners and does nothing before the first start. OrientationListener uses the
 * same angle math and, in certain angle bands that depend on the rotated flag, re-registers
 * HandlerOrientationListener and unregisters itself.
 */
package com.obdera.accmobile.player.signing;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

/** 
 * @Description: 控制Android手机的横竖屏切换 
 */
public class OrientationController {

    private static final int ORIENTATION_UNKNOWN = -1;
    private static final int _DATA_X = 0;
    private static final int _DATA_Y = 1;
    private static final int _DATA_Z = 2;
    private static final int MSG_HORIZONTAL = 888;

    private SensorManager sensorManager;
    /**
     * Refers to the same SensorManager as sensorManager; both are set together in start.
     */
    private SensorManager handlerSensorManager;
    private Sensor accelerometer;
    private HandlerOrientationListener handlerListener;
    private OrientationListener orientationListener;
    private Activity activity;
    /**
     * Returned by isRotated, and used by OrientationListener to choose which angle band triggers
     * the switch back.
     */
    private boolean rotated;

    /**
     * 注册监听器
     * @param activity：需要设定的Activity
     */
    public void start(Activity activity){
        this.activity = activity;
        // Objects are created only on the first call; later calls reuse them and only replace the
        // stored activity.
        if (sensorManager == null) {
            sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            handlerSensorManager = sensorManager;
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            handlerListener = new HandlerOrientationListener();
            orientationListener = new OrientationListener();
        }
        sensorManager.registerListener(handlerListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }
    /**
     * 注销监听器
     */
    public void stop(){
        // Returns early when start has never run, since no listeners exist yet.
        if (sensorManager == null) {
            return;
        }
        sensorManager.unregisterListener(handlerListener);
        handlerSensorManager.unregisterListener(orientationListener);
    }

    //获取横竖屏状态
    public boolean isRotated(){
    	return rotated;
    }

    /**
     * 将屏幕方向角度通过Handler发送
     */
    public class HandlerOrientationListener implements SensorEventListener{

        private Handler handler;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;

            int orientation = ORIENTATION_UNKNOWN;
            float X = -values[_DATA_X];
            float Y = -values[_DATA_Y];
            float Z = -values[_DATA_Z];
            // This is the squared tilt in the X-Y plane. The check below needs it to be at least a
            // quarter of Z squared; otherwise the result stays -1. Example: held upright, X=0 and
            // Y=-9.8, so atan2(9.8, 0) is 90° and the orientation is 0.
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the z value
            if (magnitude * 4 >= Z * Z) {
                // Degrees per radian, which is 180 divided by pi.
                float OneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                orientation = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                // atan2 gives -180 to 180 degrees, so 90 minus it lies between -90 and 270. These
                // loops fold that into 0 to 359; for example, -90 becomes 270.
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            // Sends the angle as arg1 with what set to MSG_HORIZONTAL, only when a handler has
            // been set.
            if (handler != null)
                handler.obtainMessage(MSG_HORIZONTAL,orientation,0).sendToTarget();
        }
    }

    /**
     * 方向变化时切回HandlerOrientationListener
     */
    public  class OrientationListener implements SensorEventListener {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;

            int orientation = ORIENTATION_UNKNOWN;
            float X = -values[_DATA_X];
            float Y = -values[_DATA_Y];
            float Z = -values[_DATA_Z];
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the z value
            if (magnitude * 4 >= Z * Z) {
                float OneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                orientation = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }

            // An angle strictly between 225 and 315 switches back only while rotated is false. An
            // angle strictly between 315 and 360, or between 0 and 45, switches back only while
            // rotated is true. The values -1, 0 and 315 match neither band. Example: 270 with
            // rotated false re-registers the handler listener.
            if (orientation > 225 && orientation < 315) {
                if (!rotated) {
                    // Registers the handler listener before removing this one, so one of the two
                    // listeners stays registered during the swap.
                    sensorManager.registerListener(handlerListener,accelerometer, SensorManager.SENSOR_DELAY_UI);
                    handlerSensorManager.unregisterListener(orientationListener);
                }
            } else if ((orientation > 315 && orientation < 360 || orientation > 0 && orientation < 45) && rotated) {
                sensorManager.registerListener(handlerListener,accelerometer, SensorManager.SENSOR_DELAY_UI);
                handlerSensorManager.unregisterListener(orientationListener);
            }
        }
    }
}
