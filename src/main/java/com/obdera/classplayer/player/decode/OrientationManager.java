/*
 * Drives an activity's screen orientation from accelerometer readings. Each reading becomes a
 * rotation angle from 0 to 359, or -1 when the device lies nearly flat. That angle is posted as
 * message 888 to a handler, which requests landscape, reverse landscape or portrait depending on
 * the angle, the lock flag, the system auto-rotate setting and the current portrait flag. The
 * single shared instance must be attached to an activity before sensor messages or toggles arrive.
 * A manual toggle swaps the angle listener for a second listener, which waits until the device is
 * held in the toggled pose and then hands control back.
 */
package com.obdera.classplayer.player.decode;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import java.lang.ref.WeakReference;

public class OrientationManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static OrientationManager instance;

    private Sensor rotationSensor;
    private SensorManager rotationSensorManager;
    private AutoRotateListener autoRotateListener;

    private Sensor accelerometer;
    private SensorManager sensorManager;
    /**
     * Created without a Looper, so it binds to the looper of the thread that constructs the
     * singleton, and every orientation decision runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 888:
                    // arg1 carries the angle; -1 and the values 0, 45, 135, 225, 315 and 340 to
                    // 359 match no branch below, so they change nothing.
                    int orientation = msg.arg1;
                    boolean auto;
                    try {
                        // Reads the system auto-rotate switch on every message; any exception
                        // while reading it counts as auto-rotate off.
                        auto = Settings.System.getInt(activityRef.get().getContentResolver(),
                                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                        auto = false;
                    }
                    if (orientation > 45 && orientation < 135) {
                        // While in portrait this branch does nothing; it only flips an already
                        // landscape screen to reverse landscape, and it does so even with
                        // auto-rotate off.
                        if (!orientationLocked && !portrait) {
                            activityRef.get().setRequestedOrientation(
                                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            portrait = false;
                        }
                    } else if (orientation > 135 && orientation < 225) {
                        Log.e("orientation 2", orientation + ">>>>>>");
                    } else if (orientation > 225 && orientation < 315) {
                        Log.e("orientation 3", orientation + ">>>>>>");
                        if (!orientationLocked && !portrait) {
                            activityRef.get().setRequestedOrientation(
                                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            portrait = false;
                        }
                    } else if (orientation > 315 && orientation < 340) {
                        // The 316 to 339 band moves portrait to landscape only with auto-rotate
                        // on, and unlike the other branches it ignores orientationLocked.
                        if (auto) {
                            Log.e("orientation", orientation + ">>>>>>");
                            if (portrait) {
                                activityRef.get().setRequestedOrientation(
                                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                portrait = false;
                            }
                        }
                    } else if (orientation > 0 && orientation < 45 && auto) {
                        if (!orientationLocked && !portrait) {
                            activityRef.get().setRequestedOrientation(
                                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            portrait = true;
                        }
                    }

                    break;
            }
        }
    };

    /**
     * Set through setOrientationLocked; when true, every handler branch except the 316 to 339 band
     * leaves the orientation alone.
     */
    private boolean orientationLocked = false;

    private WeakReference<Activity> activityRef;

    private OrientationSensorListener orientationListener;

    /**
     * Tracks which orientation this class last requested, starting as portrait; it is never read
     * back from the activity.
     */
    private boolean portrait = true;

    /**
     * Both sensor fields resolve to the default accelerometer, one manager and sensor pair per
     * listener, so each listener can be registered or removed on its own.
     */
    private OrientationManager(Context context) {
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        orientationListener = new OrientationSensorListener(handler);
        rotationSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        rotationSensor = rotationSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        autoRotateListener = new AutoRotateListener();
    }

    /**
     * Only the first call uses the context; later calls return the existing instance whatever
     * context they pass.
     */
    public static OrientationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OrientationManager.class) {
                if (instance == null) {
                    instance = new OrientationManager(context);
                }
            }
        }
        return instance;
    }

    public void setOrientationLocked(boolean orientationLocked) {
        this.orientationLocked = orientationLocked;
    }

    /**
     * Must precede toggleOrientation, which dereferences activityRef. The activity is held weakly,
     * and only the angle listener starts here.
     */
    public void attach(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
        sensorManager.registerListener(orientationListener, accelerometer,
                SensorManager.SENSOR_DELAY_UI);

    }

    /**
     * Removes both listeners, which covers the case where a toggle left AutoRotateListener
     * registered.
     */
    public void detach() {
        sensorManager.unregisterListener(orientationListener);
        rotationSensorManager.unregisterListener(autoRotateListener);
    }

    /**
     * Suspends the angle listener before flipping, so a reading taken while the device is still
     * held the old way cannot undo the request. For example, toggling to landscape while held
     * upright at angle 10 would otherwise hit the near-upright branch and request portrait again.
     */
    public void toggleOrientation() {
        sensorManager.unregisterListener(orientationListener);
        rotationSensorManager.registerListener(autoRotateListener, rotationSensor, SensorManager.SENSOR_DELAY_UI);

        if (portrait) {
            portrait = false;
            activityRef.get().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            portrait = true;
            activityRef.get().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
    }

    public boolean isPortrait() {
        return portrait;
    }

    public class OrientationSensorListener implements SensorEventListener {

        private Handler rotateHandler;

        public OrientationSensorListener(Handler handler) {
            rotateHandler = handler;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Worked example: values (0, 9.8, 0) give Y = -9.8 and atan2(9.8, 0) = 90 degrees, so
            // orientation is 0. Values (9.8, 0, 0) give atan2(0, -9.8) = 180, so 90 - 180 = -90,
            // which normalises to 270.
            float[] values = event.values;
            int orientation = -1;
            float X = -values[0];
            float Y = -values[1];
            float Z = -values[2];
            // Squared in-plane component. The test below keeps an angle only when this is at least
            // a quarter of Z squared, so (0, 0, 9.8) yields -1.
            float magnitude = X * X + Y * Y;

            // 由加速度计算屏幕旋转角度(0~359)，设备接近水平时为-1
            if (magnitude * 4 >= Z * Z) {
                float oneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * oneEightyOverPi;
                orientation = 90 - Math.round(angle);
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }

            // Posts the angle instead of acting on it directly, so the decision runs on the
            // handler's thread alongside the shared flags.
            if (rotateHandler != null) {
                Message msg = rotateHandler.obtainMessage(888, orientation, 0);
                msg.sendToTarget();
            }
        }

    }

    public class AutoRotateListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            int orientation = -1;
            float X = -values[0];
            float Y = -values[1];
            float Z = -values[2];
            float magnitude = X * X + Y * Y;

            // 由加速度计算屏幕旋转角度(0~359)，设备接近水平时为-1
            if (magnitude * 4 >= Z * Z) {
                float oneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * oneEightyOverPi;
                orientation = 90 - Math.round(angle);
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }

            // Hands control back to the angle listener once the device is held in the toggled
            // pose: 226 to 314 while landscape, or 316 to 359 and 1 to 44 while portrait.
            if(orientation > 225 && orientation < 315){
                if (!portrait) {
                    sensorManager.registerListener(orientationListener, accelerometer,
                            SensorManager.SENSOR_DELAY_UI);
                    rotationSensorManager.unregisterListener(autoRotateListener);
                }
            }else if((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)){
                if (portrait) {
                    sensorManager.registerListener(orientationListener, accelerometer,
                            SensorManager.SENSOR_DELAY_UI);
                    rotationSensorManager.unregisterListener(autoRotateListener);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }
}
