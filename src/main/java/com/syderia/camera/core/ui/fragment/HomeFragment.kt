/*
 * Runs the home camera screen: an FFCameraView preview sits under a draggable watermark template,
 * and the capture button acts according to captureMode (watermark video, watermark photo or plain
 * photo). Before a watermark shot, saveChildPosition renders the template container into
 * snapshotBitmap and records its drag offsets. Those values and the drag container's rotation go
 * to the CameraRecorder. Results come back through the CameraHandleListener, which dismisses the
 * loading task and opens the share page. Camera setup waits for permission, and any capture path
 * that finds the camera unset only initialises it. Template changes from MainViewModel rebuild the
 * overlay through updateTemplateView.
 */
package com.syderia.camera.core.ui.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.hardware.SensorManager
import android.util.Log
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ff.tool.camera.FFCameraView
import com.ff.tool.camera.listener.CameraHandleListener
import com.lib.base.imageloader.ImageLoadListener
import com.lib.base.ui.fragment.BaseFragment
import com.lib.base.util.FileUtils
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.cancelTask
import com.lib.base.util.ktx.isAlive
import com.lib.base.util.ktx.lazyViewModel as viewModelLazy
import com.lib.service.data.WlbEvent
import com.syderia.camera.R
import com.syderia.camera.core.permission.PermissionUtil
import com.syderia.camera.core.repo.data.TemplateData
import com.syderia.camera.core.storage.HomeInfoManager
import com.syderia.camera.core.ui.activity.MineActivity
import com.syderia.camera.core.ui.activity.SharePageParams
import com.syderia.camera.core.ui.camera.view.ClockView
import com.syderia.camera.core.ui.dialog.TemplateListDialog
import com.syderia.camera.core.ui.viewmodel.MainViewModel
import com.syderia.camera.core.ui.widget.DragFrameLayout2
import com.syderia.camera.core.ui.widget.template.ITemplateWidget

import app.camera.CameraController
import app.json.ClickUtils
import app.event.RemoteConfigUpdatedEvent
import app.analytics.Analytics
import app.eventbus.EventBus as EventBusHelper
import app.image.ImageLoader
import loading.PendingTask
import app.logging.Logger
import app.watermark.nav.openH5WithStats
import app.watermark.nav.openSharePage
import app.watermark.nav.openTemplateEditor
import app.watermark.nav.pickImage
import app.watermark.nav.startActivityByClass
import app.watermark2.RecentlyUsedTemplates
import renderer.CameraRecorder
import app.runtime.RuntimeContext
import app.editor.TemplateFactory
import app.toast.ToastUtil
import app.watermark.WatermarkType
import template.factory.TemplateWidgetFactory

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is the click listener for every tappable view, and onClick dispatches on the view
 * id.
 */
class HomeFragment : BaseFragment(), View.OnClickListener {

