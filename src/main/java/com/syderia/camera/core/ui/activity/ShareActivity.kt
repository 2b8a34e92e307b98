/*
 * Shows a captured photo or video with a template widget laid over it, and lets the user pick or
 * edit that template, then share or save the result. onCreate reads SharePageParams from the
 * intent. setupViews then wires the view-model observers and click listeners. After layout, it
 * sizes the content through ShareViewModel, shows the media and builds the template widget. Share
 * and save hand the current widget and its container position to the view model. Video playback
 * goes through an IVideoController created in loadVideo, and onPause, onResume and onDestroy
 * forward to it.
 */
package com.syderia.camera.core.ui.activity

import android.content.pm.ActivityInfo
import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import app.editor.TemplateFactory
import app.json.ClickUtils
import app.json.SystemInfo
import app.runtime.RuntimeContext
import app.watermark.nav.openTemplateEditor
import app.watermark2.RecentlyUsedTemplates
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.closeActivity as goBack
import com.lib.base.util.ktx.lazyViewModel
import com.lib.service.data.WlbEvent
import com.lib.service_video.IVideoController
import com.lib.service_video.IVideoListener
import com.lib.service_video.IVideoService
import com.syderia.camera.R
import com.syderia.camera.core.platform.PlatformCheck
import com.syderia.camera.core.repo.data.TemplateData
import com.syderia.camera.core.repo.data.TemplateType
import com.syderia.camera.core.ui.dialog.TemplateListDialog
import com.syderia.camera.core.ui.viewmodel.ShareViewModel
import com.syderia.camera.core.ui.widget.SimpleOnSeekBarChangeListener
import template.factory.TemplateWidgetFactory
import app.logging.Logger
import app.image.ImageLoader
import app.toast.ToastUtil
import app.analytics.Analytics

class ShareActivity : ImmersiveActivity(), View.OnClickListener {
    /**
     * Each *Lazy holder backs a delegated property below; these views are read only from
     * setupViews and later callbacks, after setContentView has installed activity_share.
     */
    private val ivBackLazy = bindView<ImageView>(R.id.iv_back)
    private val ivImageLazy = bindView<ImageView>(R.id.iv_image)
    private val flContentWrapperLazy = bindView<FrameLayout>(R.id.fl_content_wrapper)
    private val flContentLazy =
        bindView<FrameLayout>(R.id.fl_content)
    private val incVideoLazy = bindView<View>(R.id.inc_video)
    private val flTemplateContainerLazy =
        bindView<FrameLayout>(R.id.fl_template_container)
    private val flVideoContainerLazy = bindView<FrameLayout>(R.id.fl_video_container)
    private val ivVideoLoadingLazy = bindView<ImageView>(R.id.iv_video_loading)
    private val llVideoCoverLazy = bindView<View>(R.id.ll_video_cover)
    private val ivVideoCoverBgLazy = bindView<ImageView>(R.id.iv_video_cover_bg)
    private val sbVideoLazy =
        bindView<SeekBar>(R.id.sb_video)
    private val tvVideoPlayedTimeLazy = bindView<TextView>(R.id.tv_video_played_time)
    private val tvVideoTotalTimeLazy = bindView<TextView>(R.id.tv_video_total_time)
    private val ivVideoPlayPauseLazy = bindView<ImageView>(R.id.iv_video_play_pause)

    private val llAddTemplateLazy =
        bindView<ViewGroup>(R.id.ll_add_template)
    private val llShareLazy =
        bindView<ViewGroup>(R.id.ll_share)
    private val llSaveLazy =
        bindView<ViewGroup>(R.id.ll_save)
    private val tvSaveLazy = bindView<TextView>(R.id.tv_save)
    private val flContent by flContentLazy
    private val flContentWrapper by flContentWrapperLazy
    private val flTemplateContainer by flTemplateContainerLazy
    private val flVideoContainer by flVideoContainerLazy
    private val incVideo by incVideoLazy
    private val ivBack by ivBackLazy
    private val ivImage by ivImageLazy
    private val ivVideoCoverBg by ivVideoCoverBgLazy
    private val ivVideoPlayPause by ivVideoPlayPauseLazy
    private val ivVideoLoading by ivVideoLoadingLazy
    private val llAddTemplate by llAddTemplateLazy
    private val llSave by llSaveLazy
    private val sbVideo by sbVideoLazy
    private val tvSave by tvSaveLazy
    private val tvVideoPlayedTime by tvVideoPlayedTimeLazy
    private val tvVideoTotalTime by tvVideoTotalTimeLazy
    private val viewModel by lazyViewModel(ShareViewModel::class.java)

    /**
     * Holds defaults until readPageParams replaces it; title selects video or image, content is
     * the media path and shareType controls template preselection.
     */
    private var pageParams = SharePageParams()
    /**
     * Widget currently shown in flTemplateContainer; updateTemplateView replaces it, share and
     * save pass it on, and it stays null until a template has been built.
     */
    private var templateView: View? = null
    /**
     * Stays null for images or a blank video path; every use is null-safe, so the lifecycle
     * forwarding below does nothing in those cases.
     */
    private var videoController: IVideoController? = null

