/*
 * Turns accelerometer and magnetometer readings into camera focus requests through one shared
 * listener instance. onStart registers the sensors from a pool thread while holding the instance
 * lock, and onStop unregisters them under the same lock. Each sensor event caches the latest
 * readings and then runs two checks, each of which can call onFocus. The motion check fires when
 * the device settles after moving. The orientation check fires when pitch or roll turns more than
 * 30 degrees. While canFocus is true, events only reset the tracking state.
 */
package com.talvetra.camerax.manager

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.util.AppContextHolder

class SensorController private constructor() : SensorEventListener {

    /**
     * Threshold on the distance between successive integer-truncated accelerometer readings; a
     * larger jump marks the device as moving.
     */
    private val ACCELEROMETER_SENSOR_DEFAULT_VALUE = 3.0
    /**
     * Degrees that pitch or roll must drift from its stored reference before a focus is requested.
     */
    private val ORIENTATION_SENSOR_DEFAULT_VALUE = 30

    /**
     * Scratch buffers overwritten on every event: a 3x3 rotation matrix, then azimuth, pitch and
     * roll in radians.
     */
    val R = FloatArray(9)
    val values = FloatArray(3)

    internal var canFocus: Boolean = false
    // 是否进入静止状态，可以聚焦
    internal var canFocusIn: Boolean = false
    internal var isFocusing: Boolean = false

    /**
     * STATUS_NONE means no baseline reading yet, so the next accelerometer sample only seeds
     * mX/mY/mZ.
     */
    private var status: Int = STATUS_NONE
    private var lastStaticStamp: Long = 0
    @Volatile
    private var mStarted: Boolean = false

    private var mCameraFocusListener: CameraFocusListener? = null

    private var mAccelerometerSensor: Sensor? = null
    private var mMagneticFieldSensor: Sensor? = null
    private var mRotateSensor: Sensor? = null
    private val mSensorManager: SensorManager

    private var mMagneticValues = FloatArray(3)
    private var mAccelerometerValues = FloatArray(3)

    // 用于方向传感器的对比式检测
    private var mXDegrees = 0.0
    private var mYDegrees = 0.0
    private var mZDegrees = 0.0

    var curXDegrees = 0.0
    var curYDegrees = 0.0
    var curZDegrees = 0.0

    // 当前xyz轴的值（线性加速度值)
    private var mX: Int = 0
    private var mY: Int = 0
    private var mZ: Int = 0

    init {
        mSensorManager = AppContextHolder.getContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // getDefaultSensor returns null on devices without that sensor, so registration below
        // skips null sensors.
        mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        mMagneticFieldSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
    }

    companion object {
        private var mInstance: SensorController? = null

        val DELEY_DURATION = 500
        val STATUS_NONE = 0
        val STATUS_STATIC = 1
        val STATUS_MOVE = 2
        val TAG = "SensorControler"

        /**
         * Created on first access and reused afterwards.
         */
        val instance: SensorController
            get() {
                if (mInstance == null) {
                    mInstance = SensorController()
                }

                return mInstance!!
            }
    }

    fun setCameraFocusListener(mCameraFocusListener: CameraFocusListener?) {
        this.mCameraFocusListener = mCameraFocusListener
    }

    fun onStart() {
        mStarted = true
        // mStarted is set before the task is queued and checked again under the lock, so an onStop
        // that runs first makes the task skip registration.
        ThreadPools.rightNowExecutor.execute(Runnable {
            synchronized(this@SensorController) {
            if (!mStarted) return@Runnable
            restParams()
            isFocusing = true

            if (mAccelerometerSensor != null) {
                mSensorManager.registerListener(this@SensorController, mAccelerometerSensor,
                        SensorManager.SENSOR_DELAY_GAME)
            }

            if (mMagneticFieldSensor != null) {
                mSensorManager.registerListener(this@SensorController, mMagneticFieldSensor,
                        SensorManager.SENSOR_DELAY_GAME)
            }

            if (mRotateSensor != null) {
                mSensorManager.registerListener(this@SensorController, mRotateSensor,
                        SensorManager.SENSOR_DELAY_NORMAL)
            }
            }
        })
    }