    /**
     * cameraView and cameraHandle are created together in initCamera and stay null until camera
     * permission is granted. Calls on cameraHandle go through safe calls, so before that point
     * they do nothing.
     */
    private var cameraView: FFCameraView? = null
    private var cameraHandle: CameraRecorder? = null
    // 录制状态标志
    private var isRecording = false
    /**
     * Set once in initCamera and not cleared anywhere in this class; each capture path checks it
     * before shooting.
     */
    private var isCameraInitialized = false
    /**
     * Wall-clock milliseconds when recording started; resetCaptureUi uses it to ignore stop
     * requests during the first two seconds.
     */
    private var recordStartTime = 0L
    /**
     * Views are bound lazily by id as nullable values, so every use goes through a safe call or an
     * early return.
     */
    private val cameraContainer by bindView<FrameLayout>(R.id.fl_camera_container)
    /**
     * Holds templateContainer as its touchable child; its childX, childY and childRotation supply
     * the watermark position and the capture rotation.
     */
    private val dragContainer by bindView<DragFrameLayout2>(R.id.fl_drag_container)
    private val templateContainer by bindView<FrameLayout>(R.id.fl_template_container)
    private val flashIcon by bindView<ImageView>(R.id.iv_camera_flash)
    private val revertIcon by bindView<ImageView>(R.id.iv_camera_revert)
    private val captureButton by bindView<ImageView>(R.id.iv_capture)
    private val photoDirText by bindView<TextView>(R.id.tv_photo_dir)
    private val photoDirIcon by bindView<ImageView>(R.id.iv_photo_dir)
    private val waterMarkChooseText by bindView<TextView>(R.id.tv_water_mark_choose)
    private val waterMarkChooseIcon by bindView<ImageView>(R.id.iv_water_mark_choose)
    private val waterMarkEditText by bindView<TextView>(R.id.tv_water_mark_edit)
    private val waterMarkEditIcon by bindView<ImageView>(R.id.iv_water_mark_edit)
    private val mineText by bindView<TextView>(R.id.tv_mine)
    private val mineIcon by bindView<ImageView>(R.id.iv_mine)
    /**
     * Shown when the silent permission check fails and hidden again by initCamera.
     */
    private val cameraRequestLayer by bindView<FrameLayout>(R.id.fl_camera_request)
    private val cameraPermissionText by bindView<TextView>(R.id.tv_camera_permission_request)
    private val toolLeft by bindView<LinearLayout>(R.id.tool_left)
    private val toolRight by bindView<LinearLayout>(R.id.tool_right)
    private val videoText by bindView<TextView>(R.id.tv_video)
    private val picWaterMarkText by bindView<TextView>(R.id.tv_pic_water_mark)
    private val picText by bindView<TextView>(R.id.tv_pic)
    private val cameraTypeLayout by bindView<LinearLayout>(R.id.ll_camera_type)
    /**
     * Reports elapsed recording time to timerListener, which enforces MAX_DURATION.
     */
    private val videoTimer by bindView<ClockView>(R.id.video_record_timer)
    private val inviteIcon by bindView<ImageView>(R.id.iv_invite)
    // 获取 ViewModel
    private val viewModel by viewModelLazy(MainViewModel::class.java)
    /**
     * Created in initViews but only enabled in onResume and disabled in onPause, so sensor updates
     * arrive only while the fragment is resumed.
     */
    private var orientationListener: OrientationEventListener? = null

    // 拍摄模式 ：0-拍摄水印视频，1-拍摄水印照片，2-拍摄照片
    private var captureMode = MODE_WATERMARK_PHOTO
    // 视频水印的位置点
    private var childX = 0f
    private var childY = 0f
    /**
     * The loading indicator from the latest showLoading; each call replaces it, and
     * cancelPendingTask dismisses it.
     */
    private var pendingTask: PendingTask? = null
    // 视频水印快照 Bitmap
    private var snapshotBitmap: Bitmap? = null

    override fun getLayoutId(): Int = R.layout.fragment_home

    /**
     * The template observer is attached before the initial template is pushed, so the first
     * template reaches updateTemplateView. The camera is then started without a prompt if
     * permission already exists.
     */
    override fun initViews() {
        EventBusHelper.register(this)
        flashIcon?.setOnClickListener(this)
        revertIcon?.setOnClickListener(this)
        flashIcon?.setOnClickListener(this)
        flashIcon?.isSelected = false
        captureButton?.setOnClickListener(this)
        photoDirText?.setOnClickListener(this)
        photoDirIcon?.setOnClickListener(this)
        waterMarkChooseText?.setOnClickListener(this)
        waterMarkChooseIcon?.setOnClickListener(this)
        waterMarkEditText?.setOnClickListener(this)
        waterMarkEditIcon?.setOnClickListener(this)
        mineText?.setOnClickListener(this)
        mineIcon?.setOnClickListener(this)
        cameraPermissionText?.setOnClickListener(this)
        // Marks the default mode's label. The mode branches in onClick only act when the tapped
        // label is not already selected.
        picWaterMarkText?.isSelected = true
        picWaterMarkText?.setOnClickListener(this)
        picText?.setOnClickListener(this)
        videoText?.setOnClickListener(this)
        observeViewModel()
        checkAndInit()
        refreshBanner()
        // Only creates the listener; onResume enables it.
        initOrientationListener()
    }

