/*
 * Runs a spirit-level screen from the accelerometer and magnetic field sensor. initViews looks up
 * both sensors and checks that they exist, showing a dialog if not; the result decides whether
 * onResume registers the listener and onStop removes it. Each reading from either sensor replaces
 * that sensor's latest values. Both are then combined into a rotation matrix and orientation
 * angles, and updateLevelViews shows pitch and roll in degrees and passes them to the level view.
 * Views come from getCachedView, which keeps findViewById results in a map.
 */
package com.zenreria.zdzq.activty

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.pvkrnf.yopmr.yzzri.R
import com.zenreria.zdzq.R as AppR
import com.zenreria.zdzq.ad.AdActivity
import com.zenreria.zdzq.view.GradienterView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import java.util.HashMap

/**
 * 水平仪
 */
class GradienterActivity : AdActivity(), SensorEventListener {
    private var viewCache: HashMap<Int, View?>? = null
    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null  // 加速度传感器
    private var magnetometer: Sensor? = null   // 地磁场传感器
    private var hasSensor = true
    /**
     * Latest reading from each sensor. Every event needs both, so each array keeps its last value
     * until that sensor reports again.
     */
    private var accelerometerValues = FloatArray(3)
    private var magnetometerValues = FloatArray(3)
    /**
     * Buffers refilled by SensorManager on each event: a 3x3 rotation matrix, then azimuth, pitch
     * and roll in radians.
     */
    private var rotationMatrix = FloatArray(9)
    private var orientationAngles = FloatArray(3)

    private fun checkSensors(): Boolean {
        // Either sensor missing disables the level. Tapping outside does not close the dialog;
        // only its button does.
        if (accelerometer == null || magnetometer == null) {
            QMUIDialog.MessageDialogBuilder(this).run {
                setCanceledOnTouchOutside(false)
                setMessage("未检测到相关的传感器，水平仪无法运作！")
                addAction("确认", GradienterDismissListener)
                show()
            }
            return false
        }
        return true
    }

    override fun getLayoutId(): Int = R.layout.activity_gradienter

    override fun initViews() {
        (getCachedView(AppR.id.topBarGradienter) as QMUITopBarLayout).run {
            setTitle("水平仪")
            addLeftBackImageButton().setOnClickListener {
                // 返回
                finish()
            }
        }
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // 获取默认传感器
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        magnetometer = sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        // 检测所需传感器是否存在
        hasSensor = checkSensors()

        showBanner(getCachedView(AppR.id.adView) as FrameLayout?, getCachedView(AppR.id.bannerView) as FrameLayout?)
    }

    // 缓存已查找过的视图
    fun getCachedView(id: Int): View? {
        // A stored null counts as a miss, so an id with no matching view is looked up again on
        // every call.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Pitch is shown negated, and roll is negated before any use. Example: angles[1] = -0.2 and
     * angles[2] = 0.5 show 11° and -28°, because -28.65 is truncated toward zero; setTilt then
     * receives (-0.5, -0.2).
     */
    @SuppressLint("SetTextI18n")
    private fun updateLevelViews() {
        // 俯仰角（弧度），前后倾斜角度
        val yAxisRotation = orientationAngles[1].toDouble()
        // 横滚角（弧度），左右倾斜角度
        val xAxisRotation = -orientationAngles[2].toDouble()
        // 以角度显示
        (getCachedView(AppR.id.tv_gradienter1) as TextView).text = "${-Math.toDegrees(yAxisRotation).toInt()}°"
        (getCachedView(AppR.id.tv_gradienter2) as TextView).text = "${Math.toDegrees(xAxisRotation).toInt()}°"
        // 更新水平仪视图
        (getCachedView(AppR.id.gradienterView) as GradienterView).setTilt(xAxisRotation, yAxisRotation)
    }

    override fun onSensorChanged(event: SensorEvent?) {
        // Any event, even one whose type matches neither branch, triggers a full recompute from
        // the stored readings.
        when (event?.sensor?.type) {
            // Cloned so the stored reading does not share the event's values array.
            Sensor.TYPE_ACCELEROMETER -> accelerometerValues = event!!.values.clone()
            Sensor.TYPE_MAGNETIC_FIELD -> magnetometerValues = event!!.values.clone()
            else -> {}
        }
        // Passing null skips the inclination matrix; only the rotation matrix is filled.
        SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magnetometerValues)
        // Fills orientationAngles with azimuth, pitch and roll in radians, which updateLevelViews
        // then reads.
        SensorManager.getOrientation(rotationMatrix, orientationAngles)
        updateLevelViews()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onResume() {
        super.onResume()
        if (hasSensor) {
            // Both sensors report to this same listener, and onSensorChanged tells them apart by
            // type.
            sensorManager?.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)
            sensorManager?.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onStop() {
        super.onStop()
        if (hasSensor) {
            // One call removes both registrations.
            sensorManager?.unregisterListener(this)
        }
    }

    /**
     * A stateless singleton; it only closes the dialog it is given.
     */
    private object GradienterDismissListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog?, index: Int) {
            dialog!!.dismiss()
        }
    }
}
