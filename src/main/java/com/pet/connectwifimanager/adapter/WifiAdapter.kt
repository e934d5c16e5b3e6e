package com.pet.connectwifimanager.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pet.connectwifimanager.R
import com.pet.connectwifimanager.listener.OnItemPressed
import com.pet.connectwifimanager.model.WifiModel

class WifiAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listOfWifi: List<WifiModel> = emptyList()

    private var onItemPressed: OnItemPressed? = null

    /**
     * Swaps in the whole list and redraws every row.
     */
    fun setWifiList(listOfWifi: List<WifiModel>) {
        this.listOfWifi = listOfWifi
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemPressed: OnItemPressed) {
        this.onItemPressed = onItemPressed
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wifi, parent, false)
        return WifiViewHolder(view)
    }

    override fun getItemCount(): Int {
        return listOfWifi.size
    }

    /**
     * The cast holds because onCreateViewHolder only creates WifiViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as WifiViewHolder).bindView(listOfWifi[position])
    }

    /**
     * Inner so rows can reach the adapter's listener.
     */
    inner class WifiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        fun bindView(wifiModel: WifiModel) {
            itemView.findViewById<TextView>(R.id.tvSSID).text = "ssid: " + wifiModel.ssid
            itemView.findViewById<TextView>(R.id.tvMac).text = "mac: " + wifiModel.mac
            itemView.findViewById<TextView>(R.id.tvCapabilities).text = "mgmt: " + wifiModel.security

            // Rebound on every bind so a recycled row reports the model it currently shows. Clicks
            // are ignored until a listener is set.
            itemView.findViewById<RelativeLayout>(R.id.rl_wifi_item).setOnClickListener() {
                onItemPressed?.onItemPressed(wifiModel)
            }
            // Levels fall into buckets of 20, e.g. 45 selects ic_level_2. A level outside 0..100
            // matches no branch and leaves im_level unchanged.
            when (wifiModel.level) {
                in 0..19 -> {
                    itemView.findViewById<ImageView>(R.id.im_level).setImageResource(R.mipmap.ic_level_0)
                }
                in 20..39 -> {
                    itemView.findViewById<ImageView>(R.id.im_level).setImageResource(R.mipmap.ic_level_1)
                }
                in 40..59 -> {
                    itemView.findViewById<ImageView>(R.id.im_level).setImageResource(R.mipmap.ic_level_2)
                }
                in 60..79 -> {
                    itemView.findViewById<ImageView>(R.id.im_level).setImageResource(R.mipmap.ic_level_3)
                }
                in 80..100 -> {
                    itemView.findViewById<ImageView>(R.id.im_level).setImageResource(R.mipmap.ic_level_4)
                }
            }

            // Exact, case-sensitive match on "OPEN"; any other value, including an empty one,
            // shows the lock icon.
            if (wifiModel.security == "OPEN") {
                itemView.findViewById<ImageView>(R.id.im_lock).setImageResource(R.mipmap.ic_unlock)
            } else {
                itemView.findViewById<ImageView>(R.id.im_lock).setImageResource(R.mipmap.ic_lock)
            }
        }
    }
}
