package com.talvetra.camerax.gui.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.R
import com.talvetra.camerax.gui.view.adapter.PhotoEditFilterAdapter
import com.talvetra.camerax.gui.view.customseekbar.DokiSeekBar
import com.talvetra.camerax.gui.view.customseekbar.SeekBarLinearLayout
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.filter.preview.FilterChooser
import com.talvetra.foundation.gui.fragment.BaseDialogFragment
import com.talvetra.foundation.thread.ThreadPools

/**
 * Edit panel of the photo preview: the filter list rendered from the shot, its strength, and the
 * face tab that marks the selected face on the photo.
 */
class PhotoEditFragment : BaseDialogFragment() {

    var listener: IPhotoEditFragmentListener? = null

        private set
    var mRootView: View? = null
    var filterAdapter: PhotoEditFilterAdapter? = null
    /** Filter variants of the photo, one per filter index */
    var icons: List<Bitmap>? = null
    var currentLookupIndex = 0
    /** Strength chosen per filter index */
    val intensityMap = HashMap<Int, Float>()
    var faceParameterList: List<FaceParameter> = emptyList()
    var selectedFaceId: String? = null
    var isFacePopupShowing = false
    var isFilterPanelShowing = false
    val filterTabIndex = 0
    private val faceTabIndex = 1
    private var filterChooser: FilterChooser? = null
    private val handler = Handler(Looper.getMainLooper())

    fun setListener(listener: IPhotoEditFragmentListener) {
        this.listener = listener
    }

    fun setFilterChooser(chooser: FilterChooser) {
        filterChooser = chooser
    }

    /**
     * True until filter variants have been rendered for a photo.
     */
    fun isNothingEdited(): Boolean = icons == null

    /**
     * Renders the filter variants of the photo in the background; the list fills when they are ready.
     */
    fun setBitmapAndPicture(bitmap: Bitmap, picture: MMCVInfo) {
        ThreadPools.rightNowExecutor.execute(PhotoEditProcessTask(this, bitmap, picture))
    }

    fun updateIconsView() {
        handler.post(FilterListRefresher(this))
    }

    /**
     * Forgets the photo, the strengths and the selection, for the next shot.
     */
    fun reset() {
        icons = null
        intensityMap.clear()
        currentLookupIndex = 0
        selectedFaceId = null
        faceParameterList = emptyList()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity, R.style.CaxBottomDialog)
        dialog.setContentView(createView())
        return dialog
    }

    override fun createView(): View {
        val root = LayoutInflater.from(context).inflate(R.layout.cax_photo_edit_fragment_layout, null)
        mRootView = root
        val recyclerView = root.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        filterAdapter = PhotoEditFilterAdapter(recyclerView)
        recyclerView.adapter = filterAdapter
        filterAdapter!!.setListener(FilterAdapterListener(this))
        root.findViewById<SeekBarLinearLayout>(R.id.seekBarView).findViewById<DokiSeekBar>(R.id.seekBar)
                .setOnProgressChangedListener(FilterSeekBarListener(this))
        val tabLayout = root.findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.addTab(tabLayout.newTab().setText(R.string.cax_photo_edit_filter), filterTabIndex, true)
        tabLayout.addTab(tabLayout.newTab().setText(R.string.cax_photo_edit_face), faceTabIndex, false)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                showFacePopup(tab?.position == faceTabIndex)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        isFilterPanelShowing = true
        updateIconsView()
        return root
    }

    /**
     * The face tab marks the selected face, the first one found unless one was chosen; the filter
     * tab takes the mark away.
     */
    private fun showFacePopup(show: Boolean) {
        isFacePopupShowing = show
        if (show) {
            if (selectedFaceId == null) {
                selectedFaceId = FilterConfigHelper.getInstance().faceParameters.firstOrNull()?.userId
            }
            mRootView?.post(FacePopupPositioner(this))
        } else {
            listener?.hideSelectView()
        }
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        if (isAdded) {
            return
        }
        super.show(manager, tag)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        PhotoEditDismissListener(this).onDismiss(dialog)
    }
}