    /**
     * 初始化方向监听器
     */
    private fun initOrientationListener() {
        // Orientation is in degrees, 0 to 359. Only windows of ±15° around 0, 90, 180 and 270
        // change the overlay, and angles between them keep the last rotation. For example, 80°
        // turns the overlay to 270° with the landscape flag set, while 60° leaves it unchanged.
        // Device angles of 90 and 270 map to overlay rotations of 270 and 90.
        orientationListener =
            object : OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {
                override fun onOrientationChanged(orientation: Int) {
                    if (orientationListener!!.canDetectOrientation()) {
                        // 无法确定方向
                        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return
                        // The rotation is passed to startRecording once, when recording begins, so
                        // the overlay is held still until recording stops.
                        if (cameraHandle?.isRecording() == true) {
                            // 录制时不更新
                            return
                        }
                        if (orientation < 15 || orientation > 345) { // 竖屏
                            dragContainer?.animateRotation(0f, false)
                        } else if (orientation > 75 && orientation < 105) { // 横屏
                            dragContainer?.animateRotation(270f, true)
                        } else if (orientation > 165 && orientation < 195) { // 反向竖屏
                            dragContainer?.animateRotation(180f, false)
                        } else if (orientation > 255 && orientation < 285) { // 反向横屏
                            dragContainer?.animateRotation(90f, true)
                        }
                    }
                }
            }
    }

    /**
     * 拍摄水印视频
     */
    private fun captureWatermarkVideo() {
        // If the camera is not yet set up, this tap only initialises it, and a second tap is
        // needed to start recording.
        PermissionUtil.requestCameraAndRecord(activity) {
            // 1. 检查相机是否初始化
            if (!isCameraInitialized) {
                initCamera()
                return@requestCameraAndRecord
            }

            // 2. 执行录制逻辑
            captureButton?.setImageResource(R.drawable.ic_video_recording)
            // The snapshot must be taken while the container is still visible; it is hidden a few
            // lines below. From then on, the watermark comes from the bitmap and position handed
            // to cameraHandle.
            saveChildPosition()
            // 添加监听
            dragContainer?.childPositionChanged = { x, y ->
                cameraHandle?.setWatermarkPosition(x, y)
            }
            templateContainer?.visibility = View.INVISIBLE
            // Set inside the permission callback, so capture() treats the next tap as a stop only
            // once recording has actually been started here.
            isRecording = true
            // The watermark bitmap and its position are set before startRecording so they apply
            // from the first frame.
            cameraHandle?.setWaterMask(snapshotBitmap)
            cameraHandle?.setWatermarkPosition(childX, childY)
            cameraHandle?.let {
                val path = it.createOutputPath(true, requireContext())
                // Recording uses the overlay's current rotation, or 0 if there is no drag
                // container.
                it.startRecording(path, dragContainer?.childRotation ?: 0f)
            }
            recordStartTime = System.currentTimeMillis()
            revertIcon?.visibility = View.GONE
            toolLeft?.visibility = View.INVISIBLE
            toolRight?.visibility = View.INVISIBLE
            cameraTypeLayout?.visibility = View.GONE
            videoTimer?.visibility = View.VISIBLE
            // When elapsed time reaches MAX_DURATION (300000 ms), the stop goes through
            // resetCaptureUi. The two-second guard there always passes by then.
            videoTimer?.timerListener = { time ->
                // 判断是否超过最长时间
                if (time >= MAX_DURATION) {
                    resetCaptureUi()
                    ToastUtil.showLong("最长录制5分钟")
                }
            }
            videoTimer?.start()
        }
    }

    /**
     * 拍摄照片 or 拍摄水印照片
     */
    private fun capture() {
        // eventName stays empty when a tap stops a video, so stop taps send no analytics events.
        var eventName = ""
        when (captureMode) {
            MODE_WATERMARK_VIDEO -> {
                // 0-拍摄水印视频
                if (!isRecording) {
                    // 未录制，开始录制
                    captureWatermarkVideo()
                    // The event name is set before the asynchronous permission result, so the
                    // event is sent whether or not recording starts.
                    eventName = EVENT_TAKE_VIDEO
                } else {
                    // 录制中，停止录制
                    resetCaptureUi()
                }
            }
            MODE_WATERMARK_PHOTO -> {
                // 1-拍摄水印照片
                captureWatermarkPic()
                eventName = EVENT_TAKE_PHOTO
            }
            MODE_NORMAL_PHOTO -> {
                // 2-拍摄照片
                capturePic()
                eventName = EVENT_TAKE_PHOTO
            }
        }
        // 添加当前模板到最近使用
        val template = viewModel.getCurrentTemplate()
        RecentlyUsedTemplates.addRecent(viewModel.curCategory, template)
        // 拍摄事件
        if (!eventName.isBlank()) {
            Analytics.instance.sendEvent(WlbEvent("click", eventName, "home"))
            // 非拍照模式需要发送当前模板使用事件
            if (captureMode != MODE_NORMAL_PHOTO) {
                Analytics.instance.sendEvent(
                    WlbEvent("click", "use", "template", eventName, type = "${template?.type}")
                )
            }
        }
    }

