/*
 * Shows the debug screen's rows in a RecyclerView. Each row's entity type picks its view type: a
 * switch row inflates item_debug_switch, and a button row is a bare Button. Button holders act as
 * ExportHost, so their click listener reads the bound entity's key through getDebugInfo.
 */
package com.talvetra.camerax.gui.activity

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

/** The debug screen's rows: switches (SwitchViewHolder) and action buttons. */
class DebugRecycleAdapter : RecyclerView.Adapter<DebugViewHolder>() {

    private var data: List<DebugEntity> = emptyList()

    /**
     * No change is notified here, so rows already on screen update only after a notify call.
     */
    fun setData(list: List<DebugEntity>) {
        data = list
    }

    override fun getItemCount() = data.size

    /**
     * Anything but a SwitchDebugEntity becomes a button row, and onBindViewHolder casts it to
     * ButtonDebugEntity.
     */
    override fun getItemViewType(position: Int) = if (data[position] is SwitchDebugEntity) TYPE_SWITCH else TYPE_BUTTON

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DebugViewHolder {
        if (viewType == TYPE_SWITCH) {
            return SwitchViewHolder(LayoutInflater.from(parent.context).inflate(com.talvetra.camerax.R.layout.item_debug_switch, parent, false))
        }
        return ButtonViewHolder(Button(parent.context))
    }

    override fun onBindViewHolder(holder: DebugViewHolder, position: Int) {
        val entity = data[position]
        when (holder) {
            is SwitchViewHolder -> holder.setData(entity as SwitchDebugEntity)
            is ButtonViewHolder -> holder.setData(entity as ButtonDebugEntity)
        }
    }

    class ButtonViewHolder(private val button: Button) : DebugViewHolder(button), ExportHost {
        private var entity: ButtonDebugEntity? = null

        init {
            button.setOnClickListener(ExportClickListener(this))
        }

        fun setData(entity: ButtonDebugEntity) {
            this.entity = entity
            button.text = entity.text
        }

        /**
         * Empty until setData has bound an entity.
         */
        override fun getDebugInfo(): String = entity?.key ?: ""
    }

    companion object {
        private const val TYPE_SWITCH = 0
        private const val TYPE_BUTTON = 1
    }
}
