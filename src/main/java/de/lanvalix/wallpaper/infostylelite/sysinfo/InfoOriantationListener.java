package de.lanvalix.wallpaper.infostylelite.sysinfo;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import de.lanvalix.wallpaper.infostylelite.InfoStyleWallpaper;

/**
 * Used to get orientation of the device using two sensors (accelerometer
 * and magnetometer)
 */
public class InfoOriantationListener implements SensorEventListener {
    private static final String LINEBREAK = "\n";
    private SensorManager sensorManager;
    private float[] gravity = null;
    private float[] geomagnetic = null;
    private float[] orientation = null;
    public float degreesToHorizont = 0;
    /**
     * 180 / π ≈ 57.2958, so π/2 radians becomes 90 degrees.
     */
    private float RAD_TO_DEGREE = 180 / (float) Math.PI;
    private boolean accelerometerRegistered = false;
    private boolean magnetometerRegistered = false;

    private InfoStyleWallpaper infoStyleWallpaper;

    /**
     * The sensor manager is fetched on the first start() or stop(), not here.
     */
    public InfoOriantationListener(InfoStyleWallpaper infoStyleWallpaper) {
        this.infoStyleWallpaper = infoStyleWallpaper;
    }

    /**
     * Register this listener for the accelerometer and the magnetometer
     */
    public void start() {
        getSensorManagerIfNull();

        Sensor accelerometer = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = sensorManager
                .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Both sensors are needed. If either is missing, neither is registered, both flags stay
        // false and degreesToHorizont stays 0.
        if (accelerometer != null && magnetometer != null) {
            accelerometerRegistered = sensorManager.registerListener(this,
                    accelerometer, SensorManager.SENSOR_DELAY_UI);
            magnetometerRegistered = sensorManager.registerListener(this,
                    magnetometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Stop active sensor manager. Call this function every time when the
     * visualization pauses. This is a necessary condition to save the
     * battery
     */
    public void stop() {
        // stop() may run before start(), so the manager is fetched here as well.
        getSensorManagerIfNull();
        // This removes this listener from every sensor it was registered for.
        sensorManager.unregisterListener(this);
        accelerometerRegistered = false;
        magnetometerRegistered = false;
    }

    private void getSensorManagerIfNull() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) infoStyleWallpaper.getSystemService(Context.SENSOR_SERVICE);
        }
    }

    /**
     * Accuracy changes are ignored
     */
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * On changing sensors orientation in {@link #orientation} as a
     * <code>float[3]</code> array will be calculate. at [0] is the value
     * for the angle of oriantation to North (other values is not
     * interesting for us).
     */
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            gravity = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values;
        }
        // No orientation is computed until each sensor has reported at least once.
        if (gravity != null && geomagnetic != null) {
            float R[] = new float[9];
            float I[] = new float[9];
            // getRotationMatrix returns false when the readings give no usable matrix, for example
            // in free fall. The previous orientation and degrees are then kept.
            boolean success = SensorManager.getRotationMatrix(R, I, gravity,
                    geomagnetic);
            if (success) {
                float morientation[] = new float[3];
                SensorManager.getOrientation(R, morientation);
                orientation = morientation;
                // orientation[0] is the azimuth in radians, from -π to π, so this ranges from -180
                // to 180 degrees.
                degreesToHorizont = orientation[0] * RAD_TO_DEGREE;
            }
        }
    }

    /**
     * The string for debug output.
     *
     * @return A <code>String</code> for debugging purposes.
     */
    public String getDebugString() {
        StringBuilder debugString = new StringBuilder();
        debugString.append("### ORIANTATION ###");
        debugString.append(LINEBREAK);
        debugString.append("magnetometerRegistered: ");
        debugString.append(magnetometerRegistered);
        debugString.append(LINEBREAK);
        debugString.append("accelerometerRegistered: ");
        debugString.append(accelerometerRegistered);
        debugString.append(LINEBREAK);
        debugString.append("OrientationArray: ");
        if (orientation == null) {
            debugString.append("NULL");
        } else {
            debugString.append(orientation[0]);
            debugString.append(";");
            debugString.append(orientation[1]);
            debugString.append(";");
            debugString.append(orientation[2]);
        }
        debugString.append(LINEBREAK);
        debugString.append("degreesToHorizont: ");
        debugString.append(degreesToHorizont);
        return (debugString.toString());
    }

}