    /**
     * 拍照
     */
    private fun capturePic() {
        // A denied permission does nothing. The loading task shown here is dismissed by openShare
        // after onCaptureCompleted, or by onCaptureError.
        PermissionUtil.requestCamera(activity) {
            if (it) {
                if (!isCameraInitialized) {
                    initCamera()
                    return@requestCamera
                }
                showLoading()
                // Passing the overlay rotation keeps the photo's orientation in step with how the
                // device is held.
                cameraHandle?.requestCapture(dragContainer?.childRotation ?: 0f)
            }
        }
    }

    /**
     * 拍摄水印照片
     */
    private fun captureWatermarkPic() {
        // Same flow as capturePic, but the template snapshot and its position are sent to the
        // recorder before the shot is requested.
        PermissionUtil.requestCamera(activity) {
            if (it) {
                // 相机未初始化
                if (!isCameraInitialized) {
                    initCamera()
                    return@requestCamera
                }
                showLoading()
                saveChildPosition()
                cameraHandle?.setWaterMask(snapshotBitmap)
                cameraHandle?.setWatermarkPosition(childX, childY)
                cameraHandle?.requestCapture(
                    dragContainer?.childRotation ?: 0f
                )
            }
        }
    }

    /**
     * Checks permission without prompting. On denial it shows cameraRequestLayer, whose button
     * leads to checkCameraPermissionAndStartCamera.
     */
    fun checkAndInit() {
        // 先检查权限，如果授权则直接初始化
        PermissionUtil.requestCameraSilently {
            if (it) {
                initCamera()
            } else {
                cameraRequestLayer?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 检查是否已授权相机权限，如果是的话，再初始化相机
     */
    private fun checkCameraPermissionAndStartCamera() {
        // The prompting counterpart to checkAndInit; on denial it shows a toast and leaves the
        // request layer visible.
        PermissionUtil.requestCamera(activity) {
            if (it) {
                initCamera()
            } else {
                ToastUtil.show("需要相机权限，才能进行水印拍摄")
            }
        }
    }

    /**
     * 相机回调监听器
     */
    private fun createCameraListener() = object : CameraHandleListener {
        // openShare dismisses the loading task before opening the share page.
        override fun onCaptureCompleted(path: String, controller: CameraController?) {
            // 照片拍摄完成
            openShare(path)
        }

        // Only the loading task is dismissed; no error is shown and no share page opens.
        override fun onCaptureError(errorMsg: String, controller: CameraController?) {
            // 这里处理照片拍摄错误
            cancelPendingTask()
        }

        override fun onRecordCompleted(path: String, controller: CameraController?) {
            // 视频录制完成
            Log.i("11111111111111", "onRecordCompleted path:$path")
            openShare(path)
            cancelPendingTask()
        }

        // Reports the failure with its message, then dismisses the loading task without opening a
        // share page.
        override fun onRecordError(errorMsg: String, controller: CameraController?) {
            // 这里处理视频录制错误
            Analytics.instance.sendEvent(
                WlbEvent.Builder("fail")
                    .setAction("stop")
                    .setSource("videorecorder")
                    .setError(errorMsg)
                    .build()
            )
            cancelPendingTask()
        }
    }

    /**
     * Does nothing if templateContainer isn't bound. Offsets fall back to 0 without a drag
     * container, and the bitmap uses the container's current width and height.
     */
    private fun saveChildPosition() {
        templateContainer?.let { container ->
            childX = dragContainer?.childX ?: 0f
            childY = dragContainer?.childY ?: 0f
            snapshotBitmap = ITemplateWidget.captureBitmap(
                container.width,
                container.height,
                container
            )
        }
    }

    /**
     * A null pendingTask is skipped.
     */
    private fun cancelPendingTask() {
        pendingTask?.cancelTask()
    }

    /**
     * Returns at once if the fragment has no activity. The flag check stops a second preview from
     * being created, but the request layer is hidden in both cases.
     */
    private fun initCamera() {
        val act = activity ?: return
        if (!isCameraInitialized) {
            cameraView = FFCameraView(act).also {
                // 设置拍摄回调
                cameraHandle = CameraRecorder(createCameraListener())
                it.setCameraHandle(cameraHandle!!)
                cameraContainer?.removeAllViews()
                // Index 0 keeps the preview beneath the container's other children, and it is sized
                // MATCH_PARENT in both directions.
                cameraContainer?.addView(it, 0, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                // The flag is set before startCapture, so a capture tap made after this point
                // takes the shooting path.
                isCameraInitialized = true
                it.startCapture()
            }
        }
        // 请求权限页面需要隐藏
        cameraRequestLayer?.visibility = View.GONE
    }

    /**
     * The observer uses this fragment as its lifecycle owner. The initial template is the last
     * used type from RecentlyUsedTemplates, or the common template when there is none. Each is
     * paired with its own category label, which later becomes curCategory.
     */
    private fun observeViewModel() {
        viewModel.getObservableTemplate().observe(this) { template ->
            Logger.d(TAG, "initViewModel: ${template?.name}")
            updateTemplateView(template, viewModel.curCategory)
        }
        // 初始化模板
        val recent = RecentlyUsedTemplates.getLastType()
        if (recent == null) {
            viewModel.updateTemplate(TemplateFactory.getCommon(), "常用")
        } else {
            viewModel.updateTemplate(TemplateFactory.getRecent(recent), "最新使用")
        }
    }

    /**
     * 重置拍摄按钮状态
     */
    private fun resetCaptureUi() {
        // 录制中，小于2秒，不做处理，防止用户手抖点击
        if (System.currentTimeMillis() - recordStartTime < 1000 * 2) return
        // Reached only after the two-second guard. For example, a stop tap 1.5 s after starting
        // returns early, and recording and isRecording stay unchanged.
        isRecording = false
        captureButton?.setImageResource(R.drawable.ic_record_video_prepare)
        // The loading task started here is dismissed by cancelPendingTask in onRecordCompleted or
        // onRecordError; a recording that never started gets no callback, so it shows none.
        if (cameraHandle?.isRecording() == true) showLoading()
        // 结束录制
        cameraHandle?.stopRecording()
        revertIcon?.visibility = View.VISIBLE
        toolLeft?.visibility = View.VISIBLE
        toolRight?.visibility = View.VISIBLE
        cameraTypeLayout?.visibility = View.VISIBLE
        videoTimer?.visibility = View.GONE
        videoTimer?.stop()
        templateContainer?.visibility = View.VISIBLE
    }

    /**
     * The invite is shown again on every resume while the invite icon is visible.
     */
    override fun onResume() {
        super.onResume()
        if (inviteIcon?.visibility == View.VISIBLE) {
            viewModel.showInvite()
        }
        // 启动方向监听
        orientationListener?.enable()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with enable in onResume so the sensor is not used while paused.
        orientationListener?.disable()
    }

    /**
     * Pairs with the EventBus registration in initViews.
     */
    override fun onDestroyView() {
        // 取消接收消息
        EventBusHelper.unregister(this)
        super.onDestroyView()
    }

    /**
     * Dismisses any loading task still showing and stops preview rendering before the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        viewModel.unregisterEvents()
        cancelPendingTask()
        cameraView?.stopRender()
        super.onDestroy()
    }

    /**
     * When the activity is missing or not alive, no task starts and pendingTask keeps its previous
     * value.
     */
    private fun showLoading() {
        val activity = activity
        if (activity != null && activity.isAlive()) {
            pendingTask = PendingTask.start(activity)
        }
    }

    /**
     * 刷新窗口标识
     */
    private fun refreshBanner() {
        // With no banner, the icon is left as it is. An invalid banner hides it.
        val icon = inviteIcon ?: return
        val banner = HomeInfoManager.getBanner()
        if (banner != null) {
            if (banner.invalid()) {
                icon.visibility = View.GONE
                return
            }
            // 是否是第一次弹出
            val showFirst = icon.visibility != View.VISIBLE
            icon.also {
                it.setOnClickListener(this)
                it.visibility = View.VISIBLE
                ImageLoader.load(RuntimeContext.ctx(),
                    banner.image,
                    object : ImageLoadListener {

                        // A failed load falls back to the bundled invite icon, and the breathing
                        // animation plays either way.
                        override fun onLoadFail() {
                            icon.setImageResource(R.drawable.ic_home_invite)
                            playBreathAnimation(icon)
                        }

                        override fun onLoadSuccess(loadedDrawable: Drawable?) {
                            icon.setImageDrawable(loadedDrawable)
                            playBreathAnimation(icon)
                        }
                    })
            }
            if (showFirst) {
                viewModel.showInvite()
            }
        }
    }

    override fun onClick(v: View?) {
        // Rapid taps are dropped for all views, including the capture button.
        if (v == null || ClickUtils.isFastClick()) return
        when (v.id) {
            R.id.iv_invite -> {
                openH5WithStats("home")
                Analytics.instance.sendEvent(WlbEvent("click", "invite", "home"))
            }
            R.id.iv_camera_flash -> {
                // 闪光灯开关
                if (flashIcon!!.isSelected) {
                    flashIcon?.isSelected = false
                    cameraHandle?.setFlashOff(true)
                } else {
                    flashIcon?.isSelected = true
                    cameraHandle?.setFlashOff(false)
                }
            }

            R.id.iv_camera_revert -> {
                // 相机前后切换
                cameraHandle?.switchCamera()
            }

            R.id.iv_capture -> {
                // 拍摄
                capture()
            }

            R.id.tv_pic_water_mark -> {
                //点击水印照片拍摄模式
                if (picWaterMarkText?.isSelected == false) {
                    videoText?.isSelected = false
                    picText?.isSelected = false
                    picWaterMarkText?.isSelected = true
                    captureMode = MODE_WATERMARK_PHOTO
                    templateContainer?.visibility = View.VISIBLE
                    captureButton?.setImageResource(R.drawable.camera_ic_photograph)
                }
            }

            R.id.tv_video -> {
                //点击视频拍摄模式
                if (videoText?.isSelected == false) {
                    videoText?.isSelected = true
                    picText?.isSelected = false
                    picWaterMarkText?.isSelected = false
                    captureMode = MODE_WATERMARK_VIDEO
                    templateContainer?.visibility = View.VISIBLE
                    captureButton?.setImageResource(R.drawable.ic_record_video_prepare)
                }
            }

            R.id.tv_pic -> {
                //点击照片拍摄模式
                if (picText?.isSelected == false) {
                    videoText?.isSelected = false
                    picText?.isSelected = true
                    picWaterMarkText?.isSelected = false
                    captureMode = MODE_NORMAL_PHOTO
                    // Plain photo mode hides the template overlay; the two watermark modes show it
                    // again.
                    templateContainer?.visibility = View.GONE
                    captureButton?.setImageResource(R.drawable.camera_ic_photograph)
                }
            }

            R.id.tv_photo_dir, R.id.iv_photo_dir -> {
                // 进入相册
                PermissionUtil.requestStoragePermission(activity) {
                    if (it) {
                        activity?.let { pickImage(it) }
                    }
                }
                // 发送事件
                Analytics.instance.sendEvent(WlbEvent("click", "album", "home"))
            }

            R.id.tv_mine, R.id.iv_mine -> {
                // 进入我的界面
                startActivityByClass(MineActivity::class.java)
                // 发送事件
                Analytics.instance.sendEvent(WlbEvent("click", "mine", "home"))
            }

            R.id.iv_water_mark_choose, R.id.tv_water_mark_choose -> {
                // 选择模板
                val act = activity ?: return
                TemplateListDialog.show(
                    act,
                    viewModel.getCurrentTemplate(),
                    viewModel.curCategory,
                    { template: TemplateData, category: String ->
                        Logger.d(TAG, "onClick onSelect: $category, ${template.type}")
                        // The new template reaches the overlay through the ViewModel observer,
                        // which calls updateTemplateView.
                        viewModel.updateTemplate(template, category)
                    },
                    { template: TemplateData, category: String ->
                        Logger.d(TAG, "onClick onEditClicked: $category, ${template.type}")
                        openTemplateEditor(template, category)
                    }
                )
                // 发送事件
                Analytics.instance.sendEvent(WlbEvent("click", "template", "home"))
            }

            R.id.iv_water_mark_edit, R.id.tv_water_mark_edit -> {
                // 编辑模板
                val template = viewModel.getCurrentTemplate() ?: return
                openTemplateEditor(template, viewModel.curCategory)
            }

            R.id.tv_camera_permission_request -> {
                //相机权限请求
                checkCameraPermissionAndStartCamera()
            }
        }
    }

    /**
     * 播放呼吸动画
     */
    private fun playBreathAnimation(view: View) {
        // The animation is loaded afresh from the app context each time it plays.
        val animation = AnimationUtils.loadAnimation(RuntimeContext.ctx(), R.anim.anim_breath)
        view.startAnimation(animation)
    }
    /**
     * 打开分享页面
     * @param path String
     */
    private fun openShare(path: String) {
        // The loading task is dismissed first. The title comes from captureMode, and shareType 0
        // marks a fresh capture, while gallery picks use 1.
        cancelPendingTask()
        openSharePage(SharePageParams().apply {
            title = WatermarkType.toTypeName(captureMode)
            content = path
            shareType = 0
        })
    }

    /**
     * Only successful results with request code 1 are handled. The title depends on whether the
     * MIME type contains "video", and an unresolvable URI gives an empty content path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "onActivityResult: ${data?.data}")
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // 从相册选择后打开分享页
                if (data != null) {
                    data.data?.also {
                        openSharePage(SharePageParams().apply {
                            title = if (data.type?.contains("video") == true) "WATERMARK_VIDEO" else "WATERMARK_IMAGE"
                            content = FileUtils.getFilePathFromUri(RuntimeContext.ctx(), it) ?: ""
                            shareType = 1
                        })
                    }
                }
            }
        }
    }
    /**
     * 首页配置更新事件后会回调此消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedHomeConfigEvent(event: RemoteConfigUpdatedEvent?) {
        refreshBanner()
    }

    /**
     * A null template is ignored. Because `context ?: return` sits inside the argument list, a
     * missing context returns from this method before the container is touched.
     */
    private fun updateTemplateView(template: TemplateData?, category: String) {
        if (template == null) {
            return
        }
        // 构建水印模板控件
        val widget = TemplateWidgetFactory.createWidget(
            template,
            context ?: return,
            onClick = {
                // 点击文字内容，跳转到模板编辑页
                openTemplateEditor(template, category)
            },
            change = {
                /**
                 * 模板内容更新回调
                 * 录制时，更新水印快照
                 */
                if (cameraHandle?.isRecording() == true) {
                    // 等控件刷新后再截取水印快照
                    view?.post {
                        saveChildPosition()
                        cameraHandle?.setWaterMask(snapshotBitmap)
                    }
                }
            })
        // Replaces the previous widget so only one template is in the container, then makes the
        // container the drag target.
        templateContainer?.also {
            it.removeAllViews()
            it.addView(widget)
        }
        dragContainer?.touchableChild = templateContainer

        // Clamping waits 100 ms so the new widget has been measured before it is kept inside the
        // drag bounds.
        widget.postDelayed({
            dragContainer?.clampChildToBounds()
        }, 100)
    }

    /**
     * MAX_DURATION works out to 1000 × 60 × 5 = 300000 ms, compared against the ClockView time.
     */
    companion object {
        const val TAG = "HomeFragment"
        private const val EVENT_TAKE_PHOTO = "takephoto"
        private const val EVENT_TAKE_VIDEO = "takevideo"

        // 视频水印拍摄 0
        private const val MODE_WATERMARK_VIDEO = 0
        // 水印图片拍摄 1
        private const val MODE_WATERMARK_PHOTO = 1
        // 正常图片拍摄 2
        private const val MODE_NORMAL_PHOTO = 2
        // 5分钟
        private const val MAX_DURATION = 1000 * 60 * 5L
    }
}
