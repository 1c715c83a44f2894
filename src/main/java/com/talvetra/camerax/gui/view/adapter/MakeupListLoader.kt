/*
 * Runnable that rebuilds a PhotoBeautyAdapter's makeup rows. It can start with a remove-makeup
 * row, followed by one row per resource entry. Each entry row has a name in the app's language, an
 * icon path, a parsed colour, an overlay colour, a none_type and the current layer value for the
 * adapter's faceId from FilterConfigHelper. All rows are first built in a local list. On the main
 * thread, mList is then cleared and refilled before ResetNotifyTask runs, so the old contents are
 * replaced rather than appended to.
 */
package com.talvetra.camerax.gui.view.adapter

import android.graphics.Color
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.camerax.foundation.device.StyleInfoManager
import com.talvetra.camerax.media.MakeupConfigHolder
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.util.AppContextHolder

/**
 * Builds makeup entries from the local "makeup_ui" resource, then puts them in presenter.mList
 * and runs ResetNotifyTask on the main thread.
 */
internal class MakeupListLoader(
  internal val presenter: PhotoBeautyAdapter, 
  private val showRemoveItem: Boolean, 
  private val valueProvider: FilterConfigHelper) : Runnable {

  override fun run() {
    val localResourceBean = StyleInfoManager.getLocalResourceBean("makeup_ui")
    val resourcePath = StyleInfoManager.getResourcePath("makeup_ui")
    val rows = ArrayList<BeautyNetBean>()
    // If the resource is missing or empty, rows stays empty and the remove row is skipped too, so
    // mList ends up cleared.
    if (localResourceBean != null && localResourceBean.list.size > 0) {
      if (showRemoveItem) {
        // The remove row takes the first string of cax_beauty_item1 as its label and
        // MakeupConfigHolder's none id as its id; mContext must be non-null here or the !! calls
        // throw.
        val beautyItems = presenter.mContext?.resources?.getStringArray(R.array.cax_beauty_item1)
        rows.add(BeautyNetBean(
          presenter.mContext!!.resources.getDrawable(R.drawable.cax_beauty_remove_makeup), 
          "", 
          beautyItems!![0], 
          AppContextHolder.getColor(R.color.color_3d3d3d), 
          0f, 
          MakeupConfigHolder.getNoneId(), 
          0, 
          "", 
          "",
          presenter.mContext?.resources?.getColor(R.color.color_33000000)!!,
          "",""
        ))
      }

      val tempList = ArrayList<BeautyNetBean>()
      for (i in 0 until localResourceBean.list.size) {
        var bean = JsonUtils.parseExtMakeupBean(localResourceBean.list[i].ext)
        var filterPath = resourcePath + localResourceBean.list[i].id + "@2x.png"
        // The Chinese name is used unless isNonChineseLanguage returns true, in which case the
        // English name is used.
        var name = if (!presenter.isNonChineseLanguage()) {
          bean.lan.zhHans.name
        } else {
          bean.lan.en.name
        }
        // color is read as [r, g, b, alpha], where alpha is a fraction scaled to 0–255; for
        // example [200, 100, 50, 1.0] gives argb(255, 200, 100, 50).
        val color = Color.argb(
            ((bean.color[3] as Number).toFloat() * 255).toInt(),
            (bean.color[0] as Number).toInt(),      //红色
            (bean.color[1] as Number).toInt(),      //绿色
            (bean.color[2] as Number).toInt()       //蓝色
        )
        var netBean : BeautyNetBean
          // Reads the strength already stored for this makeup id and face, so each row starts with
          // the current setting.
          val useEffect =
              valueProvider.getMakeupLayer(localResourceBean.list[i].id, presenter.faceId).value
          netBean = BeautyNetBean(
              null,
              filterPath,
              name,
              color,
              useEffect,
              localResourceBean.list[i].id,
              0,
              "",
              "",
              Color.argb(((bean.overlay[3] as Number).toFloat() * 255).toInt(), (bean.overlay[0] as Number).toFloat().toInt(),
                  (bean.overlay[1] as Number).toFloat().toInt(), (bean.overlay[2] as Number).toFloat().toInt()),
              bean.none_type,
              "")

        tempList.add(netBean)
      }
      rows.addAll(tempList)
    }
    // This loader touches mList only inside this posted block, so the clear and refill happen
    // together on the main thread.
    ThreadPools.mainThread.post {
      presenter.mList.clear()
      presenter.mList.addAll(rows)
      // ResetNotifyTask is given this loader, whose presenter it can reach, and it runs inline
      // because the code is already on the main thread.
      ResetNotifyTask(this).run()
    }
  }

}