    /**
     * Shares the instance lock with the onStart task, so a stop cannot interleave with a pending
     * registration.
     */
    @Synchronized
    fun onStop() {
        mStarted = false
        if (mAccelerometerSensor != null) {
            mSensorManager.unregisterListener(this, mAccelerometerSensor)
        }

        if (mMagneticFieldSensor != null) {
            mSensorManager.unregisterListener(this, mMagneticFieldSensor)
        }

        if (mRotateSensor != null) {
            mSensorManager.unregisterListener(this, mRotateSensor)
        }

        isFocusing = false
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor == null) {
            return
        }

        // While a focus is allowed, every event clears the baselines, so detection restarts fresh
        // once canFocus turns false.
        if (canFocus) {
            restParams()
            return
        }

        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            mAccelerometerValues = event.values
        } else if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            mMagneticValues = event.values
        }

        handleAccelerometerSensor(mAccelerometerValues)
        handleOrientationSensor(mAccelerometerValues, mMagneticValues)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    /**
     * Readings are truncated to Int first. For example, previous (0,9,1) and current (2,6,1) give
     * sqrt(4+9+0)≈3.61, which is above 3.0, so the status becomes moving.
     */
    private fun handleAccelerometerSensor(accelerometerValues: FloatArray) {
        val x = accelerometerValues[0].toInt()
        val y = accelerometerValues[1].toInt()
        val z = accelerometerValues[2].toInt()
        val stamp = System.currentTimeMillis()

        if (status != STATUS_NONE) {
            val px = Math.abs(mX - x)
            val py = Math.abs(mY - y)
            val pz = Math.abs(mZ - z)
            // 平方和的根
            val value = Math.sqrt((px * px + py * py + pz * pz).toDouble())

            if (value > ACCELEROMETER_SENSOR_DEFAULT_VALUE) {
                status = STATUS_MOVE
            } else {
                // The first still reading after movement starts the settle timer.
                if (status == STATUS_MOVE) {
                    lastStaticStamp = stamp
                    canFocusIn = true
                }

                // onFocus fires once on a still reading more than 500 ms after settling began; any
                // movement in between restarts the timer.
                if (canFocusIn && stamp - lastStaticStamp > DELEY_DURATION && !canFocus) {
                    canFocusIn = false
                    mCameraFocusListener?.onFocus()
                }

                status = STATUS_STATIC
            }
        } else {
            // The first sample after a reset stores the baseline and reports no motion.
            lastStaticStamp = stamp
            status = STATUS_STATIC
        }

        mX = x
        mY = y
        mZ = z
    }

    /**
     * mXDegrees tracks pitch (values[1]) and mYDegrees tracks roll (values[2]); azimuth is only
     * published through curXDegrees.
     */
    private fun handleOrientationSensor(accelerometerValues: FloatArray, magneticValues: FloatArray) {
        SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticValues)
        SensorManager.getOrientation(R, values)

        curXDegrees = Math.toDegrees(values[0].toDouble())
        curYDegrees = Math.toDegrees(values[1].toDouble())
        curZDegrees = Math.toDegrees(values[2].toDouble())

        val x = Math.toDegrees(values[1].toDouble())
        val z = Math.toDegrees(values[2].toDouble())

        // A stored 0.0 counts as unset, so the next reading becomes the reference without firing.
        // A pitch move from 10 to 45 degrees exceeds 30, so the reference moves to 45 and a focus
        // is requested.
        if (mXDegrees == 0.0) {
            mXDegrees = x
        } else if (Math.abs(x - mXDegrees) > ORIENTATION_SENSOR_DEFAULT_VALUE) {
            mXDegrees = x
            mCameraFocusListener?.onFocus()
        }

        if (mYDegrees == 0.0) {
            mYDegrees = z
        } else if (Math.abs(z - mYDegrees) > ORIENTATION_SENSOR_DEFAULT_VALUE) {
            mYDegrees = z
            mCameraFocusListener?.onFocus()
        }
    }

    /**
     * Returns the motion check to its baseline-seeding state and clears the orientation
     * references.
     */
    private fun restParams() {
        status = STATUS_NONE
        canFocusIn = false

        mX = 0
        mY = 0
        mZ = 0

        mXDegrees = 0.0
        mYDegrees = 0.0
        mZDegrees = 0.0
    }

    interface CameraFocusListener {

        fun onFocus()
    }
}
