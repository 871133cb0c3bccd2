package timer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer and reports each shake of the device, for the "shake to change song"
 * setting. Shakes closer than 500 ms count once.
 */
public class SleepTimer implements SensorEventListener {

    public interface Listener {
        void onTriggered();

        void onStopped();
    }

    /** Acceleration, in units of gravity, above which a movement counts as a shake. */
    private static final float SHAKE_THRESHOLD = 2.7f;

    private final SensorManager sensorManager;
    private Listener listener;
    private long lastShakeTime;

    public SleepTimer(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Does nothing on a device without an accelerometer.
     */
    public void start(Listener listener) {
        this.listener = listener;
        Sensor accelerometer = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        reset();
        if (listener != null) {
            listener.onStopped();
            listener = null;
        }
    }

    /**
     * Stops watching without telling the listener, so start can be called again.
     */
    public void reset() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        lastShakeTime = 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0] / SensorManager.GRAVITY_EARTH;
        float y = event.values[1] / SensorManager.GRAVITY_EARTH;
        float z = event.values[2] / SensorManager.GRAVITY_EARTH;
        double gForce = Math.sqrt(x * x + y * y + z * z);
        long now = System.currentTimeMillis();
        if (gForce > SHAKE_THRESHOLD && now - lastShakeTime > 500) {
            lastShakeTime = now;
            if (listener != null) {
                listener.onTriggered();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
