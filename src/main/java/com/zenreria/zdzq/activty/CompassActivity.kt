/*
 * Shows a compass screen. initViews looks up the orientation sensor, then checks that it, the
 * magnetic field sensor and the accelerometer all exist, and shows a dialog if any is missing. The
 * result is kept in hasSensor, which decides whether onResume registers the listener and onStop
 * removes it. Each orientation reading rotates the compass image to the negated heading and writes
 * the heading and its direction name to a text view. Views are fetched through getCachedView,
 * which keeps findViewById results in a map that is created on first use.
 */
package com.zenreria.zdzq.activty

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.pvkrnf.yopmr.yzzri.R
import com.zenreria.zdzq.R as AppR
import com.zenreria.zdzq.ad.AdActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import java.util.HashMap

class CompassActivity : AdActivity(), SensorEventListener {
    /**
     * Created on the first getCachedView call; maps each view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var sensorManager: SensorManager? = null
    private var compassSensor: Sensor? = null
    /**
     * Holds the target of the last rotation animation, in degrees, so the next animation starts
     * where the image last turned to.
     */
    private var currentDegree = 0f      // 上次指南针的角度
    /**
     * Set once in initViews from checkSensors; when false, onResume and onStop skip registering
     * and unregistering.
     */
    private var hasSensor = true

    private fun checkSensors(): Boolean {
        // Fails if any of the three sensors is absent. The dialog's only button just closes it,
        // and the screen stays open with no readings.
        if (compassSensor == null || sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) == null
            || sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            QMUIDialog.MessageDialogBuilder(this).run {
                setTitle("提示")
                setMessage("未检测到相关的传感器，指南针无法运作！")
                addAction("确认", CompassDismissListener)
                create().show()
            }
            return false
        }
        return true
    }

    override fun getLayoutId(): Int = R.layout.activity_compass

    override fun initViews() {
        (getCachedView(AppR.id.topBar) as QMUITopBarLayout).run {
            setTitle("指南针")
            addLeftBackImageButton().setOnClickListener {
                // 返回
                finish()
            }
        }
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Must run before checkSensors, which reads compassSensor.
        compassSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION)
        // 检测所需传感器是否存在
        hasSensor = checkSensors()

        showBanner(getCachedView(AppR.id.adView) as FrameLayout?, findViewById(R.id.bannerView2))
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
     * 监控角度的变化
     */
    override fun onSensorChanged(event: SensorEvent?) {
        // Events without a sensor are dropped before any view is touched.
        if (event == null || event.sensor == null) {
            return
        }
        if (event.sensor.type == Sensor.TYPE_ORIENTATION) {
            // 范围的值从0到359，
            // 0代表正北方向
            val degree: Float = event.values[0]
            // Negated so the image turns against the heading: at heading 90 the image is rotated
            // to -90.
            val adjustedDegree = -degree
            // Rotates about the image centre, at 0.5 of its own width and height, from the
            // previous target to the new one.
            val rotation = RotateAnimation(
                currentDegree,  // 起始角度
                adjustedDegree,  // 旋转到的角度
                Animation.RELATIVE_TO_SELF, 0.5f,  // pivotXType:动画相对于自身 X 坐标的类型
                Animation.RELATIVE_TO_SELF, 0.5f // pivotYType:动画相对于自身 Y 坐标的类型
            )
            // 动画持续时间
            rotation.duration = 200
            (getCachedView(AppR.id.iv_compass) as ImageView).startAnimation(rotation)
            // 更新当前角度值
            currentDegree = adjustedDegree
            // 添加方向的显示
            val directionStr = "${degree.toInt()}°" + when {
                // Direction bands: north covers 330 through 30, the four main directions use
                // closed ranges and the diagonals use open ones. So 30 reads north and 31
                // north-east, and 310 matches no band and falls to the else, north-west. The
                // number is truncated, so 45.8 shows as 45° with the north-east label.
                degree >= 330 || degree <= 30 ->"北"
                degree > 30 && degree < 60 -> "东北"
                degree >= 60.0 && degree <= 120.0 -> "东"
                degree > 120 && degree < 150 -> "东南"
                degree >= 150.0 && degree <= 210.0 -> "南"
                degree > 210 && degree < 240 -> "西南"
                degree >= 240.0 && degree <= 300.0 -> "西"
                else -> "西北"
            }
            (getCachedView(AppR.id.tv_compass) as TextView).text = directionStr
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onResume() {
        super.onResume()
        if (hasSensor) {
            // Only the orientation sensor is registered, at the normal rate.
            sensorManager?.registerListener(this, compassSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onStop() {
        super.onStop()
        if (hasSensor) {
            // Removes this listener from every sensor it was registered for.
            sensorManager?.unregisterListener(this)
        }
    }

    /**
     * A stateless singleton shared by every dialog this screen shows; it only closes the dialog it
     * is given.
     */
    private object CompassDismissListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog?, index: Int) {
            dialog!!.dismiss()
        }
    }
}
