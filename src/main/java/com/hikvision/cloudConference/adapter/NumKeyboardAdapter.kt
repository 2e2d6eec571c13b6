/*
 * Feeds a fixed twelve-key numeric keypad to a RecyclerView. Each position inflates an ImageButton
 * whose tag holds the key's string and whose background comes from backgroundIds at the same
 * index. The click listener is attached only while a holder is bound, so set it with
 * setKeyClickListener before the keys are bound, or rebind them afterwards.
 */
package com.hikvision.cloudConference.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.cloudConference.R

class NumKeyboardAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var keyClickListener : ((String) -> Unit)? = null
    /**
     * Index i is the background for position i: 0 to 8 are the keys 1 to 9, 9 is ".", 10 is "0"
     * and 11 is "del". The order must match the tags set in bindNumBtn.
     */
    private val backgroundIds = arrayListOf<Int>(R.drawable.number_button_01_bg, R.drawable.number_button_02_bg, R.drawable.number_button_03_bg,
            R.drawable.number_button_04_bg, R.drawable.number_button_05_bg, R.drawable.number_button_06_bg,
            R.drawable.number_button_07_bg, R.drawable.number_button_08_bg, R.drawable.number_button_09_bg,
            R.drawable.number_button_bg, R.drawable.number_button_0_bg, R.drawable.number_button_del_bg)

    override fun getItemCount(): Int {
       // Must equal the size of backgroundIds, because bindNumBtn indexes that list by position.
       return 12
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createNumBtnHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createNumBtnHolder creates every holder.
        bindNumBtn(holder as NumBtnHolder, position)
    }

    fun createNumBtnHolder(viewGroup: ViewGroup, viewType: Int): NumBtnHolder {
        val inflate = LayoutInflater.from(viewGroup.context).inflate(R.layout.tv_number_button, viewGroup, false)
        return NumBtnHolder(inflate)
    }

    fun bindNumBtn(numBtnHolder: NumBtnHolder, position: Int) {
        // If the inflated root is not an ImageButton, the position gets neither a tag nor a
        // background nor a listener.
        if (numBtnHolder.itemView is ImageButton)  {
            when (position) {
                in 0..8 -> {numBtnHolder.itemView.tag = (position + 1).toString() }
                9 -> numBtnHolder.itemView.tag = "."
                10 -> numBtnHolder.itemView.tag = "0"
                11 -> numBtnHolder.itemView.tag = "del"
            }
            numBtnHolder.itemView.setBackgroundResource(backgroundIds[position])
            // With no listener set, the key is drawn but clicks are not forwarded.
            if (keyClickListener != null)
                numBtnHolder.setKeyClickListener(keyClickListener!!)
        }
    }

    fun setKeyClickListener(onclick: (String) -> Unit) {
        this.keyClickListener = onclick
    }
}