    private val llShare by llShareLazy
    private val llVideoCover by llVideoCoverLazy

    override fun onClick(v: View?) {
        // Rapid repeat taps return here before dispatch, so one burst cannot open two dialogs or
        // start two shares or saves.
        if (ClickUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.iv_video_play_pause -> {
                togglePlayPause()
            }
            R.id.ll_add_template -> {
                // The dialog gets the current template and category to mark the selection.
                // Choosing one stores it in the view model and rebuilds the widget at once; the
                // edit action opens the editor instead.
                TemplateListDialog.show(
                    this,
                    currentTemplate = viewModel.getCurrentTemplate(),
                    category = viewModel.curCategory,
                    onSelect = { template, category ->

                        Logger.d("ShareActivity", "onClick onSelect: $category, ${template.type}")
                        viewModel.updateTemplate(template, category)
                        updateTemplateView()
                    },
                    onEditClicked = { template, category ->
                        Logger.d("ShareActivity", "onClick onEditClicked: $category, ${template.type}")
                        openTemplateEditor(template, category)
                    }
                )
            }

            R.id.iv_back -> {
                goBack(this)
            }

            R.id.ll_share -> {
                // The container's x and y are its offsets inside its parent, passed so the view
                // model can place the widget relative to the media.
                viewModel.checkAndShare(
                    this,
                    templateView,
                    flTemplateContainer.x,
                    flTemplateContainer.y
                )
                // The event is sent only when a template is selected; its type string is the only
                // varying field besides eventDetail.
                viewModel.getCurrentTemplate()?.let {
                    Analytics.get().sendEvent(
                        WlbEvent(
                            eventName = "click",
                            actionName = "use",
                            eventPage = "template",
                            eventDetail = "share",
                            type = it.type.toString(),
                        )
                    )
                }
            }

            R.id.ll_save -> {
                viewModel.checkAndSave(
                    this,
                    templateView,
                    flTemplateContainer.x,
                    flTemplateContainer.y
                )
                // Same event as for share, but eventDetail is "save".
                viewModel.getCurrentTemplate()?.let {
                    Analytics.get().sendEvent(
                        WlbEvent(
                            eventName = "click",
                            actionName = "use",
                            eventPage = "template",
                            eventDetail = "save",
                            type = it.type.toString(),
                        )
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the base class sees it during its own setup; immersive mode
        // is applied explicitly once orientation is fixed.
        autoImmersive = false
        // FLAG_SECURE keeps this window out of screenshots and non-secure displays; it is set
        // before the content view exists.
        window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        applyImmersive()
        SystemInfo.setStatusBarDarkFont(this, true)
        setContentView(R.layout.activity_share)
        // Must run before setupViews, because initViewModel and the posted layout block both read
        // pageParams.
        readPageParams()
        setupViews()
    }

    override fun onDestroy() {
        // The player is released before the activity's own teardown.
        videoController?.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        videoController?.onPause()
    }

    override fun onResume() {
        super.onResume()
        videoController?.onResume()
    }

    private fun readPageParams() {
        // A missing extra falls back to default params, so later code never handles a null
        // pageParams.
        pageParams = intent?.getParcelableExtra<SharePageParams>("pageParams") ?: SharePageParams()
        Logger.d("ShareActivity", "${pageParams.title}, ${pageParams.content}")
    }

    private fun setupViews() {
        initViewModel()
        // post waits for the layout pass so the wrapper's width and height are measured;
        // fitContent sizes flContent from them before media and widget are added. Only the exact
        // title "WATERMARK_VIDEO" selects video; any other title, including empty, shows an image.
        flContentWrapper.post {
            viewModel.fitContent(flContentWrapper.width, flContentWrapper.height, flContent)
            showMedia(pageParams.title == "WATERMARK_VIDEO")
            updateTemplateView()
        }
        ivBack.setOnClickListener(this)
        llVideoCover.setOnClickListener(this)
        ivVideoPlayPause.setOnClickListener(this)
        llAddTemplate.setOnClickListener(this)
        llSave.setOnClickListener(this)
        sbVideo.setOnSeekBarChangeListener(object : SimpleOnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only drags by the user seek. The progress set from onPlayProgressUpdated arrives
                // with fromUser false, so playback updates never trigger a seek back.
                if (fromUser) {
                    videoController?.seekTo(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                super.onStartTrackingTouch(seekBar)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                super.onStopTrackingTouch(seekBar)
            }
        })
        // On compatible builds, the share button is shown and gets its click listener. Otherwise
        // it is hidden, never wired, and the save label is replaced.
        if (PlatformCheck.isCompatibleBuild()) {
            llShare.setOnClickListener(this)
            llShare.visibility = View.VISIBLE
        } else {
            tvSave.text = "保存到相册"
            llShare.visibility = View.GONE
        }
    }


    private fun loadVideo(videoService: IVideoService, video: String?) {
        // The spinner is shown first and hidden by any of three paths: a blank path here,
        // onVideoError, or onVideoPrepared.
        setLoadingVisible(true)
        if (video == null || video.isBlank()) {
            setLoadingVisible(false)
            ToastUtil.show(R.string.video_load_failed)
            return
        }
        videoController = videoService.createVideo(this, flVideoContainer)
        // A rotation of 0 leaves the player's default orientation; positive values come from the
        // view model's oriented size.
        if (viewModel.orientedSize.rotation > 0) {
            videoController?.updateVideoRotation(viewModel.orientedSize.rotation.toFloat())
        }
        videoController?.setVideoListener(
            object : IVideoListener {
                override fun onBufferUpdated(progress: Int) {
                    sbVideo.secondaryProgress = progress
                }

                override fun onClicked() {
                    updateCoverVisibility()
                }

                override fun onInit() {
                }

                override fun onPlayProgressUpdated(progress: Int) {
                    // The played-time text is refreshed on every progress tick, together with the
                    // seek bar position.
                    tvVideoPlayedTime.text = videoController?.getPlayedTime() ?: ""
                    sbVideo.progress = progress
                }

                override fun onVideoError() {
                    setLoadingVisible(false)
                    ToastUtil.show(R.string.video_load_failed)
                }

                override fun onVideoPrepared() {
                    setLoadingVisible(false)
                    // isSelected true marks the playing state on the play/pause icon;
                    // togglePlayPause flips the same flag.
                    ivVideoPlayPause.isSelected = true
                    tvVideoPlayedTime.text = videoController?.getPlayedTime() ?: ""
                    tvVideoTotalTime.text = videoController?.getTotalTime() ?: ""
                }
            }
        )
        // prepare is called only after the listener is attached, so the prepared and error
        // callbacks have a receiver.
        videoController?.prepare(video)
    }


    private fun showMedia(isVideo: Boolean) {
        val content = pageParams.content
        if (isVideo) {
            ivImage.visibility = View.GONE
            incVideo.visibility = View.VISIBLE
            loadVideo(IVideoService.getInstance(), content)
        } else {
            ivImage.visibility = View.VISIBLE
            incVideo.visibility = View.GONE
            // Transparent drawables serve as both placeholder and error image, so a failed load
            // leaves the area empty.
            ImageLoader.load(
                RuntimeContext.getContext(),
                ivImage,
                content,
                R.drawable.transparent,
                R.drawable.transparent,
                false
            )
            // Same rotation rule as the video path: the view model's rotation is applied only when
            // it is positive.
            if (viewModel.orientedSize.rotation > 0) {
                val matrix = Matrix()
                matrix.postRotate(viewModel.orientedSize.rotation.toFloat())
                ivImage.imageMatrix = matrix
            }
        }
    }

    private fun setLoadingVisible(visible: Boolean) {
        ivVideoLoading.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun updateCoverVisibility() {
        // The cover toggles. If it is visible, it is hidden. If it is hidden, it is shown only
        // once the video is prepared; before that it stays hidden.
        val coverVisible = llVideoCover.visibility == View.VISIBLE
        val visibility =
            if (!coverVisible && videoController?.isVideoPrepared() == true) View.VISIBLE else View.GONE
        ivVideoCoverBg.visibility = visibility
        llVideoCover.visibility = visibility
    }

    private fun initViewModel() {
        // Every template the view model publishes rebuilds the widget, in addition to the direct
        // rebuilds after selection and layout.
        viewModel.loadingState.observe(this) {
            showLoading(it)
        }
        viewModel.templateLiveData.observe(this) {
            updateTemplateView()
        }
        // The params reach the view model before any preselection below, and they are used again
        // in the posted layout block.
        viewModel.initWithParams(pageParams)
        // Preselect the most recently used template, or the common default when there is none
        if (pageParams.shareType == 1) {
            // For shareType values other than 1, no template is chosen here.
            val lastUsedType: TemplateType? = RecentlyUsedTemplates.getLastType()
            if (lastUsedType == null) {
                viewModel.updateTemplate(
                    TemplateFactory.getCommon(),
                    "常用"
                )
            } else {
                viewModel.updateTemplate(
                    TemplateFactory.getRecent(lastUsedType),
                    "最新使用"
                )
            }
        }
    }

    private fun togglePlayPause() {
        // A null controller counts as not playing, so the else branch runs.
        if (videoController?.isPlaying() == true) {
            videoController?.pause()
            ivVideoPlayPause.isSelected = false
        } else {
            videoController?.resume()
            ivVideoPlayPause.isSelected = true
        }
    }


    private fun updateTemplateView() {
        // The old widget is removed first, so when no template is set the container ends up empty.
        flTemplateContainer.removeAllViews()
        val template: TemplateData = viewModel.getCurrentTemplate() ?: return
        // The widget's own click opens the editor with the category read at click time, not at
        // build time.
        templateView = TemplateWidgetFactory.createWidget(
            template,
            this,
            onClick = {
                openTemplateEditor(
                    template, viewModel.curCategory
                )

            }
        )
        // WRAP_CONTENT lets the widget size itself; with no gravity set it sits at the container's
        // top-left.
        flTemplateContainer.addView(
            templateView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        )
    }
}
